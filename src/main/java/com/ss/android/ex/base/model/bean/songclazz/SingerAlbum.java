/*
 * Holds the album-specific part of a singer album: cover image, tags, song ids and song entries, a
 * collection status and an English name. SingerAlbumStruct pairs it with the shared
 * AtomicResourceCommonParam and reads coverImgInfo and singerContents from it through null-guarded
 * getters. Fields are public, and the accessors only read or write them.
 */
package com.ss.android.ex.base.model.bean.songclazz;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.ss.android.ex.base.model.bean.songenum.CollectionStatus;

import java.io.Serializable;
import java.util.List;
import com.ss.android.ex.base.model.bean.TagInfo;

public class SingerAlbum implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final long serialVersionUID = 1L;

    @SerializedName("cover_img_info")
    public ImageInfoSongStruct coverImgInfo;

    /**
     * Despite the key tag_names, each element is parsed as a whole TagInfo object rather than a
     * plain string.
     */
    @SerializedName("tag_names")
    public List<TagInfo> tagNames;

    /**
     * Song ids and full song entries arrive as two separate lists under separate keys; this class
     * keeps both exactly as received.
     */
    @SerializedName("singer_content_ids")
    public List<Long> singerContentIds;

    /**
     * Returned by SingerAlbumStruct.getSongList, which passes null through when this key is
     * absent.
     */
    @SerializedName("singer_contents")
    public List<SingerContentStruct> singerContents;

    @SerializedName("collection_status")
    public CollectionStatus collectionStatus;

    @SerializedName("english_name")
    public String englishName;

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

    public List<Long> getSingerContentIds() {
        return singerContentIds;
    }

    public void setSingerContentIds(List<Long> singerContentIds) {
        this.singerContentIds = singerContentIds;
    }

    public List<SingerContentStruct> getSingerContents() {
        return singerContents;
    }

    public void setSingerContents(List<SingerContentStruct> singerContents) {
        this.singerContents = singerContents;
    }

    public CollectionStatus getCollectionStatus() {
        return collectionStatus;
    }

    public void setCollectionStatus(CollectionStatus collectionStatus) {
        this.collectionStatus = collectionStatus;
    }

    public String getEnglishName() {
        return englishName;
    }

    public void setEnglishName(String englishName) {
        this.englishName = englishName;
    }
}
