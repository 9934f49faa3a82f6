/*
 * Pairs an arbitrary payload with an int type tag so list items can be told apart by type. ofType
 * creates a tagged bean with its payload, and ofDefault creates an empty bean tagged DEFAULT_TYPE.
 */
package com.ss.android.ex.base.widgets.refreshlist;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.Serializable;

/**
 * <p>
 * 带有类型的数据
 * <p>
 */
@SuppressWarnings("all")
public class DataTypeBean implements IExRvDataBean, Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;

    private final int type;
    private Object mObject;

    /**
     * Private, so instances come only from the two static factories.
     */
    private DataTypeBean(int type) {
        this.type = type;
    }

    public static DataTypeBean ofType(final int type, final Object bean) {
        // When the patch proxy reports support, its result is returned instead of building a bean
        // here; each PatchProxy call in this class follows that pattern.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{type, bean}, null, changeQuickRedirect, true, 14994);
        if (proxy.isSupported) {
            return (DataTypeBean) proxy.result;
        }
        final DataTypeBean sBean = new DataTypeBean(type);
        sBean.mObject = bean;
        return sBean;
    }

    public static DataTypeBean ofDefault() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 14995);
        // The default bean has no payload, so get() returns null until set is called.
        return proxy.isSupported ? (DataTypeBean) proxy.result : new DataTypeBean(DEFAULT_TYPE);
    }

    @Override
    public boolean isDefault() {
        return type == DEFAULT_TYPE;
    }

    @Override
    public int getDataType() {
        return type;
    }

    @Override
    public Object get() {
        return mObject;
    }

    @Override
    public IExRvDataBean set(Object object) {
        mObject = object;
        return this;
    }
}
