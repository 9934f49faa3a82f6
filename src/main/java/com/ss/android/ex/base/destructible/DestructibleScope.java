/*
 * Defines a lifetime scope into which child Destructibles register so they are destroyed along
 * with it; ScopeFactory supplies the implementation, a DestructibleGroup.
 */
package com.ss.android.ex.base.destructible;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * 销毁域
 * 用来定义生命周期范围的
 */
public interface DestructibleScope extends Destructible {

    /**
     * 注册并绑定子生命周期的注册操作，由回调和Session复用
     */
    void register(Destructible destructible);


    class ScopeFactory {
        public static ChangeQuickRedirect changeQuickRedirect;

        public static DestructibleScope create() {
            // Unless PatchProxy supplies a result, each call builds a new, independent
            // DestructibleGroup.
            PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 12666);
            if (result.isSupported) {
                return (DestructibleScope) result.result;
            }
            return new DestructibleGroup();
        }
    }

}
