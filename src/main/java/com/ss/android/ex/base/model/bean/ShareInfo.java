/*
 * Carries sharing parameters: title, description, images, URLs, target platform, thumbnail bytes
 * and mini program id and path. extract copies string values from a JSONObject onto the fields,
 * and isBigImageOnly reads the result to decide whether only a large image is being shared. Both
 * methods first ask the Robust redirect in changeQuickRedirect and skip their own body when it
 * handles the call.
 */
package com.ss.android.ex.base.model.bean;

import com.bytedance.common.utility.StringUtils;
import com.bytedance.sdk.bridge.model.d;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareInfo implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public d context;
    public String title;
    public String desc;
    public String image;
    public String bigImage;
    public String url;
    public String webPageUrl;
    public String platform;
    public byte[] thumb;
    public String miniProgramId;
    public String miniProgramPath;


    /**
     * Only keys present in the object overwrite fields, so calling extract again on a partial
     * object keeps earlier values for the missing keys. A null object changes nothing. thumb and
     * context are never set here.
     */
    public void extract(JSONObject jsonObject) throws JSONException {
        if (PatchProxy.proxy(new Object[]{jsonObject}, this, changeQuickRedirect, false, 13538).isSupported) {
            return;
        }
        if (jsonObject == null) {
            return;
        }

        if (jsonObject.has("platform")) {
            // platform is read with getString, which is declared to throw JSONException; every
            // other key uses optString, which does not throw.
            platform = jsonObject.getString("platform");
        }
        if (jsonObject.has("title")) {
            title = jsonObject.optString("title");
        }
        if (jsonObject.has("desc")) {
            desc = jsonObject.optString("desc");
        }
        if (jsonObject.has("image")) {
            image = jsonObject.optString("image");
        }
        if (jsonObject.has("url")) {
            url = jsonObject.optString("url");
        }
        if (jsonObject.has("big_image")) {
            bigImage = jsonObject.optString("big_image");
        }
        if (jsonObject.has("mini_id")) {
            miniProgramId = jsonObject.optString("mini_id");
        }
        if (jsonObject.has("mini_path")) {
            miniProgramPath = jsonObject.optString("mini_path");
        }
        if (jsonObject.has("web_page_url")) {
            webPageUrl = jsonObject.optString("web_page_url");
        }
    }

    public boolean isBigImageOnly() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13539);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        return !StringUtils.isEmpty(bigImage) && StringUtils.isEmpty(url);
    }
}
