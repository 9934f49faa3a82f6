/*
 * Describes one purchasable goods entry that Gson decodes from JSON, with each public field bound
 * to the key in its @SerializedName and plain accessors around it. It nests a GoodsType enum and a
 * list of GoodsItemInfo. Because the class is Serializable, Java serialization also writes that
 * items list, so GoodsItemInfo must be serializable too.
 */
package com.ss.android.ex.base.model.bean.cls;

import com.google.gson.annotations.SerializedName;
import com.ss.android.ex.base.model.bean.enums.GoodsType;

import java.io.Serializable;
import java.util.List;

public class GoodsInfo implements Serializable {

  private static final long serialVersionUID = 1L;

  @SerializedName("goods_id")
  public long goodsId;

  @SerializedName("goods_type")
  public GoodsType goodsType;

  @SerializedName("price")
  public int price;

  @SerializedName("display_price")
  public int displayPrice;

  @SerializedName("name")
  public String name;

  @SerializedName("items")
  public List<GoodsItemInfo> items;

  @SerializedName("create_time")
  public long createTime;

  @SerializedName("iap_pid")
  public String iapPid;

  @SerializedName("currency")
  public String currency;

  @SerializedName("desc")
  public String desc;

  @SerializedName("goods_id_str")
  public String goodsIdStr;

  @SerializedName("had_bought")
  public boolean hadBought;

  @SerializedName("stock")
  public long stock;


  public long getGoodsId() {
    return goodsId;
  }

  public void setGoodsId(long goods_id) {
    this.goodsId = goods_id;
  }

  public GoodsType getGoodsType() {
    return goodsType;
  }

  public void setGoodsType(GoodsType goods_type) {
    this.goodsType = goods_type;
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

  public void setCreateTime(long create_time) {
    this.createTime = create_time;
  }

  public String getIapPid() {
    return iapPid;
  }

  public void setIapPid(String iap_pid) {
    this.iapPid = iap_pid;
  }

  public String getCurrency() {
    return currency;
  }

  public void setCurrency(String currency) {
    this.currency = currency;
  }

  public String getDesc() {
    return desc;
  }

  public void setDesc(String desc) {
    this.desc = desc;
  }

  public String getGoodsIdStr() {
    return goodsIdStr;
  }

  public void setGoodsIdStr(String goodsIdStr) {
    this.goodsIdStr = goodsIdStr;
  }

  public boolean getHadBought() {
    return hadBought;
  }

  public void setHadBought(boolean hadBought) {
    this.hadBought = hadBought;
  }

  public long getStock() {
    return stock;
  }

  public void setStock(long stock) {
    this.stock = stock;
  }

}
