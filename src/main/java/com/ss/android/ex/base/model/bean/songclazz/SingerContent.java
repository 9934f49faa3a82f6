/*
 * Holds one singer-clazz content item as Gson parses it from JSON: each @SerializedName key fills
 * the public field below it, and the getters and setters only read or write that field. The item
 * bundles media, text lists and per-medium collection status. Audio and video both use
 * VideoInfoStruct, lyrics use FileDownloadStruct, and there is a cover image. The text lists hold
 * key words, key sentences and extended knowledge. SingerContentStruct reads these public fields
 * directly rather than through the accessors, so changing a getter here does not change what
 * SingerContentStruct returns.
 */
package com.ss.android.ex.base.model.bean.songclazz;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.ss.android.ex.base.model.bean.songenum.CollectionStatus;

import java.io.Serializable;
import java.util.List;
import com.ss.android.ex.base.model.bean.TagInfo;

/**
 * Implementing Serializable means every non-static, non-transient field takes part in Java
 * serialization, including the nested structs and lists.
 */
public class SingerContent implements Serializable {
    /**
     * Being static, this is never written by Java serialization and is skipped by Gson's default
     * field handling. It is the handle that Robust patch calls read, as in
     * SingerContentStruct.getName.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Fixed at 1 so that serialized copies still load after fields are added. Removing a field or
     * changing its type can still make old data fail to load.
     */
    private static final long serialVersionUID = 1L;

    @SerializedName("singer_clazz_id")
    public long singerClazzId; //课程集id
    /**
     * This is the content-level play count. SingerContentStruct.getPlayCount reports
     * commonParam.playNum instead, so the two values can differ.
     */
    @SerializedName("play_num")
    public int playNum;//播放量
    @SerializedName("cover_img_info")
    public ImageInfoSongStruct coverImgInfo;//封面
    @SerializedName("tag_names")
    public List<TagInfo> tagNames; //标签，如21天入门
    /**
     * Audio is typed as VideoInfoStruct, the same shape as video. SingerContentStruct takes
     * duration and video id from this field, not from videoInfo.
     */
    @SerializedName("audio_info")
    public VideoInfoStruct audioInfo;
    @SerializedName("video_info")
    public VideoInfoStruct videoInfo;
    @SerializedName("lrc_info")
    public FileDownloadStruct lrcInfo;
    @SerializedName("key_words")
    public List<String> keyWords;//关键词
    @SerializedName("key_sentences")
    public List<String> keySentences;//重点语句
    @SerializedName("expend_knowledge")
    public List<String> expendKnowledge;//拓展知识

    /**
     * The JSON key is spelled "aidio_collection_status" and must match the server's key exactly.
     * Gson leaves this null when the key is absent or the value names no CollectionStatus
     * constant.
     */
    @SerializedName("aidio_collection_status")
    public CollectionStatus aidioCollectionStatus;
    @SerializedName("video_collection_status")
    public CollectionStatus videoCollectionStatus;

    @SerializedName("english_name")
    public String englishName;

    /**
     * The accessors below only return or assign the field and do no null checks. A returned list
     * is the stored reference, so editing it changes this object.
     */
    public ImageInfoSongStruct getCoverImgInfo() {
        return coverImgInfo;
    }

    public void setCoverImgInfo(ImageInfoSongStruct coverImgInfo) {
        this.coverImgInfo = coverImgInfo;
    }

    public List<TagInfo> getTagNames() {
        return tagNames;
    }

    public void setTagNames(List<TagInfo> tagNames) {
        this.tagNames = tagNames;
    }


    public List<String> getKeyWords() {
        return keyWords;
    }

    public void setKeyWords(List<String> keyWords) {
        this.keyWords = keyWords;
    }

    public List<String> getKeySentences() {
        return keySentences;
    }

    public void setKeySentences(List<String> keySentences) {
        this.keySentences = keySentences;
    }

    public List<String> getExpendKnowledge() {
        return expendKnowledge;
    }

    public void setExpendKnowledge(List<String> expendKnowledge) {
        this.expendKnowledge = expendKnowledge;
    }

    public FileDownloadStruct getLrcInfo() {
        return lrcInfo;
    }

    public void setLrcInfo(FileDownloadStruct lrcInfo) {
        this.lrcInfo = lrcInfo;
    }

    public VideoInfoStruct getAudioInfo() {
        return audioInfo;
    }

    public void setAudioInfo(VideoInfoStruct audioInfo) {
        this.audioInfo = audioInfo;
    }

    public VideoInfoStruct getVideoInfo() {
        return videoInfo;
    }

    public void setVideoInfo(VideoInfoStruct videoInfo) {
        this.videoInfo = videoInfo;
    }

    public CollectionStatus getAidioCollectionStatus() {
        return aidioCollectionStatus;
    }

    public void setAidioCollectionStatus(CollectionStatus aidioCollectionStatus) {
        this.aidioCollectionStatus = aidioCollectionStatus;
    }

    public CollectionStatus getVideoCollectionStatus() {
        return videoCollectionStatus;
    }

    public void setVideoCollectionStatus(CollectionStatus videoCollectionStatus) {
        this.videoCollectionStatus = videoCollectionStatus;
    }

    public long getSingerClazzId() {
        return singerClazzId;
    }

    public void setSingerClazzId(long singerClazzId) {
        this.singerClazzId = singerClazzId;
    }

    public int getPlayNum() {
        return playNum;
    }

    public void setPlayNum(int playNum) {
        this.playNum = playNum;
    }

    public String getEnglishName() {
        return englishName;
    }

    public void setEnglishName(String englishName) {
        this.englishName = englishName;
    }
}
