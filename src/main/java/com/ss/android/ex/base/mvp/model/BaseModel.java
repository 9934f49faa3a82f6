/*
 * Base class for the shared model instances ModelFactory creates: init runs right after
 * construction and release runs from destroyAll. Both are empty here, for subclasses to fill.
 */
package com.ss.android.ex.base.mvp.model;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BaseModel implements Model {
    public static ChangeQuickRedirect changeQuickRedirect;

    public void init() {
    }

    public static void releaseAllModels() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 14407).isSupported) {
            return;
        }
        // This releases every cached model but leaves the cache intact.
        ModelFactory.destroyAll();
    }

    public void release() {
    }
}
