/*
 * Gson-mapped, Serializable record of one class entry: ids, participant names, a begin time,
 * level, unit and lesson numbers, replay links, scores, order details and three ClassStatus
 * values. Gson writes each JSON key named in @SerializedName into its public field, and every
 * field also has a getter and setter that only read or assign it. A key missing from the JSON
 * leaves the Java default in place: null for strings and enums, 0 for numbers and false for
 * evaluated.
 */
package com.ss.android.ex.base.model.bean.cls;

import com.google.gson.annotations.SerializedName;
import com.ss.android.ex.base.model.bean.enums.ClassStatus;
import com.ss.android.ex.base.model.bean.enums.CourseType;
import com.ss.android.ex.base.model.bean.enums.DoStatus;
import com.ss.android.ex.base.model.bean.enums.LevelType;

import java.io.Serializable;

/**
 * Fields are public, so code that assigns them directly bypasses the setters; nothing in the class
 * depends on which route is used.
 */
public class OaClassInfo implements Serializable {
	/**
	 * Java serialization compares this value when reading a stored instance; changing it makes
	 * previously serialized OaClassInfo objects fail to load with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * 课程id
	 */
    @SerializedName("class_id")
    public String classId;
    
    /**
     * 线索id
     */
    @SerializedName("clue_id")
    public long clueId;
    /**
     * 班级状态
     */
    @SerializedName("status")
    public ClassStatus status;
    /**
     * 班级类型
     */
    @SerializedName("course_type")
    public CourseType courseType;
    
    /**
     * 老师名字
     */
    @SerializedName("teacher_name")
    public String teacherName;
    
    /**
     * 学生名字
     */
    @SerializedName("student_name")
    public String studentName;
    
    /**
     * 上课时间
     */
    @SerializedName("begin_time")
    public long beginTime;
	/**
	 * 关卡序号
	 */
	@SerializedName("level_no")
	public int levelNo;
	/**
	 * 巩固包序号
	 */
	@SerializedName("unit_no")
	public int unitNo;
	/**
	 * 课程序号
	 */
	@SerializedName("lesson_no")
	public int lessonNo;
	
	/**
	 * 课程Id
	 */
	@SerializedName("lesson_id")
	public int lessonId;
	/**
	 * 该课程的回放链接
	 */
	@SerializedName("replay_class_url")
	public String replayClassUrl;
	
	/**
	 * 辅导班课程回放链接
	 */
	@SerializedName("supervise_class_url")
	public String superviseClassUrl;
	/**
	 * 老师是否已对本课程评测
	 */
	@SerializedName("evaluated")
	public boolean evaluated;

	/**
	 * 线索提供的手机号
	 */
	@SerializedName("clue_phone")
	public String cluePhone;

	/**
	 * 小dy班课id
	 */
	@SerializedName("xdy_class_id")
	public String xdyClassId;

	/**
	 * 关卡类型
	 */
	@SerializedName("level_type")
	public LevelType levelType;

	/**
	 * 下单渠道
	 */
	@SerializedName("vendor")
	public String vendor;

	/**
	 * 本单购买总课时
	 */
	@SerializedName("quantity")
	public int quantity;

	/**
	 * 学生总评测分
	 */
	@SerializedName("student_score")
	public int studentScore;

	/**
	 * 总评测分
	 */
	@SerializedName("total_score")
	public int totalScore;

	/**
	 * 作业完成状态
	 */
	@SerializedName("do_status")
	public DoStatus doStatus;

	/**
	 * 创建者
	 */
	@SerializedName("creator")
	public String creator;

	/**
	 * 班级key
	 */
	@SerializedName("class_key")
	public long classKey;

	/**
	 * 老师状态
	 */
	@SerializedName("teacher_status")
	public ClassStatus teacherStatus;

	/**
	 * 学生状态
	 */
	@SerializedName("student_status")
	public ClassStatus studentStatus;

	/**
	 * classId is a String while clueId and classKey are long, so comparing classId values needs
	 * equals rather than ==.
	 */
	public String getClassId() {
		return classId;
	}
	public void setClassId(String classId) {
		this.classId = classId;
	}
	public long getClueId() {
		return clueId;
	}
	public void setClueId(long clueId) {
		this.clueId = clueId;
	}
	/**
	 * Returns null when the status key was absent; a switch on a null enum throws
	 * NullPointerException, so test for null first.
	 */
	public ClassStatus getStatus() {
		return status;
	}
	public void setStatus(ClassStatus status) {
		this.status = status;
	}
	public CourseType getCourseType() {
		return courseType;
	}
	public void setCourseType(CourseType courseType) {
		this.courseType = courseType;
	}
	public String getTeacherName() {
		return teacherName;
	}
	public void setTeacherName(String teacherName) {
		this.teacherName = teacherName;
	}
	public String getStudentName() {
		return studentName;
	}
	public void setStudentName(String studentName) {
		this.studentName = studentName;
	}
	/**
	 * A primitive long, so an absent begin_time reads as 0 and cannot be told apart from a real 0.
	 */
	public long getBeginTime() {
		return beginTime;
	}
	public void setBeginTime(long beginTime) {
		this.beginTime = beginTime;
	}
	public int getLevelNo() {
		return levelNo;
	}
	public void setLevelNo(int levelNo) {
		this.levelNo = levelNo;
	}
	public int getLessonNo() {
		return lessonNo;
	}
	public void setLessonNo(int lessonNo) {
		this.lessonNo = lessonNo;
	}
	public int getLessonId() {
		return lessonId;
	}
	public void setLessonId(int lessonId) {
		this.lessonId = lessonId;
	}
	public String getReplayClassUrl() {
		return replayClassUrl;
	}
	public void setReplayClassUrl(String replayClassUrl) {
		this.replayClassUrl = replayClassUrl;
	}
	public String getSuperviseClassUrl() {
		return superviseClassUrl;
	}
	public void setSuperviseClassUrl(String superviseClassUrl) {
		this.superviseClassUrl = superviseClassUrl;
	}
	/**
	 * Named getEvaluated rather than isEvaluated; it returns the primitive field, which is false
	 * when the evaluated key was absent.
	 */
	public boolean getEvaluated() {
		return evaluated;
	}
	public void setEvaluated(boolean evaluated) {
		this.evaluated = evaluated;
	}

	public String getCluePhone() {
		return cluePhone;
	}

	public void setCluePhone(String cluePhone) {
		this.cluePhone = cluePhone;
	}

	public String getXdyClassId() {
		return xdyClassId;
	}

	public void setXdyClassId(String xdyClassId) {
		this.xdyClassId = xdyClassId;
	}

	public LevelType getLevelType() {
		return levelType;
	}

	public void setLevelType(LevelType levelType) {
		this.levelType = levelType;
	}

	public int getUnitNo() {
		return unitNo;
	}

	public void setUnitNo(int unitNo) {
		this.unitNo = unitNo;
	}

	public String getVendor() {
		return vendor;
	}

	public void setVendor(String vendor) {
		this.vendor = vendor;
	}

	/**
	 * quantity is an int filled directly from the quantity key; no other field is derived from it.
	 */
	public int getQuantity() {
		return quantity;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	/**
	 * Raw score as sent; no ratio is computed here. A caller deriving a percentage, such as 45 *
	 * 100 / 60 = 75 with totalScore 60, must first check that totalScore is not 0, since int
	 * division by zero throws ArithmeticException.
	 */
	public int getStudentScore() {
		return studentScore;
	}

	public void setStudentScore(int studentScore) {
		this.studentScore = studentScore;
	}

	public int getTotalScore() {
		return totalScore;
	}

	public void setTotalScore(int totalScore) {
		this.totalScore = totalScore;
	}

	public DoStatus getDoStatus() {
		return doStatus;
	}

	public void setDoStatus(DoStatus doStatus) {
		this.doStatus = doStatus;
	}

	public String getCreator() {
		return creator;
	}

	public void setCreator(String creator) {
		this.creator = creator;
	}

	public long getClassKey() {
		return classKey;
	}

	public void setClassKey(long classKey) {
		this.classKey = classKey;
	}

	/**
	 * teacherStatus, studentStatus and status are three separate ClassStatus fields; none is
	 * derived from another, so updating one leaves the others unchanged.
	 */
	public ClassStatus getTeacherStatus() {
		return teacherStatus;
	}

	public void setTeacherStatus(ClassStatus teacherStatus) {
		this.teacherStatus = teacherStatus;
	}

	public ClassStatus getStudentStatus() {
		return studentStatus;
	}

	public void setStudentStatus(ClassStatus studentStatus) {
		this.studentStatus = studentStatus;
	}
}
