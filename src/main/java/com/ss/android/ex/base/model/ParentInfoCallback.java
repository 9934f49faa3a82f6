/*
 * Single-method listener that is handed a ParentInfo.
 */
package com.ss.android.ex.base.model;

import com.ss.android.ex.base.model.bean.ParentInfo;

public interface ParentInfoCallback {
    public void onParentInfo(ParentInfo parentInfo);
}
