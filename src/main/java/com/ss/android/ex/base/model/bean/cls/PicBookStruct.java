/*
 * Describes one picture book as Gson decodes it: identity and names, cover and background colour,
 * level and unit values, vocabulary, reading time, type and status, vendor and subject records,
 * lexile, recording and unlock flags, the page list, the audio sex, and the student's progress on
 * it. Every field is public and has a getter and setter that read and write it directly, with no
 * validation or derived values. The cover, vendor, subject, pages and progress are separate record
 * classes, and Java serialization of a book also serializes them.
 */
package com.ss.android.ex.base.model.bean.cls;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.ss.android.ex.base.model.bean.enums.CourseStatus;
import com.ss.android.ex.base.model.bean.enums.LevelType;
import com.ss.android.ex.base.model.bean.enums.PicBookType;
import com.ss.android.ex.base.model.bean.enums.SexType;

import java.io.Serializable;
import java.util.List;

public class PicBookStruct implements Serializable {
    /**
     * Static Robust patch hook, excluded from Gson and from serialization.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * bookId is an int, so an id beyond the int range in the JSON makes Gson fail on the whole
     * book rather than truncate it.
     */
    @SerializedName("book_id") public int bookId; // 绘本ID
    @SerializedName("en_name") public String enName; // 绘本英文名称
    @SerializedName("cn_name") public String cnName; // 绘本中文名称
    @SerializedName("cover") public ImageInfoStruct cover; // 绘本封面
    @SerializedName("student_count") public int studentCount; // 绘本学习者数量
    /**
     * Enum fields such as levelType, type, status and audioSex are null when their key is absent.
     */
    @SerializedName("level_type") public LevelType levelType; // 分级类型
    @SerializedName("level_no") public int levelNo; // 阅读等级值
    @SerializedName("unit_no") public int unitNo; // 单元阅读等级值
    @SerializedName("vocabulary") public int vocabulary; // 词汇量
    /**
     * Numeric fields default to 0 when their key is missing, so a missing reading time shows as 0.
     */
    @SerializedName("read_seconds") public int readSeconds; // 预计读完时间
    @SerializedName("type") public PicBookType type; // 绘本类型
    @SerializedName("status") public CourseStatus status; // 绘本状态
    @SerializedName("vendor") public PicBookVendorStrcut vendor; // 组织（机构系统）信息
    @SerializedName("subject") public PicBookSubjectStrcut subject; // 主题（机构系统）信息
    /**
     * Kept as text rather than a number, so any comparison of levels has to parse it first.
     */
    @SerializedName("lexile") public String lexile; // 蓝思等级
    /**
     * Booleans default to false, so a book missing unlocked reads as locked and one missing
     * recordable as not recordable.
     */
    @SerializedName("recordable") public boolean recordable; // 是否允许录音
    /**
     * Null when page_list is absent; getPageList hands back this same list.
     */
    @SerializedName("page_list") public List<PicBookPageStruct> pageList; // 内页信息列表
    /**
     * Null when the response carries no progress for the student.
     */
    @SerializedName("student_progress") public PicBookProgress studentProgress; // 学生对当前绘本的学习进度
    @SerializedName("bg_color") public String bgColor; // 绘本的封面背景颜色
    @SerializedName("unlocked") public boolean unlocked; // 绘本是否解锁
    @SerializedName("audio_sex") public SexType audioSex; // 绘本伴音性别

    /**
     * Fixed serial version so adding fields keeps earlier serialized books readable.
     */
    private static final long serialVersionUID = 1L;

    public int getBookId() {
        return bookId;
    }

    public void setBookId(int bookId) {
        this.bookId = bookId;
    }

    public String getEnName() {
        return enName;
    }

    public void setEnName(String enName) {
        this.enName = enName;
    }

    public String getCnName() {
        return cnName;
    }

    public void setCnName(String cnName) {
        this.cnName = cnName;
    }

    public ImageInfoStruct getCover() {
        return cover;
    }

    public void setCover(ImageInfoStruct cover) {
        this.cover = cover;
    }

    public int getStudentCount() {
        return studentCount;
    }

    public void setStudentCount(int studentCount) {
        this.studentCount = studentCount;
    }

    public LevelType getLevelType() {
        return levelType;
    }

    public void setLevelType(LevelType levelType) {
        this.levelType = levelType;
    }

    public int getLevelNo() {
        return levelNo;
    }

    public void setLevelNo(int levelNo) {
        this.levelNo = levelNo;
    }

    public int getUnitNo() {
        return unitNo;
    }

    public void setUnitNo(int unitNo) {
        this.unitNo = unitNo;
    }

    public int getVocabulary() {
        return vocabulary;
    }

    public void setVocabulary(int vocabulary) {
        this.vocabulary = vocabulary;
    }

    public int getReadSeconds() {
        return readSeconds;
    }

    public void setReadSeconds(int readSeconds) {
        this.readSeconds = readSeconds;
    }

    public PicBookType getType() {
        return type;
    }

    public void setType(PicBookType type) {
        this.type = type;
    }

    public CourseStatus getStatus() {
        return status;
    }

    public void setStatus(CourseStatus status) {
        this.status = status;
    }

    public PicBookVendorStrcut getVendor() {
        return vendor;
    }

    public void setVendor(PicBookVendorStrcut vendor) {
        this.vendor = vendor;
    }

    public PicBookSubjectStrcut getSubject() {
        return subject;
    }

    public void setSubject(PicBookSubjectStrcut subject) {
        this.subject = subject;
    }

    public String getLexile() {
        return lexile;
    }

    public void setLexile(String lexile) {
        this.lexile = lexile;
    }

    public boolean getRecordable() {
        return recordable;
    }

    public void setRecordable(boolean recordable) {
        this.recordable = recordable;
    }

    public List<PicBookPageStruct> getPageList() {
        return pageList;
    }

    public void setPageList(List<PicBookPageStruct> pageList) {
        this.pageList = pageList;
    }

    public PicBookProgress getStudentProgress() {
        return studentProgress;
    }

    public void setStudentProgress(PicBookProgress studentProgress) {
        this.studentProgress = studentProgress;
    }

    public String getBgColor() {
        return bgColor;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public boolean getUnlocked() {
        return unlocked;
    }

    public void setUnlocked(boolean unlocked) {
        this.unlocked = unlocked;
    }

    public SexType getAudioSex() {
        return audioSex;
    }

    public void setAudioSex(SexType audioSex) {
        this.audioSex = audioSex;
    }
}
