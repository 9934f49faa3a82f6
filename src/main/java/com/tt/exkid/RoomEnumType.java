package com.tt.exkid;

import com.google.gson.annotations.SerializedName;

public final class RoomEnumType {
  /**
   * <pre>
   *房间类型
   * </pre>
   */
  public enum RoomType {
    /**
     * <pre>
     * 未知
     * </pre>
     *
     * <code>rt_unknown = 0;</code>
     */
    @SerializedName("0") rt_unknown(0),
    /**
     * <pre>
     * 一对一
     * </pre>
     *
     * <code>rt_one_one = 1;</code>
     */
    @SerializedName("1") rt_one_one(1),
    /**
     * <pre>
     * 公开课
     * </pre>
     *
     * <code>rt_open_class = 2;</code>
     */
    @SerializedName("2") rt_open_class(2),
    /**
     * UNRECOGNIZED has no wire number of its own. getValue() throws for it and findByValue never
     * returns it. It differs from rt_unknown, which is a real value 0 that findByValue(0) does
     * return.
     */
    UNRECOGNIZED(-1),
    /**
     * This semicolon ends the constant list so that fields and methods can follow. The comma
     * before it lets a constant be appended without editing the previous line.
     */
    ;

    /**
     * <pre>
     * 未知
     * </pre>
     *
     * <code>rt_unknown = 0;</code>
     */
    public static final int rt_unknown_VALUE = 0;
    /**
     * <pre>
     * 一对一
     * </pre>
     *
     * <code>rt_one_one = 1;</code>
     */
    public static final int rt_one_one_VALUE = 1;
    /**
     * <pre>
     * 公开课
     * </pre>
     *
     * <code>rt_open_class = 2;</code>
     */
    public static final int rt_open_class_VALUE = 2;


    /**
     * Returns the wire number; for example, rt_open_class gives 2. Throws IllegalArgumentException
     * for UNRECOGNIZED, so its stored -1 is never handed out.
     */
    public final int getValue() {
      if (this == UNRECOGNIZED) {
        throw new IllegalArgumentException(
            "Can't get the number of an unknown enum value.");
      }
      return value;
    }

    /**
     * Maps a wire number back to its constant; for example, 1 gives rt_one_one. Returns null for
     * any unlisted number, including -1 and all negatives, and never returns UNRECOGNIZED.
     */
    public static RoomType findByValue(int value) {
      switch (value) {
        case 0: return rt_unknown;
        case 1: return rt_one_one;
        case 2: return rt_open_class;
        // For example, 3 returns null here, although RoomStatus and UserRole both accept 3.
        default: return null;
      }
    }

    /**
     * Set once in the constructor and never changed. For UNRECOGNIZED it holds -1, which
     * getValue() refuses to return.
     */
    private final int value;

    private RoomType(int value) {
      this.value = value;
    }

  }


  /**
   * <pre>
   *房间状态
   * </pre>
   */
  public enum RoomStatus {
    /**
     * <pre>
     * 已创建，还未上课
     * </pre>
     *
     * <code>rs_created = 0;</code>
     */
    @SerializedName("0") rs_created(0),
    /**
     * <pre>
     * 正在上课
     * </pre>
     *
     * <code>rs_classing = 1;</code>
     */
    @SerializedName("1") rs_classing(1),
    /**
     * <pre>
     * 上课完成
     * </pre>
     *
     * <code>rs_finished = 2;</code>
     */
    @SerializedName("2") rs_finished(2),
    /**
     * <pre>
     * 已终止
     * </pre>
     *
     * <code>rs_terminated = 3;</code>
     */
    @SerializedName("3") rs_terminated(3),
    UNRECOGNIZED(-1),
    ;

    /**
     * <pre>
     * 已创建，还未上课
     * </pre>
     *
     * <code>rs_created = 0;</code>
     */
    public static final int rs_created_VALUE = 0;
    /**
     * <pre>
     * 正在上课
     * </pre>
     *
     * <code>rs_classing = 1;</code>
     */
    public static final int rs_classing_VALUE = 1;
    /**
     * <pre>
     * 上课完成
     * </pre>
     *
     * <code>rs_finished = 2;</code>
     */
    public static final int rs_finished_VALUE = 2;
    /**
     * <pre>
     * 已终止
     * </pre>
     *
     * <code>rs_terminated = 3;</code>
     */
    public static final int rs_terminated_VALUE = 3;


    /**
     * Follows the same contract as RoomType.getValue(): it returns the number for the four known
     * states and throws IllegalArgumentException for UNRECOGNIZED.
     */
    public final int getValue() {
      if (this == UNRECOGNIZED) {
        throw new IllegalArgumentException(
            "Can't get the number of an unknown enum value.");
      }
      return value;
    }

    /**
     * The accepted range is exactly 0 to 3, with rs_terminated at 3. A value of 4 or more returns
     * null, and so does -1.
     */
    public static RoomStatus findByValue(int value) {
      switch (value) {
        case 0: return rs_created;
        case 1: return rs_classing;
        case 2: return rs_finished;
        case 3: return rs_terminated;
        // A null here is not a state. Callers that switch on the result must handle it before
        // dereferencing.
        default: return null;
      }
    }

    private final int value;

    private RoomStatus(int value) {
      this.value = value;
    }

  }


  /**
   * <pre>
   * 房间角色
   * </pre>
   */
  public enum UserRole {
    /**
     * <code>ur_unknown = 0;</code>
     */
    @SerializedName("0") ur_unknown(0),
    /**
     * <pre>
     * 主讲
     * </pre>
     *
     * <code>ur_teacher = 1;</code>
     */
    @SerializedName("1") ur_teacher(1),
    /**
     * <pre>
     * 学生
     * </pre>
     *
     * <code>ur_student = 2;</code>
     */
    @SerializedName("2") ur_student(2),
    /**
     * <pre>
     * 督学
     * </pre>
     *
     * <code>ur_patrol = 3;</code>
     */
    @SerializedName("3") ur_patrol(3),
    /**
     * <pre>
     * 技术支持
     * </pre>
     *
     * <code>ur_tech_support = 4;</code>
     */
    @SerializedName("4") ur_tech_support(4),
    /**
     * <pre>
     * 助教
     * </pre>
     *
     * <code>ur_asst_teacher = 5;</code>
     */
    @SerializedName("5") ur_asst_teacher(5),
    UNRECOGNIZED(-1),
    ;

    /**
     * <code>ur_unknown = 0;</code>
     */
    public static final int ur_unknown_VALUE = 0;
    /**
     * <pre>
     * 主讲
     * </pre>
     *
     * <code>ur_teacher = 1;</code>
     */
    public static final int ur_teacher_VALUE = 1;
    /**
     * <pre>
     * 学生
     * </pre>
     *
     * <code>ur_student = 2;</code>
     */
    public static final int ur_student_VALUE = 2;
    /**
     * <pre>
     * 督学
     * </pre>
     *
     * <code>ur_patrol = 3;</code>
     */
    public static final int ur_patrol_VALUE = 3;
    /**
     * <pre>
     * 技术支持
     * </pre>
     *
     * <code>ur_tech_support = 4;</code>
     */
    public static final int ur_tech_support_VALUE = 4;
    /**
     * <pre>
     * 助教
     * </pre>
     *
     * <code>ur_asst_teacher = 5;</code>
     */
    public static final int ur_asst_teacher_VALUE = 5;


    /**
     * Returns 1 to 5 for the named roles and 0 for ur_unknown. UNRECOGNIZED throws.
     */
    public final int getValue() {
      if (this == UNRECOGNIZED) {
        throw new IllegalArgumentException(
            "Can't get the number of an unknown enum value.");
      }
      return value;
    }

    /**
     * The accepted range is contiguous from 0 to 5. Anything else, including 6, returns null
     * rather than ur_unknown.
     */
    public static UserRole findByValue(int value) {
      switch (value) {
        case 0: return ur_unknown;
        case 1: return ur_teacher;
        case 2: return ur_student;
        case 3: return ur_patrol;
        case 4: return ur_tech_support;
        case 5: return ur_asst_teacher;
        default: return null;
      }
    }

    private final int value;

    private UserRole(int value) {
      this.value = value;
    }

  }


  /**
   * <pre>
   *用户状态
   * </pre>
   */
  public enum UserStatus {
    /**
     * <pre>
     * 未知状态
     * </pre>
     *
     * <code>us_unknown = 0;</code>
     */
    @SerializedName("0") us_unknown(0),
    /**
     * <pre>
     * 在线状态
     * </pre>
     *
     * <code>us_online = 1;</code>
     */
    @SerializedName("1") us_online(1),
    /**
     * <pre>
     * 查看更新状态
     * </pre>
     *
     * <code>us_offline = 2;</code>
     */
    @SerializedName("2") us_offline(2),
    /**
     * <pre>
     * 被驱逐状态
     * </pre>
     *
     * <code>us_eviction = 3;</code>
     */
    @SerializedName("3") us_eviction(3),
    UNRECOGNIZED(-1),
    ;

    /**
     * <pre>
     * 未知状态
     * </pre>
     *
     * <code>us_unknown = 0;</code>
     */
    public static final int us_unknown_VALUE = 0;
    /**
     * <pre>
     * 在线状态
     * </pre>
     *
     * <code>us_online = 1;</code>
     */
    public static final int us_online_VALUE = 1;
    /**
     * <pre>
     * 查看更新状态
     * </pre>
     *
     * <code>us_offline = 2;</code>
     */
    public static final int us_offline_VALUE = 2;
    /**
     * <pre>
     * 被驱逐状态
     * </pre>
     *
     * <code>us_eviction = 3;</code>
     */
    public static final int us_eviction_VALUE = 3;


    /**
     * Returns 0 to 3, for example 3 for us_eviction. UNRECOGNIZED throws IllegalArgumentException.
     */
    public final int getValue() {
      if (this == UNRECOGNIZED) {
        throw new IllegalArgumentException(
            "Can't get the number of an unknown enum value.");
      }
      return value;
    }

    /**
     * Only 0 to 3 map to constants. Other numbers return null, so an unknown status never turns
     * into us_unknown here.
     */
    public static UserStatus findByValue(int value) {
      switch (value) {
        case 0: return us_unknown;
        case 1: return us_online;
        case 2: return us_offline;
        case 3: return us_eviction;
        default: return null;
      }
    }

    private final int value;

    private UserStatus(int value) {
      this.value = value;
    }

  }


  /**
   * <pre>
   * 用户课程难度
   * </pre>
   */
  public enum CourseLevel {
    /**
     * <pre>
     * 未知
     * </pre>
     *
     * <code>cl_unknown = 0;</code>
     */
    @SerializedName("0") cl_unknown(0),
    /**
     * <pre>
     * 少儿版
     * </pre>
     *
     * <code>cl_kid = 1;</code>
     */
    @SerializedName("1") cl_kid(1),
    /**
     * <pre>
     * 普通版
     * </pre>
     *
     * <code>cl_normal = 2;</code>
     */
    @SerializedName("2") cl_normal(2),
    UNRECOGNIZED(-1),
    ;

    /**
     * <pre>
     * 未知
     * </pre>
     *
     * <code>cl_unknown = 0;</code>
     */
    public static final int cl_unknown_VALUE = 0;
    /**
     * <pre>
     * 少儿版
     * </pre>
     *
     * <code>cl_kid = 1;</code>
     */
    public static final int cl_kid_VALUE = 1;
    /**
     * <pre>
     * 普通版
     * </pre>
     *
     * <code>cl_normal = 2;</code>
     */
    public static final int cl_normal_VALUE = 2;


    /**
     * Returns 0 to 2, for example 1 for cl_kid. UNRECOGNIZED throws.
     */
    public final int getValue() {
      if (this == UNRECOGNIZED) {
        throw new IllegalArgumentException(
            "Can't get the number of an unknown enum value.");
      }
      return value;
    }

    /**
     * Only 0 to 2 map to constants. Other numbers return null, so callers must not treat the
     * result as cl_unknown.
     */
    public static CourseLevel findByValue(int value) {
      switch (value) {
        case 0: return cl_unknown;
        case 1: return cl_kid;
        case 2: return cl_normal;
        default: return null;
      }
    }

    private final int value;

    private CourseLevel(int value) {
      this.value = value;
    }

  }


  /**
   * <pre>
   *用户属性
   * </pre>
   */
  public enum UserAttribute {
    /**
     * <code>attr_unknown = 0;</code>
     */
    @SerializedName("0") attr_unknown(0),
    /**
     * <pre>
     * 设备标识，非空 0,64
     * </pre>
     *
     * <code>attr_device_id = 1;</code>
     */
    @SerializedName("1") attr_device_id(1),
    /**
     * <pre>
     * 长连接会话标识
     * </pre>
     *
     * <code>attr_conn_uuid = 2;</code>
     */
    @SerializedName("2") attr_conn_uuid(2),
    /**
     * <pre>
     * 视频模式(0:无卡片模式；1：有卡片模式)
     * </pre>
     *
     * <code>attr_av_mode = 3;</code>
     */
    @SerializedName("3") attr_av_mode(3),
    /**
     * <pre>
     * 贴图id
     * </pre>
     *
     * <code>attr_sticker_id = 4;</code>
     */
    @SerializedName("4") attr_sticker_id(4),
    /**
     * <pre>
     * 涂鸦（0：关闭教师涂鸦，1：开启教师涂鸦）
     * </pre>
     *
     * <code>attr_doodle_mode = 5;</code>
     */
    @SerializedName("5") attr_doodle_mode(5),
    /**
     * <pre>
     * 上课设备的外网IP
     * </pre>
     *
     * <code>attr_ip = 6;</code>
     */
    @SerializedName("6") attr_ip(6),
    /**
     * <pre>
     *礼物属性 {"giftID":1000,"count":10}
     * </pre>
     *
     * <code>attr_gift = 7;</code>
     */
    @SerializedName("7") attr_gift(7),
    /**
     * <code>attr_user_agent = 8;</code>
     */
    @SerializedName("8") attr_user_agent(8),
    /**
     * <pre>
     * 设备型号 iPhone9,3
     * </pre>
     *
     * <code>attr_device_name = 9;</code>
     */
    @SerializedName("9") attr_device_name(9),
    /**
     * <pre>
     * 操作系统 ios10.3.3
     * </pre>
     *
     * <code>attr_system_info = 10;</code>
     */
    @SerializedName("10") attr_system_info(10),
    /**
     * <pre>
     * 主讲app信息 app_version,app_build
     * </pre>
     *
     * <code>attr_app_info = 11;</code>
     */
    @SerializedName("11") attr_app_info(11),
    /**
     * <code>attr_location = 14;</code>
     */
    @SerializedName("14") attr_location(14),
    /**
     * <code>cameraError = 100;</code>
     */
    @SerializedName("100") cameraError(100),
    /**
     * <code>microphoneError = 101;</code>
     */
    @SerializedName("101") microphoneError(101),
    UNRECOGNIZED(-1),
    ;

    /**
     * <code>attr_unknown = 0;</code>
     */
    public static final int attr_unknown_VALUE = 0;
    /**
     * <pre>
     * 设备标识，非空 0,64
     * </pre>
     *
     * <code>attr_device_id = 1;</code>
     */
    public static final int attr_device_id_VALUE = 1;
    /**
     * <pre>
     * 长连接会话标识
     * </pre>
     *
     * <code>attr_conn_uuid = 2;</code>
     */
    public static final int attr_conn_uuid_VALUE = 2;
    /**
     * <pre>
     * 视频模式(0:无卡片模式；1：有卡片模式)
     * </pre>
     *
     * <code>attr_av_mode = 3;</code>
     */
    public static final int attr_av_mode_VALUE = 3;
    /**
     * <pre>
     * 贴图id
     * </pre>
     *
     * <code>attr_sticker_id = 4;</code>
     */
    public static final int attr_sticker_id_VALUE = 4;
    /**
     * <pre>
     * 涂鸦（0：关闭教师涂鸦，1：开启教师涂鸦）
     * </pre>
     *
     * <code>attr_doodle_mode = 5;</code>
     */
    public static final int attr_doodle_mode_VALUE = 5;
    /**
     * <pre>
     * 上课设备的外网IP
     * </pre>
     *
     * <code>attr_ip = 6;</code>
     */
    public static final int attr_ip_VALUE = 6;
    /**
     * <pre>
     *礼物属性 {"giftID":1000,"count":10}
     * </pre>
     *
     * <code>attr_gift = 7;</code>
     */
    public static final int attr_gift_VALUE = 7;
    /**
     * <code>attr_user_agent = 8;</code>
     */
    public static final int attr_user_agent_VALUE = 8;
    /**
     * <pre>
     * 设备型号 iPhone9,3
     * </pre>
     *
     * <code>attr_device_name = 9;</code>
     */
    public static final int attr_device_name_VALUE = 9;
    /**
     * <pre>
     * 操作系统 ios10.3.3
     * </pre>
     *
     * <code>attr_system_info = 10;</code>
     */
    public static final int attr_system_info_VALUE = 10;
    /**
     * <pre>
     * 主讲app信息 app_version,app_build
     * </pre>
     *
     * <code>attr_app_info = 11;</code>
     */
    public static final int attr_app_info_VALUE = 11;
    /**
     * <code>attr_location = 14;</code>
     */
    public static final int attr_location_VALUE = 14;
    /**
     * <code>cameraError = 100;</code>
     */
    public static final int cameraError_VALUE = 100;
    /**
     * <code>microphoneError = 101;</code>
     */
    public static final int microphoneError_VALUE = 101;


    /**
     * Returns the attribute number, for example 14 for attr_location or 101 for microphoneError.
     * UNRECOGNIZED throws.
     */
    public final int getValue() {
      if (this == UNRECOGNIZED) {
        throw new IllegalArgumentException(
            "Can't get the number of an unknown enum value.");
      }
      return value;
    }

    /**
     * Covers 0 to 11, 14, 100 and 101. Every other number returns null, including 12, 13 and 15.
     */
    public static UserAttribute findByValue(int value) {
      switch (value) {
        case 0: return attr_unknown;
        case 1: return attr_device_id;
        case 2: return attr_conn_uuid;
        case 3: return attr_av_mode;
        case 4: return attr_sticker_id;
        case 5: return attr_doodle_mode;
        case 6: return attr_ip;
        case 7: return attr_gift;
        case 8: return attr_user_agent;
        case 9: return attr_device_name;
        case 10: return attr_system_info;
        case 11: return attr_app_info;
        // 12 and 13 are skipped, so findByValue(12) and findByValue(13) return null. attr_location
        // has ordinal 12 but value 14.
        case 14: return attr_location;
        // 100 and 101 sit apart from the 0 to 14 block. A new attribute needs its own number, and
        // all four places that carry it must match.
        case 100: return cameraError;
        case 101: return microphoneError;
        default: return null;
      }
    }

    private final int value;

    private UserAttribute(int value) {
      this.value = value;
    }

  }


  /**
   * <pre>
   *接受者服务标识
   * </pre>
   */
  public enum ServiceId {
    /**
     * <code>service_unknown = 0;</code>
     */
    @SerializedName("0") service_unknown(0),
    /**
     * <pre>
     * 用户服务（用户的进入退出）
     * </pre>
     *
     * <code>service_user = 1;</code>
     */
    @SerializedName("1") service_user(1),
    /**
     * <pre>
     * 课堂服务（课堂上的事件）
     * </pre>
     *
     * <code>service_classroom = 2;</code>
     */
    @SerializedName("2") service_classroom(2),
    /**
     * <pre>
     *文字聊天
     * </pre>
     *
     * <code>service_chat = 3;</code>
     */
    @SerializedName("3") service_chat(3),
    UNRECOGNIZED(-1),
    ;

    /**
     * <code>service_unknown = 0;</code>
     */
    public static final int service_unknown_VALUE = 0;
    /**
     * <pre>
     * 用户服务（用户的进入退出）
     * </pre>
     *
     * <code>service_user = 1;</code>
     */
    public static final int service_user_VALUE = 1;
    /**
     * <pre>
     * 课堂服务（课堂上的事件）
     * </pre>
     *
     * <code>service_classroom = 2;</code>
     */
    public static final int service_classroom_VALUE = 2;
    /**
     * <pre>
     *文字聊天
     * </pre>
     *
     * <code>service_chat = 3;</code>
     */
    public static final int service_chat_VALUE = 3;


    /**
     * Returns 0 to 3, for example 3 for service_chat. UNRECOGNIZED throws.
     */
    public final int getValue() {
      if (this == UNRECOGNIZED) {
        throw new IllegalArgumentException(
            "Can't get the number of an unknown enum value.");
      }
      return value;
    }

    /**
     * Only 0 to 3 map to constants. Other numbers return null rather than service_unknown.
     */
    public static ServiceId findByValue(int value) {
      switch (value) {
        case 0: return service_unknown;
        case 1: return service_user;
        case 2: return service_classroom;
        case 3: return service_chat;
        default: return null;
      }
    }

    private final int value;

    private ServiceId(int value) {
      this.value = value;
    }

  }


  /**
   * <pre>
   * 接收到的消息类型
   * </pre>
   */
  public enum MessageType {
    /**
     * <code>message_type_unknown = 0;</code>
     */
    @SerializedName("0") message_type_unknown(0),
    /**
     * <pre>
     *心跳 heartbeat
     * </pre>
     *
     * <code>heartbeat = 1;</code>
     */
    @SerializedName("1") heartbeat(1),
    /**
     * <code>add_board_data = 2;</code>
     */
    @SerializedName("2") add_board_data(2),
    /**
     * <code>flip_page = 3;</code>
     */
    @SerializedName("3") flip_page(3),
    /**
     * <code>flip_page_step = 4;</code>
     */
    @SerializedName("4") flip_page_step(4),
    /**
     * <code>user_sticker = 5;</code>
     */
    @SerializedName("5") user_sticker(5),
    /**
     * <code>student_doodle = 7;</code>
     */
    @SerializedName("7") student_doodle(7),
    /**
     * <code>reward_gift = 8;</code>
     */
    @SerializedName("8") reward_gift(8),
    /**
     * <pre>
     * 单点动态PPT
     * </pre>
     *
     * <code>click_dynamic_ppt = 9;</code>
     */
    @SerializedName("9") click_dynamic_ppt(9),
    /**
     * <code>start_class = 10;</code>
     */
    @SerializedName("10") start_class(10),
    /**
     * <code>stop_class = 11;</code>
     */
    @SerializedName("11") stop_class(11),
    /**
     * <pre>
     * 切换专注模式
     * </pre>
     *
     * <code>toolbar_mode = 12;</code>
     */
    @SerializedName("12") toolbar_mode(12),
    /**
     * <pre>
     * 切换视频可见属性
     * </pre>
     *
     * <code>switch_av_mode = 13;</code>
     */
    @SerializedName("13") switch_av_mode(13),
    /**
     * <pre>
     * 用户进入的通知
     * </pre>
     *
     * <code>user_join = 14;</code>
     */
    @SerializedName("14") user_join(14),
    /**
     * <pre>
     * 用户离开的通知
     * </pre>
     *
     * <code>user_leave = 15;</code>
     */
    @SerializedName("15") user_leave(15),
    /**
     * <pre>
     * 被驱逐的通知
     * </pre>
     *
     * <code>user_eviction = 16;</code>
     */
    @SerializedName("16") user_eviction(16),
    /**
     * <pre>
     * 用户属性更新
     * </pre>
     *
     * <code>update_attribute = 18;</code>
     */
    @SerializedName("18") update_attribute(18),
    /**
     * <pre>
     * 视频开闭
     * </pre>
     *
     * <code>video_status = 19;</code>
     */
    @SerializedName("19") video_status(19),
    /**
     * <pre>
     *新聊天消息
     * </pre>
     *
     * <code>new_chat = 20;</code>
     */
    @SerializedName("20") new_chat(20),
    /**
     * <pre>
     * 单一用户相关的，csm =》 ws
     * </pre>
     *
     * <code>user_recourse = 21;</code>
     */
    @SerializedName("21") user_recourse(21),
    /**
     * <pre>
     * 上课数据
     * </pre>
     *
     * <code>tech_info = 22;</code>
     */
    @SerializedName("22") tech_info(22),
    /**
     * <code>tech_operation = 23;</code>
     */
    @SerializedName("23") tech_operation(23),
    /**
     * <code>switch_whiteboard = 25;</code>
     */
    @SerializedName("25") switch_whiteboard(25),
    /**
     * <pre>
     * 切换DynamicPPT
     * </pre>
     *
     * <code>switch_ppt_file = 100;</code>
     */
    @SerializedName("100") switch_ppt_file(100),
    UNRECOGNIZED(-1),
    ;

    /**
     * <code>message_type_unknown = 0;</code>
     */
    public static final int message_type_unknown_VALUE = 0;
    /**
     * <pre>
     *心跳 heartbeat
     * </pre>
     *
     * <code>heartbeat = 1;</code>
     */
    public static final int heartbeat_VALUE = 1;
    /**
     * <code>add_board_data = 2;</code>
     */
    public static final int add_board_data_VALUE = 2;
    /**
     * <code>flip_page = 3;</code>
     */
    public static final int flip_page_VALUE = 3;
    /**
     * <code>flip_page_step = 4;</code>
     */
    public static final int flip_page_step_VALUE = 4;
    /**
     * <code>user_sticker = 5;</code>
     */
    public static final int user_sticker_VALUE = 5;
    /**
     * <code>student_doodle = 7;</code>
     */
    public static final int student_doodle_VALUE = 7;
    /**
     * <code>reward_gift = 8;</code>
     */
    public static final int reward_gift_VALUE = 8;
    /**
     * <pre>
     * 单点动态PPT
     * </pre>
     *
     * <code>click_dynamic_ppt = 9;</code>
     */
    public static final int click_dynamic_ppt_VALUE = 9;
    /**
     * <code>start_class = 10;</code>
     */
    public static final int start_class_VALUE = 10;
    /**
     * <code>stop_class = 11;</code>
     */
    public static final int stop_class_VALUE = 11;
    /**
     * <pre>
     * 切换专注模式
     * </pre>
     *
     * <code>toolbar_mode = 12;</code>
     */
    public static final int toolbar_mode_VALUE = 12;
    /**
     * <pre>
     * 切换视频可见属性
     * </pre>
     *
     * <code>switch_av_mode = 13;</code>
     */
    public static final int switch_av_mode_VALUE = 13;
    /**
     * <pre>
     * 用户进入的通知
     * </pre>
     *
     * <code>user_join = 14;</code>
     */
    public static final int user_join_VALUE = 14;
    /**
     * <pre>
     * 用户离开的通知
     * </pre>
     *
     * <code>user_leave = 15;</code>
     */
    public static final int user_leave_VALUE = 15;
    /**
     * <pre>
     * 被驱逐的通知
     * </pre>
     *
     * <code>user_eviction = 16;</code>
     */
    public static final int user_eviction_VALUE = 16;
    /**
     * <pre>
     * 用户属性更新
     * </pre>
     *
     * <code>update_attribute = 18;</code>
     */
    public static final int update_attribute_VALUE = 18;
    /**
     * <pre>
     * 视频开闭
     * </pre>
     *
     * <code>video_status = 19;</code>
     */
    public static final int video_status_VALUE = 19;
    /**
     * <pre>
     *新聊天消息
     * </pre>
     *
     * <code>new_chat = 20;</code>
     */
    public static final int new_chat_VALUE = 20;
    /**
     * <pre>
     * 单一用户相关的，csm =》 ws
     * </pre>
     *
     * <code>user_recourse = 21;</code>
     */
    public static final int user_recourse_VALUE = 21;
    /**
     * <pre>
     * 上课数据
     * </pre>
     *
     * <code>tech_info = 22;</code>
     */
    public static final int tech_info_VALUE = 22;
    /**
     * <code>tech_operation = 23;</code>
     */
    public static final int tech_operation_VALUE = 23;
    /**
     * <code>switch_whiteboard = 25;</code>
     */
    public static final int switch_whiteboard_VALUE = 25;
    /**
     * <pre>
     * 切换DynamicPPT
     * </pre>
     *
     * <code>switch_ppt_file = 100;</code>
     */
    public static final int switch_ppt_file_VALUE = 100;
    /**
     * No enum constant uses this number. It equals the -1 that UNRECOGNIZED is built with, yet
     * findByValue(reset_VALUE) returns null because no case handles -1, and
     * UNRECOGNIZED.getValue() throws rather than returning it.
     */
    public static final int reset_VALUE = -1;


    /**
     * Returns the message number, for example 100 for switch_ppt_file. UNRECOGNIZED throws, so
     * reset_VALUE is never produced here either.
     */
    public final int getValue() {
      if (this == UNRECOGNIZED) {
        throw new IllegalArgumentException(
            "Can't get the number of an unknown enum value.");
      }
      return value;
    }

    /**
     * The cases skip 6, 17 and 24 and jump from 25 to 100. The set of accepted numbers is exactly
     * the case list below.
     */
    public static MessageType findByValue(int value) {
      switch (value) {
        case 0: return message_type_unknown;
        case 1: return heartbeat;
        case 2: return add_board_data;
        case 3: return flip_page;
        case 4: return flip_page_step;
        case 5: return user_sticker;
        // Numbers 6, 17 and 24 have no constant, so findByValue returns null for them. From here
        // on ordinals drift from wire numbers: student_doodle has ordinal 6 but value 7, so
        // ordinal() can never stand in for getValue().
        case 7: return student_doodle;
        case 8: return reward_gift;
        case 9: return click_dynamic_ppt;
        case 10: return start_class;
        case 11: return stop_class;
        case 12: return toolbar_mode;
        case 13: return switch_av_mode;
        case 14: return user_join;
        case 15: return user_leave;
        case 16: return user_eviction;
        case 18: return update_attribute;
        case 19: return video_status;
        case 20: return new_chat;
        case 21: return user_recourse;
        case 22: return tech_info;
        case 23: return tech_operation;
        case 25: return switch_whiteboard;
        case 100: return switch_ppt_file;
        // Reached for the skipped numbers, for -1 and for any number added on the other side
        // later. Callers get null, not UNRECOGNIZED, and must check for it.
        default: return null;
      }
    }

    private final int value;

    private MessageType(int value) {
      this.value = value;
    }

  }


  /**
   * Unlike its neighbours, this enum has no type comment. Its numbers run from 0 to 3, with the
   * same getValue and findByValue contract as the other enums.
   */
  public enum ChannelCmd {
    /**
     * <code>cmd_unknown = 0;</code>
     */
    @SerializedName("0") cmd_unknown(0),
    /**
     * <pre>
     * 发送消息
     * </pre>
     *
     * <code>cmd_send_msg = 1;</code>
     */
    @SerializedName("1") cmd_send_msg(1),
    /**
     * <pre>
     * 拉取消息
     * </pre>
     *
     * <code>cmd_get_msgs = 2;</code>
     */
    @SerializedName("2") cmd_get_msgs(2),
    /**
     * <code>cmd_notify_msg = 3;</code>
     */
    @SerializedName("3") cmd_notify_msg(3),
    UNRECOGNIZED(-1),
    ;

    /**
     * <code>cmd_unknown = 0;</code>
     */
    public static final int cmd_unknown_VALUE = 0;
    /**
     * <pre>
     * 发送消息
     * </pre>
     *
     * <code>cmd_send_msg = 1;</code>
     */
    public static final int cmd_send_msg_VALUE = 1;
    /**
     * <pre>
     * 拉取消息
     * </pre>
     *
     * <code>cmd_get_msgs = 2;</code>
     */
    public static final int cmd_get_msgs_VALUE = 2;
    /**
     * <code>cmd_notify_msg = 3;</code>
     */
    public static final int cmd_notify_msg_VALUE = 3;


    /**
     * Returns 0 to 3, for example 2 for cmd_get_msgs. UNRECOGNIZED throws.
     */
    public final int getValue() {
      if (this == UNRECOGNIZED) {
        throw new IllegalArgumentException(
            "Can't get the number of an unknown enum value.");
      }
      return value;
    }

    /**
     * Only 0 to 3 map to constants. Other numbers return null rather than cmd_unknown.
     */
    public static ChannelCmd findByValue(int value) {
      switch (value) {
        case 0: return cmd_unknown;
        case 1: return cmd_send_msg;
        case 2: return cmd_get_msgs;
        case 3: return cmd_notify_msg;
        default: return null;
      }
    }

    private final int value;

    private ChannelCmd(int value) {
      this.value = value;
    }

  }


  /**
   * <pre>
   * 踢出房间原因
   * </pre>
   */
  public enum EvictionReason {
    /**
     * <pre>
     * 未知
     * </pre>
     *
     * <code>evict_unknown = 0;</code>
     */
    @SerializedName("0") evict_unknown(0),
    /**
     * <pre>
     * 同ID登陆
     * </pre>
     *
     * <code>evict_same_user_id = 1;</code>
     */
    @SerializedName("1") evict_same_user_id(1),
    /**
     * <pre>
     * 同Role登陆
     * </pre>
     *
     * <code>evict_same_user_role = 2;</code>
     */
    @SerializedName("2") evict_same_user_role(2),
    /**
     * <pre>
     * 后台踢人
     * </pre>
     *
     * <code>evict_classroom_closed = 3;</code>
     */
    @SerializedName("3") evict_classroom_closed(3),
    UNRECOGNIZED(-1),
    ;

    /**
     * <pre>
     * 未知
     * </pre>
     *
     * <code>evict_unknown = 0;</code>
     */
    public static final int evict_unknown_VALUE = 0;
    /**
     * <pre>
     * 同ID登陆
     * </pre>
     *
     * <code>evict_same_user_id = 1;</code>
     */
    public static final int evict_same_user_id_VALUE = 1;
    /**
     * <pre>
     * 同Role登陆
     * </pre>
     *
     * <code>evict_same_user_role = 2;</code>
     */
    public static final int evict_same_user_role_VALUE = 2;
    /**
     * <pre>
     * 后台踢人
     * </pre>
     *
     * <code>evict_classroom_closed = 3;</code>
     */
    public static final int evict_classroom_closed_VALUE = 3;


    /**
     * Returns 0 to 3, for example 1 for evict_same_user_id. UNRECOGNIZED throws.
     */
    public final int getValue() {
      if (this == UNRECOGNIZED) {
        throw new IllegalArgumentException(
            "Can't get the number of an unknown enum value.");
      }
      return value;
    }

    /**
     * Only 0 to 3 map to constants. Other numbers return null, so a missing reason cannot be told
     * apart from an unlisted one unless the caller checks.
     */
    public static EvictionReason findByValue(int value) {
      switch (value) {
        case 0: return evict_unknown;
        case 1: return evict_same_user_id;
        case 2: return evict_same_user_role;
        case 3: return evict_classroom_closed;
        default: return null;
      }
    }

    private final int value;

    private EvictionReason(int value) {
      this.value = value;
    }

  }


  /**
   * <pre>
   * 主动上报的操作.
   * op_fresh 为刷新本地课堂的数据，部分状态数据.
   * op_switch 为切换状态时主动上报.
   * </pre>
   */
  public enum TechOperationType {
    /**
     * <code>op_unknown = 0;</code>
     */
    @SerializedName("0") op_unknown(0),
    /**
     * <pre>
     * 刷新当前服务器的数据.
     * </pre>
     *
     * <code>op_fresh = 1;</code>
     */
    @SerializedName("1") op_fresh(1),
    /**
     * <pre>
     *  进入 / 退出 全屏状态.
     * </pre>
     *
     * <code>op_switch_av = 2;</code>
     */
    @SerializedName("2") op_switch_av(2),
    /**
     * <code>op_switch_ppt_cdn = 3;</code>
     */
    @SerializedName("3") op_switch_ppt_cdn(3),
    /**
     * <code>op_switch_camera = 4;</code>
     */
    @SerializedName("4") op_switch_camera(4),
    /**
     * <code>op_switch_mic = 5;</code>
     */
    @SerializedName("5") op_switch_mic(5),
    /**
     * <code>op_switch_speaker = 6;</code>
     */
    @SerializedName("6") op_switch_speaker(6),
    /**
     * <code>op_switch_speaker_volume = 7;</code>
     */
    @SerializedName("7") op_switch_speaker_volume(7),
    /**
     * <code>op_music_play = 8;</code>
     */
    @SerializedName("8") op_music_play(8),
    /**
     * <pre>
     * 上报远端视频是否播放成功.
     * </pre>
     *
     * <code>op_switch_video = 9;</code>
     */
    @SerializedName("9") op_switch_video(9),
    UNRECOGNIZED(-1),
    ;

    /**
     * <code>op_unknown = 0;</code>
     */
    public static final int op_unknown_VALUE = 0;
    /**
     * <pre>
     * 刷新当前服务器的数据.
     * </pre>
     *
     * <code>op_fresh = 1;</code>
     */
    public static final int op_fresh_VALUE = 1;
    /**
     * <pre>
     *  进入 / 退出 全屏状态.
     * </pre>
     *
     * <code>op_switch_av = 2;</code>
     */
    public static final int op_switch_av_VALUE = 2;
    /**
     * <code>op_switch_ppt_cdn = 3;</code>
     */
    public static final int op_switch_ppt_cdn_VALUE = 3;
    /**
     * <code>op_switch_camera = 4;</code>
     */
    public static final int op_switch_camera_VALUE = 4;
    /**
     * <code>op_switch_mic = 5;</code>
     */
    public static final int op_switch_mic_VALUE = 5;
    /**
     * <code>op_switch_speaker = 6;</code>
     */
    public static final int op_switch_speaker_VALUE = 6;
    /**
     * <code>op_switch_speaker_volume = 7;</code>
     */
    public static final int op_switch_speaker_volume_VALUE = 7;
    /**
     * <code>op_music_play = 8;</code>
     */
    public static final int op_music_play_VALUE = 8;
    /**
     * <pre>
     * 上报远端视频是否播放成功.
     * </pre>
     *
     * <code>op_switch_video = 9;</code>
     */
    public static final int op_switch_video_VALUE = 9;


    /**
     * Returns 0 to 9, for example 9 for op_switch_video. UNRECOGNIZED throws.
     */
    public final int getValue() {
      if (this == UNRECOGNIZED) {
        throw new IllegalArgumentException(
            "Can't get the number of an unknown enum value.");
      }
      return value;
    }

    /**
     * The accepted range is contiguous from 0 to 9. A value of 10 or more returns null, and so
     * does -1.
     */
    public static TechOperationType findByValue(int value) {
      switch (value) {
        case 0: return op_unknown;
        case 1: return op_fresh;
        case 2: return op_switch_av;
        case 3: return op_switch_ppt_cdn;
        case 4: return op_switch_camera;
        case 5: return op_switch_mic;
        case 6: return op_switch_speaker;
        case 7: return op_switch_speaker_volume;
        case 8: return op_music_play;
        case 9: return op_switch_video;
        default: return null;
      }
    }

    private final int value;

    private TechOperationType(int value) {
      this.value = value;
    }

  }


  /**
   * <pre>
   * 上课环境
   * </pre>
   */
  public enum RtcEnv {
    /**
     * <code>unknow = 0;</code>
     */
    @SerializedName("0") unknow(0),
    /**
     * <code>product = 1;</code>
     */
    @SerializedName("1") product(1),
    /**
     * <code>boe = 2;</code>
     */
    @SerializedName("2") boe(2),
    UNRECOGNIZED(-1),
    ;

    /**
     * <code>unknow = 0;</code>
     */
    public static final int unknow_VALUE = 0;
    /**
     * <code>product = 1;</code>
     */
    public static final int product_VALUE = 1;
    /**
     * <code>boe = 2;</code>
     */
    public static final int boe_VALUE = 2;


    /**
     * Returns 0 to 2, where 0 is the constant named unknow. UNRECOGNIZED throws.
     */
    public final int getValue() {
      if (this == UNRECOGNIZED) {
        throw new IllegalArgumentException(
            "Can't get the number of an unknown enum value.");
      }
      return value;
    }

    /**
     * Only 0 to 2 map to constants. Other numbers return null rather than unknow.
     */
    public static RtcEnv findByValue(int value) {
      switch (value) {
        case 0: return unknow;
        case 1: return product;
        case 2: return boe;
        default: return null;
      }
    }

    private final int value;

    private RtcEnv(int value) {
      this.value = value;
    }

  }


  /**
   * <pre>
   * RTC模式
   * </pre>
   */
  public enum RtcMode {
    /**
     * <code>rtc_mode_unknown = 0;</code>
     */
    @SerializedName("0") rtc_mode_unknown(0),
    /**
     * <pre>
     * 直播模式
     * </pre>
     *
     * <code>rtc_mode_live = 1;</code>
     */
    @SerializedName("1") rtc_mode_live(1),
    /**
     * <pre>
     * 通信模式
     * </pre>
     *
     * <code>rtc_mode_communication = 2;</code>
     */
    @SerializedName("2") rtc_mode_communication(2),
    UNRECOGNIZED(-1),
    ;

    /**
     * <code>rtc_mode_unknown = 0;</code>
     */
    public static final int rtc_mode_unknown_VALUE = 0;
    /**
     * <pre>
     * 直播模式
     * </pre>
     *
     * <code>rtc_mode_live = 1;</code>
     */
    public static final int rtc_mode_live_VALUE = 1;
    /**
     * <pre>
     * 通信模式
     * </pre>
     *
     * <code>rtc_mode_communication = 2;</code>
     */
    public static final int rtc_mode_communication_VALUE = 2;


    /**
     * Returns 0 to 2, for example 2 for rtc_mode_communication. UNRECOGNIZED throws.
     */
    public final int getValue() {
      if (this == UNRECOGNIZED) {
        throw new IllegalArgumentException(
            "Can't get the number of an unknown enum value.");
      }
      return value;
    }

    /**
     * Only 0 to 2 map to constants. Other numbers return null rather than rtc_mode_unknown.
     */
    public static RtcMode findByValue(int value) {
      switch (value) {
        case 0: return rtc_mode_unknown;
        case 1: return rtc_mode_live;
        case 2: return rtc_mode_communication;
        default: return null;
      }
    }

    private final int value;

    private RtcMode(int value) {
      this.value = value;
    }

  }

}
