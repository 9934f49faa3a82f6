/*
 * Gson-mapped, Serializable description of one level entry: an image, a video, a name, descriptive
 * text, a level type and number, and the type and number of a following level. Each field is
 * public with a plain getter and setter, and a field stays null or 0 when its key is absent.
 */
package com.ss.android.ex.base.model.bean.cls;

import com.google.gson.annotations.SerializedName;
import com.ss.android.ex.base.model.bean.enums.LevelType;

import java.io.Serializable;
import com.ss.android.ex.base.model.bean.songclazz.VideoInfoStruct;

public class OtherClassStruct implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * 关卡图片信息
	 */
	@SerializedName("image")
	public ImageInfoStruct image;

	/**
	 *解锁视频信息
	 */
	@SerializedName("video")
	public VideoInfoStruct video;
	
	/**
	 * 关卡名字
	 */
	@SerializedName("name")
	public String name;
	
	/**
	 * 描述
	 */
	@SerializedName("desc_text")
	public String descText;
	
	/**
	 * 关卡类型
	 */
	@SerializedName("level_type")
	public LevelType levelType;
	
	/**
	 * 当表示完规划进度时，表示最后关卡
	 */
	@SerializedName("level_no")
	public int levelNo;
	
	
	/**
	 * 当表示完规划进度时，下一关卡类型
	 */
	@SerializedName("next_level_type")
	public LevelType nextLevelType;
	
	
	/**
	 * 当表示完规划进度时，下一关卡号
	 */
	@SerializedName("next_level_no")
	public int nextLevelNo;


	public ImageInfoStruct getImage() {
		return image;
	}

	public void setImage(ImageInfoStruct image) {
		this.image = image;
	}

	/**
	 * VideoInfoStruct comes from the songclazz package rather than this one; getVideo returns null
	 * when the video key is absent.
	 */
	public VideoInfoStruct getVideo() {
		return video;
	}

	public void setVideo(VideoInfoStruct video) {
		this.video = video;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescText() {
		return descText;
	}

	public void setDescText(String descText) {
		this.descText = descText;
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

	/**
	 * nextLevelType and nextLevelNo are independent fields; a null type with a nonzero number, or
	 * the reverse, is not rejected here.
	 */
	public LevelType getNextLevelType() {
		return nextLevelType;
	}

	public void setNextLevelType(LevelType nextLevelType) {
		this.nextLevelType = nextLevelType;
	}

	public int getNextLevelNo() {
		return nextLevelNo;
	}

	public void setNextLevelNo(int nextLevelNo) {
		this.nextLevelNo = nextLevelNo;
	}
	
}
