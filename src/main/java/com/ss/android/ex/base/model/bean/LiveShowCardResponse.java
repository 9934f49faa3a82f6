/*
 * Gson wrapper exposing the block parsed from the response's biggie_live_show key.
 */
package com.ss.android.ex.base.model.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LiveShowCardResponse implements Serializable {

    private static final long serialVersionUID = 1L;

    @SerializedName("biggie_live_show")
    public IndexLiveBlock liveShow;

}
