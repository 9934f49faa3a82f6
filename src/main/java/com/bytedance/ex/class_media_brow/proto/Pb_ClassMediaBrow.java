/*
 * Holds the request and response bodies for looking up a class's media by class id and class key.
 * The response nests a ClassMediaStruct under data. That struct holds a pre_media entry, a
 * post_media entry and a list of other entries, each a MediaData of four id strings. Unlike the
 * chat and channel responses, this one has no message field and puts its payload at tag 4.
 */
package com.bytedance.ex.class_media_brow.proto;

import com.bytedance.rpc.annotation.RpcFieldTag;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public final class Pb_ClassMediaBrow {
  public static final class ClassMediaBrowRequest implements Serializable {
    private static final long serialVersionUID = 0L;

    @SerializedName("class_id")
    @RpcFieldTag(
        a = 1
    )
    public String classId;

    @SerializedName("class_key")
    @RpcFieldTag(
        a = 2
    )
    public String classKey;

  }

  public static final class ClassMediaBrowResponse implements Serializable {
    private static final long serialVersionUID = 0L;

    @SerializedName("err_no")
    @RpcFieldTag(
        a = 1
    )
    public int errNo = 0;

    @SerializedName("err_tips")
    @RpcFieldTag(
        a = 2
    )
    public String errTips;

    @SerializedName("err_tips_en")
    @RpcFieldTag(
        a = 3
    )
    public String errTipsEn;

    @RpcFieldTag(
        a = 4
    )
    public ClassMediaStruct data;

  }

  /**
   * Each id is a plain string that stays null when absent, so an entry may fill only some of the
   * four.
   */
  public static final class MediaData implements Serializable {
    private static final long serialVersionUID = 0L;

    @SerializedName("pic_id")
    @RpcFieldTag(
        a = 1
    )
    public String picId;

    @SerializedName("audio_id")
    @RpcFieldTag(
        a = 2
    )
    public String audioId;

    @SerializedName("video_id")
    @RpcFieldTag(
        a = 3
    )
    public String videoId;

    @SerializedName("tt_vid")
    @RpcFieldTag(
        a = 4
    )
    public String ttVid;

  }

  public static final class ClassMediaStruct implements Serializable {
    private static final long serialVersionUID = 0L;

    @SerializedName("pre_media")
    @RpcFieldTag(
        a = 1
    )
    public MediaData preMedia;

    @SerializedName("post_media")
    @RpcFieldTag(
        a = 2
    )
    public MediaData postMedia;

    /**
     * Tagged REPEATED, and null rather than empty when the reply has no other_medias.
     */
    @SerializedName("other_medias")
    @RpcFieldTag(
        a = 3,
        b = RpcFieldTag.Tag.REPEATED
    )
    public List<MediaData> otherMedias;

  }
}
