/*
 * Carries one goods entry's id, name, description, small picture, price and stock as public fields
 * that Gson fills from the matching JSON keys, with no accessors.
 */
package com.ss.android.ex.base.model.bean.motivation;

import com.google.gson.annotations.SerializedName;
import com.ss.android.ex.base.model.bean.cls.ImageInfoStruct;

import java.io.Serializable;

public class ParentMotivationGoGoodsStruct implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("goods_id")
    public long goodsId;
    @SerializedName("goods_name")
    public String goods_name;
    @SerializedName("goods_description")
    public String goods_description;
    @SerializedName("goods_small_pic")
    public ImageInfoStruct goods_small_pic;
    /**
     * Price is a double here, unlike the long or int prices in the other goods beans.
     */
    @SerializedName("price")
    public double price;
    @SerializedName("stock")
    public int stock;
}
