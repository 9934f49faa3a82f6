/*
 * Holds one page of a singer's albums as read by Gson, with the server's total album count kept
 * beside the page.
 */
package com.ss.android.ex.base.model.bean;

import com.google.gson.annotations.SerializedName;
import com.ss.android.ex.base.model.bean.songclazz.SingerAlbumStruct;

import java.util.List;

public class SingerAlbumPage {
    @SerializedName("album")
    public List<SingerAlbumStruct> albums;

    @SerializedName("total_count")
    public int totalCount;

}
