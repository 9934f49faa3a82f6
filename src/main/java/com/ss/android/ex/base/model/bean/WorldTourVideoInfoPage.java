/*
 * One page of video entries plus the pagination block that came with it, both filled by Gson from
 * page_info and list_data.
 */
package com.ss.android.ex.base.model.bean;

import com.google.gson.annotations.SerializedName;
import com.ss.android.ex.base.model.bean.cls.PaginationStruct;

import java.io.Serializable;
import java.util.List;

public class WorldTourVideoInfoPage implements Serializable {
    private static final long serialVersionUID = 1;
    @SerializedName("page_info")
    public PaginationStruct mPageInfo;
    @SerializedName("list_data")
    public List<ExVideoInfo> mVideoList;
}
