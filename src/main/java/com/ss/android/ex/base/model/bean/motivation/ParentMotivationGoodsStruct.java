/*
 * Describes one redeemable goods item parsed by Gson. It holds a numeric and a string id, a name,
 * two category levels, an exchange description, three image lists (small, big and detail), a price
 * and a MotivationPointType unit type. The fields are public and also wrapped by plain getters and
 * setters, so the object can be filled from JSON or built by hand. Only getGoodsIdStr changes a
 * value on the way out.
 */
package com.ss.android.ex.base.model.bean.motivation;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.ss.android.ex.base.model.bean.cls.ImageInfoStruct;

import java.io.Serializable;
import java.util.List;

public class ParentMotivationGoodsStruct implements Serializable {
    private static final long serialVersionUID = 1L;
    public static ChangeQuickRedirect changeQuickRedirect;

    @SerializedName("goods_id")
    public long goodsId;
    /**
     * String form of the id, kept beside the numeric goodsId. Gson fills each from its own key,
     * and nothing here keeps the two in step.
     */
    @SerializedName("goods_id_str")
    public String goodsIdStr;
    @SerializedName("name")
    public String name;
    @SerializedName("first_category")
    public GoodsCategory firstCategory;
    @SerializedName("second_category")
    public GoodsCategory secondCategory;
    @SerializedName("exchange_desc")
    public String exchangeDesc;
    @SerializedName("small_images")
    public List<ImageInfoStruct> smallImages;
    @SerializedName("big_images")
    public List<ImageInfoStruct> bigImages;
    @SerializedName("detail_images")
    public List<ImageInfoStruct> detailImages;
    /**
     * Whole number, left at 0 when "price" is absent.
     */
    @SerializedName("price")
    public long price;
    @SerializedName("unit_type")
    public MotivationPointType unitType;

    public long getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(long goodsId) {
        this.goodsId = goodsId;
    }

    public String getGoodsIdStr() {
        // Maps null to an empty string, so callers can compare or concatenate without a null
        // check. A missing id and an empty one look the same from here.
        return goodsIdStr == null ? "" : goodsIdStr;
    }

    public void setGoodsIdStr(String goodsIdStr) {
        // Stores null as given; the getter still hands back an empty string for it.
        this.goodsIdStr = goodsIdStr;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public GoodsCategory getFirstCategory() {
        return firstCategory;
    }

    public void setFirstCategory(GoodsCategory firstCategory) {
        this.firstCategory = firstCategory;
    }

    public GoodsCategory getSecondCategory() {
        return secondCategory;
    }

    public void setSecondCategory(GoodsCategory secondCategory) {
        this.secondCategory = secondCategory;
    }

    public String getExchangeDesc() {
        return exchangeDesc;
    }

    public void setExchangeDesc(String exchangeDesc) {
        this.exchangeDesc = exchangeDesc;
    }

    /**
     * This and the other image list getters return the stored reference, which is null when its
     * key was missing.
     */
    public List<ImageInfoStruct> getSmallImages() {
        return smallImages;
    }

    public void setSmallImages(List<ImageInfoStruct> smallImages) {
        this.smallImages = smallImages;
    }

    public List<ImageInfoStruct> getBigImages() {
        return bigImages;
    }

    public void setBigImages(List<ImageInfoStruct> bigImages) {
        this.bigImages = bigImages;
    }

    public List<ImageInfoStruct> getDetailImages() {
        return detailImages;
    }

    public void setDetailImages(List<ImageInfoStruct> detailImages) {
        this.detailImages = detailImages;
    }

    public long getPrice() {
        return price;
    }

    public void setPrice(long price) {
        this.price = price;
    }

    public MotivationPointType getUnitType() {
        return unitType;
    }

    public void setUnitType(MotivationPointType unitType) {
        this.unitType = unitType;
    }
}
