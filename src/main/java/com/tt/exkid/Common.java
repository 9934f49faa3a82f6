/*
 * Groups plain serializable records: each is a set of public fields with a no-argument
 * constructor, and only ChannelInfo and RoomInfo add clone, equals and hashCode. Every public
 * field carries an RpcFieldTag whose a value numbers it within its class, and many also carry a
 * Gson SerializedName giving the snake_case JSON key. Records nest: ChannelRequest and
 * ChannelResponse hold a Message and the GetMessages request or result, RoomInfo holds a
 * CourseInfo, and the user join and leave records hold a UserInfo. No state is shared and no call
 * order is imposed: a record is created empty and filled field by field.
 */
package com.tt.exkid;

import com.bytedance.rpc.annotation.RpcFieldTag;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * Has no fields or methods of its own and acts only as the enclosing namespace. The nested types
 * refer to one another as Common.X.
 */
public final class Common {
/**
 * Describes a switch to another slide file: the file id plus display names and course position
 * numbers.
 */
public static final class SwitchPPTFileMsg implements Serializable {
    /**
     * Pinned to 0 here and in every other record, so Java serialization uses this fixed value
     * instead of computing one from the class shape. Adding a field therefore does not by itself
     * make older serialized streams unreadable.
     */
    private static final long serialVersionUID = 0L;
    /**
     * The a value is the field's tag number within this class, and SerializedName sets the JSON
     * key Gson reads and writes. Changing either changes the encoded form that other readers see.
     */
    @RpcFieldTag(
        a = 1
    )  @SerializedName("file_id")
    public String fileId;
    /**
     * Without SerializedName, Gson uses the Java field name, so the JSON key is simply "name". The
     * same holds for "subhead" below.
     */
    @RpcFieldTag(
        a = 2
    )
    public String name;
    @RpcFieldTag(
        a = 3
    )
    public String subhead;
    /**
     * An int field can never be null. When its key is absent from the JSON, Gson leaves the
     * default 0, so a real 0 cannot be told apart from a missing value.
     */
    @RpcFieldTag(
        a = 4
    )  @SerializedName("level_no")
    public int levelNo;
    @RpcFieldTag(
        a = 5
    )  @SerializedName("level_type")
    public int levelType;
    @RpcFieldTag(
        a = 6
    )  @SerializedName("lesson_no")
    public int lessonNo;
    @RpcFieldTag(
        a = 7
    )  @SerializedName("lesson_id")
    public int lessonId;
    @RpcFieldTag(
        a = 8
    )  @SerializedName("unit_no")
    public int unitNo;

    public SwitchPPTFileMsg() {
    }
}

/**
 * Holds a single whiteboard string, with tag 1 and key white_board.
 */
public static final class SwitchWhiteBoardMsg implements Serializable {
    private static final long serialVersionUID = 0L;
    @RpcFieldTag(
        a = 1
    )  @SerializedName("white_board")
    public String whiteBoard;

    public SwitchWhiteBoardMsg() {
    }
}

/**
 * Pairs an int type code with a free-form string content. Neither field has a SerializedName, so
 * the JSON keys are "type" and "content".
 */
public static final class TechOperationMsg implements Serializable {
    private static final long serialVersionUID = 0L;
    @RpcFieldTag(
        a = 1
    )
    public int type;
    @RpcFieldTag(
        a = 2
    )
    public String content;

    public TechOperationMsg() {
    }
}

/**
 * Both maps go from string to string and stay null when their keys are absent, so readers must
 * check for null before iterating.
 */
public static final class TechSupportStateMsg implements Serializable {
    private static final long serialVersionUID = 0L;
    @RpcFieldTag(
        a = 1
    )  @SerializedName("all_devices_info")
    public Map<String, String> allDevicesInfo;
    @RpcFieldTag(
        a = 2
    )  @SerializedName("select_devices_id")
    public Map<String, String> selectDevicesId;

    public TechSupportStateMsg() {
    }
}

/**
 * Holds one ticket id as a string under key ticket_id.
 */
public static final class UserRecourseMsg implements Serializable {
    private static final long serialVersionUID = 0L;
    @RpcFieldTag(
        a = 1
    )  @SerializedName("ticket_id")
    public String ticketId;

    public UserRecourseMsg() {
    }
}

/**
 * Carries one int status under key "status", which defaults to 0 when missing.
 */
public static final class VideoStatus implements Serializable {
    private static final long serialVersionUID = 0L;
    @RpcFieldTag(
        a = 1
    )
    public int status;

    public VideoStatus() {
    }
}

/**
 * Identifies a connection by device id, connection uuid and user agent, and gives the cause as an
 * int reason code.
 */
public static final class EvictUserMsg implements Serializable {
    private static final long serialVersionUID = 0L;
    @RpcFieldTag(
        a = 1
    )
    public int reason;
    @RpcFieldTag(
        a = 2
    )  @SerializedName("device_id")
    public String deviceId;
    @RpcFieldTag(
        a = 3
    )  @SerializedName("conn_uuid")
    public String connUuid;
    @RpcFieldTag(
        a = 4
    )  @SerializedName("user_agent")
    public String userAgent;

    public EvictUserMsg() {
    }
}

/**
 * Attaches a string-to-string attribute map to one user id. The map's JSON key is "attrs", taken
 * from the field name.
 */
public static final class UserAttrsMsg implements Serializable {
    private static final long serialVersionUID = 0L;
    @RpcFieldTag(
        a = 1
    )  @SerializedName("user_id")
    public String userId;
    @RpcFieldTag(
        a = 2
    )
    public Map<String, String> attrs;

    public UserAttrsMsg() {
    }
}

/**
 * Has the same shape as UserJoinMsg; only the class tells a leave apart from a join.
 */
public static final class UserLeaveMsg implements Serializable {
    private static final long serialVersionUID = 0L;
    @RpcFieldTag(
        a = 1
    )
    public Common.UserInfo user;

    public UserLeaveMsg() {
    }
}

/**
 * Wraps a full UserInfo under tag 1. The user is nested as an object, not given as a bare id.
 */
public static final class UserJoinMsg implements Serializable {
    private static final long serialVersionUID = 0L;
    @RpcFieldTag(
        a = 1
    )
    public Common.UserInfo user;

    public UserJoinMsg() {
    }
}

/**
 * Here mode is an int, whereas ToolbarModeMsg stores its mode as a String.
 */
public static final class UserStickerMsg implements Serializable {
    private static final long serialVersionUID = 0L;
    @RpcFieldTag(
        a = 1
    )
    public int mode;
    @RpcFieldTag(
        a = 2
    )  @SerializedName("user_id")
    public String userId;
    @RpcFieldTag(
        a = 3
    )  @SerializedName("sticker_id")
    public String stickerId;

    public UserStickerMsg() {
    }
}

/**
 * Ties an int av_mode to a user id. RoomStatusInfo keeps teacher_av_mode as a String, so
 * converting between the two means parsing.
 */
public static final class SwitchAvModeMsg implements Serializable {
    private static final long serialVersionUID = 0L;
    @RpcFieldTag(
        a = 1
    )  @SerializedName("av_mode")
    public int avMode;
    @RpcFieldTag(
        a = 2
    )  @SerializedName("user_id")
    public String userId;

    public SwitchAvModeMsg() {
    }
}

/**
 * Pairs an int mode with a user id, the same layout as SwitchAvModeMsg but with key "mode".
 */
public static final class DoodleModeMsg implements Serializable {
    private static final long serialVersionUID = 0L;
    @RpcFieldTag(
        a = 1
    )
    public int mode;
    @RpcFieldTag(
        a = 2
    )  @SerializedName("user_id")
    public String userId;

    public DoodleModeMsg() {
    }
}

/**
 * Its mode is a String under key "mode", unlike the int modes in DoodleModeMsg and UserStickerMsg.
 */
public static final class ToolbarModeMsg implements Serializable {
    private static final long serialVersionUID = 0L;
    @RpcFieldTag(
        a = 1
    )
    public String mode;

    public ToolbarModeMsg() {
    }
}

/**
 * Tag 2 is unused: data is tag 3. Tag numbers need not be contiguous, and an existing field should
 * keep its number when fields are added.
 */
public static final class BoardDataMsg implements Serializable {
    private static final long serialVersionUID = 0L;
    @RpcFieldTag(
        a = 1
    )  @SerializedName("board_id")
    public String boardId;
    /**
     * Board payload is kept as one string. This class does not interpret its format.
     */
    @RpcFieldTag(
        a = 3
    )
    public String data;

    public BoardDataMsg() {
    }
}

/**
 * Count is an int; the gift and both user ids are strings under gift_id, recv_uid and send_uid.
 */
public static final class RewardGiftMsg implements Serializable {
    private static final long serialVersionUID = 0L;
    @RpcFieldTag(
        a = 1
    )
    public int count;
    @RpcFieldTag(
        a = 2
    )  @SerializedName("gift_id")
    public String giftId;
    @RpcFieldTag(
        a = 3
    )  @SerializedName("recv_uid")
    public String recvUid;
    @RpcFieldTag(
        a = 4
    )  @SerializedName("send_uid")
    public String sendUid;

    public RewardGiftMsg() {
    }
}

/**
 * Identifies a click by page number, int mode, item id and file id.
 */
public static final class ClickDynamicPptMsg implements Serializable {
    private static final long serialVersionUID = 0L;
    @RpcFieldTag(
        a = 1
    )
    public int page;
    @RpcFieldTag(
        a = 2
    )
    public int mode;
    @RpcFieldTag(
        a = 3
    )  @SerializedName("item_id")
    public String itemId;
    @RpcFieldTag(
        a = 4
    )  @SerializedName("file_id")
    public String fileId;

    public ClickDynamicPptMsg() {
    }
}

/**
 * Keys "from" and "to" come straight from the field names. Only page and fileId locate the slide,
 * while from and to are plain ints.
 */
public static final class FlipPageStepMsg implements Serializable {
    private static final long serialVersionUID = 0L;
    @RpcFieldTag(
        a = 1
    )
    public int page;
    @RpcFieldTag(
        a = 2
    )
    public int from;
    @RpcFieldTag(
        a = 3
    )
    public int to;
    @RpcFieldTag(
        a = 4
    )  @SerializedName("file_id")
    public String fileId;

    public FlipPageStepMsg() {
    }
}

/**
 * Records a page change within one file as from_page and to_page ints.
 */
public static final class FlipPageMsg implements Serializable {
    private static final long serialVersionUID = 0L;
    @RpcFieldTag(
        a = 1
    )  @SerializedName("from_page")
    public int fromPage;
    @RpcFieldTag(
        a = 2
    )  @SerializedName("to_page")
    public int toPage;
    @RpcFieldTag(
        a = 3
    )  @SerializedName("file_id")
    public String fileId;

    public FlipPageMsg() {
    }
}

/**
 * Holds 17 fields tagged 1 through 17 with no gaps. iid, ts and versionCode are 64-bit longs; the
 * other numeric fields are ints.
 */
public static final class CommonParams implements Serializable {
    private static final long serialVersionUID = 0L;
    @RpcFieldTag(
        a = 1
    )  @SerializedName("device_id")
    public String deviceId;
    @RpcFieldTag(
        a = 2
    )
    public long iid;
    @RpcFieldTag(
        a = 3
    )
    public String ac;
    @RpcFieldTag(
        a = 4
    )
    public String channel;
    @RpcFieldTag(
        a = 5
    )
    public int aid;
    @RpcFieldTag(
        a = 6
    )  @SerializedName("device_platform")
    public String devicePlatform;
    @RpcFieldTag(
        a = 7
    )
    public String language;
    @RpcFieldTag(
        a = 8
    )  @SerializedName("os_version")
    public String osVersion;
    @RpcFieldTag(
        a = 9
    )
    public long ts;
    @RpcFieldTag(
        a = 10
    )  @SerializedName("version_code")
    public long versionCode;
    @RpcFieldTag(
        a = 11
    )  @SerializedName("device_type")
    public String deviceType;
    @RpcFieldTag(
        a = 12
    )  @SerializedName("device_brand")
    public String deviceBrand;
    @RpcFieldTag(
        a = 13
    )  @SerializedName("ab_version")
    public String abVersion;
    @RpcFieldTag(
        a = 14
    )  @SerializedName("sdk_version")
    public int sdkVersion;
    @RpcFieldTag(
        a = 15
    )
    public String fp;
    @RpcFieldTag(
        a = 16
    )  @SerializedName("app_name")
    public String appName;
    @RpcFieldTag(
        a = 17
    )
    public String as;

    public CommonParams() {
    }
}

/**
 * Holds 16 fields with tags 1, 2, 5 to 7, 99 to 107, 109 and 110. A new field must take a number
 * not already used in this class.
 */
public static final class RoomStatusInfo implements Serializable {
    private static final long serialVersionUID = 0L;
    @RpcFieldTag(
        a = 1
    )  @SerializedName("room_id")
    public String roomId;
    @RpcFieldTag(
        a = 2
    )  @SerializedName("room_status")
    public int roomStatus;
    @RpcFieldTag(
        a = 5
    )  @SerializedName("start_time")
    public long startTime;
    @RpcFieldTag(
        a = 6
    )  @SerializedName("stop_time")
    public long stopTime;
    /**
     * hb_period is an int and defaults to 0 when missing from the JSON.
     */
    @RpcFieldTag(
        a = 7
    )  @SerializedName("hb_period")
    public int hbPeriod;
    @RpcFieldTag(
        a = 99
    )  @SerializedName("file_id")
    public String fileId;
    @RpcFieldTag(
        a = 100
    )  @SerializedName("file_page_no")
    public int filePageNo;
    @RpcFieldTag(
        a = 101
    )  @SerializedName("gift_count")
    public int giftCount;
    /**
     * doodle_mode, toolbar_mode and teacher_av_mode are stored as Strings here, while the matching
     * change records use int for doodle and av modes.
     */
    @RpcFieldTag(
        a = 102
    )  @SerializedName("doodle_mode")
    public String doodleMode;
    @RpcFieldTag(
        a = 103
    )  @SerializedName("toolbar_mode")
    public String toolbarMode;
    @RpcFieldTag(
        a = 104
    )  @SerializedName("teacher_av_mode")
    public String teacherAvMode;
    /**
     * teacher_uid and student_uid are Strings here but longs in RoomInfo, so moving a uid between
     * the two needs a conversion.
     */
    @RpcFieldTag(
        a = 105
    )  @SerializedName("teacher_uid")
    public String teacherUid;
    @RpcFieldTag(
        a = 106
    )  @SerializedName("student_uid")
    public String studentUid;
    @RpcFieldTag(
        a = 107
    )  @SerializedName("white_board")
    public String whiteBoard;
    @RpcFieldTag(
        a = 109
    )  @SerializedName("teacher_sticker")
    public String teacherSticker;
    @RpcFieldTag(
        a = 110
    )  @SerializedName("student_sticker")
    public String studentSticker;

    public RoomStatusInfo() {
    }
}

/**
 * Lists a file's URIs in plain, hd, ld and i18n variants, plus page count and size.
 */
public static final class RoomFile implements Serializable {
    private static final long serialVersionUID = 0L;
    @RpcFieldTag(
        a = 1
    )  @SerializedName("file_id")
    public String fileId;
    @RpcFieldTag(
        a = 2
    )  @SerializedName("file_uri")
    public String fileUri;
    @RpcFieldTag(
        a = 3
    )  @SerializedName("file_type")
    public String fileType;
    /**
     * is_default is an int rather than a boolean, so any nonzero test or exact comparison is up to
     * the reader.
     */
    @RpcFieldTag(
        a = 4
    )  @SerializedName("is_default")
    public int isDefault;
    @RpcFieldTag(
        a = 5
    )  @SerializedName("total_page")
    public int totalPage;
    @RpcFieldTag(
        a = 6
    )  @SerializedName("total_size")
    public int totalSize;
    /**
     * The Java name spells I18N in capitals, but the JSON key is the lowercase file_i18n_uri given
     * here.
     */
    @RpcFieldTag(
        a = 7
    )  @SerializedName("file_i18n_uri")
    public String fileI18NUri;
    @RpcFieldTag(
        a = 8
    )  @SerializedName("hd_file_uri")
    public String hdFileUri;
    @RpcFieldTag(
        a = 9
    )  @SerializedName("ld_file_uri")
    public String ldFileUri;
    @RpcFieldTag(
        a = 10
    )  @SerializedName("hd_file_i18n_uri")
    public String hdFileI18NUri;
    @RpcFieldTag(
        a = 11
    )  @SerializedName("ld_file_i18n_uri")
    public String ldFileI18NUri;

    public RoomFile() {
    }
}

/**
 * Tags start at 2; there is no tag 1 in this class.
 */
public static final class UserInfo implements Serializable {
    private static final long serialVersionUID = 0L;
    @RpcFieldTag(
        a = 2
    )  @SerializedName("user_id")
    public String userId;
    @RpcFieldTag(
        a = 3
    )  @SerializedName("user_role")
    public int userRole;
    @RpcFieldTag(
        a = 4
    )  @SerializedName("user_status")
    public int userStatus;
    @RpcFieldTag(
        a = 5
    )  @SerializedName("user_name")
    public String userName;
    @RpcFieldTag(
        a = 6
    )  @SerializedName("user_avatar")
    public String userAvatar;
    /**
     * The attribute map has no SerializedName, so its key is "attributes", and it is null when
     * absent.
     */
    @RpcFieldTag(
        a = 7
    )
    public Map<String, String> attributes;

    public UserInfo() {
    }
}

/**
 * Unlike most records, this one defines value equality over all seven fields and can be copied
 * with clone.
 */
public static final class ChannelInfo implements Serializable, Cloneable {
    private static final long serialVersionUID = 0L;
    @RpcFieldTag(
        a = 1
    )  @SerializedName("channel_name")
    public String channelName;
    @RpcFieldTag(
        a = 2
    )  @SerializedName("access_token")
    public String accessToken;
    @RpcFieldTag(
        a = 3
    )  @SerializedName("frontier_url")
    public String frontierUrl;
    @RpcFieldTag(
        a = 4
    )  @SerializedName("backup_url")
    public String backupUrl;
    @RpcFieldTag(
        a = 5
    )  @SerializedName("app_id")
    public String appId;
    @RpcFieldTag(
        a = 6
    )
    public int env;
    @RpcFieldTag(
        a = 7
    )  @SerializedName("rtc_mode")
    public int rtcMode;

    public ChannelInfo() {
    }

    /**
     * Object.clone makes a field-by-field copy. Every field here is a String or an int, so the
     * copy shares only immutable values. Because the class implements Cloneable, the declared
     * exception is not raised.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    /**
     * Compares the five strings null-safely and then env and rtcMode, returning false at the first
     * mismatch.
     */
    @Override
    public boolean equals(Object obj) {
        if(obj == this) {
            return true;
        } else if(!(obj instanceof Common.ChannelInfo)) {
            // Reached only when obj is not a ChannelInfo, including null. Object.equals then tests
            // identity, which already failed above, so the result is false.
            return super.equals(obj);
        } else {
            Common.ChannelInfo rhs = (Common.ChannelInfo)obj;
            // Null-safe string test: two nulls match, and one null against a non-null does not.
            // The same pattern repeats for each string field.
            if(this.channelName != null) {
                if(!this.channelName.equals(rhs.channelName)) {
                    return false;
                }
            } else if(rhs.channelName != null) {
                return false;
            }

            if(this.accessToken != null) {
                if(!this.accessToken.equals(rhs.accessToken)) {
                    return false;
                }
            } else if(rhs.accessToken != null) {
                return false;
            }

            if(this.frontierUrl != null) {
                if(!this.frontierUrl.equals(rhs.frontierUrl)) {
                    return false;
                }
            } else if(rhs.frontierUrl != null) {
                return false;
            }

            if(this.backupUrl != null) {
                if(!this.backupUrl.equals(rhs.backupUrl)) {
                    return false;
                }
            } else if(rhs.backupUrl != null) {
                return false;
            }

            if(this.appId != null) {
                if(!this.appId.equals(rhs.appId)) {
                    return false;
                }
            } else if(rhs.appId != null) {
                return false;
            }

            // The two ints are compared last, after all strings have matched.
            if(this.env != rhs.env) {
                return false;
            } else if(this.rtcMode != rhs.rtcMode) {
                return false;
            } else {
                return true;
            }
        }
    }

    /**
     * Combines the same seven fields as equals, so equal objects always hash alike. Each step
     * multiplies by 31 and adds the next field's hash, with null counting as 0.
     */
    @Override
    public int hashCode() {
        // Starting from 0 means all-null strings add nothing. For example, with env 1 and rtcMode
        // 2 the hash goes 0, then 0*31+1 = 1, then 1*31+2 = 33.
        byte result = 0;
        int hash = result * 31 + (this.channelName != null?this.channelName.hashCode():0);
        hash = hash * 31 + (this.accessToken != null?this.accessToken.hashCode():0);
        hash = hash * 31 + (this.frontierUrl != null?this.frontierUrl.hashCode():0);
        hash = hash * 31 + (this.backupUrl != null?this.backupUrl.hashCode():0);
        hash = hash * 31 + (this.appId != null?this.appId.hashCode():0);
        hash = hash * 31 + this.env;
        hash = hash * 31 + this.rtcMode;
        return hash;
    }
}

/**
 * Has no equals or hashCode of its own. Its level, unit and lesson numbers, course type and level
 * type are ints, and class_id is a string.
 */
public static final class CourseInfo implements Serializable {
    private static final long serialVersionUID = 0L;
    @RpcFieldTag(
        a = 1
    )  @SerializedName("level_no")
    public int levelNo;
    @RpcFieldTag(
        a = 2
    )  @SerializedName("unit_no")
    public int unitNo;
    @RpcFieldTag(
        a = 3
    )  @SerializedName("lesson_no")
    public int lessonNo;
    @RpcFieldTag(
        a = 4
    )  @SerializedName("class_id")
    public String classId;
    @RpcFieldTag(
        a = 5
    )  @SerializedName("course_type")
    public int courseType;
    @RpcFieldTag(
        a = 6
    )  @SerializedName("course_level")
    public int courseLevel;
    @RpcFieldTag(
        a = 7
    )  @SerializedName("level_type")
    public int levelType;

    public CourseInfo() {
    }
}

/**
 * Adds clone, equals and hashCode over all 16 fields, including the nested CourseInfo and the page
 * list.
 */
public static final class RoomInfo implements Serializable, Cloneable {
    private static final long serialVersionUID = 0L;
    @RpcFieldTag(
        a = 1
    )  @SerializedName("room_id")
    public String roomId;
    @RpcFieldTag(
        a = 2
    )  @SerializedName("room_name")
    public String roomName;
    @RpcFieldTag(
        a = 3
    )  @SerializedName("room_type")
    public int roomType;
    @RpcFieldTag(
        a = 4
    )  @SerializedName("room_status")
    public int roomStatus;
    @RpcFieldTag(
        a = 5
    )  @SerializedName("begin_time")
    public long beginTime;
    @RpcFieldTag(
        a = 6
    )  @SerializedName("end_time")
    public long endTime;
    @RpcFieldTag(
        a = 7
    )  @SerializedName("start_time")
    public long startTime;
    @RpcFieldTag(
        a = 8
    )  @SerializedName("stop_time")
    public long stopTime;
    @RpcFieldTag(
        a = 9
    )  @SerializedName("av_profile")
    public String avProfile;
    @RpcFieldTag(
        a = 10
    )  @SerializedName("course_info")
    public Common.CourseInfo courseInfo;
    @RpcFieldTag(
        a = 11
    )  @SerializedName("teacher_uid")
    public long teacherUid;
    @RpcFieldTag(
        a = 12
    )  @SerializedName("student_uid")
    public long studentUid;
    @RpcFieldTag(
        a = 13
    )  @SerializedName("room_subhead")
    public String roomSubhead;
    @RpcFieldTag(
        a = 14
    )  @SerializedName("room_live_type")
    public int roomLiveType;
    @RpcFieldTag(
        a = 15
    )  @SerializedName("record_class_version")
    public int recordClassVersion;
    /**
     * b = REPEATED marks this field as a list of strings rather than a single value. It is the
     * only repeated field in this class.
     */
    @RpcFieldTag(
        a = 16,
        b = RpcFieldTag.Tag.REPEATED
    )  @SerializedName("stimulus_box_page_no")
    public List<String> stimulusBoxPageNo;

    public RoomInfo() {
    }

    /**
     * The copy is shallow: the clone shares the same CourseInfo object and the same
     * stimulusBoxPageNo list, so changing either through the clone also changes the original.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    /**
     * Checks fields in declaration order and returns false at the first mismatch. Strings and
     * references use the null-safe pattern; ints and longs use ==.
     */
    @Override
    public boolean equals(Object obj) {
        if(obj == this) {
            return true;
        } else if(!(obj instanceof Common.RoomInfo)) {
            // Any non-RoomInfo argument, including null, falls through to Object.equals, which is
            // false here because the identity test above already failed.
            return super.equals(obj);
        } else {
            Common.RoomInfo rhs = (Common.RoomInfo)obj;
            if(this.roomId != null) {
                if(!this.roomId.equals(rhs.roomId)) {
                    return false;
                }
            } else if(rhs.roomId != null) {
                return false;
            }

            if(this.roomName != null) {
                if(!this.roomName.equals(rhs.roomName)) {
                    return false;
                }
            } else if(rhs.roomName != null) {
                return false;
            }

            if(this.roomType != rhs.roomType) {
                return false;
            } else if(this.roomStatus != rhs.roomStatus) {
                return false;
            } else if(this.beginTime != rhs.beginTime) {
                return false;
            } else if(this.endTime != rhs.endTime) {
                return false;
            } else if(this.startTime != rhs.startTime) {
                return false;
            } else if(this.stopTime != rhs.stopTime) {
                // The avProfile test sits at the end of the else-if chain, so it runs only after
                // all six numeric fields have matched.
                return false;
            } else if(this.avProfile != null) {
                if(!this.avProfile.equals(rhs.avProfile)) {
                    return false;
                }
            } else if(rhs.avProfile != null) {
                return false;
            }

            // courseInfo is compared with CourseInfo's equals and hashed with its hashCode below,
            // which keeps equals and hashCode consistent.
            if(this.courseInfo != null) {
                if(!this.courseInfo.equals(rhs.courseInfo)) {
                    return false;
                }
            } else if(rhs.courseInfo != null) {
                return false;
            }

            if(this.teacherUid != rhs.teacherUid) {
                return false;
            } else if(this.studentUid != rhs.studentUid) {
                return false;
            } else if(this.roomSubhead != null) {
                if(!this.roomSubhead.equals(rhs.roomSubhead)) {
                    return false;
                }
            } else if(rhs.roomSubhead != null) {
                return false;
            }

            if(this.roomLiveType != rhs.roomLiveType) {
                return false;
            } else if(this.recordClassVersion != rhs.recordClassVersion) {
                return false;
            } else {
                // List.equals matches element by element in order, so the same page numbers in a
                // different order make the rooms unequal.
                if(this.stimulusBoxPageNo != null) {
                    if(!this.stimulusBoxPageNo.equals(rhs.stimulusBoxPageNo)) {
                        return false;
                    }
                } else if(rhs.stimulusBoxPageNo != null) {
                    return false;
                }

                return true;
            }
        }
    }

    /**
     * Hashes the same 16 fields that equals compares, in the same order, each step multiplying by
     * 31.
     */
    @Override
    public int hashCode() {
        byte result = 0;
        int hash = result * 31 + (this.roomId != null?this.roomId.hashCode():0);
        hash = hash * 31 + (this.roomName != null?this.roomName.hashCode():0);
        hash = hash * 31 + this.roomType;
        hash = hash * 31 + this.roomStatus;
        // A long is folded to 32 bits by XOR-ing its high half into its low half. For example,
        // 0x100000002 gives 0x100000002 ^ 1 = 0x100000003, whose int cast is 3.
        hash = hash * 31 + (int)(this.beginTime ^ this.beginTime >>> 32);
        hash = hash * 31 + (int)(this.endTime ^ this.endTime >>> 32);
        hash = hash * 31 + (int)(this.startTime ^ this.startTime >>> 32);
        hash = hash * 31 + (int)(this.stopTime ^ this.stopTime >>> 32);
        hash = hash * 31 + (this.avProfile != null?this.avProfile.hashCode():0);
        hash = hash * 31 + (this.courseInfo != null?this.courseInfo.hashCode():0);
        hash = hash * 31 + (int)(this.teacherUid ^ this.teacherUid >>> 32);
        hash = hash * 31 + (int)(this.studentUid ^ this.studentUid >>> 32);
        hash = hash * 31 + (this.roomSubhead != null?this.roomSubhead.hashCode():0);
        hash = hash * 31 + this.roomLiveType;
        hash = hash * 31 + this.recordClassVersion;
        // A null list adds 0. Otherwise List.hashCode depends on element order, matching the
        // order-sensitive equals.
        hash = hash * 31 + (this.stimulusBoxPageNo != null?this.stimulusBoxPageNo.hashCode():0);
        return hash;
    }
}

/**
 * Carries a command code, a sequence id, an error number with tips in two strings, and optionally
 * a message-fetch result and a single notify Message.
 */
public static final class ChannelResponse implements Serializable {
    private static final long serialVersionUID = 0L;
    @RpcFieldTag(
        a = 1
    )
    public int cmd;
    @RpcFieldTag(
        a = 2
    )  @SerializedName("sequence_id")
    public String sequenceId;
    /**
     * err_no is an int that defaults to 0 when absent, so a missing field reads the same as 0.
     */
    @RpcFieldTag(
        a = 3
    )  @SerializedName("err_no")
    public int errNo;
    @RpcFieldTag(
        a = 4
    )  @SerializedName("err_tips")
    public String errTips;
    @RpcFieldTag(
        a = 5
    )  @SerializedName("err_tips_en")
    public String errTipsEn;
    @RpcFieldTag(
        a = 6
    )  @SerializedName("msg_id")
    public String msgId;
    /**
     * Stays null unless the sender filled it, so readers must check before using msgsRes or
     * notify.
     */
    @RpcFieldTag(
        a = 7
    )  @SerializedName("msgs_res")
    public Common.GetMessagesRes msgsRes;
    @RpcFieldTag(
        a = 8
    )
    public Common.Message notify;

    public ChannelResponse() {
    }
}

/**
 * Pairs a command code and sequence id with two optional payloads: a Message to send and a
 * message-fetch request. sequence_id uses tag 2 here, as in ChannelResponse.
 */
public static final class ChannelRequest implements Serializable {
    private static final long serialVersionUID = 0L;
    @RpcFieldTag(
        a = 1
    )
    public int cmd;
    @RpcFieldTag(
        a = 2
    )  @SerializedName("sequence_id")
    public String sequenceId;
    @RpcFieldTag(
        a = 3
    )  @SerializedName("send_msg")
    public Common.Message sendMsg;
    @RpcFieldTag(
        a = 4
    )  @SerializedName("get_msgs")
    public Common.GetMessagesReq getMsgs;

    public ChannelRequest() {
    }
}

/**
 * Returns a batch of messages for one channel. has_more is a boolean that defaults to false when
 * missing.
 */
public static final class GetMessagesRes implements Serializable {
    private static final long serialVersionUID = 0L;
    @RpcFieldTag(
        a = 1
    )  @SerializedName("channel_id")
    public String channelId;
    /**
     * A repeated field holding full Message objects, and null when absent rather than empty.
     */
    @RpcFieldTag(
        a = 2,
        b = RpcFieldTag.Tag.REPEATED
    )
    public List<Common.Message> msgs;
    @RpcFieldTag(
        a = 3
    )  @SerializedName("has_more")
    public boolean hasMore;

    public GetMessagesRes() {
    }
}

/**
 * Names a channel and the id of the last message already seen, both as strings.
 */
public static final class GetMessagesReq implements Serializable {
    private static final long serialVersionUID = 0L;
    @RpcFieldTag(
        a = 1
    )  @SerializedName("channel_id")
    public String channelId;
    @RpcFieldTag(
        a = 2
    )  @SerializedName("last_msg_id")
    public String lastMsgId;

    public GetMessagesReq() {
    }
}

/**
 * The channel message record: routing ids, message id and previous id, type codes, string content
 * and creation time.
 */
public static final class Message implements Serializable {
    private static final long serialVersionUID = 0L;
    @RpcFieldTag(
        a = 1
    )  @SerializedName("client_id")
    public String clientId;
    @RpcFieldTag(
        a = 2
    )  @SerializedName("room_id")
    public String roomId;
    @RpcFieldTag(
        a = 3
    )  @SerializedName("channel_id")
    public String channelId;
    /**
     * service_id and msg_type are ints, while content_type is a String.
     */
    @RpcFieldTag(
        a = 4
    )  @SerializedName("service_id")
    public int serviceId;
    @RpcFieldTag(
        a = 5
    )  @SerializedName("from_id")
    public String fromId;
    @RpcFieldTag(
        a = 6
    )  @SerializedName("to_id")
    public String toId;
    @RpcFieldTag(
        a = 7
    )  @SerializedName("msg_id")
    public String msgId;
    /**
     * Each message carries its own id and the id of the one before it, both as strings.
     */
    @RpcFieldTag(
        a = 8
    )  @SerializedName("pre_msg_id")
    public String preMsgId;
    @RpcFieldTag(
        a = 9
    )  @SerializedName("msg_type")
    public int msgType;
    @RpcFieldTag(
        a = 10
    )
    public String content;
    @RpcFieldTag(
        a = 11
    )  @SerializedName("content_type")
    public String contentType;
    /**
     * create_time is a 64-bit long. This record does not fix its unit.
     */
    @RpcFieldTag(
        a = 12
    )  @SerializedName("create_time")
    public long createTime;
    @RpcFieldTag(
        a = 13
    )  @SerializedName("device_id")
    public String deviceId;

    public Message() {
    }
}
}
