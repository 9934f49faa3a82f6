/*
 * Carries the full profile of one teacher as Gson fills it from JSON. It adds two locally set
 * analytics strings that have no JSON key of their own. Most getters and setters read or write the
 * matching public field directly, so either route sees the same value. List getters hand out the
 * stored list itself, and list setters keep the caller's list, so changes made through a returned
 * list show up in this object. The class implements Serializable, so an instance can be passed
 * whole through Java serialization.
 */
package com.ss.android.ex.base.model.bean.cls;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.ss.android.ex.base.model.bean.ExTagBean;
import com.ss.android.ex.base.model.bean.enums.EduDegreeType;
import com.ss.android.ex.base.model.bean.enums.SexType;

import java.io.Serializable;
import java.util.List;
import com.ss.android.ex.base.model.bean.songclazz.VideoInfoStruct;

/**
 * 老师详情
 */
public class TeacherDetailsStruct implements Serializable {
    /**
     * Static, so it is skipped by Gson by default and by Java serialization.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Fixed at 1 so that serialized instances still read back after compatible field changes;
     * changing it makes older serialized data fail with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;
    /**
     * 老师ID
     */
    @SerializedName("teacher_uid")
    public long teacherUid;
    /**
     * 老师姓名
     */
    @SerializedName("name")
    public String name;
    /**
     * 老师头像
     */
    @SerializedName("avatar_url")
    public String avatarUrl;
    /**
     * 老师国籍中文名称
     */
    @SerializedName("cn_nationality")
    public String cnNationality;
    /**
     * 老师国籍英文名称
     */
    @SerializedName("en_nationality")
    public String enNationality;
    /**
     * 老师国籍图标
     */
    @SerializedName("nationality_url")
    public String nationalityUrl;
    /**
     * 老师性别
     */
    @SerializedName("sex")
    public SexType sex;
    /**
     * 老师年龄
     */
    @SerializedName("age")
    public int age;
    /**
     * 老师教龄
     */
    @SerializedName("teacher_age")
    public int teacherAge;
    /**
     * 老师评分
     */
    @SerializedName("score")
    public String score;
    /**
     * 老师学历
     */
    @SerializedName("edu_degree_type")
    public EduDegreeType eduDegreeType;
    /**
     * 老师介绍
     */
    @SerializedName("intro")
    public String intro;
    /**
     * 老师介绍视频
     */
    @SerializedName("intro_videos")
    public List<VideoInfoStruct> introVideos;
    /**
     * 老师介绍图
     */
    @SerializedName("intro_images")
    public List<ImageInfoStruct> introImages;
    /**
     * 经营管理标签
     */
    @SerializedName("operation_profile_tag_list")
    public List<ExTagBean> strategyTagList;
    /**
     * 技能标签
     */
    @SerializedName("skill_tag_list")
    public List<ExTagBean> skillTagList;
    /**
     * 老师标签列表
     */
    @SerializedName("tags")
    public List<TeacherTagStruct> tags;
    /**
     * 当前用户是否关注
     */
    @SerializedName("following")
    public boolean following;
    /**
     * 是否去过
     */
    @SerializedName("historical")
    public boolean historical;
    /**
     * 是否可预定
     */
    @SerializedName("reservable")
    public boolean reservable;
    /**
     * ESL认证图片
     */
    @SerializedName("esl_cert_images")
    public List<ImageInfoStruct> eslCertImages;
    /**
     * 教师认证图片
     */
    @SerializedName("teacher_cert_images")
    public List<ImageInfoStruct> teacherCertImages;
    /**
     * 授课/教学经历
     */
    @SerializedName("list_teaching_experience")
    public List<TeacherTeachingExperienceStruct> listTeachingExperience;

    /**
     * 任教/工作经历
     */
    @SerializedName("list_working_experience")
    public List<TeacherWorkingExperienceStruct> listWorkingExperience;

    /**
     * Holds the flags from TeacherExperienceShowConfigStruct for the two experience lists above.
     * It stays null when the JSON omits the key, so readers must handle a missing config.
     */
    @SerializedName("experience_show_config")
    public TeacherExperienceShowConfigStruct experienceShowConfig;

    private String eventAlgorithmRecommendFlag;
    private String eventAlgorithmLabel;

    /**
     * Returns the same field as getEventAlgorithmRecommendFlag; either getter can be used, and
     * both see every write made by setEventAlgorithmRecommendFlag.
     */
    public String getAlgorithmRecommendFlag() {
        return eventAlgorithmRecommendFlag;
    }

    /**
     * Stores the value as given, null included; nothing here validates or trims it.
     */
    public void setEventAlgorithmRecommendFlag(String value){
        this.eventAlgorithmRecommendFlag = value;
    }

    public void setEventAlgorithmLabel(String value) {
        this.eventAlgorithmLabel = value;
    }

    public String getEventAlgorithmLabel() {
        return eventAlgorithmLabel;
    }

    /**
     * Same result as getAlgorithmRecommendFlag, read from the same private field.
     */
    public String getEventAlgorithmRecommendFlag() {
        return eventAlgorithmRecommendFlag;
    }

    /**
     * The getters and setters from here on read and write the public fields directly, with no
     * validation or copying; the public fields can still be assigned without going through them.
     */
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

    public String getCnNationality() {
        return cnNationality;
    }

    public void setCnNationality(String cnNationality) {
        this.cnNationality = cnNationality;
    }

    public String getEnNationality() {
        return enNationality;
    }

    public void setEnNationality(String enNationality) {
        this.enNationality = enNationality;
    }

    public String getNationalityUrl() {
        return nationalityUrl;
    }

    public void setNationalityUrl(String nationalityUrl) {
        this.nationalityUrl = nationalityUrl;
    }

    /**
     * Returns null when the JSON had no sex key or Gson could not match the value to a SexType
     * constant.
     */
    public SexType getSex() {
        return sex;
    }

    public void setSex(SexType sex) {
        this.sex = sex;
    }

    /**
     * A primitive int, so a missing age reads as 0 rather than null; callers cannot tell a missing
     * age from an age of 0.
     */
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

    public EduDegreeType getEduDegreeType() {
        return eduDegreeType;
    }

    public void setEduDegreeType(EduDegreeType eduDegreeType) {
        this.eduDegreeType = eduDegreeType;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    /**
     * Returns the stored list reference, or null if the JSON omitted intro_videos; it does not
     * substitute an empty list.
     */
    public List<VideoInfoStruct> getIntroVideos() {
        return introVideos;
    }

    /**
     * Keeps the caller's list object, so later changes to that list are visible through this
     * instance.
     */
    public void setIntroVideos(List<VideoInfoStruct> introVideos) {
        this.introVideos = introVideos;
    }

    public List<ImageInfoStruct> getIntroImages() {
        return introImages;
    }

    public void setIntroImages(List<ImageInfoStruct> introImages) {
        this.introImages = introImages;
    }

    public List<TeacherTagStruct> getTags() {
        return tags;
    }

    public void setTags(List<TeacherTagStruct> tags) {
        this.tags = tags;
    }

    /**
     * Uses the get prefix rather than is, so tools that expect isFollowing for a boolean property
     * will not find it.
     */
    public boolean getFollowing() {
        return following;
    }

    public void setFollowing(boolean following) {
        this.following = following;
    }

    /**
     * 是否去过
     * @return true去过，false没去过
     */
    public boolean getHistorical() {
        return historical;
    }

    /**
     * 设置是否去过
     * @param historical 是否去过
     */
    public void setHistorical(boolean historical) {
        this.historical = historical;
    }

    public boolean getReservable() {
        return reservable;
    }

    public void setReservable(boolean reservable) {
        this.reservable = reservable;
    }

    /**
     * Like the other list getters, this returns the stored reference and may return null.
     */
    public List<ImageInfoStruct> getEslCertImages() {
        return eslCertImages;
    }

    public void setEslCertImages(List<ImageInfoStruct> eslCertImages) {
        this.eslCertImages = eslCertImages;
    }

    public List<ImageInfoStruct> getTeacherCertImages() {
        return teacherCertImages;
    }

    public void setTeacherCertImages(List<ImageInfoStruct> teacherCertImages) {
        this.teacherCertImages = teacherCertImages;
    }

    /**
     * 获取老师授课/教学经历
     * @return 老师授课/教学经历
     */
    public List<TeacherTeachingExperienceStruct> getListTeachingExperience() {
        return listTeachingExperience;
    }

    /**
     * 设置老师授课/教学经历
     * @param listTeachingExperience 老师授课/教学经历
     */
    public void setListTeachingExperience(List<TeacherTeachingExperienceStruct> listTeachingExperience) {
        this.listTeachingExperience = listTeachingExperience;
    }

    /**
     * 获取老师任教/工作经历
     * @return 老师任教/工作经历
     */
    public List<TeacherWorkingExperienceStruct> getListWorkingExperience() {
        return listWorkingExperience;
    }

    /**
     * 设置老师任教/工作经历
     * @param listWorkingExperience 老师任教/工作经历
     */
    public void setListWorkingExperience(List<TeacherWorkingExperienceStruct> listWorkingExperience) {
        this.listWorkingExperience = listWorkingExperience;
    }

    /**
     * May return null when the JSON had no experience_show_config key.
     */
    public TeacherExperienceShowConfigStruct getExperienceShowConfig() {
        return experienceShowConfig;
    }

    public void setExperienceShowConfig(TeacherExperienceShowConfigStruct experienceShowConfig) {
        this.experienceShowConfig = experienceShowConfig;
    }
}
