/*
 * Wraps one album as two parts: the shared resource fields in commonParam and the album-specific
 * fields in album. Its getters reach into either part. The derived getters check each object on
 * their path for null and return an empty string, 0 or null instead of throwing, so callers can
 * read a partly filled response. The four string getters first ask the Robust patch proxy, which
 * can supply their result at run time.
 */
package com.ss.android.ex.base.model.bean.songclazz;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.Serializable;
import java.util.List;

public class SingerAlbumStruct implements Serializable {

    public static ChangeQuickRedirect changeQuickRedirect;

    private static final long serialVersionUID = 1L;

    @SerializedName("common_param")
    public AtomicResourceCommonParam commonParam;
    @SerializedName("album")
    public SingerAlbum album;


    public AtomicResourceCommonParam getCommonParam() {
        return commonParam;
    }

    public void setCommonParam(AtomicResourceCommonParam commonParam) {
        this.commonParam = commonParam;
    }

    public SingerAlbum getAlbum() {
        return album;
    }

    public void setAlbum(SingerAlbum album) {
        this.album = album;
    }

    /**
     * 以下抽离Common和差异Info的共有属性
     * **/

    public String getCoverUrl() {
        // A patched result, when supported, wins over the body below.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14050);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Reads the URL through ImageInfoSongStruct.getUrl(). TextUtils.isEmpty treats null and ""
        // alike, so either of them, or a missing album or cover, gives "".
        return album != null && album.coverImgInfo != null && !TextUtils.isEmpty(album.coverImgInfo.getUrl()) ? album.coverImgInfo.getUrl() : "";
    }

    public String getName() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14051);
        if (result.isSupported) {
            return (String) result.result;
        }
        return commonParam != null && !TextUtils.isEmpty(commonParam.name) ? commonParam.name : "";
    }

    public String getDescription() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14052);
        if (result.isSupported) {
            return (String) result.result;
        }
        return commonParam != null && !TextUtils.isEmpty(commonParam.description) ? commonParam.description : "";
    }

    public String getCover() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14053);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Same result shape as getCoverUrl, but it reads the url field directly instead of calling
        // getUrl().
        return album != null && album.coverImgInfo != null && !TextUtils.isEmpty(album.coverImgInfo.url) ? album.coverImgInfo.url : "";
    }

    public long getAlbumId() {
        // No patch hook here. A missing commonParam gives 0, which callers cannot tell apart from
        // a resource id of 0.
        return commonParam != null ? commonParam.resourceId : 0;
    }

    public List<SingerContentStruct> getSongList() {
        // Null when album is missing, and also null when singerContents is, since the field itself
        // is then returned; callers must check for null, not only for an empty list.
        return album != null && album.singerContents != null ? album.singerContents : null;
    }
}
