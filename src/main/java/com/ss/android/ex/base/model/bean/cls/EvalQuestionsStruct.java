/*
 * Groups the questions of one evaluation, given as HomeworkStruct entries, under an int eval id,
 * together with an age_month_amount value, all read by Gson.
 */
package com.ss.android.ex.base.model.bean.cls;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class EvalQuestionsStruct implements Serializable {
	private static final long serialVersionUID = 1L;

	@SerializedName("eval_id")
	public int evalId;

	/**
	 * Null when question_data is absent, and the getter returns this same list rather than a copy.
	 */
	@SerializedName("question_data")
	public List<HomeworkStruct> questionData;

	public int getEvalId() {
		return evalId;
	}

	public void setEvalId(int evalId) {
		this.evalId = evalId;
	}

	public List<HomeworkStruct> getQuestionData() {
		return questionData;
	}

	public void setQuestionData(List<HomeworkStruct> questionData) {
		this.questionData = questionData;
	}

	@SerializedName("age_month_amount")
	public int ageMonthAmount;

	public int getAgeMonthAmount() {
		return ageMonthAmount;
	}

	public void setAgeMonthAmount(int ageMonthAmount) {
		this.ageMonthAmount = ageMonthAmount;
	}
}
