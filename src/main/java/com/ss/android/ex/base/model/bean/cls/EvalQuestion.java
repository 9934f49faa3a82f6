/*
 * Describes one evaluation question: Chinese and English descriptions, an image location, the
 * answer, the list of EvalQOption choices and an EvalStandard, all bound by Gson to snake_case
 * keys.
 */
package com.ss.android.ex.base.model.bean.cls;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class EvalQuestion implements Serializable {
	private static final long serialVersionUID = 1L;

	public String getCnDesc() {
		return cnDesc;
	}

	public void setCnDesc(String cnDesc) {
		this.cnDesc = cnDesc;
	}

	public String getEnDesc() {
		return enDesc;
	}

	public void setEnDesc(String enDesc) {
		this.enDesc = enDesc;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public int getAnswer() {
		return answer;
	}

	public void setAnswer(int answer) {
		this.answer = answer;
	}

	public List<EvalQOption> getOptions() {
		return options;
	}

	public void setOptions(List<EvalQOption> options) {
		this.options = options;
	}

	public EvalStandard getStandard() {
		return standard;
	}

	public void setStandard(EvalStandard standard) {
		this.standard = standard;
	}

	@SerializedName("cn_desc")
	public String cnDesc;

	@SerializedName("en_desc")
	public String enDesc;

	@SerializedName("img_url")
	public String imgUrl;

	/**
	 * Gson leaves this at 0 if answer is missing, and nothing here checks it against the size or
	 * content of options.
	 */
	@SerializedName("answer")
	public int answer;

	@SerializedName("options")
	public List<EvalQOption> options;

	@SerializedName("standard")
	public EvalStandard standard;
}
