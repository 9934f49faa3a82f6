/*
 * Gathers what the app receives about one teacher into a single Gson-mapped bean: identity and
 * display data, introduction media and tags, contract and status data, channel membership, invite
 * codes, and assorted int values and scores. No method computes anything; each public field has a
 * getter and setter that read and write it directly, so both paths always agree. Field types must
 * match the JSON: Gson throws JsonSyntaxException when, for example, true arrives for an int field
 * such as can_schedule, while missing keys simply leave 0, false or null. Java serialization walks
 * every nested object, so nested types must be serializable too.
 */
package com.ss.android.ex.base.model.bean.cls;

import com.google.gson.annotations.SerializedName;
import com.ss.android.ex.base.model.bean.enums.ClassStatus;
import com.ss.android.ex.base.model.bean.enums.CourseType;
import com.ss.android.ex.base.model.bean.enums.TeacherContractStatus;
import com.ss.android.ex.base.model.bean.enums.TeacherStatus;

import java.io.Serializable;
import java.util.List;
import com.ss.android.ex.base.model.bean.songclazz.VideoInfoStruct;

public class TeacherInfoStruct implements Serializable {
    /**
     * 老师uid
     */
    @SerializedName("teacher_uid")
    public long teacherUid;

    /**
     * A single display string; firstName, middleName and lastName are separate keys, and nothing
     * here builds one form from the others.
     */
    @SerializedName("name")
    public String name;

    @SerializedName("avatar_url")
    public String avatarUrl;

    @SerializedName("nationality")
    public String nationality;

    @SerializedName("nationality_url")
    public String nationalityUrl;

    /**
     * Raw int with no meaning assigned in this class; 0 is also what Gson leaves when sex is
     * missing, so absence and a sent 0 look the same.
     */
    @SerializedName("sex")
    public int sex;

    /**
     * age and teacherAge are independent ints, each 0 when its key is absent.
     */
    @SerializedName("age")
    public int age;

    @SerializedName("teacher_age")
    public int teacherAge;

    /**
     * A string, unlike the float promotionScore, so numeric use needs parsing first:
     * Float.parseFloat("4.8") gives 4.8f, an empty score throws NumberFormatException, and a null
     * one throws NullPointerException.
     */
    @SerializedName("score")
    public String score;

    @SerializedName("comment_count")
    public int commentCount;

    @SerializedName("edu_background")
    public String eduBackground;

    /**
     * VideoInfoStruct comes from the songclazz package and is also the element type of videoList;
     * the two lists are filled from different keys and share no contents here.
     */
    @SerializedName("intro_videos")
    public List<VideoInfoStruct> introVideos;

    /**
     * ImageInfoStruct resolves from this package, so it needs no import.
     */
    @SerializedName("intro_images")
    public List<ImageInfoStruct> introImages;

    @SerializedName("intro")
    public String intro;

    @SerializedName("mark")
    public String mark;

    /**
     * An int rather than a boolean; getCanSchedule hands it back unchanged, and this class gives
     * its values no meaning.
     */
    @SerializedName("can_schedule")
    public int canSchedule;


    @SerializedName("email")    //邮箱地址
    public String email;


    /**
     * A string, unlike the long contract times, so no date format is parsed or checked here.
     */
    @SerializedName("birthday")    //生日
    public String birthday;

    /**
     * An int like canSchedule, returned as is by getIsFollow.
     */
    @SerializedName("is_follow")
    public int isFollow;

    @SerializedName("photo")
    public String photo;

    @SerializedName("first_name")
    public String firstName;

    @SerializedName("middle_name")
    public String middleName;

    @SerializedName("last_name")
    public String lastName;

    @SerializedName("nationality_en_code")
    public String nationalityEnCode;

    /**
     * classId and lessonId are plain longs left at 0 when their keys are absent; nothing here
     * checks that they belong together.
     */
    @SerializedName("class_id")
    public long classId;

    @SerializedName("lesson_id")
    public long lessonId;

    /**
     * Enum field; null when teacher_status is missing or matches no TeacherStatus constant.
     */
    @SerializedName("teacher_status")
    public TeacherStatus teacherStatus;

    /**
     * A whole-number int with no unit or scale applied in this class.
     */
    @SerializedName("salary")
    public int salary;


    /**
     * 护照编号
     */
    @SerializedName("id_num")
    public String idNum;


    /**
     * 聘请日期
     */
    @SerializedName("contract_begin_time")
    public long contractBeginTime;

    /**
     * 合同到期日期
     */
    @SerializedName("contract_end_time")
    public long contractEndTime;

    /**
     * 合同URL
     */
    @SerializedName("contract_url")
    public String contractUrl;

    /**
     * 教师居住地址
     */
    @SerializedName("address")
    public String address;

    /**
     * 教师签约状态
     */
    @SerializedName("contract_status")
    public TeacherContractStatus contractStatus;

    /**
     * 教师教授课程类型
     */
    @SerializedName("teach_course_types")
    public List<CourseType> teachCourseTypes;

    /**
     * 教师上课状态
     */
    @SerializedName("class_status")
    public ClassStatus classStatus;

    /**
     * channelId and topChannelId each come with their own title string; the four values are stored
     * independently, so a setter on one id leaves its title untouched.
     */
    @SerializedName("channel_id")
    public int channelId;

    @SerializedName("channel_title")
    public String channelTitle;

    @SerializedName("top_channel_id")
    public int topChannelId;

    @SerializedName("top_channel_title")
    public String topChannelTitle;


    /* 当前教师的邀请者key */
    @SerializedName("inviter_key")
    public String inviterKey;

    /* 当前教师的邀请者code */
    @SerializedName("inviter_code")
    public String inviterCode;

    /* 当前教师的邀请码code */
    @SerializedName("invite_code")
    public String inviteCode;

    /**
     * TagInfoStruct objects, a separate shape from the enum TeacherTag values that TeacherGroup
     * holds.
     */
    @SerializedName("tag_info")
    public List<TagInfoStruct> tagInfo;

    /**
     * An int value returned unchanged by getEnableSlot.
     */
    @SerializedName("enable_slot")
    public int enableSlot;


    /**
     * Stored only as a name; turning timestamps such as contractBeginTime into local time is up to
     * callers, for instance with java.util.TimeZone.getTimeZone(timezoneName), which falls back to
     * GMT for an unrecognised name.
     */
    @SerializedName("timezone_name")
    public String timezoneName;

    @SerializedName("video_list")
    public List<VideoInfoStruct> videoList;

    /**
     * A string, unlike contractStatus, which is a TeacherContractStatus enum, so any value the
     * server sends is kept as text instead of becoming null when unrecognised.
     */
    @SerializedName("contract_expired_status")
    public String contractExpiredStatus;

    /**
     * Nested profile object; null when profile_info is absent.
     */
    @SerializedName("profile_info")
    public TeacherProfileStruct profileInfo;

    @SerializedName("historical")
    public int historical;

    /**
     * A float, so it defaults to 0.0f when absent and keeps about seven significant decimal digits
     * of whatever number arrives.
     */
    @SerializedName("promotion_score")
    public float promotionScore;

    /**
     * A real boolean, unlike the int-valued keys above; Gson leaves false when is_standby is
     * missing.
     */
    @SerializedName("is_standby")
    public boolean isStandby;

    public long getTeacherUid() {
        return teacherUid;
    }

    public void setTeacherUid(long teacherUid) {
        this.teacherUid = teacherUid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getNationality() {
        return nationality;
    }

    public void setNationality(String nationality) {
        this.nationality = nationality;
    }

    public String getNationalityUrl() {
        return nationalityUrl;
    }

    public void setNationalityUrl(String nationalityUrl) {
        this.nationalityUrl = nationalityUrl;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public int getTeacherAge() {
        return teacherAge;
    }

    public void setTeacherAge(int teacherAge) {
        this.teacherAge = teacherAge;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public String getEduBackground() {
        return eduBackground;
    }

    public void setEduBackground(String eduBackground) {
        this.eduBackground = eduBackground;
    }

    public List<VideoInfoStruct> getIntroVideos() {
        return introVideos;
    }

    public void setIntroVideos(List<VideoInfoStruct> introVideos) {
        this.introVideos = introVideos;
    }

    public List<ImageInfoStruct> getIntroImages() {
        return introImages;
    }

    public void setIntroImages(List<ImageInfoStruct> introImages) {
        this.introImages = introImages;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getMark() {
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public int getCanSchedule() {
        return canSchedule;
    }

    public void setCanSchedule(int canSchedule) {
        this.canSchedule = canSchedule;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    /**
     * Sits among the accessors but applies to the whole class; only its value matters to
     * serialization.
     */
    private static final long serialVersionUID = 1L;

    public int getIsFollow() {
        return isFollow;
    }

    public void setIsFollow(int isFollow) {
        this.isFollow = isFollow;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getMiddleName() {
        return middleName;
    }

    public void setMiddleName(String middleName) {
        this.middleName = middleName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getNationalityEnCode() {
        return nationalityEnCode;
    }

    public void setNationalityEnCode(String nationalityEnCode) {
        this.nationalityEnCode = nationalityEnCode;
    }

    public long getClassId() {
        return classId;
    }

    public void setClassId(long classId) {
        this.classId = classId;
    }

    public long getLessonId() {
        return lessonId;
    }

    public void setLessonId(long lessonId) {
        this.lessonId = lessonId;
    }

    public TeacherStatus getTeacherStatus() {
        return teacherStatus;
    }

    public void setTeacherStatus(TeacherStatus teacherStatus) {
        this.teacherStatus = teacherStatus;
    }

    public int getSalary() {
        return salary;
    }

    public void setSalary(int salary) {
        this.salary = salary;
    }

    public String getIdNum() {
        return idNum;
    }

    public void setIdNum(String idNum) {
        this.idNum = idNum;
    }

    /**
     * contract_begin_time and contract_end_time are longs left at 0 when missing; nothing here
     * checks that the end comes after the begin.
     */
    public long getContractBeginTime() {
        return contractBeginTime;
    }

    public void setContractBeginTime(long contractBeginTime) {
        this.contractBeginTime = contractBeginTime;
    }

    public long getContractEndTime() {
        return contractEndTime;
    }

    public void setContractEndTime(long contractEndTime) {
        this.contractEndTime = contractEndTime;
    }

    public String getContractUrl() {
        return contractUrl;
    }

    public void setContractUrl(String contractUrl) {
        this.contractUrl = contractUrl;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public TeacherContractStatus getContractStatus() {
        return contractStatus;
    }

    public void setContractStatus(TeacherContractStatus contractStatus) {
        this.contractStatus = contractStatus;
    }

    /**
     * A list of CourseType enums, returned by reference; a string matching no constant becomes a
     * null element.
     */
    public List<CourseType> getTeachCourseTypes() {
        return teachCourseTypes;
    }

    public void setTeachCourseTypes(List<CourseType> teachCourseTypes) {
        this.teachCourseTypes = teachCourseTypes;
    }

    public ClassStatus getClassStatus() {
        return classStatus;
    }

    public void setClassStatus(ClassStatus classStatus) {
        this.classStatus = classStatus;
    }

    public int getChannelId() {
        return channelId;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public String getChannelTitle() {
        return channelTitle;
    }

    public void setChannelTitle(String channelTitle) {
        this.channelTitle = channelTitle;
    }

    public int getTopChannelId() {
        return topChannelId;
    }

    public void setTopChannelId(int topChannelId) {
        this.topChannelId = topChannelId;
    }

    public String getTopChannelTitle() {
        return topChannelTitle;
    }

    public void setTopChannelTitle(String topChannelTitle) {
        this.topChannelTitle = topChannelTitle;
    }

    public String getInviterKey() {
        return inviterKey;
    }

    public void setInviterKey(String inviterKey) {
        this.inviterKey = inviterKey;
    }

    public String getInviterCode() {
        return inviterCode;
    }

    public void setInviterCode(String inviterCode) {
        this.inviterCode = inviterCode;
    }

    public String getInviteCode() {
        return inviteCode;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }

    public List<TagInfoStruct> getTagInfo() {
        return tagInfo;
    }

    public void setTagInfo(List<TagInfoStruct> tagInfo) {
        this.tagInfo = tagInfo;
    }

    public int getEnableSlot() {
        return enableSlot;
    }

    public void setEnableSlot(int enableSlot) {
        this.enableSlot = enableSlot;
    }

    public String getTimezoneName() {
        return timezoneName;
    }

    public void setTimezoneName(String timezoneName) {
        this.timezoneName = timezoneName;
    }

    public List<VideoInfoStruct> getVideoList() {
        return videoList;
    }

    public void setVideoList(List<VideoInfoStruct> videoList) {
        this.videoList = videoList;
    }

    public String getContractExpiredStatus() {
        return contractExpiredStatus;
    }

    public void setContractExpiredStatus(String contractExpiredStatus) {
        this.contractExpiredStatus = contractExpiredStatus;
    }

    public TeacherProfileStruct getProfileInfo() {
        return profileInfo;
    }

    public void setProfileInfo(TeacherProfileStruct profileInfo) {
        this.profileInfo = profileInfo;
    }

    public int getHistorical() {
        return historical;
    }

    public void setHistorical(int historical) {
        this.historical = historical;
    }

    public float getPromotionScore() {
        return promotionScore;
    }

    public void setPromotionScore(float promotionScore) {
        this.promotionScore = promotionScore;
    }

    public boolean getIsStandby() {
        return isStandby;
    }

    public void setIsStandby(boolean isStandby) {
        this.isStandby = isStandby;
    }
}
