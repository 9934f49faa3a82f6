/*
 * Collects one class's report as Gson decodes it from JSON. It holds ids for the class, teacher
 * and student, the student's score, stars, difficulty and comment, an EvalReport, totals of
 * minutes, sentences and words, and a list of next lessons. Each public field takes the key in its
 * @SerializedName, and the accessors only pass values through. Missing numeric keys read as 0,
 * while missing objects, strings and lists read as null, so callers must check evaluateReport and
 * nextLessons before use.
 */
package com.ss.android.ex.base.model.bean.cls;

import com.google.gson.annotations.SerializedName;
import com.ss.android.ex.base.model.bean.enums.DifficultyLevel;
import com.ss.android.ex.base.model.bean.enums.LessonType;

import java.io.Serializable;
import java.util.List;

public class LessonReportStruct implements Serializable {

  private static final long serialVersionUID = 1L;

  @SerializedName("class_id")
  public long classId;

  @SerializedName("class_state")
  public String classState;

  @SerializedName("class_remark")
  public String classRemark;

  @SerializedName("teacher_uid")
  public long teacherUid;

  @SerializedName("student_id")
  public long studentId;

  @SerializedName("student_score")
  public int studentScore;

  @SerializedName("student_stars")
  public int studentStars;

  @SerializedName("student_difficulty")
  public DifficultyLevel studentDifficulty;

  @SerializedName("student_comment")
  public String studentComment;

  @SerializedName("student_comment_time")
  public long studentCommentTime;

  @SerializedName("evaluate_report")
  public EvalReport evaluateReport;

  @SerializedName("lesson_type")
  public LessonType lessonType;

  @SerializedName("total_score")
  public int totalScore;

  @SerializedName("minute_sum")
  public int minuteSum;

  @SerializedName("sentences_sum")
  public int sentencesSum;

  @SerializedName("words_sum")
  public int wordsSum;

  @SerializedName("next_lessons")
  public List<LessonStruct> nextLessons;

  @SerializedName("over_people")
  public int overPeople;

  @SerializedName("span_day")
  public int spanDay;

  public long getClassId() {
    return classId;
  }

  public void setClassId(long classId) {
    this.classId = classId;
  }

  public String getClassState() {
    return classState;
  }

  public void setClassState(String classState) {
    this.classState = classState;
  }

  public String getClassRemark() {
    return classRemark;
  }

  public void setClassRemark(String classRemark) {
    this.classRemark = classRemark;
  }

  public long getTeacherUid() {
    return teacherUid;
  }

  public void setTeacherUid(long teacherUid) {
    this.teacherUid = teacherUid;
  }

  public long getStudentId() {
    return studentId;
  }

  public void setStudentId(long studentId) {
    this.studentId = studentId;
  }

  public int getStudentScore() {
    return studentScore;
  }

  public void setStudentScore(int studentScore) {
    this.studentScore = studentScore;
  }

  public int getStudentStars() {
    return studentStars;
  }

  public void setStudentStars(int studentStars) {
    this.studentStars = studentStars;
  }

  public DifficultyLevel getStudentDifficulty() {
    return studentDifficulty;
  }

  public void setStudentDifficulty(DifficultyLevel studentDifficulty) {
    this.studentDifficulty = studentDifficulty;
  }

  public String getStudentComment() {
    return studentComment;
  }

  public void setStudentComment(String studentComment) {
    this.studentComment = studentComment;
  }

  public long getStudentCommentTime() {
    return studentCommentTime;
  }

  public void setStudentCommentTime(long studentCommentTime) {
    this.studentCommentTime = studentCommentTime;
  }

  public EvalReport getEvaluateReport() {
    return evaluateReport;
  }

  public void setEvaluateReport(EvalReport evaluateReport) {
    this.evaluateReport = evaluateReport;
  }

  public LessonType getLessonType() {
    return lessonType;
  }

  public void setLessonType(LessonType lessonType) {
    this.lessonType = lessonType;
  }

  public int getTotalScore() {
    return totalScore;
  }

  public void setTotalScore(int totalScore) {
    this.totalScore = totalScore;
  }

  public int getMinuteSum() {
    return minuteSum;
  }

  public void setMinuteSum(int minuteSum) {
    this.minuteSum = minuteSum;
  }

  public int getSentencesSum() {
    return sentencesSum;
  }

  public void setSentencesSum(int sentencesSum) {
    this.sentencesSum = sentencesSum;
  }

  public int getWordsSum() {
    return wordsSum;
  }

  public void setWordsSum(int wordsSum) {
    this.wordsSum = wordsSum;
  }

  public List<LessonStruct> getNextLessons() {
    return nextLessons;
  }

  public void setNextLessons(List<LessonStruct> nextLessons) {
    this.nextLessons = nextLessons;
  }

  public int getOverPeople() {
    return overPeople;
  }

  public void setOverPeople(int overPeople) {
    this.overPeople = overPeople;
  }

  public int getSpanDay() {
    return spanDay;
  }

  public void setSpanDay(int spanDay) {
    this.spanDay = spanDay;
  }
}
