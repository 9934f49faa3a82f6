/*
 * Holds one delivery address of the parent, read from JSON through Gson's field keys and passed
 * between Android components as a Parcel. The constructor that takes a Parcel and writeToParcel
 * must keep the same field order, and CREATOR links the two. getFullAddress builds the display
 * text from the region names and detail, and getEpoxyId hashes that text together with the
 * receiver's name and phone to give a list row its id.
 */
package com.ss.android.ex.base.model.bean.motivation;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A delivery address of the parent. The region ids and names come from the district list.
 */
public class ParentAddressInfo implements Parcelable, Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("reciever_name")
    public String receiverName;

    @SerializedName("reciever_phone")
    public String receiverPhone;

    @SerializedName("province_id")
    public long provinceId;

    @SerializedName("province_name")
    public String provinceName;

    @SerializedName("city_id")
    public long cityId;

    @SerializedName("city_name")
    public String cityName;

    @SerializedName("county_id")
    public long countyId;

    @SerializedName("county_name")
    public String countyName;

    @SerializedName("address_detail")
    public String addressDetail;

    public ParentAddressInfo() {
    }

    /**
     * A Parcel has no field names, so these reads must follow writeToParcel's order exactly;
     * moving or adding a field on one side only would put values into the wrong fields.
     */
    protected ParentAddressInfo(Parcel in) {
        receiverName = in.readString();
        receiverPhone = in.readString();
        provinceId = in.readLong();
        provinceName = in.readString();
        cityId = in.readLong();
        cityName = in.readString();
        countyId = in.readLong();
        countyName = in.readString();
        addressDetail = in.readString();
    }

    /**
     * Province, city, county and detail joined by separator, skipping empty parts.
     */
    public String getFullAddress(String separator) {
        StringBuilder sb = new StringBuilder();
        // Parts keep a fixed order; for example province "A", city null, county "" and detail "B"
        // with separator "-" give "A-B".
        for (String part : new String[]{provinceName, cityName, countyName, addressDetail}) {
            if (part == null || part.isEmpty()) {
                continue;
            }
            // The separator goes only between kept parts, so there is none at either end, and all
            // parts empty gives "".
            if (sb.length() > 0) {
                sb.append(separator);
            }
            sb.append(part);
        }
        return sb.toString();
    }

    /**
     * Stable id of a list row, taken from what the row shows.
     */
    public long getEpoxyId() {
        // A null name or phone becomes the text "null" here; the region ids take no part, and the
        // int hash is widened to long, so two rows with identical text share one id.
        return (receiverName + "|" + receiverPhone + "|" + getFullAddress("|")).hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(receiverName);
        dest.writeString(receiverPhone);
        dest.writeLong(provinceId);
        dest.writeString(provinceName);
        dest.writeLong(cityId);
        dest.writeString(cityName);
        dest.writeLong(countyId);
        dest.writeString(countyName);
        dest.writeString(addressDetail);
    }

    /**
     * Android finds this field by the name CREATOR when it rebuilds the object from a Parcel.
     */
    public static final Creator<ParentAddressInfo> CREATOR = new Creator<ParentAddressInfo>() {
        @Override
        public ParentAddressInfo createFromParcel(Parcel in) {
            return new ParentAddressInfo(in);
        }

        @Override
        public ParentAddressInfo[] newArray(int size) {
            return new ParentAddressInfo[size];
        }
    };
}
