/*
 * Holds the result of one student evaluation: the assessed level, unit and lesson, the target
 * level and month amount, weekly study figures, language and ability detail breakdowns, status,
 * score, next level, content and homework counts, and the owning user and student. Gson fills each
 * field from its snake_case key, and the getters and setters only read or assign the matching
 * public field, so both access paths share one state. Each level is given as a pair of a LevelType
 * and a number, and the same pairing is used for the target and next level.
 */
package com.ss.android.ex.base.model.bean.cls;

import com.google.gson.annotations.SerializedName;
import com.ss.android.ex.base.model.bean.enums.DoStatus;
import com.ss.android.ex.base.model.bean.enums.EvaluatingType;
import com.ss.android.ex.base.model.bean.enums.LevelType;

import java.io.Serializable;

public class EvalInfoStruct implements Serializable {
	private static final long serialVersionUID = 1L;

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

	public int getLessonNo() {
		return lessonNo;
	}

	public void setLessonNo(int lessonNo) {
		this.lessonNo = lessonNo;
	}

	public EvalLevelDescStruct getLevelDesc() {
		return levelDesc;
	}

	public void setLevelDesc(EvalLevelDescStruct levelDesc) {
		this.levelDesc = levelDesc;
	}

	public String getRanking() {
		return ranking;
	}

	public void setRanking(String ranking) {
		this.ranking = ranking;
	}

	/**
	 * Paired with getTargetLevelType, just as levelNo is paired with levelType.
	 */
	public int getTargetLevelNo() {
		return targetLevelNo;
	}

	public void setTargetLevelNo(int targetLevelNo) {
		this.targetLevelNo = targetLevelNo;
	}

	public int getTargetMonthAmount() {
		return targetMonthAmount;
	}

	public void setTargetMonthAmount(int targetMonthAmount) {
		this.targetMonthAmount = targetMonthAmount;
	}

	public String getWeekLearningMinutes() {
		return weekLearningMinutes;
	}

	public void setWeekLearningMinutes(String weekLearningMinutes) {
		this.weekLearningMinutes = weekLearningMinutes;
	}

	public EvalDimStruct getLanguageDetails() {
		return languageDetails;
	}

	public void setLanguageDetails(EvalDimStruct languageDetails) {
		this.languageDetails = languageDetails;
	}

	public EvalDimStruct getAbilityDetails() {
		return abilityDetails;
	}

	public void setAbilityDetails(EvalDimStruct abilityDetails) {
		this.abilityDetails = abilityDetails;
	}

	public long getEvalTime() {
		return evalTime;
	}

	public void setEvalTime(long evalTime) {
		this.evalTime = evalTime;
	}

	public long getStudentEvalId() {
		return studentEvalId;
	}

	public void setStudentEvalId(long studentEvalId) {
		this.studentEvalId = studentEvalId;
	}

	public String getWeekLearningClassInterval() {
		return weekLearningClassInterval;
	}

	public void setWeekLearningClassInterval(String weekLearningClassInterval) {
		this.weekLearningClassInterval = weekLearningClassInterval;
	}

	public LevelType getLevelType() {
		return levelType;
	}

	public void setLevelType(LevelType levelType) {
		this.levelType = levelType;
	}

	public LevelType getTargetLevelType() {
		return targetLevelType;
	}

	public void setTargetLevelType(LevelType targetLevelType) {
		this.targetLevelType = targetLevelType;
	}

	public EvaluatingType getEvalType() {
		return evalType;
	}

	public void setEvalType(EvaluatingType evalType) {
		this.evalType = evalType;
	}

	public DoStatus getStatus() {
		return status;
	}

	public void setStatus(DoStatus status) {
		this.status = status;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public LevelType getNextLevelType() {
		return nextLevelType;
	}

	public void setNextLevelType(LevelType nextLevelType) {
		this.nextLevelType = nextLevelType;
	}

	/**
	 * Read together with getNextLevelType; both stay at their defaults, 0 and null, when the JSON
	 * omits them.
	 */
	public int getNextLevelNo() {
		return nextLevelNo;
	}

	public void setNextLevelNo(int nextLevelNo) {
		this.nextLevelNo = nextLevelNo;
	}

	public int getMajorCount() {
		return majorCount;
	}

	public void setMajorCount(int majorCount) {
		this.majorCount = majorCount;
	}

	public int getPublicCount() {
		return publicCount;
	}

	public void setPublicCount(int publicCount) {
		this.publicCount = publicCount;
	}

	public int getHomeworkCount() {
		return homeworkCount;
	}

	public void setHomeworkCount(int homeworkCount) {
		this.homeworkCount = homeworkCount;
	}

	/**
	 * Returns the stored reference itself, so changes made through it alter this evaluation.
	 */
	public EvalUserReportInfo getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(EvalUserReportInfo userInfo) {
		this.userInfo = userInfo;
	}

	public StudentSummaryStruct getStudent() {
		return student;
	}

	/**
	 * A non-null student must be Serializable, as must levelDesc, languageDetails, abilityDetails
	 * and userInfo, whenever this evaluation is written by Java serialization; otherwise
	 * NotSerializableException is thrown.
	 */
	public void setStudent(StudentSummaryStruct student) {
		this.student = student;
	}

	public int getDayCount() {
		return dayCount;
	}

	public void setDayCount(int dayCount) {
		this.dayCount = dayCount;
	}

	/**
	 * Meaningful only together with levelType, since the number alone does not say which LevelType
	 * it belongs to; a missing level_no reads as 0.
	 */
	@SerializedName("level_no")
	public int levelNo;

	@SerializedName("unit_no")
	public int unitNo;

	@SerializedName("lesson_no")
	public int lessonNo;

	@SerializedName("level_desc")
	public EvalLevelDescStruct levelDesc;

	/**
	 * Kept as the raw string from the JSON; nothing here parses it, so any numeric comparison is
	 * up to the caller.
	 */
	@SerializedName("ranking")
	public String ranking;

	@SerializedName("target_level_no")
	public int targetLevelNo;

	@SerializedName("target_month_amount")
	public int targetMonthAmount;

	/**
	 * weekLearningMinutes and weekLearningClassInterval are strings passed through as received; a
	 * numeric JSON value is accepted as well, since Gson's string adapter turns it into its text.
	 */
	@SerializedName("week_learning_minutes")
	public String weekLearningMinutes;

	/**
	 * Language and ability breakdowns share the EvalDimStruct type; each is null when its key is
	 * missing.
	 */
	@SerializedName("language_details")
	public EvalDimStruct languageDetails;

	@SerializedName("ability_details")
	public EvalDimStruct abilityDetails;

	/**
	 * Long keeps the full 64-bit value of eval_time; an absent key leaves 0.
	 */
	@SerializedName("eval_time")
	public long evalTime;

	/**
	 * An absent student_eval_id leaves 0, which callers cannot tell from a real id of 0.
	 */
	@SerializedName("student_eval_id")
	public long studentEvalId;

	@SerializedName("day_count")
	public int dayCount;

	@SerializedName("week_learning_class_interval")
	public String weekLearningClassInterval;

	/**
	 * Gson's built-in enum adapter leaves this null for a value that matches no LevelType
	 * constant; the same holds for targetLevelType, evalType, status and nextLevelType.
	 */
	@SerializedName("level_type")
	public LevelType levelType;

	@SerializedName("target_level_type")
	public LevelType targetLevelType;

	@SerializedName("eval_type")
	public EvaluatingType evalType;

	@SerializedName("status")
	public DoStatus status;

	/**
	 * Reads as 0 both for a missing score and for a real score of 0.
	 */
	@SerializedName("score")
	public int score;

	/**
	 * 下一级别
	 */
	@SerializedName("next_level_type")
	public LevelType nextLevelType;

	/**
	 * 下一级别
	 */
	@SerializedName("next_level_no")
	public int nextLevelNo;

	/**
	 * MAJOR内容的课程数
	 */
	@SerializedName("major_count")
	public int majorCount;

	/**
	 * PUBLIC内容的课程数
	 */
	@SerializedName("public_count")
	public int publicCount;

	/**
	 * 学过的作业个数
	 */
	@SerializedName("homework_count")
	public int homeworkCount;

	/**
	 * 该评估归属的用户
	 */
	@SerializedName("user_info")
	public EvalUserReportInfo userInfo;

	//学生信息
	@SerializedName("student")
	public StudentSummaryStruct student;

}
