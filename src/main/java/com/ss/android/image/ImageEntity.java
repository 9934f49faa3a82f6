/*
 * Image description that can be written to a Parcel and also serialized with Java serialization.
 * It holds a remote url, an optional local uri, a list of alternative urls as ImageUrlItem, a size
 * and a TYPE_ code. writeToParcel and the Parcel constructor must handle the fields in one fixed
 * order, and each CREATOR rebuilds instances through that constructor. isLocal and isGif read
 * localUri and type, so callers can choose how to load the image.
 */
package com.ss.android.image;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.Serializable;
import java.util.List;

public class ImageEntity implements Parcelable, Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Fixed so that serialized forms stay readable across compatible class changes; changing it
     * makes previously serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = -840134817432261960L;

    /*默认图片*/
    public static final int TYPE_DEFAULT = 0;

    /**
     * Type codes stored in the type field; the no-argument constructor leaves type at 0, which is
     * TYPE_DEFAULT.
     */
    public static final int TYPE_JPEG = 1;

    public static final int TYPE_GIF = 2;

    public static final int TYPE_BMP = 3;

    public static final int TYPE_PNG = 4;

    public String url;

    public String localUri;

    public List<ImageUrlItem> urlList;

    public String uri;

    public int width;

    public int height;

    public int type;

    public ImageEntity() {
    }

    /**
     * Remote image: only url is set, every other field is null or zero, and type is TYPE_DEFAULT.
     */
    public ImageEntity(String url) {
        this.url = url;
        this.localUri = null;
        this.uri = null;
        this.urlList = null;
        this.width = 0;
        this.height = 0;
        this.type = TYPE_DEFAULT;
    }

    /**
     * Local image: only localUri and the given type are set, so isLocal is true whenever localUri
     * is non-empty.
     */
    public ImageEntity(String localUri, int type) {
        this.url = null;
        this.localUri = localUri;
        this.uri = null;
        this.urlList = null;
        this.width = 0;
        this.height = 0;
        this.type = type;
    }

    public boolean isGif() {
        return this.type == TYPE_GIF;
    }

    /**
     * True only for a non-null, non-empty localUri; the url fields are not consulted.
     */
    public boolean isLocal() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26707);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return !TextUtils.isEmpty(localUri);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (PatchProxy.proxy(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 26708).isSupported) {
            return;
        }
        // The order is url, localUri, urlList, uri, height, width, type. The Parcel constructor
        // reads in exactly this order, so both must change together or the fields shift; for
        // example, width and height would swap.
        dest.writeString(this.url);
        dest.writeString(this.localUri);
        // A null urlList is written as a null marker and comes back as null from
        // createTypedArrayList, not as an empty list.
        dest.writeTypedList(this.urlList);
        dest.writeString(this.uri);
        dest.writeInt(this.height);
        dest.writeInt(this.width);
        dest.writeInt(this.type);
    }

    public ImageEntity(Parcel in) {
        this.url = in.readString();
        this.localUri = in.readString();
        this.urlList = in.createTypedArrayList(ImageUrlItem.CREATOR);
        this.uri = in.readString();
        this.height = in.readInt();
        this.width = in.readInt();
        this.type = in.readInt();
    }

    public static final Parcelable.Creator<ImageEntity> CREATOR = new Parcelable.Creator<ImageEntity>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public ImageEntity createFromParcel(Parcel source) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{source}, this, changeQuickRedirect, false, 26709);
            if (result.isSupported) {
                return (ImageEntity) result.result;
            }
            return new ImageEntity(source);
        }

        @Override
        public ImageEntity[] newArray(int size) {
            return new ImageEntity[size];
        }
    };

    /**
     * One alternative url. It is parceled as a single string and rebuilt by its CREATOR, which the
     * outer class uses when reading urlList.
     */
    public static class ImageUrlItem implements Parcelable, Serializable {
        public static ChangeQuickRedirect changeQuickRedirect;
        private static final long serialVersionUID = -5280086768898673942L;
        public String url;

        public ImageUrlItem() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            if (PatchProxy.proxy(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 26710).isSupported) {
                return;
            }
            dest.writeString(this.url);
        }

        public ImageUrlItem(Parcel in) {
            this.url = in.readString();
        }

        public static final Creator<ImageUrlItem> CREATOR = new Creator<ImageUrlItem>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public ImageUrlItem createFromParcel(Parcel source) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{source}, this, changeQuickRedirect, false, 26711);
                if (result.isSupported) {
                    return (ImageUrlItem) result.result;
                }
                return new ImageUrlItem(source);
            }

            @Override
            public ImageUrlItem[] newArray(int size) {
                return new ImageUrlItem[size];
            }
        };
    }
}
