package com.ss.android.ex.base.model.bean.songclazz;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A file to download, such as a song's lyrics.
 */
public class FileDownloadStruct implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("url")
    public String url;
}
