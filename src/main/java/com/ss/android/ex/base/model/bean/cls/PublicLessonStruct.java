/*
 * Gson-mapped, Serializable description of one lesson offering: its id, name, description and
 * course type, a start and end level with their types, begin and end times, teacher details, sale
 * and class status, a student count, a cover image, and a webware zip name and url. Each field is
 * public with a getter and setter that only read or assign it. The fields are declared in two
 * groups after many of the accessors, which does not affect how Gson maps them.
 */
package com.ss.android.ex.base.model.bean.cls;

import com.google.gson.annotations.SerializedName;
import com.ss.android.ex.base.model.bean.enums.ClassStatus;
import com.ss.android.ex.base.model.bean.enums.CourseType;
import com.ss.android.ex.base.model.bean.enums.LevelType;

import java.io.Serializable;

public class PublicLessonStruct implements Serializable {
	private static final long serialVersionUID = 1L;

	public String getLessonName() {
		return lessonName;
	}

	public void setLessonName(String lessonName) {
		this.lessonName = lessonName;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public CourseType getCourseType() {
		return courseType;
	}

	public void setCourseType(CourseType courseType) {
		this.courseType = courseType;
	}

	public int getStartLevelNo() {
		return startLevelNo;
	}

	public void setStartLevelNo(int startLevelNo) {
		this.startLevelNo = startLevelNo;
	}

	/**
	 * Reads endLevleNo, which Gson fills only from the key end_levle_no exactly as spelled.
	 * Renaming the Java field does not change the key, but editing the annotation does.
	 */
	public int getEndLevleNo() {
		return endLevleNo;
	}

	public void setEndLevleNo(int endLevleNo) {
		this.endLevleNo = endLevleNo;
	}

	public long getBeginTime() {
		return beginTime;
	}

	public void setBeginTime(long beginTime) {
		this.beginTime = beginTime;
	}

	/**
	 * There is no check here that endTime is later than beginTime; both are primitive longs that
	 * read as 0 when their keys are absent.
	 */
	public long getEndTime() {
		return endTime;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public long getTeacherUid() {
		return teacherUid;
	}

	public void setTeacherUid(long teacherUid) {
		this.teacherUid = teacherUid;
	}

	public String getTeacherName() {
		return teacherName;
	}

	public void setTeacherName(String teacherName) {
		this.teacherName = teacherName;
	}

	/**
	 * saleStatus is a raw int, separate from the ClassStatus in status; neither is derived from
	 * the other.
	 */
	public int getSaleStatus() {
		return saleStatus;
	}

	public void setSaleStatus(int saleStatus) {
		this.saleStatus = saleStatus;
	}

	@SerializedName("lesson_id")
	public int lessonId;

	@SerializedName("lesson_name")
	public String lessonName;

	@SerializedName("description")
	public String description;

	@SerializedName("course_type")
	public CourseType courseType;

	@SerializedName("start_level_no")
	public int startLevelNo;

	@SerializedName("end_levle_no")
	public int endLevleNo;

	@SerializedName("begin_time")
	public long beginTime;

	@SerializedName("end_time")
	public long endTime;

	@SerializedName("teacher_uid")
	public long teacherUid;

	@SerializedName("teacher_name")
	public String teacherName;

	@SerializedName("sale_status")
	public int saleStatus;

	@SerializedName("status")
	public ClassStatus status;

	/**
	 * statusName is a separate string, and nothing in this class keeps it in step with status.
	 */
	@SerializedName("status_name")
	public String statusName;

	@SerializedName("teacher_class_url")
	public String teacherClassUrl;

	/**
	 * Null when the cover key is absent.
	 */
	@SerializedName("cover")
	public ImageInfoStruct cover;

	public String getTeacherClassUrl() {
		return teacherClassUrl;
	}

	public void setTeacherClassUrl(String teacherClassUrl) {
		this.teacherClassUrl = teacherClassUrl;
	}

	public ImageInfoStruct getCover() {
		return cover;
	}

	public void setCover(ImageInfoStruct cover) {
		this.cover = cover;
	}

	public ClassStatus getStatus() {
		return status;
	}

	public void setStatus(ClassStatus status) {
		this.status = status;
	}

	public String getStatusName() {
		return statusName;
	}

	public void setStatusName(String statusName) {
		this.statusName = statusName;
	}

	public int getLessonId() {
		return lessonId;
	}

	public void setLessonId(int lessonId) {
		this.lessonId = lessonId;
	}
	@SerializedName("student_count")
	public int studentCount;

	/**
	 * 开启关卡类型
	 */
	@SerializedName("start_level_type")
	public LevelType startLevelType;
	/**
	 * 结束关卡类型
	 */
	@SerializedName("end_levle_type")
	public LevelType endLevleType;
	/**
	 * webware zip包名
	 */
	@SerializedName("webware_zip_name")
	public String webwareZipName;
	/**
	 * webware zip包url
	 */
	@SerializedName("webware_zip_url")
	public String webwareZipUrl;
	public int getStudentCount() {
		return studentCount;
	}
	public void setStudentCount(int studentCount) {
		this.studentCount = studentCount;
	}
	public LevelType getStartLevelType() {
		return startLevelType;
	}
	public void setStartLevelType(LevelType startLevelType) {
		this.startLevelType = startLevelType;
	}
	/**
	 * Like endLevleNo, this reads from the key end_levle_type as spelled, while the start field
	 * uses start_level_type.
	 */
	public LevelType getEndLevleType() {
		return endLevleType;
	}
	public void setEndLevleType(LevelType endLevleType) {
		this.endLevleType = endLevleType;
	}
	/**
	 * webwareZipName and webwareZipUrl are independent strings; nothing here derives the name from
	 * the url.
	 */
	public String getWebwareZipName() {
		return webwareZipName;
	}
	public void setWebwareZipName(String webwareZipName) {
		this.webwareZipName = webwareZipName;
	}
	public String getWebwareZipUrl() {
		return webwareZipUrl;
	}
	public void setWebwareZipUrl(String webwareZipUrl) {
		this.webwareZipUrl = webwareZipUrl;
	}
}
