/*
 * Gson-mapped holder of star_comment_tags, exposed read-only through its getter. The list is
 * filled by Gson through reflection and is null when the key is absent.
 */
package com.ss.android.ex.base.model.bean.cls;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;
import java.util.List;

public class ClassCommentTagsStruct implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final long serialVersionUID = 1L;

    @SerializedName("star_comment_tags")
    private List<StarCommentTagsStruct> starCommentTags;

    public List<StarCommentTagsStruct> getStarCommentTags() {
        return starCommentTags;
    }
}
