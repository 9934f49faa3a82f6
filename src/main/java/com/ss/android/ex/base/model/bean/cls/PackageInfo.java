/*
 * Gson-mapped, Serializable description of one package of goods: ids, prices, a name, a list of
 * GoodsItemInfo items, a create time, integer status codes, descriptions, region and currency.
 * Every field is public and paired with a getter and setter that only read or assign it, so the
 * class holds data without rules of its own.
 */
package com.ss.android.ex.base.model.bean.cls;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class PackageInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("goods_id")
    public long goodsId;

    /**
     * packageId and packageIdStr are read from separate keys; nothing here keeps the string in
     * step with the long.
     */
    @SerializedName("package_id")
    public long packageId;

    @SerializedName("package_id_str")
    public String packageIdStr;

    /**
     * price and displayPrice are ints with no unit or currency conversion in this class; neither
     * carries a currency, so formatting one needs the currency field as well.
     */
    @SerializedName("price")
    public int price;

    @SerializedName("display_price")
    public int displayPrice;

    @SerializedName("name")
    public String name;

    /**
     * Null when the items key is absent, so iterating the result of getItems needs a null check
     * first.
     */
    @SerializedName("items")
    public List<GoodsItemInfo> items;

    @SerializedName("create_time")
    public long createTime;

    /**
     * status, showToCus and packageType are raw ints rather than enums; the meaning of each value
     * is not defined in this class, and an absent key reads as 0.
     */
    @SerializedName("status")
    public int status;

    @SerializedName("show_to_cus")
    public int showToCus;

    @SerializedName("package_type")
    public int packageType;

    @SerializedName("chinese_desp")
    public String chineseDesp;

    @SerializedName("description")
    public String description;

    @SerializedName("region")
    public String region;

    @SerializedName("currency")
    public String currency;


	public long getGoodsId() {
		return goodsId;
	}

	public void setGoodsId(long goodsId) {
		this.goodsId = goodsId;
	}

	public long getPackageId() {
		return packageId;
	}

	public void setPackageId(long packageId) {
		this.packageId = packageId;
	}

	public String getPackageIdStr() {
		return packageIdStr;
	}

	public void setPackageIdStr(String packageIdStr) {
		this.packageIdStr = packageIdStr;
	}

	public int getPrice() {
		return price;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public int getDisplayPrice() {
		return displayPrice;
	}

	public void setDisplayPrice(int displayPrice) {
		this.displayPrice = displayPrice;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<GoodsItemInfo> getItems() {
		return items;
	}

	public void setItems(List<GoodsItemInfo> items) {
		this.items = items;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getShowToCus() {
		return showToCus;
	}

	public void setShowToCus(int showToCus) {
		this.showToCus = showToCus;
	}

	public int getPackageType() {
		return packageType;
	}

	public void setPackageType(int packageType) {
		this.packageType = packageType;
	}

	public String getChineseDesp() {
		return chineseDesp;
	}

	public void setChineseDesp(String chineseDesp) {
		this.chineseDesp = chineseDesp;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }
}
