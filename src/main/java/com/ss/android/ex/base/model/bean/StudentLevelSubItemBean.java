/*
 * One scored item in an assessment group: Chinese and English names, an icon URL and a
 * StudentLevelSubItemScore. Two getters add logic and first ask the Robust redirect in
 * changeQuickRedirect: the Chinese name getter and the icon URL getter that goes through
 * AppUtils2.
 */
package com.ss.android.ex.base.model.bean;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ss.android.ex.base.utils.AppUtils2;

import java.io.Serializable;

public class StudentLevelSubItemBean implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final long serialVersionUID = 1L;
    private String cn_name;
    private String icon_url;
    private String en_name;
    private StudentLevelSubItemScore score;

    public String getCn_name() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13542);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // TextUtils.isEmpty is true for null as well as for "", so the caller always gets a
        // string: null becomes "".
        return TextUtils.isEmpty(cn_name) ? "" : cn_name;
    }

    public void setCn_name(String cn_name) {
        this.cn_name = cn_name;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public void setIcon_url(String icon_url) {
        this.icon_url = icon_url;
    }

    public String getEn_name() {
        return en_name;
    }

    public void setEn_name(String en_name) {
        this.en_name = en_name;
    }

    public StudentLevelSubItemScore getScore() {
        return score;
    }

    public void setScore(StudentLevelSubItemScore score) {
        this.score = score;
    }

    public String getIconUrlShow() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13543);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // Returns what AppUtils2.getThumbnailUrl makes of icon_url; getIcon_url still gives the
        // unchanged value.
        return AppUtils2.getThumbnailUrl(icon_url);
    }

}
