/*
 * Gson-mapped filter (blacklist) record: app and filter IDs, a filter name, a channel type, audit
 * metadata of creator, creation time, last modifier and modification time, plus an attachment URL
 * and file name. Every getter and setter reads or writes the matching public field directly, so
 * field access and accessors see the same state.
 */
package com.ss.android.ex.base.model.bean.cls;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.ss.android.ex.base.model.bean.enums.ChannelType;

import java.io.Serializable;

public class BlackListStruct implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * A fixed UID keeps Java serialization from depending on a computed value; changing it makes
     * previously serialized instances unreadable.
     */
    private static final long serialVersionUID = 1L;

    @SerializedName("app_id")
    public int appId;
    @SerializedName("filter_id")
    public int filterId;
    @SerializedName("filter_name")
    public String filterName;
    /**
     * Gson leaves channelType null when the JSON string matches no ChannelType constant, so
     * callers must handle null.
     */
    @SerializedName("channel_type")
    public ChannelType channelType;
    @SerializedName("creator")
    public String creator;
    /**
     * createTime and latestModifyTime are raw longs; nothing here fixes their unit or time zone,
     * and a missing key reads as 0.
     */
    @SerializedName("create_time")
    public long createTime;
    @SerializedName("latest_modifier")
    public String latestModifier;
    @SerializedName("latest_modify_time")
    public long latestModifyTime;
    @SerializedName("attach_url")
    public String attachUrl;
    @SerializedName("file_name")
    public String fileName;

    /**
     * Accessors below store and return values as given with no validation; for example,
     * setFilterId(-1) is kept as -1.
     */
    public int getAppId() {
        return appId;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public int getFilterId() {
        return filterId;
    }

    public void setFilterId(int filterId) {
        this.filterId = filterId;
    }

    public String getFilterName() {
        return filterName;
    }

    public void setFilterName(String filterName) {
        this.filterName = filterName;
    }

    public ChannelType getChannelType() {
        return channelType;
    }

    public void setChannelType(ChannelType channelType) {
        this.channelType = channelType;
    }

    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getLatestModifier() {
        return latestModifier;
    }

    public void setLatestModifier(String latestModifier) {
        this.latestModifier = latestModifier;
    }

    public long getLatestModifyTime() {
        return latestModifyTime;
    }

    public void setLatestModifyTime(long latestModifyTime) {
        this.latestModifyTime = latestModifyTime;
    }

    public String getAttachUrl() {
        return attachUrl;
    }

    public void setAttachUrl(String attachUrl) {
        this.attachUrl = attachUrl;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
}
