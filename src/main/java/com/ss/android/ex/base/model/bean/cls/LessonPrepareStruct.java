/*
 * Holds a lesson's preparation data from JSON: a name, an int access status, and a parent video
 * described by VideoInfoStruct from the songclazz package.
 */
package com.ss.android.ex.base.model.bean.cls;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import com.ss.android.ex.base.model.bean.songclazz.VideoInfoStruct;

public class LessonPrepareStruct implements Serializable {

  private static final long serialVersionUID = 1L;

  @SerializedName("access_status")
  public int accessStatus;

  @SerializedName("name")
  public String name;

  @SerializedName("parent_video")
  public VideoInfoStruct parentVideo;

  public VideoInfoStruct getParentVideo() {
    return parentVideo;
  }

  public void setParentVideo(VideoInfoStruct parentVideo) {
    this.parentVideo = parentVideo;
  }

  public int getAccessStatus() {
    return accessStatus;
  }

  public void setAccessStatus(int accessStatus) {
    this.accessStatus = accessStatus;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }
}
