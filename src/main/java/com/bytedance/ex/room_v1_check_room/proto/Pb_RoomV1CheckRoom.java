/*
 * Request and response shapes for checking a room, each with field-by-field equals, hashCode and a
 * shallow clone. CheckRoomV1Request names the room and the joining user, CheckRoomV1Response wraps
 * an error code, message and tips around one CheckRoomData, and that data nests shared room,
 * channel and status info plus a sync config from another proto. Every equals, hashCode and clone
 * first calls PatchProxy.proxy and returns its result when isSupported is set, so the body below
 * runs only when no replacement is active.
 */
package com.bytedance.ex.room_v1_check_room.proto;

import com.bytedance.ex.room_v1_sync_info.proto.Pb_RoomV1SyncInfo;
import com.bytedance.rpc.annotation.RpcFieldTag;
import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.tt.exkid.Common;

import java.io.Serializable;

public final class Pb_RoomV1CheckRoom {
    /**
     * Snapshot returned by a room check; equals and hashCode read the same eight fields in the
     * same order, so equal objects hash alike as long as the nested types keep that rule too.
     */
    public static final class CheckRoomData implements Serializable, Cloneable {
        /**
         * Static hook handed to PatchProxy.proxy by each method of this class, shared by all
         * instances.
         */
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * A declared UID makes Java serialization compare this value rather than one computed from
         * the class shape, so adding fields does not by itself stop older streams from being read.
         */
        private static final long serialVersionUID = 0L;
        @RpcFieldTag(a = 1)
        public long timestamp;
        @RpcFieldTag(a = 2)
        @SerializedName("user_token")
        public String userToken;
        @RpcFieldTag(a = 3)
        @SerializedName("msg_max_id")
        public String msgMaxId;
        @RpcFieldTag(a = 4)
        @SerializedName("msg_channel_id")
        public String msgChannelId;
        @RpcFieldTag(a = 5)
        public Common.RoomInfo room;
        @RpcFieldTag(a = 6)
        public Common.ChannelInfo channel;
        @RpcFieldTag(a = 7)
        public Common.RoomStatusInfo status;
        @RpcFieldTag(a = 8)
        public Pb_RoomV1SyncInfo.SyncInfoData config;

        public boolean equals(Object o) {
            // Each method passes its own constant here; a supported result is cast to Boolean, so
            // a replacement has to return a Boolean or this line throws ClassCastException.
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 4513);
            if (proxy.isSupported) {
                return (Boolean) proxy.result;
            }
            if (o == this) {
                return true;
            }
            // A null argument or one of another type falls to Object.equals, which is identity and
            // so gives false, since the identity case returned above.
            if (!(o instanceof CheckRoomData)) {
                return super.equals(o);
            }
            CheckRoomData checkRoomData = (CheckRoomData) o;
            // A differing timestamp ends the check before any string or nested comparison runs.
            if (this.timestamp != checkRoomData.timestamp) {
                return false;
            }
            String userToken = this.userToken;
            // Null-safe pattern used for each reference field: two nulls match, exactly one null
            // fails, otherwise the field's own equals decides.
            if (userToken == null ? checkRoomData.userToken != null : !userToken.equals(checkRoomData.userToken)) {
                return false;
            }
            String msgMaxId = this.msgMaxId;
            if (msgMaxId == null ? checkRoomData.msgMaxId != null : !msgMaxId.equals(checkRoomData.msgMaxId)) {
                return false;
            }
            String msgChannelId = this.msgChannelId;
            if (msgChannelId == null ? checkRoomData.msgChannelId != null : !msgChannelId.equals(checkRoomData.msgChannelId)) {
                return false;
            }
            Common.RoomInfo roomInfo = this.room;
            if (roomInfo == null ? checkRoomData.room != null : !roomInfo.equals(checkRoomData.room)) {
                return false;
            }
            Common.ChannelInfo channelInfo = this.channel;
            if (channelInfo == null ? checkRoomData.channel != null : !channelInfo.equals(checkRoomData.channel)) {
                return false;
            }
            Common.RoomStatusInfo roomStatusInfo = this.status;
            if (roomStatusInfo == null ? checkRoomData.status != null : !roomStatusInfo.equals(checkRoomData.status)) {
                return false;
            }
            Pb_RoomV1SyncInfo.SyncInfoData syncInfoData = this.config;
            Pb_RoomV1SyncInfo.SyncInfoData otherConfig = checkRoomData.config;
            // The last field returns its result directly: a non-null config delegates to
            // SyncInfoData.equals, and a null config matches only a null config on the other side.
            if (syncInfoData != null) {
                return syncInfoData.equals(otherConfig);
            }
            if (otherConfig == null) {
                return true;
            }
            return false;
        }

        /**
         * Builds the hash with a multiplier of 31 over the same fields equals uses, with null
         * adding 0; int overflow simply wraps around.
         */
        public int hashCode() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4514);
            if (proxy.isSupported) {
                return (Integer) proxy.result;
            }
            long timestamp = this.timestamp;
            String userToken = this.userToken;
            // The long timestamp is folded into an int by XORing its high and low halves, so
            // 4294967296 (1L << 32) hashes as 1, the same as a timestamp of 1.
            int hashCode = ((((int) (timestamp ^ (timestamp >>> 32))) * 31) + (userToken != null ? userToken.hashCode() : 0)) * 31;
            String msgMaxId = this.msgMaxId;
            int hashCode2 = (hashCode + (msgMaxId != null ? msgMaxId.hashCode() : 0)) * 31;
            String msgChannelId = this.msgChannelId;
            int hashCode3 = (hashCode2 + (msgChannelId != null ? msgChannelId.hashCode() : 0)) * 31;
            Common.RoomInfo roomInfo = this.room;
            int hashCode4 = (hashCode3 + (roomInfo != null ? roomInfo.hashCode() : 0)) * 31;
            Common.ChannelInfo channelInfo = this.channel;
            int hashCode5 = (hashCode4 + (channelInfo != null ? channelInfo.hashCode() : 0)) * 31;
            Common.RoomStatusInfo roomStatusInfo = this.status;
            int hashCode6 = (hashCode5 + (roomStatusInfo != null ? roomStatusInfo.hashCode() : 0)) * 31;
            Pb_RoomV1SyncInfo.SyncInfoData syncInfoData = this.config;
            return hashCode6 + (syncInfoData != null ? syncInfoData.hashCode() : 0);
        }

        /**
         * Object.clone makes a shallow copy, allowed because the class implements Cloneable; the
         * room, channel, status and config objects are shared with the copy, not duplicated.
         */
        public Object clone() throws CloneNotSupportedException {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4515);
            if (proxy.isSupported) {
                return proxy.result;
            }
            return super.clone();
        }
    }


    /**
     * Outer wrapper of a room check result; errNo is compared and hashed first, then message,
     * errTips and data.
     */
    public static final class CheckRoomV1Response implements Serializable, Cloneable {
        public static ChangeQuickRedirect changeQuickRedirect;
        private static final long serialVersionUID = 0L;
        @RpcFieldTag(a = 1)
        @SerializedName("err_no")
        public int errNo;
        @RpcFieldTag(a = 2)
        public String message;
        @RpcFieldTag(a = 3)
        @SerializedName("err_tips")
        public String errTips;
        @RpcFieldTag(a = 4)
        public CheckRoomData data;

        public boolean equals(Object o) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 4519);
            if (proxy.isSupported) {
                return (Boolean) proxy.result;
            }
            if (o == this) {
                return true;
            }
            // Same fallback as in CheckRoomData: null or another type ends in Object identity and
            // so false.
            if (!(o instanceof CheckRoomV1Response)) {
                return super.equals(o);
            }
            CheckRoomV1Response checkRoomV1Response = (CheckRoomV1Response) o;
            if (this.errNo != checkRoomV1Response.errNo) {
                return false;
            }
            String message = this.message;
            if (message == null ? checkRoomV1Response.message != null : !message.equals(checkRoomV1Response.message)) {
                return false;
            }
            String errTips = this.errTips;
            if (errTips == null ? checkRoomV1Response.errTips != null : !errTips.equals(checkRoomV1Response.errTips)) {
                return false;
            }
            // Comparing data recurses into CheckRoomData.equals, so two responses are equal only
            // when their whole nested snapshots match.
            CheckRoomData checkRoomData = this.data;
            CheckRoomData otherData = checkRoomV1Response.data;
            if (checkRoomData != null) {
                return checkRoomData.equals(otherData);
            }
            if (otherData == null) {
                return true;
            }
            return false;
        }

        public int hashCode() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4520);
            if (proxy.isSupported) {
                return (Integer) proxy.result;
            }
            // With errNo 1 and every reference null, the running value goes 31, 961, 29791, and
            // the method returns 29791.
            int i = (0 + this.errNo) * 31;
            String message = this.message;
            int dataHash = 0;
            int hashCode = (i + (message != null ? message.hashCode() : 0)) * 31;
            String errTips = this.errTips;
            int hashCode2 = (hashCode + (errTips != null ? errTips.hashCode() : 0)) * 31;
            // dataHash stays 0 unless data is non-null, the same null rule the ternaries above
            // apply.
            CheckRoomData checkRoomData = this.data;
            if (checkRoomData != null) {
                dataHash = checkRoomData.hashCode();
            }
            return hashCode2 + dataHash;
        }

        /**
         * The copy shares the same CheckRoomData instance, so changing its fields through one
         * response also shows through the other.
         */
        public Object clone() throws CloneNotSupportedException {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4521);
            if (proxy.isSupported) {
                return proxy.result;
            }
            return super.clone();
        }
    }


    /**
     * Parameters for a room check: room and user ids, role, display name, avatar, domain, an auth
     * code and free-form extra data, all of which take part in equals and hashCode.
     */
    public static final class CheckRoomV1Request implements Serializable, Cloneable {
        public static ChangeQuickRedirect changeQuickRedirect;
        private static final long serialVersionUID = 0L;
        @RpcFieldTag(a = 1)
        @SerializedName("room_id")
        public String roomId;
        @RpcFieldTag(a = 2)
        @SerializedName("user_id")
        public String userId;
        @RpcFieldTag(a = 3)
        @SerializedName("user_role")
        public int userRole;
        @RpcFieldTag(a = 4)
        @SerializedName("user_name")
        public String userName;
        @RpcFieldTag(a = 5)
        @SerializedName("user_avatar")
        public String userAvatar;
        @RpcFieldTag(a = 6)
        public String domain;
        @RpcFieldTag(a = 7)
        @SerializedName("auth_code")
        public String authCode;
        @RpcFieldTag(a = 8)
        @SerializedName("extra_data")
        public String extraData;

        public boolean equals(Object o) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 4516);
            if (proxy.isSupported) {
                return (Boolean) proxy.result;
            }
            if (o == this) {
                return true;
            }
            if (!(o instanceof CheckRoomV1Request)) {
                return super.equals(o);
            }
            CheckRoomV1Request checkRoomV1Request = (CheckRoomV1Request) o;
            String roomId = this.roomId;
            if (roomId == null ? checkRoomV1Request.roomId != null : !roomId.equals(checkRoomV1Request.roomId)) {
                return false;
            }
            String userId = this.userId;
            if (userId == null ? checkRoomV1Request.userId != null : !userId.equals(checkRoomV1Request.userId)) {
                return false;
            }
            // userRole is the only primitive here and sits between string fields, matching its
            // position in hashCode.
            if (this.userRole != checkRoomV1Request.userRole) {
                return false;
            }
            String userName = this.userName;
            if (userName == null ? checkRoomV1Request.userName != null : !userName.equals(checkRoomV1Request.userName)) {
                return false;
            }
            String userAvatar = this.userAvatar;
            if (userAvatar == null ? checkRoomV1Request.userAvatar != null : !userAvatar.equals(checkRoomV1Request.userAvatar)) {
                return false;
            }
            String domain = this.domain;
            if (domain == null ? checkRoomV1Request.domain != null : !domain.equals(checkRoomV1Request.domain)) {
                return false;
            }
            String authCode = this.authCode;
            if (authCode == null ? checkRoomV1Request.authCode != null : !authCode.equals(checkRoomV1Request.authCode)) {
                return false;
            }
            // extraData ends the chain as config does in CheckRoomData: its comparison result is
            // returned directly, and two nulls count as equal.
            String extraData = this.extraData;
            String otherExtraData = checkRoomV1Request.extraData;
            if (extraData != null) {
                return extraData.equals(otherExtraData);
            }
            if (otherExtraData == null) {
                return true;
            }
            return false;
        }

        public int hashCode() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4517);
            if (proxy.isSupported) {
                return (Integer) proxy.result;
            }
            String roomId = this.roomId;
            int hashCode = ((0 + (roomId != null ? roomId.hashCode() : 0)) * 31) + 0;
            String userId = this.userId;
            // userRole enters as a raw int; with userRole 2 and every string null the running
            // value becomes 62, then 1922, 59582, 1847042 and finally 57258302.
            int hashCode2 = (((hashCode + (userId != null ? userId.hashCode() : 0)) * 31) + this.userRole) * 31;
            String userName = this.userName;
            int hashCode3 = (hashCode2 + (userName != null ? userName.hashCode() : 0)) * 31;
            String userAvatar = this.userAvatar;
            int hashCode4 = (hashCode3 + (userAvatar != null ? userAvatar.hashCode() : 0)) * 31;
            String domain = this.domain;
            int hashCode5 = (hashCode4 + (domain != null ? domain.hashCode() : 0)) * 31;
            String authCode = this.authCode;
            int hashCode6 = (hashCode5 + (authCode != null ? authCode.hashCode() : 0)) * 31;
            String extraData = this.extraData;
            return hashCode6 + (extraData != null ? extraData.hashCode() : 0);
        }

        /**
         * Every field is a String or an int, and Strings are immutable, so the shallow copy from
         * Object.clone behaves as an independent request.
         */
        public Object clone() throws CloneNotSupportedException {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4518);
            if (proxy.isSupported) {
                return proxy.result;
            }
            return super.clone();
        }
    }

}
