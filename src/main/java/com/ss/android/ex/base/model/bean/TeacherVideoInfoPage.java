/*
 * Gson-mapped page of teachers plus a has_more flag; the teacher list is a public field, while the
 * flag is private and read only through hasMore().
 */
package com.ss.android.ex.base.model.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;
import java.util.List;

public class TeacherVideoInfoPage implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final long serialVersionUID = 1;
    @SerializedName("teachers")
    public List<TeacherInfo> mTeacherList;

    @SerializedName("has_more")
    private boolean mHasMore;

    public boolean hasMore() {
        return mHasMore;
    }
}
