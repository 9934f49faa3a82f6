/*
 * Defines plain data holders for a room sync exchange: a request with a room id and a numeric sync
 * mode, and a response whose nested SyncInfoData carries a timestamp, locale data, socket server
 * settings, a connection option string and a tree of configuration values. Each field carries an
 * RpcFieldTag number for the RPC layer and, where the JSON key differs from the Java name, a Gson
 * SerializedName. The response nests downward: SyncInfoV1Response holds SyncInfoData, which holds
 * I18nInfoData, WssConfigInfo with its ServerInfo entries, and CommonConfigInfo with its reward
 * star and box settings. Every message class shares one pattern: equals, hashCode and clone first
 * ask PatchProxy.proxy and return its result when isSupported is set, otherwise they compare or
 * hash fields in declaration order or make a shallow Object.clone copy.
 */
package com.bytedance.ex.room_v1_sync_info.proto;

import com.bytedance.rpc.annotation.RpcFieldTag;
import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.Serializable;
import java.util.List;

/**
 * Declares no fields or methods of its own; it only groups the sync mode enum and the message
 * types below.
 */
public final class Pb_RoomV1SyncInfo {

    /**
     * Sync modes with their numeric wire values; SyncInfoV1Request.mode stores the plain int, so
     * callers move between the two with getValue and findByValue. Under Gson each known constant
     * is written and read as its number string, for example frontier as "1".
     */
    public enum SyncMode {
        /**
         * <code>timestamp = 0;</code>
         */
        @SerializedName("0")
        timestamp(0),
        /**
         * <code>frontier = 1;</code>
         */
        @SerializedName("1")
        frontier(1),
        /**
         * <code>conn_opt = 2;</code>
         */
        @SerializedName("2")
        conn_opt(2),
        /**
         * <code>sync_all = 255;</code>
         */
        @SerializedName("255")
        sync_all(255),
        /**
         * Sentinel for numbers without a constant; it is built with -1, but getValue refuses to
         * return that number and findByValue never yields this constant. Having no SerializedName,
         * Gson would write it under its constant name.
         */
        UNRECOGNIZED(-1),
        /**
         * The semicolon closes the constant list; Java requires all constants before the fields,
         * constructor and methods that follow.
         */
        ;

        /**
         * Static hook slot handed to the PatchProxy.proxy call in getValue; the proxy's
         * isSupported flag decides whether the method body runs.
         */
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * <code>timestamp = 0;</code>
         */
        public static final int timestamp_VALUE = 0;
        /**
         * <code>frontier = 1;</code>
         */
        public static final int frontier_VALUE = 1;
        /**
         * <code>conn_opt = 2;</code>
         */
        public static final int conn_opt_VALUE = 2;
        /**
         * <code>sync_all = 255;</code>
         */
        public static final int sync_all_VALUE = 255;

        public final int getValue() {
            // The hook is consulted before any logic; when it reports isSupported, its result is
            // returned as the int and the UNRECOGNIZED check below is skipped on that path.
            PatchProxyResult proxy = PatchProxy.proxy(new Object[] {  }, this, changeQuickRedirect, false, 4551);
            if (proxy.isSupported) {
                return (int) proxy.result;
            }
            // Although UNRECOGNIZED was built with -1, that number is not handed out here: the
            // call throws IllegalArgumentException, so it must not be used to fill
            // SyncInfoV1Request.mode.
            if (this == UNRECOGNIZED) {
                throw new IllegalArgumentException(
                        "Can't get the number of an unknown enum value.");
            }
            // Known constants return the number given to their constructor, for example sync_all
            // gives 255.
            return value;
        }

        /**
         * @param value The numeric wire value of the corresponding enum entry.
         * @return The enum associated with the given numeric wire value.
         */
        public static SyncMode findByValue(int value) {
            // Maps a wire number back to its constant by exact match; 0, 1, 2 and 255 are the only
            // accepted inputs, so a value such as 3 or -1 falls through to default.
            switch (value) {
                case 0:
                    return timestamp;
                case 1:
                    return frontier;
                case 2:
                    return conn_opt;
                case 255:
                    return sync_all;
                // Unknown numbers give null rather than UNRECOGNIZED, so callers must null-check
                // the result before calling getValue or switching on it, since a switch on a null
                // enum throws NullPointerException.
                default:
                    return null;
            }
        }

        /**
         * Wire number fixed at construction; being final, each constant keeps the value from its
         * declaration above.
         */
        private final int value;

        private SyncMode(int value) {
            this.value = value;
        }
    }

    /**
     * Request message: the room to sync and the mode as a raw int. Implementing Serializable and
     * Cloneable lets instances go through Java serialization and through Object.clone without
     * CloneNotSupportedException.
     */
    public final static class SyncInfoV1Request implements
            Serializable,
            Cloneable
    {
        /**
         * Fixed at 0 so Java serialization uses this id instead of computing one from the class
         * shape; adding or removing fields then does not by itself change the id.
         */
        private static final long serialVersionUID = 0L;
        /**
         * roomId is tagged 1 for the RPC layer and named room_id in JSON; it may be null, which
         * equals and hashCode both handle.
         */
        @RpcFieldTag(
                a = 1
        )
        @SerializedName("room_id")
        public String roomId;

        /**
         * mode holds a SyncMode number such as 0 or 255, not the enum itself, and any int is
         * accepted; findByValue returns null for numbers outside the four modes. With no
         * SerializedName, Gson uses the Java name unless its instance applies a naming policy.
         */
        @RpcFieldTag(
                a = 2
        )
        public int mode;

        @Override
        public boolean equals(Object that) {
            // Every equals, hashCode and clone in this file starts this way: the hook is asked
            // first and, when isSupported is set, its result replaces the method body entirely.
            PatchProxyResult proxy = PatchProxy.proxy(new Object[] { that }, this, changeQuickRedirect, false, 4543);
            if (proxy.isSupported) {
                return (boolean) proxy.result;
            }
            if (that == this) {
                return true;
            }
            // These classes extend Object directly, so super.equals is an identity test that has
            // already failed above; an object of another type therefore yields false.
            if (!(that instanceof SyncInfoV1Request)) {
                return super.equals(that);
            }

            SyncInfoV1Request that1 = ((SyncInfoV1Request) that);
            // Null-safe comparison: two null room ids count as equal, a null and a non-null do
            // not, otherwise String.equals decides.
            if (!(this.roomId == null ? that1.roomId == null : this.roomId.equals(that1.roomId))) {
                return false;
            }
            if (!(this.mode == that1.mode)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[] {  }, this, changeQuickRedirect, false, 4544);
            if (proxy.isSupported) {
                return (int) proxy.result;
            }
            // A 31-multiplier fold over the same fields that equals compares, so equal requests
            // hash alike. Example: roomId null and mode 2 gives 31*0 + 0 = 0, then 31*0 + 2 = 2.
            int result = 0;
            result = 31 * result + (this.roomId == null ? 0 : this.roomId.hashCode());
            result = 31 * result + mode;
            return result;
        }

        @Override
        public Object clone() throws CloneNotSupportedException {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[] {  }, this, changeQuickRedirect, false, 4545);
            if (proxy.isSupported) {
                return (Object) proxy.result;
            }
            // Shallow copy via Object.clone; the String is shared, and since String is immutable
            // the copies cannot affect each other through it, while mode is copied as a primitive.
            return super.clone();
        }

        /**
         * Static hook slot read by the three PatchProxy.proxy calls above; declaring a field after
         * the methods that use it is legal in Java.
         */
        public static ChangeQuickRedirect changeQuickRedirect;

    }

    /**
     * Response envelope: an error number, a message and error tips as strings, and the payload in
     * data. equals and hashCode cover all four fields, reaching into the nested data tree through
     * its own equals and hashCode.
     */
    public final static class SyncInfoV1Response implements
            Serializable,
            Cloneable
    {
        private static final long serialVersionUID = 0L;
        /**
         * errNo is tagged 1 and named err_no in JSON; as a primitive it is 0 in a new instance
         * rather than null.
         */
        @RpcFieldTag(
                a = 1
        )
        @SerializedName("err_no")
        public int errNo;

        /**
         * message has no SerializedName, so its JSON key follows the Java field name under the
         * Gson instance's naming policy.
         */
        @RpcFieldTag(
                a = 2
        )
        public String message;

        @RpcFieldTag(
                a = 3
        )
        @SerializedName("err_tips")
        public String errTips;

        /**
         * data may be null; equals and hashCode both guard for that before delegating to
         * SyncInfoData.
         */
        @RpcFieldTag(
                a = 4
        )
        public SyncInfoData data;

        @Override
        public boolean equals(Object that) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[] { that }, this, changeQuickRedirect, false, 4546);
            if (proxy.isSupported) {
                return (boolean) proxy.result;
            }
            if (that == this) {
                return true;
            }
            if (!(that instanceof SyncInfoV1Response)) {
                return super.equals(that);
            }

            SyncInfoV1Response that1 = ((SyncInfoV1Response) that);
            if (!(this.errNo == that1.errNo)) {
                return false;
            }
            if (!(this.message == null ? that1.message == null : this.message.equals(that1.message))) {
                return false;
            }
            if (!(this.errTips == null ? that1.errTips == null : this.errTips.equals(that1.errTips))) {
                return false;
            }
            // Delegates to SyncInfoData.equals, which compares the nested tree field by field, so
            // two responses are equal only when the whole payload matches.
            if (!(this.data == null ? that1.data == null : this.data.equals(that1.data))) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[] {  }, this, changeQuickRedirect, false, 4547);
            if (proxy.isSupported) {
                return (int) proxy.result;
            }
            int result = 0;
            // errNo enters first, then each reference field contributes 0 when null; the set of
            // fields hashed must stay the same as the set equals compares, or equal objects could
            // hash differently.
            result = 31 * result + errNo;
            result = 31 * result + (this.message == null ? 0 : this.message.hashCode());
            result = 31 * result + (this.errTips == null ? 0 : this.errTips.hashCode());
            result = 31 * result + (this.data == null ? 0 : this.data.hashCode());
            return result;
        }

        @Override
        public Object clone() throws CloneNotSupportedException {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[] {  }, this, changeQuickRedirect, false, 4548);
            if (proxy.isSupported) {
                return (Object) proxy.result;
            }
            // Shallow: the clone shares the same SyncInfoData instance, so changing a nested field
            // through either copy is seen by both.
            return super.clone();
        }

        public static ChangeQuickRedirect changeQuickRedirect;

    }

    /**
     * Response payload: a long timestamp, locale data, the socket server settings, a connection
     * option string and the common config tree. Each reference field may be null and is compared
     * and hashed null-safely.
     */
    public final static class SyncInfoData implements
            Serializable,
            Cloneable
    {
        private static final long serialVersionUID = 0L;
        /**
         * timestamp is a 64-bit value tagged 1, which is why hashCode folds both halves into an
         * int.
         */
        @RpcFieldTag(
                a = 1
        )
        public long timestamp;

        /**
         * Field i18N is named i18n in JSON; the SerializedName is needed because the Java name
         * differs in case.
         */
        @RpcFieldTag(
                a = 2
        )
        @SerializedName("i18n")
        public I18nInfoData i18N;

        /**
         * frontier here holds a WssConfigInfo object, while I18nInfoData has a String field also
         * called frontier, so the two must not be confused when mapping JSON.
         */
        @RpcFieldTag(
                a = 3
        )
        public WssConfigInfo frontier;

        /**
         * connOpt is a plain string named conn_opt in JSON; this class does not parse it.
         */
        @RpcFieldTag(
                a = 4
        )
        @SerializedName("conn_opt")
        public String connOpt;

        /**
         * config has no SerializedName, so its key follows the Java name.
         */
        @RpcFieldTag(
                a = 5
        )
        public CommonConfigInfo config;

        @Override
        public boolean equals(Object that) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[] { that }, this, changeQuickRedirect, false, 4540);
            if (proxy.isSupported) {
                return (boolean) proxy.result;
            }
            if (that == this) {
                return true;
            }
            if (!(that instanceof SyncInfoData)) {
                return super.equals(that);
            }

            SyncInfoData that1 = ((SyncInfoData) that);
            // Fields are compared in declaration order and the first mismatch returns false, so
            // the nested equals calls run only when timestamp matches.
            if (!(this.timestamp == that1.timestamp)) {
                return false;
            }
            if (!(this.i18N == null ? that1.i18N == null : this.i18N.equals(that1.i18N))) {
                return false;
            }
            if (!(this.frontier == null ? that1.frontier == null : this.frontier.equals(that1.frontier))) {
                return false;
            }
            if (!(this.connOpt == null ? that1.connOpt == null : this.connOpt.equals(that1.connOpt))) {
                return false;
            }
            if (!(this.config == null ? that1.config == null : this.config.equals(that1.config))) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[] {  }, this, changeQuickRedirect, false, 4541);
            if (proxy.isSupported) {
                return (int) proxy.result;
            }
            int result = 0;
            // Folds the long into an int by XOR of its high and low 32 bits, the same result as
            // Long.hashCode. Example: timestamp 4294967297, which is 2^32 + 1, has high word 1 and
            // low word 1, so the fold gives 0.
            result = 31 * result + ((int) (timestamp ^ (timestamp >>> 32)));
            result = 31 * result + (this.i18N == null ? 0 : this.i18N.hashCode());
            result = 31 * result + (this.frontier == null ? 0 : this.frontier.hashCode());
            result = 31 * result + (this.connOpt == null ? 0 : this.connOpt.hashCode());
            result = 31 * result + (this.config == null ? 0 : this.config.hashCode());
            return result;
        }

        @Override
        public Object clone() throws CloneNotSupportedException {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[] {  }, this, changeQuickRedirect, false, 4542);
            if (proxy.isSupported) {
                return (Object) proxy.result;
            }
            // Shallow copy: the i18N, frontier and config objects are shared with the original, so
            // clone those too if the copy must be changed independently.
            return super.clone();
        }

        public static ChangeQuickRedirect changeQuickRedirect;

    }

    /**
     * Socket server settings: a boolean switch, a default server and a list of servers, both held
     * as ServerInfo.
     */
    public final static class WssConfigInfo implements
            Serializable,
            Cloneable
    {
        private static final long serialVersionUID = 0L;
        /**
         * Primitive boolean named i18n in JSON; false in a new instance.
         */
        @RpcFieldTag(
                a = 1
        )
        @SerializedName("i18n")
        public boolean i18N;

        /**
         * default is a Java keyword, hence the field name default_ with SerializedName mapping it
         * back to default in JSON.
         */
        @RpcFieldTag(
                a = 2
        )
        @SerializedName("default")
        public ServerInfo default_;

        /**
         * The list is tagged 4 and marked REPEATED for the RPC layer; it may be null, and in
         * equals an empty list is not equal to a null one.
         */
        @RpcFieldTag(
                a = 4,
                b = RpcFieldTag.Tag.REPEATED
        )
        public List<ServerInfo> servers;

        @Override
        public boolean equals(Object that) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[] { that }, this, changeQuickRedirect, false, 4552);
            if (proxy.isSupported) {
                return (boolean) proxy.result;
            }
            if (that == this) {
                return true;
            }
            if (!(that instanceof WssConfigInfo)) {
                return super.equals(that);
            }

            WssConfigInfo that1 = ((WssConfigInfo) that);
            if (!(this.i18N == that1.i18N)) {
                return false;
            }
            if (!(this.default_ == null ? that1.default_ == null : this.default_.equals(that1.default_))) {
                return false;
            }
            // List.equals compares element by element in order, so the same servers listed in
            // another order make the objects unequal.
            if (!(this.servers == null ? that1.servers == null : this.servers.equals(that1.servers))) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[] {  }, this, changeQuickRedirect, false, 4553);
            if (proxy.isSupported) {
                return (int) proxy.result;
            }
            int result = 0;
            // A boolean contributes 1 for true and 0 for false; with default_ and servers null, a
            // true switch hashes to 1, then 31, then 31*31 = 961.
            result = 31 * result + (this.i18N ? 1 : 0);
            result = 31 * result + (this.default_ == null ? 0 : this.default_.hashCode());
            result = 31 * result + (this.servers == null ? 0 : this.servers.hashCode());
            return result;
        }

        @Override
        public Object clone() throws CloneNotSupportedException {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[] {  }, this, changeQuickRedirect, false, 4554);
            if (proxy.isSupported) {
                return (Object) proxy.result;
            }
            return super.clone();
        }

        public static ChangeQuickRedirect changeQuickRedirect;

    }

    /**
     * Common configuration: a raw config string, seven int settings and two nested reward
     * settings. The ints are stored as given; no value range is checked here.
     */
    public final static class CommonConfigInfo implements
            Serializable,
            Cloneable
    {
        private static final long serialVersionUID = 0L;
        /**
         * rawConfig is kept as an unparsed string named raw_config in JSON.
         */
        @RpcFieldTag(
                a = 1
        )
        @SerializedName("raw_config")
        public String rawConfig;

        /**
         * The ints are tagged in sequence 2 to 8 and each is mapped to a snake_case JSON key by
         * its SerializedName; renaming a Java field leaves the JSON key alone, but editing the
         * annotation changes it.
         */
        @RpcFieldTag(
                a = 2
        )
        @SerializedName("xunyou_accel")
        public int xunyouAccel;

        @RpcFieldTag(
                a = 3
        )
        @SerializedName("enable_fake_switch")
        public int enableFakeSwitch;

        @RpcFieldTag(
                a = 4
        )
        @SerializedName("check_in_reward_count")
        public int checkInRewardCount;

        @RpcFieldTag(
                a = 5
        )
        @SerializedName("xunyou_protocol")
        public int xunyouProtocol;

        @RpcFieldTag(
                a = 6
        )
        @SerializedName("enable_webview_intercept")
        public int enableWebviewIntercept;

        @RpcFieldTag(
                a = 7
        )
        @SerializedName("enable_show_platform")
        public int enableShowPlatform;

        @RpcFieldTag(
                a = 8
        )
        @SerializedName("enable_ppt_video_full_screen")
        public int enablePptVideoFullScreen;

        /**
         * Nested reward settings; either may be null and both are compared through their own
         * equals.
         */
        @RpcFieldTag(
                a = 9
        )
        @SerializedName("reward_star_accumulation")
        public RewardStarAccumulation rewardStarAccumulation;

        @RpcFieldTag(
                a = 10
        )
        @SerializedName("reward_box_accumulation")
        public RewardBoxAccumulation rewardBoxAccumulation;

        @Override
        public boolean equals(Object that) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[] { that }, this, changeQuickRedirect, false, 4522);
            if (proxy.isSupported) {
                return (boolean) proxy.result;
            }
            if (that == this) {
                return true;
            }
            if (!(that instanceof CommonConfigInfo)) {
                return super.equals(that);
            }

            CommonConfigInfo that1 = ((CommonConfigInfo) that);
            // rawConfig is compared first with the null-safe pattern, then the seven ints by ==,
            // then the two nested objects.
            if (!(this.rawConfig == null ? that1.rawConfig == null : this.rawConfig.equals(that1.rawConfig))) {
                return false;
            }
            if (!(this.xunyouAccel == that1.xunyouAccel)) {
                return false;
            }
            if (!(this.enableFakeSwitch == that1.enableFakeSwitch)) {
                return false;
            }
            if (!(this.checkInRewardCount == that1.checkInRewardCount)) {
                return false;
            }
            if (!(this.xunyouProtocol == that1.xunyouProtocol)) {
                return false;
            }
            if (!(this.enableWebviewIntercept == that1.enableWebviewIntercept)) {
                return false;
            }
            if (!(this.enableShowPlatform == that1.enableShowPlatform)) {
                return false;
            }
            if (!(this.enablePptVideoFullScreen == that1.enablePptVideoFullScreen)) {
                return false;
            }
            if (!(this.rewardStarAccumulation == null ? that1.rewardStarAccumulation == null : this.rewardStarAccumulation.equals(that1.rewardStarAccumulation))) {
                return false;
            }
            if (!(this.rewardBoxAccumulation == null ? that1.rewardBoxAccumulation == null : this.rewardBoxAccumulation.equals(that1.rewardBoxAccumulation))) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[] {  }, this, changeQuickRedirect, false, 4523);
            if (proxy.isSupported) {
                return (int) proxy.result;
            }
            int result = 0;
            // Hash order follows declaration order across all ten fields; multiplying by 31 at
            // each step can overflow, which Java defines as wrapping in int arithmetic.
            result = 31 * result + (this.rawConfig == null ? 0 : this.rawConfig.hashCode());
            result = 31 * result + xunyouAccel;
            result = 31 * result + enableFakeSwitch;
            result = 31 * result + checkInRewardCount;
            result = 31 * result + xunyouProtocol;
            result = 31 * result + enableWebviewIntercept;
            result = 31 * result + enableShowPlatform;
            result = 31 * result + enablePptVideoFullScreen;
            result = 31 * result + (this.rewardStarAccumulation == null ? 0 : this.rewardStarAccumulation.hashCode());
            result = 31 * result + (this.rewardBoxAccumulation == null ? 0 : this.rewardBoxAccumulation.hashCode());
            return result;
        }

        @Override
        public Object clone() throws CloneNotSupportedException {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[] {  }, this, changeQuickRedirect, false, 4524);
            if (proxy.isSupported) {
                return (Object) proxy.result;
            }
            return super.clone();
        }

        public static ChangeQuickRedirect changeQuickRedirect;

    }

    /**
     * Star reward settings: an int switch, a list of structured web effect entries and a list of
     * zip URI strings.
     */
    public final static class RewardStarAccumulation implements
            Serializable,
            Cloneable
    {
        private static final long serialVersionUID = 0L;
        @RpcFieldTag(
                a = 1
        )
        @SerializedName("enable_reward_star_accumulation")
        public int enableRewardStarAccumulation;

        /**
         * Both lists are marked REPEATED; dynamicEffectWebUris holds RewardStarDynamicEffectWebUri
         * objects while dynamicEffectZipUris holds plain strings.
         */
        @RpcFieldTag(
                a = 2,
                b = RpcFieldTag.Tag.REPEATED
        )
        @SerializedName("dynamic_effect_web_uris")
        public List<RewardStarDynamicEffectWebUri> dynamicEffectWebUris;

        @RpcFieldTag(
                a = 3,
                b = RpcFieldTag.Tag.REPEATED
        )
        @SerializedName("dynamic_effect_zip_uris")
        public List<String> dynamicEffectZipUris;

        @Override
        public boolean equals(Object that) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[] { that }, this, changeQuickRedirect, false, 4531);
            if (proxy.isSupported) {
                return (boolean) proxy.result;
            }
            if (that == this) {
                return true;
            }
            if (!(that instanceof RewardStarAccumulation)) {
                return super.equals(that);
            }

            RewardStarAccumulation that1 = ((RewardStarAccumulation) that);
            if (!(this.enableRewardStarAccumulation == that1.enableRewardStarAccumulation)) {
                return false;
            }
            // List.equals relies on RewardStarDynamicEffectWebUri.equals for each element, so
            // element order and every URI field matter.
            if (!(this.dynamicEffectWebUris == null ? that1.dynamicEffectWebUris == null : this.dynamicEffectWebUris.equals(that1.dynamicEffectWebUris))) {
                return false;
            }
            if (!(this.dynamicEffectZipUris == null ? that1.dynamicEffectZipUris == null : this.dynamicEffectZipUris.equals(that1.dynamicEffectZipUris))) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[] {  }, this, changeQuickRedirect, false, 4532);
            if (proxy.isSupported) {
                return (int) proxy.result;
            }
            // Example with the switch at 1 and both lists null: 31*0 + 1 = 1, then 31, then 961.
            int result = 0;
            result = 31 * result + enableRewardStarAccumulation;
            result = 31 * result + (this.dynamicEffectWebUris == null ? 0 : this.dynamicEffectWebUris.hashCode());
            result = 31 * result + (this.dynamicEffectZipUris == null ? 0 : this.dynamicEffectZipUris.hashCode());
            return result;
        }

        @Override
        public Object clone() throws CloneNotSupportedException {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[] {  }, this, changeQuickRedirect, false, 4533);
            if (proxy.isSupported) {
                return (Object) proxy.result;
            }
            return super.clone();
        }

        public static ChangeQuickRedirect changeQuickRedirect;

    }

    /**
     * Three URI strings for one dynamic effect; used as list elements in RewardStarAccumulation
     * and as a single value in RewardBoxAccumulation.
     */
    public final static class RewardStarDynamicEffectWebUri implements
            Serializable,
            Cloneable
    {
        private static final long serialVersionUID = 0L;
        /**
         * Each string is null when unset and compared null-safely in equals.
         */
        @RpcFieldTag(
                a = 1
        )
        @SerializedName("json_uri")
        public String jsonUri;

        @RpcFieldTag(
                a = 2
        )
        @SerializedName("sound_effect_uri")
        public String soundEffectUri;

        @RpcFieldTag(
                a = 3
        )
        @SerializedName("image_uri")
        public String imageUri;

        @Override
        public boolean equals(Object that) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[] { that }, this, changeQuickRedirect, false, 4534);
            if (proxy.isSupported) {
                return (boolean) proxy.result;
            }
            if (that == this) {
                return true;
            }
            if (!(that instanceof RewardStarDynamicEffectWebUri)) {
                return super.equals(that);
            }

            RewardStarDynamicEffectWebUri that1 = ((RewardStarDynamicEffectWebUri) that);
            if (!(this.jsonUri == null ? that1.jsonUri == null : this.jsonUri.equals(that1.jsonUri))) {
                return false;
            }
            if (!(this.soundEffectUri == null ? that1.soundEffectUri == null : this.soundEffectUri.equals(that1.soundEffectUri))) {
                return false;
            }
            if (!(this.imageUri == null ? that1.imageUri == null : this.imageUri.equals(that1.imageUri))) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[] {  }, this, changeQuickRedirect, false, 4535);
            if (proxy.isSupported) {
                return (int) proxy.result;
            }
            // With all three strings null the hash is 0; only non-null strings change it.
            int result = 0;
            result = 31 * result + (this.jsonUri == null ? 0 : this.jsonUri.hashCode());
            result = 31 * result + (this.soundEffectUri == null ? 0 : this.soundEffectUri.hashCode());
            result = 31 * result + (this.imageUri == null ? 0 : this.imageUri.hashCode());
            return result;
        }

        @Override
        public Object clone() throws CloneNotSupportedException {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[] {  }, this, changeQuickRedirect, false, 4536);
            if (proxy.isSupported) {
                return (Object) proxy.result;
            }
            return super.clone();
        }

        public static ChangeQuickRedirect changeQuickRedirect;

    }

    /**
     * Box reward settings: an int count and single-valued effect fields.
     */
    public final static class RewardBoxAccumulation implements
            Serializable,
            Cloneable
    {
        private static final long serialVersionUID = 0L;
        @RpcFieldTag(
                a = 1
        )
        @SerializedName("reward_num_in_box")
        public int rewardNumInBox;

        /**
         * Unlike RewardStarAccumulation, dynamicEffectZipUris here is a single String and
         * dynamicEffectWebUris a single object, though the JSON keys are the same, so JSON for
         * these keys has a different shape in the two classes.
         */
        @RpcFieldTag(
                a = 2
        )
        @SerializedName("dynamic_effect_zip_uris")
        public String dynamicEffectZipUris;

        @RpcFieldTag(
                a = 3
        )
        @SerializedName("dynamic_effect_web_uris")
        public RewardStarDynamicEffectWebUri dynamicEffectWebUris;

        @Override
        public boolean equals(Object that) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[] { that }, this, changeQuickRedirect, false, 4528);
            if (proxy.isSupported) {
                return (boolean) proxy.result;
            }
            if (that == this) {
                return true;
            }
            if (!(that instanceof RewardBoxAccumulation)) {
                return super.equals(that);
            }

            // rewardNumInBox is compared by == before the nested entry, whose equals checks its
            // three URI strings.
            RewardBoxAccumulation that1 = ((RewardBoxAccumulation) that);
            if (!(this.rewardNumInBox == that1.rewardNumInBox)) {
                return false;
            }
            if (!(this.dynamicEffectZipUris == null ? that1.dynamicEffectZipUris == null : this.dynamicEffectZipUris.equals(that1.dynamicEffectZipUris))) {
                return false;
            }
            if (!(this.dynamicEffectWebUris == null ? that1.dynamicEffectWebUris == null : this.dynamicEffectWebUris.equals(that1.dynamicEffectWebUris))) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[] {  }, this, changeQuickRedirect, false, 4529);
            if (proxy.isSupported) {
                return (int) proxy.result;
            }
            int result = 0;
            result = 31 * result + rewardNumInBox;
            result = 31 * result + (this.dynamicEffectZipUris == null ? 0 : this.dynamicEffectZipUris.hashCode());
            result = 31 * result + (this.dynamicEffectWebUris == null ? 0 : this.dynamicEffectWebUris.hashCode());
            return result;
        }

        @Override
        public Object clone() throws CloneNotSupportedException {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[] {  }, this, changeQuickRedirect, false, 4530);
            if (proxy.isSupported) {
                return (Object) proxy.result;
            }
            return super.clone();
        }

        public static ChangeQuickRedirect changeQuickRedirect;

    }

    /**
     * Locale data: a boolean switch, a country string and two frontier strings.
     */
    public final static class I18nInfoData implements
            Serializable,
            Cloneable
    {
        private static final long serialVersionUID = 0L;
        @RpcFieldTag(
                a = 1
        )
        @SerializedName("i18n")
        public boolean i18N;

        @RpcFieldTag(
                a = 2
        )
        public String country;

        /**
         * frontier and frontierI18N are plain strings here, unlike the WssConfigInfo object held
         * by SyncInfoData.frontier.
         */
        @RpcFieldTag(
                a = 3
        )
        public String frontier;

        @RpcFieldTag(
                a = 4
        )
        @SerializedName("frontier_i18n")
        public String frontierI18N;

        @Override
        public boolean equals(Object that) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[] { that }, this, changeQuickRedirect, false, 4525);
            if (proxy.isSupported) {
                return (boolean) proxy.result;
            }
            if (that == this) {
                return true;
            }
            if (!(that instanceof I18nInfoData)) {
                return super.equals(that);
            }

            I18nInfoData that1 = ((I18nInfoData) that);
            if (!(this.i18N == that1.i18N)) {
                return false;
            }
            if (!(this.country == null ? that1.country == null : this.country.equals(that1.country))) {
                return false;
            }
            if (!(this.frontier == null ? that1.frontier == null : this.frontier.equals(that1.frontier))) {
                return false;
            }
            if (!(this.frontierI18N == null ? that1.frontierI18N == null : this.frontierI18N.equals(that1.frontierI18N))) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[] {  }, this, changeQuickRedirect, false, 4526);
            if (proxy.isSupported) {
                return (int) proxy.result;
            }
            int result = 0;
            // The boolean maps to 1 or 0; then each string adds its String.hashCode, or 0 when
            // null.
            result = 31 * result + (this.i18N ? 1 : 0);
            result = 31 * result + (this.country == null ? 0 : this.country.hashCode());
            result = 31 * result + (this.frontier == null ? 0 : this.frontier.hashCode());
            result = 31 * result + (this.frontierI18N == null ? 0 : this.frontierI18N.hashCode());
            return result;
        }

        @Override
        public Object clone() throws CloneNotSupportedException {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[] {  }, this, changeQuickRedirect, false, 4527);
            if (proxy.isSupported) {
                return (Object) proxy.result;
            }
            return super.clone();
        }

        public static ChangeQuickRedirect changeQuickRedirect;

    }

    /**
     * One server entry: a url and a region string, either of which may be null.
     */
    public final static class ServerInfo implements
            Serializable,
            Cloneable
    {
        private static final long serialVersionUID = 0L;
        @RpcFieldTag(
                a = 1
        )
        public String url;

        @RpcFieldTag(
                a = 2
        )
        public String region;

        @Override
        public boolean equals(Object that) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[] { that }, this, changeQuickRedirect, false, 4537);
            if (proxy.isSupported) {
                return (boolean) proxy.result;
            }
            if (that == this) {
                return true;
            }
            if (!(that instanceof ServerInfo)) {
                return super.equals(that);
            }

            ServerInfo that1 = ((ServerInfo) that);
            if (!(this.url == null ? that1.url == null : this.url.equals(that1.url))) {
                return false;
            }
            if (!(this.region == null ? that1.region == null : this.region.equals(that1.region))) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[] {  }, this, changeQuickRedirect, false, 4538);
            if (proxy.isSupported) {
                return (int) proxy.result;
            }
            // Example: url and region both null hash to 0; with only region set the result is that
            // string's hashCode, since 31*0 adds nothing.
            int result = 0;
            result = 31 * result + (this.url == null ? 0 : this.url.hashCode());
            result = 31 * result + (this.region == null ? 0 : this.region.hashCode());
            return result;
        }

        @Override
        public Object clone() throws CloneNotSupportedException {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[] {  }, this, changeQuickRedirect, false, 4539);
            if (proxy.isSupported) {
                return (Object) proxy.result;
            }
            // A shallow copy leaves no shared mutable state here because both fields are immutable
            // Strings.
            return super.clone();
        }

        public static ChangeQuickRedirect changeQuickRedirect;

    }

}
