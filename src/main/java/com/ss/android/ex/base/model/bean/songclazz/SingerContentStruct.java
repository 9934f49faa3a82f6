/*
 * Pairs the shared resource parameters with the singer content and turns them into ready values.
 * Id, play count and name come from commonParam. Duration and vid come from
 * singerContent.audioInfo, and the cover and lyric URLs come from singerContent. Each derived
 * getter null-checks every object on its path and falls back to 0 or an empty string, so a missing
 * JSON block still gives a value.
 */
package com.ss.android.ex.base.model.bean.songclazz;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.Serializable;

public class SingerContentStruct implements Serializable {

    public static ChangeQuickRedirect changeQuickRedirect;

    private static final long serialVersionUID = 1L;

    @SerializedName("common_param")
    public AtomicResourceCommonParam commonParam;
    @SerializedName("singer_content")
    public SingerContent singerContent;


    public AtomicResourceCommonParam getCommonParam() {
        return commonParam;
    }

    public void setCommonParam(AtomicResourceCommonParam commonParam) {
        this.commonParam = commonParam;
    }

    public SingerContent getSingerContent() {
        return singerContent;
    }

    public void setSingerContent(SingerContent singerContent) {
        this.singerContent = singerContent;
    }

    public long getResourceId(){
        if(commonParam != null){
            return commonParam.resourceId;
        }
        return 0;
    }

    /**
     * Reads the play count from the common parameters, not singerContent.playNum.
     */
    public int getPlayCount(){
        if(commonParam != null){
            return commonParam.playNum;
        }
        return 0;
    }

    public String getName(){
        // Asks the Robust patch proxy first. When it reports isSupported, its result replaces the
        // whole body below; getName is the only method in this class that does this.
        PatchProxyResult result = PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false,14054);
        if(result.isSupported){
            return (String)result.result;
        }
        // TextUtils.isEmpty is true for both null and a zero-length name, so either case falls
        // through to the empty-string return. A name of one space is returned as is.
        if(commonParam != null && !TextUtils.isEmpty(commonParam.name)){
            return commonParam.name;
        }
        return "";
    }

    public int getDuration(){
        // The duration comes from the audio track and is in seconds. Content that has only
        // videoInfo set therefore yields 0.
        if(singerContent != null && singerContent.audioInfo != null){
            return singerContent.audioInfo.duration;
        }
        return 0;
    }

    public String getVid(){
        // The fallback covers only missing objects. If audioInfo exists but videoId is null, null
        // is returned, and the same holds for the cover and lyric URLs below.
        if(singerContent != null && singerContent.audioInfo != null){
            return singerContent.audioInfo.videoId;
        }
        return "";
    }

    public String getCoverUrl(){
        if(singerContent != null && singerContent.coverImgInfo != null){
            return  singerContent.coverImgInfo.url;
        }
        return "";
    }

    public String getLrcUrl(){
        if(singerContent != null && singerContent.lrcInfo != null){
            return  singerContent.lrcInfo.url;
        }
        return "";
    }
}
