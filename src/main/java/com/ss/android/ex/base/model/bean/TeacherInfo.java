/*
 * Holds one teacher's profile for display and builds it from network structs, JSON, a Parcel or
 * another instance. parseSummary and getTeacherInfo fill a new object from summary or detail
 * structs, and Gson fills the annotated fields straight from JSON. The Parcel constructor and
 * writeToParcel must read and write the same fields in the same order. The view getters derive
 * lists, tags and labels from the raw fields, and the tour flag set by setTeacherTour changes what
 * getVideoRecommend, hasVideo and getTeacherId return. Every public method that starts with a
 * PatchProxy.proxy call returns the proxy's result instead when that result is supported.
 */
package com.ss.android.ex.base.model.bean;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ss.android.ex.base.model.bean.cls.ImageInfoStruct;
import com.ss.android.ex.base.model.bean.cls.TeacherDetailsStruct;
import com.ss.android.ex.base.model.bean.cls.TeacherExperienceShowConfigStruct;
import com.ss.android.ex.base.model.bean.cls.TeacherSummaryStruct;
import com.ss.android.ex.base.model.bean.cls.TeacherTagStruct;
import com.ss.android.ex.base.model.bean.cls.TeacherTeachingExperienceStruct;
import com.ss.android.ex.base.model.bean.cls.TeacherWorkingExperienceStruct;
import com.ss.android.ex.base.model.bean.songclazz.VideoInfoStruct;
import com.ss.android.ex.base.model.bean.custom.VideoImage;
import com.ss.android.ex.base.model.bean.enums.EduDegreeType;
import com.ss.android.ex.base.model.bean.enums.TeacherLabel;
import com.ss.android.ex.base.model.bean.enums.TeacherStatus;
import com.ss.android.ex.base.utils.AppUtils2;
import com.ss.android.ex.base.utils.NumberUtils;
import com.ss.android.ex.toolkit.utils.CollectionUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TeacherInfo implements Parcelable, TeacherVideoSource, Serializable {
    /**
     * Shared by all PatchProxy.proxy calls in this class; the anonymous CREATOR declares its own
     * field of the same name.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final long serialVersionUID = 1L;
    /**
     * Maps each EduDegreeType code to its Chinese label; it is filled once in the static block and
     * read only by getEdu.
     */
    @SuppressLint("CI_UseSparseArrays")
    private static final Map<Integer, String> EDU_MAP;

    /**
     * The two values used with showMode; the field itself starts at SHOW_MODE_INFO.
     */
    public static final int SHOW_MODE_VIDEO = 1;
    public static final int SHOW_MODE_INFO = 2;

    @SerializedName("teacher_uid")
    public long mId;
    @SerializedName("name")
    public String mName;
    @SerializedName("avatar_url")
    public String mAvatarUrl;
    @SerializedName("nationality")
    public String mNationality;
    @SerializedName("nationality_url")
    private String mNationalityUrl;
    @SerializedName("sex")
    public int mSex;
    @SerializedName("age")
    public int mAge;
    /** 教龄 */
    @SerializedName("teacher_age")
    public int mTeacherAge;
    @SerializedName("score")
    public int mScore;
    @SerializedName("comment_count")
    public int mCommentCount;
    @SerializedName("edu_background")
    private int mEduBackground;
    @SerializedName("video_list")
    public List<ExVideoInfo> mIntroVideos;
    @SerializedName("intro_images")
    public List<ImageInfo> mIntroImages;
    @SerializedName("intro")
    public String mIntro;
    @SerializedName("mark")
    public String mMark;
    @SerializedName("can_schedule")
    public int mCanSchedule;
    @SerializedName("email")
    public String mEmail;

    @SerializedName("birthday")
    public String mBirthday;

    /**
     * Stored as an int so it matches the JSON and Parcel form; getIsFollow treats only 1 as
     * followed, while getSkillTagList treats any value above 0 as followed.
     */
    @SerializedName("is_follow")
    private int mIsFollow;

    /**
     * Any value above 0 adds the attended-class tag in getSkillTagList and getTeacherDetailTag.
     */
    @SerializedName("historical")
    public int historical;

    @SerializedName("reservable")
    public boolean reservable;

    @SerializedName("class_id")
    public long mClassId;

    @SerializedName("lesson_id")
    public long mLessonId;

    /**
     * Has no SerializedName, so JSON never fills it; getSelfIntro fills it lazily, and it is
     * parcelled and copied by the copy constructor.
     */
    private ExKeyValue mSelfInfo;

    @SerializedName("tags")
    public List<TagInfo> mTags;


    @SerializedName("nationality_cn")
    public String mNationalityCN;
    @SerializedName("esl_cert_images")
    public List<ImageInfo> mEslCertImages;
    @SerializedName("teacher_cert_images")
    public List<ImageInfo> mTeacherCertImages;

    /**
     * struct must be non-null because its fields are read with no check; fields the summary lacks
     * keep their defaults, so teacherStatus and teacherLabel are the only status fields set here.
     */
    public static TeacherInfo parseSummary(TeacherSummaryStruct struct) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{struct}, null, changeQuickRedirect, true, 13547);
        if (proxy.isSupported) {
            return (TeacherInfo) proxy.result;
        }
        TeacherInfo result = new TeacherInfo();

        result.mId = struct.teacherUid;
        result.mName = struct.name;
        result.mAvatarUrl = struct.avatarUrl;
        result.mNationalityUrl = struct.nationalityUrl;
        // A missing or unparsable score becomes 0 before rounding, and the int cast drops any
        // fraction left after NumberUtils rounds the value with scale 10.
        result.mScore = (int) NumberUtils.roundToFloatWithScale(NumberUtils.parseDoubleOrDefault(struct.score, 0), 10);
        result.teacherStatus = struct.status;
        result.teacherLabel = struct.teacher_label;

        return result;
    }

    static {
        // Runs once when the class loads, so EDU_MAP is ready before any getEdu call.
        EDU_MAP = new HashMap<>();
        EDU_MAP.put(EduDegreeType.EDU_DEGREE_HIGH_SCHOOL.getCode(), "高中");
        EDU_MAP.put(EduDegreeType.EDU_DEGREE_ASSOCIATE.getCode(), "大专");
        EDU_MAP.put(EduDegreeType.EDU_DEGREE_BACHELOR.getCode(), "学士");
        EDU_MAP.put(EduDegreeType.EDU_DEGREE_MASTER.getCode(), "硕士");
        EDU_MAP.put(EduDegreeType.EDU_DEGREE_DOCTORATE.getCode(), "博士");
        EDU_MAP.put(EduDegreeType.EDU_DEGREE_OTHER.getCode(), "其他");
    }


    /**
     * Only exactly 1 counts as followed; 0 or any other value gives false.
     */
    public boolean getIsFollow() {
        return mIsFollow == 1;
    }

    public void setIsFollow(boolean isFollow) {
        mIsFollow = isFollow ? 1 : 0;
    }

    @SerializedName("description")
    public String mDescription;

    @SerializedName("experience_show_config")
    public TeacherExperienceShowConfigStruct experienceShowConfig;

    @SerializedName("list_teaching_experience")
    public List<TeacherTeachingExperienceStruct> listTeachingExperience;

    @SerializedName("list_working_experience")
    public List<TeacherWorkingExperienceStruct> listWorkingExperience;

    private String eventAlgorithmRecommendFlag;
    private String eventAlgorithmLabel;

    public String getAlgorithmRecommendFlag() {
        return eventAlgorithmRecommendFlag;
    }

    public void setAlgorithmRecommendFlag(String eventAlgorithmRecommendFlag) {
        this.eventAlgorithmRecommendFlag = eventAlgorithmRecommendFlag;
    }

    public void setAlgorithmLabel(String eventAlgorithmLabel) {
        this.eventAlgorithmLabel = eventAlgorithmLabel;
    }

    public String getAlgorithmLabel() {
        return eventAlgorithmLabel;
    }

    @SerializedName("skill_tag_list")
    private List<ExTagBean> skillTagList;

    @SerializedName("operation_profile_tag_list")
    private List<ExTagBean> strategyTagList;


    /**
     * Builds at most three tags: one status tag, then up to two skill tags, as a new list each
     * call.
     */
    public List<ExTagBean> getSkillTagList() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13567);
        if (proxy.isSupported) {
            return (List<ExTagBean>) proxy.result;
        }
        List<ExTagBean> result = new ArrayList<ExTagBean>();
        // Adds the followed tag first so that, when both status tags are added, it is the one
        // kept.
        if(mIsFollow > 0){
            result.add(new ExTagBean("已关注",1234, false));
        }
        if (historical > 0) {
            result.add(new ExTagBean("上过课", 1235, false));
        }

        // Keeps a single status tag. With mIsFollow = 1 and historical = 1 the list is [followed,
        // attended]; removing index 1 leaves [followed].
        if(result.size()>1 ){
            result.remove(1);
        }

        // skillTagList is null after Gson or Parcel if the JSON lacked it; with five skill tags
        // only the first two are added, giving at most three tags in all.
        if(skillTagList != null){
            if(skillTagList.size()>2){
                result.addAll(skillTagList.subList(0, 2));
            }else{
                result.addAll(skillTagList);
            }
        }
        return result;
    }

    /**
     * Returns up to four strategy tags, all highlighted, followed by the attended-class tag when
     * historical is above 0.
     */
    public List<ExTagBean> getTeacherDetailTag(){
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13548);
        if (proxy.isSupported) {
            return (List<ExTagBean>) proxy.result;
        }
        List<ExTagBean> result = new ArrayList<ExTagBean>();
        if(CollectionUtils.isNotEmpty(strategyTagList)){
            if(strategyTagList.size() > 4){
                result.addAll(strategyTagList.subList(0, 4));
            }else{
                result.addAll(strategyTagList);
            }
        }

        // setHighlight changes the ExTagBean objects that strategyTagList also holds, because
        // addAll copies references, so the highlight stays on the stored tags too.
        for(ExTagBean bean : result){
            bean.setHighlight(true);
        }

        // Added after the highlight loop, so this tag is never changed by it.
        if(historical > 0){
            result.add(new ExTagBean("上过课",111, false));
        }
        return result;
    }


    /**
     * Same first-four rule as getTeacherDetailTag without the attended tag; a null list gives an
     * empty list, not null.
     */
    public List<ExTagBean> getStrategyTagList() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13568);
        if (proxy.isSupported) {
            return (List<ExTagBean>) proxy.result;
        }
        List<ExTagBean> result = new ArrayList<ExTagBean>();
        if(strategyTagList == null){
            return result;
        }else if(strategyTagList.size() <=4){
            result.addAll(strategyTagList);
        }else{
            result.addAll(strategyTagList.subList(0, 4));
        }
        for(ExTagBean bean : result){
            bean.setHighlight(true);
        }
        return result;
    }

    /**
     * Shows the integer score with a fixed ".0"; mScore = 4 gives "4.0" and any negative score
     * gives "0.0".
     */
    public String getScoreShow() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13569);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        StringBuilder sb = new StringBuilder();
        // Clamps negatives to 0 before appending; the fraction is never taken from the data.
        sb.append(mScore >= 0 ? mScore : 0);
        sb.append(".");
        sb.append("0");
        return sb.toString();
    }

    /**
     * Prefers mDescription, then mIntro, and returns "" when both are null or empty, so callers
     * never get null.
     */
    public String getDescIndex() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13549);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        if (TextUtils.isEmpty(mDescription)) {
            return TextUtils.isEmpty(mIntro) ? "" : mIntro;
        }
        return mDescription;
    }

    /**
     * When mIsTeacherTour is true, getVideoRecommend returns mWorldTourVideoInfoBean, hasVideo
     * checks only that field, and getTeacherId returns 0.
     */
    private boolean mIsTeacherTour = false;
    private ExVideoInfo mWorldTourVideoInfoBean;

    public boolean isTeacherTour() {
        return mIsTeacherTour;
    }

    /**
     * Returns this so the call can be chained with setWorldTourVideoBean.
     */
    public TeacherInfo setTeacherTour(boolean tour) {
        mIsTeacherTour = tour;
        return this;
    }

    public TeacherInfo setWorldTourVideoBean(ExVideoInfo videoInfoBean) {
        mWorldTourVideoInfoBean = videoInfoBean;
        return this;
    }

    /**
     *  根据TeacherInfo的不同的信息，展示不同的东西
     *  1 展示视频
     *  2 展示信息
     */
    private int showMode = SHOW_MODE_INFO;

    public int getShowMode() {
        return showMode;
    }

    public void setShowMode(int mode) {
        this.showMode = mode;
    }

    /**
     * Set only by parseSummary; JSON, the Parcel and both copy paths leave these at their initial
     * values.
     */
    public TeacherStatus teacherStatus = TeacherStatus.INITIALED;
    public TeacherLabel teacherLabel = TeacherLabel.teacher_label_no_show;

    /**
     * Copies the four image and video lists into new ArrayLists so adding or removing items on the
     * copy leaves this instance's lists alone; the items and all other references stay shared.
     */
    @Override
    public TeacherInfo clone(){
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13550);
        if (proxy.isSupported) {
            return (TeacherInfo) proxy.result;
        }
        TeacherInfo teacher = null;
        try {
            // Object.clone copies every field shallowly, including lists that are not rebuilt
            // below, such as mTags and skillTagList.
            teacher = (TeacherInfo) super.clone();
            // CollectionUtils.sizeOf only sets the starting capacity; a null source still gets a
            // non-null empty list on the copy.
            teacher.mIntroVideos = new ArrayList<ExVideoInfo>(CollectionUtils.sizeOf(mIntroVideos));
            // Each new list is filled from this instance's list; a null source leaves it empty.
            if (this.mIntroVideos != null) teacher.mIntroVideos.addAll(this.mIntroVideos);
            teacher.mIntroImages = new ArrayList<ImageInfo>(CollectionUtils.sizeOf(mIntroImages));
            if (this.mIntroImages != null) teacher.mIntroImages.addAll(this.mIntroImages);
            teacher.mEslCertImages = new ArrayList<ImageInfo>(CollectionUtils.sizeOf(mEslCertImages));
            if (this.mEslCertImages != null) teacher.mEslCertImages.addAll(this.mEslCertImages);
            teacher.mTeacherCertImages = new ArrayList<ImageInfo>(CollectionUtils.sizeOf(mTeacherCertImages));
            if (this.mTeacherCertImages != null) teacher.mTeacherCertImages.addAll(this.mTeacherCertImages);
        }catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return teacher;
    }

    /**
     * Caches the first non-empty mIntro in mSelfInfo; later changes to mIntro are not seen once
     * the cache is set, and null is returned while both are empty.
     */
    public ExKeyValue getSelfIntro() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13551);
        if (proxy.isSupported) {
            return (ExKeyValue) proxy.result;
        }
        if (mSelfInfo != null) {
            return mSelfInfo;
        }

        if (!TextUtils.isEmpty(mIntro)) {
            mSelfInfo = new ExKeyValue("自我介绍", mIntro);
            return mSelfInfo;
        }

        return null;
    }


    /**
     * Leaves every field at its declared default, ready for Gson or the static factories to fill.
     */
    public TeacherInfo() {

    }

    /**
     * Reads in exactly the order writeToParcel writes; adding, removing or reordering a field on
     * one side without the other shifts every later read. Fields that are not parcelled, such as
     * the tag lists, tour data and status enums, come back at their defaults.
     */
    public TeacherInfo(Parcel in) {
        mId = in.readLong();
        mName = in.readString();
        mAvatarUrl = in.readString();
        mNationality = in.readString();
        mNationalityUrl = in.readString();
        mSex = in.readInt();
        mAge = in.readInt();
        mTeacherAge = in.readInt();
        mScore = in.readInt();
        mCommentCount = in.readInt();
        mEduBackground = in.readInt();
        mIntroVideos = in.createTypedArrayList(ExVideoInfo.CREATOR);
        mIntroImages = in.createTypedArrayList(ImageInfo.CREATOR);
        mIntro = in.readString();
        mMark = in.readString();
        mCanSchedule = in.readInt();
        mEmail = in.readString();
        mBirthday = in.readString();
        mIsFollow = in.readInt();
        historical = in.readInt();
        reservable = in.readInt() == 1;
        mClassId = in.readLong();
        mLessonId = in.readLong();
        // The two booleans travel as bytes and reservable as an int; each must match its write in
        // writeToParcel.
        exShowUnderline = in.readByte() != 0;
        anyOtherInfo = in.readByte() != 0;
        mSelfInfo = in.readParcelable(ExKeyValue.class.getClassLoader());
        showMode = in.readInt();
        mTags = in.createTypedArrayList(TagInfo.CREATOR);
        mNationalityCN = in.readString();
        mEslCertImages = in.createTypedArrayList(ImageInfo.CREATOR);
        mTeacherCertImages = in.createTypedArrayList(ImageInfo.CREATOR);
        eventAlgorithmRecommendFlag = in.readString();
        eventAlgorithmLabel = in.readString();
    }

    /**
     * Returns the thumbnail form of mAvatarUrl built by AppUtils2, not the raw URL.
     */
    public String getAvatarUrl() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13552);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        return AppUtils2.getThumbnailUrl(mAvatarUrl);
    }

    /**
     * Passes the stored URL with 50 and 30 to AppUtils2.getResizedImageUrl.
     */
    public String getNationalityUrl() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13553);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        return AppUtils2.getResizedImageUrl(mNationalityUrl, 50, 30);
    }

    /**
     * Lists every intro video first, then every intro image. With 2 videos and 3 images the result
     * has 5 entries, and the images carry positions 0, 1 and 2.
     */
    public List<VideoImage> getVideoImages() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13554);
        if (proxy.isSupported) {
            return (List<VideoImage>) proxy.result;
        }
        List<VideoImage> videoImages = new ArrayList();
        if (mIntroVideos != null && mIntroVideos.size() > 0) {
            VideoImage videoImage;
            for (ExVideoInfo v : mIntroVideos) {
                videoImage = new VideoImage();
                videoImage.mIsVideo = true;
                videoImage.mVideoId = v.mId;
                videoImage.mImageInfo = v.mCover;
                videoImage.mVideoDuration = v.mDuration;
                videoImages.add(videoImage);
            }
        }
        if (mIntroImages != null && mIntroImages.size() > 0) {
            VideoImage videoImage;
            int size = mIntroImages.size();
            for (int j = 0; j < size; j++) {
                videoImage = new VideoImage();
                videoImage.mIsVideo = false;
                // The position is the index within mIntroImages, not within the combined list, so
                // it stays valid for image-only views.
                videoImage.mImagePosition = j;
                videoImage.mImageInfo = mIntroImages.get(j);
                videoImages.add(videoImage);
            }
        }
        return videoImages;
    }

    /**
     * Same image entries as the second half of getVideoImages, with no videos.
     */
    public List<VideoImage> getImages() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13555);
        if (proxy.isSupported) {
            return (List<VideoImage>) proxy.result;
        }
        List<VideoImage> videoImages = new ArrayList();
        if (mIntroImages != null && mIntroImages.size() > 0) {
            VideoImage videoImage;
            int size = mIntroImages.size();
            for (int j = 0; j < size; j++) {
                videoImage = new VideoImage();
                videoImage.mIsVideo = false;
                videoImage.mImagePosition = j;
                videoImage.mImageInfo = mIntroImages.get(j);
                videoImages.add(videoImage);
            }
        }
        return videoImages;
    }

    /**
     * An id of 0 or below, such as the default for an empty object, marks the teacher as invalid.
     */
    public boolean isValid() {
        return mId > 0;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here defines the Parcel layout that TeacherInfo(Parcel) reads back; keep the
     * two in step.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (PatchProxy.proxy(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 13556).isSupported) {
            return;
        }
        dest.writeLong(mId);
        dest.writeString(mName);
        dest.writeString(mAvatarUrl);
        dest.writeString(mNationality);
        dest.writeString(mNationalityUrl);
        dest.writeInt(mSex);
        dest.writeInt(mAge);
        dest.writeInt(mTeacherAge);
        dest.writeInt(mScore);
        dest.writeInt(mCommentCount);
        dest.writeInt(mEduBackground);
        dest.writeTypedList(this.mIntroVideos);
        dest.writeTypedList(this.mIntroImages);
        dest.writeString(mIntro);
        dest.writeString(mMark);
        dest.writeInt(mCanSchedule);
        dest.writeString(mEmail);
        dest.writeString(mBirthday);
        dest.writeInt(mIsFollow);
        dest.writeInt(historical);
        dest.writeInt(reservable ? 1 : 0);
        dest.writeLong(mClassId);
        dest.writeLong(mLessonId);
        // Booleans are written as single bytes, 1 for true and 0 for false.
        dest.writeByte(this.exShowUnderline ? (byte) 1 : 0);
        dest.writeByte(this.anyOtherInfo ? (byte) 1 : 0);
        dest.writeParcelable(this.mSelfInfo, flags);
        dest.writeInt(showMode);
        dest.writeTypedList(mTags);
        dest.writeString(mNationalityCN);
        dest.writeTypedList(mEslCertImages);
        dest.writeTypedList(mTeacherCertImages);
        dest.writeString(eventAlgorithmRecommendFlag);
        dest.writeString(eventAlgorithmLabel);
    }

    /**
     * Looks up the degree code in EDU_MAP; an unknown code, including the default 0 if no degree
     * uses it, gives "" rather than null.
     */
    public String getEdu() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13557);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        if (EDU_MAP.containsKey(mEduBackground)) {
            return EDU_MAP.get(mEduBackground);
        }
        return "";
    }

    /**
     * Returns a copy built by the copy constructor, which shares the lists and leaves some fields
     * at their defaults.
     */
    public TeacherInfo newSimpleTeacher() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13558);
        if (proxy.isSupported) {
            return (TeacherInfo) proxy.result;
        }
        return new TeacherInfo(this);
    }

    /**
     * A shallow copy: every list and object reference is shared with other, so changing a list
     * through one instance changes it in both. Tour data, teacherStatus, teacherLabel, the
     * experience fields, mDescription and both tag lists are not copied and keep their initial
     * values.
     */
    public TeacherInfo(TeacherInfo other) {
        mId = other.mId;
        mName = other.mName;
        mAvatarUrl = other.mAvatarUrl;
        mNationality = other.mNationality;
        mNationalityUrl = other.mNationalityUrl;
        mSex = other.mSex;
        mAge = other.mAge;
        mTeacherAge = other.mTeacherAge;
        mScore = other.mScore;
        mCommentCount = other.mCommentCount;
        mEduBackground = other.mEduBackground;
        mIntroVideos = other.mIntroVideos;
        mIntroImages = other.mIntroImages;
        mIntro = other.mIntro;
        mMark = other.mMark;
        mCanSchedule = other.mCanSchedule;
        mEmail = other.mEmail;
        mBirthday = other.mBirthday;
        mIsFollow = other.mIsFollow;
        historical = other.historical;
        reservable = other.reservable;
        mClassId = other.mClassId;
        mLessonId = other.mLessonId;
        showMode = other.showMode;
        exShowUnderline = other.exShowUnderline;
        anyOtherInfo = other.anyOtherInfo;
        mSelfInfo = other.mSelfInfo;
        mTags = other.mTags;
        mNationalityCN = other.mNationalityCN;
        mEslCertImages = other.mEslCertImages;
        mTeacherCertImages = other.mTeacherCertImages;
        eventAlgorithmRecommendFlag = other.eventAlgorithmRecommendFlag;
        eventAlgorithmLabel = other.eventAlgorithmLabel;
    }


    /**
     * Rebuilds instances from a Parcel through parseFromParcel and makes empty arrays for
     * typed-array reads.
     */
    public static final Creator<TeacherInfo> CREATOR = new Creator<TeacherInfo>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public TeacherInfo createFromParcel(Parcel in) {
            return parseFromParcel(in);
        }

        @Override
        public TeacherInfo[] newArray(int size) {
            return createArray(size);
        }


        // Goes through PatchProxy like the outer methods but uses this object's own
        // changeQuickRedirect field.
        public TeacherInfo parseFromParcel(Parcel in) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{in}, this, changeQuickRedirect, false, 13570);
            if (proxy.isSupported) {
                return (TeacherInfo) proxy.result;
            }
            return new TeacherInfo(in);
        }

        public TeacherInfo[] createArray(int size) {
            return new TeacherInfo[size];
        }

    };

    /**
     * Both flags start true and are parcelled and copied; nothing in this class reads them.
     */
    public boolean anyOtherInfo = true;
    /**
     * 是否是显示分割线
     */
    public boolean exShowUnderline = true;

    /**
     * In tour mode it returns the tour video, which may be null. Otherwise it picks the first
     * intro video with a cover, or the first video if none has one, and may give it an intro image
     * as its cover.
     */
    @Override
    public ExVideoInfo getVideoRecommend() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13559);
        if (proxy.isSupported) {
            return (ExVideoInfo) proxy.result;
        }
        if (mIsTeacherTour) {
            return mWorldTourVideoInfoBean;
        } else {
            ExVideoInfo result = null;
            // Scans in list order and stops at the first video whose hasCover() is true.
            if (CollectionUtils.isNotEmpty(mIntroVideos)) {
                for (int i = 0; i < mIntroVideos.size(); i++) {
                    if (mIntroVideos.get(i).hasCover()) {
                        result = mIntroVideos.get(i);
                        break;
                    }
                }
            }
            // hasVideo is false in tour mode only when the tour video is null, but this branch
            // runs only outside tour mode, where hasVideo means mIntroVideos is non-empty, so
            // get(0) is in range.
            if (result == null) {
                if (hasVideo()) {
                    result = mIntroVideos.get(0);
                }
            }
            // Writes into the chosen video's mCover, which changes the shared ExVideoInfo in
            // mIntroVideos. With videos [A, B] both lacking covers and images [X without URL, Y
            // with URL], A is returned with Y as its cover.
            if (result != null && !result.hasCover() && CollectionUtils.isNotEmpty(mIntroImages)) {
                for (ImageInfo element : mIntroImages) {
                    if (element.hasUrl()) {
                        result.mCover = element;
                        break;
                    }
                }
            }
            return result;
        }
    }

    /**
     * Outside tour mode this is true when mIntroVideos holds at least one item, whether or not it
     * has a cover.
     */
    @Override
    public boolean hasVideo() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13560);
        if (proxy.isSupported) {
            return (Boolean) proxy.result;
        }
        if (mIsTeacherTour) {
            return mWorldTourVideoInfoBean != null;
        }
        return CollectionUtils.isNotEmpty(mIntroVideos);
    }

    /**
     * getImages().size() is above 0 exactly when mIntroImages is non-empty, so the result is true
     * if there is a video or any intro image.
     */
    public boolean hasVideoOrImage() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13561);
        if (proxy.isSupported) {
            return (Boolean) proxy.result;
        }
        return hasVideo() || getImages().size() > 0;
    }

    /**
     * Tour mode reports id 0 whatever mId holds; isValid still reads mId directly.
     */
    @Override
    public long getTeacherId() {
        if (mIsTeacherTour) {
            return 0;
        }
        return mId;
    }

    /**
     * Returns tag names in list order, skipping null or empty names; a null mTags gives an empty
     * list.
     */
    public List<String> getTags() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13562);
        if (proxy.isSupported) {
            return (List<String>) proxy.result;
        }
        List<String> results = new ArrayList<>();
        if (mTags != null) {
            for (TagInfo tag : mTags) {
                if (!TextUtils.isEmpty(tag.mName)) {
                    results.add(tag.mName);
                }
            }
        }
        return results;
    }
    /**
     * 是否有认证图片
     */
    public boolean hasCertImages() {
        // True if either certificate list has at least one item, even when getCertImages would
        // then include only that list.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13563);
        if (proxy.isSupported) {
            return (Boolean) proxy.result;
        }
        return CollectionUtils.isNotEmpty(mEslCertImages) || CollectionUtils.isNotEmpty(mTeacherCertImages);
    }

    /**
     * Returns a new list with ESL certificates first, then teacher certificates; null lists are
     * skipped.
     */
    public List<ImageInfo> getCertImages() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13564);
        if (proxy.isSupported) {
            return (List<ImageInfo>) proxy.result;
        }
        List<ImageInfo> result = new ArrayList<>();
        if (mEslCertImages != null) {
            result.addAll(mEslCertImages);
        }
        if (mTeacherCertImages != null) {
            result.addAll(mTeacherCertImages);
        }
        return result;
    }

    /**
     * Positions are indexes within certs, so passing the output of getCertImages numbers ESL and
     * teacher certificates in one run.
     */
    public List<VideoImage> getCertVideoImages(List<ImageInfo> certs) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{certs}, this, changeQuickRedirect, false, 13565);
        if (proxy.isSupported) {
            return (List<VideoImage>) proxy.result;
        }
        List<VideoImage> videoImages = new ArrayList();
        if (certs != null && certs.size() > 0) {
            int size = certs.size();
            for (int j = 0; j < size; j++) {
                VideoImage videoImage = new VideoImage();
                videoImage.mIsVideo = false;
                videoImage.mImagePosition = j;
                videoImage.mImageInfo = certs.get(j);
                videoImages.add(videoImage);
            }
        }
        return videoImages;
    }

    /**
     * Returns null for a null struct; otherwise every nested struct list is converted into a new
     * list of this class's own types.
     */
    public static TeacherInfo getTeacherInfo(TeacherDetailsStruct teacherStruct) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{teacherStruct}, null, changeQuickRedirect, true, 13566);
        if (proxy.isSupported) {
            return (TeacherInfo) proxy.result;
        }
        if (teacherStruct == null) {
            return null;
        }
        TeacherInfo teacherInfo = new TeacherInfo();
        teacherInfo.mId = teacherStruct.getTeacherUid();
        teacherInfo.mName = teacherStruct.getName();
        teacherInfo.mAvatarUrl = teacherStruct.getAvatarUrl();
        teacherInfo.mNationalityCN = teacherStruct.getCnNationality();
        teacherInfo.mNationality = teacherStruct.getEnNationality();
        teacherInfo.mNationalityUrl = teacherStruct.getNationalityUrl();
        // sex and getEduDegreeType() must be non-null, since getCode() is called on them directly.
        teacherInfo.mSex = teacherStruct.sex.getCode();
        teacherInfo.mAge = teacherStruct.getAge();
        teacherInfo.mTeacherAge = teacherStruct.getTeacherAge();
        // The score must be integer text: "4" gives 4, while "4.5" or null throws
        // NumberFormatException, unlike parseSummary, which falls back to 0.
        teacherInfo.mScore = Integer.parseInt(teacherStruct.getScore());
        teacherInfo.mEduBackground = teacherStruct.getEduDegreeType().getCode();
        teacherInfo.mIntro = teacherStruct.getIntro();
        // mTags is first built from the struct's tags field; if getTags() is non-null below, this
        // list is replaced by a new one built from it.
        teacherInfo.mTags = new ArrayList();
        List<TeacherTagStruct> teacherTagStructs = teacherStruct.tags;
        if (teacherTagStructs != null) {
            for (TeacherTagStruct t : teacherTagStructs) {
                teacherInfo.mTags.add(new TagInfo(t));
            }
        }
        if (teacherStruct.getIntroVideos() != null) {
            List<ExVideoInfo> introVideos = new ArrayList();
            for (VideoInfoStruct v : teacherStruct.getIntroVideos()) {
                introVideos.add(new ExVideoInfo(v));
            }
            teacherInfo.mIntroVideos = introVideos;
        }
        if (teacherStruct.getIntroImages() != null) {
            List<ImageInfo> introImages = new ArrayList();
            for (ImageInfoStruct i : teacherStruct.getIntroImages()) {
                introImages.add(new ImageInfo(i));
            }
            teacherInfo.mIntroImages = introImages;
        }
        if (teacherStruct.getTags() != null) {
            List<TagInfo> tags = new ArrayList();
            for (TeacherTagStruct t : teacherStruct.getTags()) {
                tags.add(new TagInfo(t));
            }
            teacherInfo.mTags = tags;
        }
        // The struct's booleans become 1 or 0, which getIsFollow and the tag getters read back.
        teacherInfo.mIsFollow = teacherStruct.getFollowing() ? 1 : 0;
        teacherInfo.historical = teacherStruct.getHistorical() ? 1 : 0;
        teacherInfo.reservable = teacherStruct.getReservable();
        // mCanSchedule and reservable both come from getReservable(), so they always agree after
        // this factory.
        teacherInfo.mCanSchedule = teacherStruct.getReservable() ? 1 : 0;
        if (teacherStruct.getEslCertImages() != null) {
            List<ImageInfo> eslCertImages = new ArrayList();
            for (ImageInfoStruct e : teacherStruct.getEslCertImages()) {
                eslCertImages.add(new ImageInfo(e));
            }
            teacherInfo.mEslCertImages = eslCertImages;
        }
        if (teacherStruct.getTeacherCertImages() != null) {
            List<ImageInfo> teacherCertImages = new ArrayList();
            for (ImageInfoStruct certImage : teacherStruct.getTeacherCertImages()) {
                teacherCertImages.add(new ImageInfo(certImage));
            }
            teacherInfo.mTeacherCertImages = teacherCertImages;
        }

        teacherInfo.listTeachingExperience = teacherStruct.getListTeachingExperience();
        teacherInfo.listWorkingExperience = teacherStruct.getListWorkingExperience();
        teacherInfo.experienceShowConfig = teacherStruct.getExperienceShowConfig();

        teacherInfo.eventAlgorithmRecommendFlag = teacherStruct.getEventAlgorithmRecommendFlag();
        teacherInfo.eventAlgorithmLabel = teacherStruct.getEventAlgorithmLabel();

        // Both tag lists are always non-null after this factory even when the struct has none,
        // unlike after Gson or Parcel, where they can be null.
        teacherInfo.skillTagList = new ArrayList();
        if(CollectionUtils.isNotEmpty(teacherStruct.skillTagList)){
            teacherInfo.skillTagList.addAll(teacherStruct.skillTagList);
        }
        teacherInfo.strategyTagList = new ArrayList();
        if(CollectionUtils.isNotEmpty(teacherStruct.strategyTagList)){
            teacherInfo.strategyTagList.addAll(teacherStruct.strategyTagList);
        }


        return teacherInfo;
    }
}
