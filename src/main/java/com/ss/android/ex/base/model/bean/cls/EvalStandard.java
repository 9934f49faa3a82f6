/*
 * Holds a standard's English and Chinese name and description plus a reference location, as plain
 * strings mapped by Gson from snake_case keys and exposed through matching getters and setters.
 */
package com.ss.android.ex.base.model.bean.cls;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class EvalStandard implements Serializable {
	private static final long serialVersionUID = 1L;

	public String getEnName() {
		return enName;
	}

	public void setEnName(String enName) {
		this.enName = enName;
	}

	public String getEnDesc() {
		return enDesc;
	}

	public void setEnDesc(String enDesc) {
		this.enDesc = enDesc;
	}

	public String getCnName() {
		return cnName;
	}

	public void setCnName(String cnName) {
		this.cnName = cnName;
	}

	public String getCnDesc() {
		return cnDesc;
	}

	public void setCnDesc(String cnDesc) {
		this.cnDesc = cnDesc;
	}

	public String getReferUrl() {
		return referUrl;
	}

	public void setReferUrl(String referUrl) {
		this.referUrl = referUrl;
	}

	@SerializedName("en_name")
	public String enName;

	@SerializedName("en_desc")
	public String enDesc;

	@SerializedName("cn_name")
	public String cnName;

	@SerializedName("cn_desc")
	public String cnDesc;

	/**
	 * Every field here is a String, so any missing key simply leaves it null; nothing checks that
	 * both the English and the Chinese values are present.
	 */
	@SerializedName("refer_url")
	public String referUrl;
}
