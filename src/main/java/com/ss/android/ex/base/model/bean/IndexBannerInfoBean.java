/*
 * Describes a home banner as Gson maps it from the server, plus client-only flags that mark
 * banners added locally with a drawable resource and level-post banners. getImageUrl picks the
 * image variant for the current screen shape and turns it into a width-sized file name.
 * isShowStudentLevelAndDevice tests the local drawable id, which stays -1 until setLocal stores
 * one.
 */
package com.ss.android.ex.base.model.bean;

import android.content.Context;

import com.bytedance.common.utility.StringUtils;
import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ss.android.ex.base.R;
import com.ss.android.ex.base.utils.ImageNameUtils;
import com.ss.android.ex.context.AppEnvironment;
import com.ss.android.ex.toolkit.NotchUtils;
import com.ss.android.ex.toolkit.PhoneDisplayUtils;

import java.io.Serializable;

public class IndexBannerInfoBean implements Serializable {

    public static ChangeQuickRedirect changeQuickRedirect;
    private static final long serialVersionUID = 1L;
    @SerializedName("id")
    public long id;

    @SerializedName("img_list")
    public IndexBannerImageBean imgList;

    @SerializedName("description")
    public String description;

    @SerializedName("link_uri")
    public String linkUri;

    @SerializedName("pay_show_type")
    public int payShowType;

    @SerializedName("online_time")
    public long onlineTime;

    @SerializedName("offline_time")
    public long offlineTime;

    @SerializedName("biz_id")
    public int bizId;

    @SerializedName("color_value")
    public String colorValue;

    @SerializedName("status")
    public int status;

    @SerializedName("create_time")
    public long createTime;

    @SerializedName("modify_time")
    public long modifyTime;

    @SerializedName("operator")
    public String operator;

    @SerializedName("extra")
    public String extra;

    /**
     * 新加字段 用于指示该 item 是否通过本地添加的。 如果为true 则此item 指示本地的资源。
     */
    private boolean isLocal = false;

    /**
     * 新加字段： 如果 isLocal为true 指示此item 的图片资源。
     */
    private int localResourcesId = -1;

    private boolean isLevelPost = false;

    public String getImageUrl(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect,
            false, 13499);
        if (result.isSupported) {
            return (String) result.result;
        }

        String imageName = "";
        if (imgList != null) {
            // A checkNotch result of 1 selects the un_full_screen name and any other value selects
            // full_screen; a null imgList leaves the name empty.
            if (NotchUtils.checkNotch(context) == 1) {
                imageName = imgList.mUnFullscreen;
            } else {
                imageName = imgList.mFullscreen;
            }
        }

        // A missing or empty name returns "" before any screen-width lookup.
        if (StringUtils.isEmpty(imageName)) {
            return "";
        }

        // The width comes from the application context, not the passed one; a non-positive width
        // falls back to 1024, so 0 becomes 1024 before the file name is built with 0 as the last
        // argument.
        int deviceWidth = PhoneDisplayUtils.getScreenWidth(AppEnvironment.getAppContext());
        if (deviceWidth <= 0) {
            deviceWidth = 1024;
        }
        imageName =  ImageNameUtils
            .buildImageFileName(imageName,
                deviceWidth, 0);

        return imageName;
    }

    /**
     * Sets both fields in one call; passing false still stores localId, which
     * isShowStudentLevelAndDevice reads regardless of the flag.
     */
    public void setLocal(boolean local, int localId) {
        localResourcesId = localId;
        isLocal = local;
    }

    public boolean isLocal() {
        return isLocal;
    }

    public int getLocalResourcesId() {
        return localResourcesId;
    }

    public boolean isShowStudentLevelAndDevice() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect,
            false, 13500);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // True only when the stored id equals one of the two drawables tested here; any other id,
        // including the default -1, gives false.
        return getLocalResourcesId() == R.drawable.ex_index_top_banner_free_user_try_not_ok
            || getLocalResourcesId() == R.drawable.ex_index_top_banner_free_user_try_not_ok_fringe;
    }

    public boolean isLevelPost() {
        return isLevelPost;
    }

    public void setLevelPost(boolean levelPost) {
        isLevelPost = levelPost;
    }
}
