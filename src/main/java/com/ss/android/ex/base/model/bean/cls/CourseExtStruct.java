/*
 * Holds one course's extended data (its type, level, unit and term numbers, names, covers, video,
 * status, style and release values) as a Gson bean, where each public field is filled from the
 * JSON key named in its @SerializedName. The getters and setters only read or assign those same
 * fields, so both access paths share one state and nothing is derived or checked here.
 */
package com.ss.android.ex.base.model.bean.cls;

import com.google.gson.annotations.SerializedName;
import com.ss.android.ex.base.model.bean.enums.CourseExtType;
import com.ss.android.ex.base.model.bean.enums.CourseStatus;
import com.ss.android.ex.base.model.bean.enums.LevelType;

import java.io.Serializable;

public class CourseExtStruct implements Serializable {
	/**
	 * Fixed at 1 so Java serialization does not derive an id from the class shape; adding fields
	 * keeps earlier streams readable, but changing a field's type does not.
	 */
	private static final long serialVersionUID = 1L;

	public CourseExtType getType() {
		return type;
	}

	public void setType(CourseExtType type) {
		this.type = type;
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

	public int getTermNo() {
		return termNo;
	}

	public void setTermNo(int termNo) {
		this.termNo = termNo;
	}

	public ImageInfoStruct getCover() {
		return cover;
	}

	public void setCover(ImageInfoStruct cover) {
		this.cover = cover;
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

	public String getVideoId() {
		return videoId;
	}

	public void setVideoId(String videoId) {
		this.videoId = videoId;
	}

	public CourseStatus getStatus() {
		return status;
	}

	public void setStatus(CourseStatus status) {
		this.status = status;
	}

	public String getLyricWords() {
		return lyricWords;
	}

	public void setLyricWords(String lyricWords) {
		this.lyricWords = lyricWords;
	}

	public int getVocabulary() {
		return vocabulary;
	}

	public void setVocabulary(int vocabulary) {
		this.vocabulary = vocabulary;
	}

	public String getLexile() {
		return lexile;
	}

	public void setLexile(String lexile) {
		this.lexile = lexile;
	}

	public MajorExtMusicStyleStrcut getStyle() {
		return style;
	}

	public void setStyle(MajorExtMusicStyleStrcut style) {
		this.style = style;
	}

	public String getNameColor() {
		return nameColor;
	}

	public void setNameColor(String nameColor) {
		this.nameColor = nameColor;
	}

	public ImageInfoStruct getDynamicCover() {
		return dynamicCover;
	}

	public void setDynamicCover(ImageInfoStruct dynamicCover) {
		this.dynamicCover = dynamicCover;
	}

	public String getExtId() {
		return extId;
	}

	public void setExtId(String extId) {
		this.extId = extId;
	}

	public long getReleaseTime() {
		return releaseTime;
	}

	public void setReleaseTime(long releaseTime) {
		this.releaseTime = releaseTime;
	}

	public String getDynamicLottieUrl() {
		return dynamicLottieUrl;
	}

	public void setDynamicLottieUrl(String dynamicLottieUrl) {
		this.dynamicLottieUrl = dynamicLottieUrl;
	}

	/**
	 * With Gson's built-in enum adapter, a value that matches no CourseExtType constant leaves
	 * this null instead of failing; levelType and status behave the same way.
	 */
	@SerializedName("type")
	public CourseExtType type;

	@SerializedName("level_type")
	public LevelType levelType;

	/**
	 * A missing level_no reads as 0, which cannot be told apart from a real 0; unitNo, termNo and
	 * vocabulary share this.
	 */
	@SerializedName("level_no")
	public int levelNo;

	@SerializedName("unit_no")
	public int unitNo;

	@SerializedName("term_no")
	public int termNo;

	/**
	 * When this object is written by Java serialization, a non-null cover must be of a
	 * Serializable type or NotSerializableException is thrown; style and dynamicCover carry the
	 * same requirement.
	 */
	@SerializedName("cover")
	public ImageInfoStruct cover;

	@SerializedName("en_name")
	public String enName;

	@SerializedName("cn_name")
	public String cnName;

	@SerializedName("video_id")
	public String videoId;

	@SerializedName("status")
	public CourseStatus status;

	@SerializedName("lyric_words")
	public String lyricWords;

	@SerializedName("vocabulary")
	public int vocabulary;

	@SerializedName("lexile")
	public String lexile;

	@SerializedName("style")
	public MajorExtMusicStyleStrcut style;

	@SerializedName("name_color")
	public String nameColor;

	@SerializedName("dynamic_cover")
	public ImageInfoStruct dynamicCover;

	@SerializedName("ext_id")
	public String extId;

  /**
   * Long holds the full 64-bit value of release_time, and an absent key leaves 0.
   */
  @SerializedName("release_time")
  public long releaseTime;

  @SerializedName("dynamic_lottie_url")
  public String dynamicLottieUrl;
}
