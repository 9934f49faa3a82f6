/*
 * Holds an is_self flag and a code string for an evaluation's user, both read by Gson from JSON.
 */
package com.ss.android.ex.base.model.bean.cls;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class EvalUserReportInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * False when is_self is missing from the JSON; because the getter is named getIsSelf, bean
	 * tools see a property called isSelf.
	 */
	public boolean getIsSelf() {
		return isSelf;
	}

	public void setIsSelf(boolean isSelf) {
		this.isSelf = isSelf;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	@SerializedName("is_self")
	public boolean isSelf;

	@SerializedName("code")
	public String code;
}
