/*
 * Describes one goods item in full. It holds the id, name and description, two picture lists, the
 * price and total stock, the overall purchase limit and the limit that applies to the current user
 * now, plus the status, category and a sale time limit. Gson fills the private fields and the
 * getters only read them back. Nothing here relates the two limits to each other or to stock.
 */
package com.ss.android.ex.base.model.bean.motivation;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.ss.android.ex.base.model.bean.cls.ImageInfoStruct;

import java.io.Serializable;
import java.util.List;

public class ParentMotivationV1GoGoodsDetail implements Serializable {
    private static final long serialVersionUID = 1L;
    public static ChangeQuickRedirect changeQuickRedirect;

    /* 商品ID */
    @SerializedName("goods_id")
    private String goodsId;
    /* 商品名称 */
    @SerializedName("goods_name")
    private String goodsName;
    /* 商品介绍 */
    @SerializedName("goods_description")
    private String goodsDescription;
    /* 商品图片 */
    @SerializedName("goods_pics")
    private List<ImageInfoStruct> goodsPics;
    /* 商品详情图片 */
    @SerializedName("goods_detail_pics")
    private List<ImageInfoStruct> goodsDetailPics;
    /* 商品价格 */
    @SerializedName("goods_price")
    private int goodsPrice;
    /* 总库存 */
    @SerializedName("stock")
    private int stock;
    /* 限购上限 */
    @SerializedName("max_limit_num")
    private int maxLimitNum;
    /* 此刻我能购买的上限 */
    @SerializedName("cur_max_limit_num")
    private int curMaxLimitNum;
    /* 商品状态 */
    @SerializedName("status")
    private GoodsStatus status;
    /* 商品类别 */
    @SerializedName("category")
    private GoodsCategory category;
    /* 商品出售时间限制 */
    @SerializedName("time_limit")
    private long timeLimit;

    public String getGoodsId() {
        return goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getGoodsDescription() {
        return goodsDescription;
    }

    /**
     * Returns the list reference itself, or null when "goods_pics" is missing; getGoodsDetailPics
     * behaves the same way.
     */
    public List<ImageInfoStruct> getGoodsPics() {
        return goodsPics;
    }

    public List<ImageInfoStruct> getGoodsDetailPics() {
        return goodsDetailPics;
    }

    public int getGoodsPrice() {
        return goodsPrice;
    }

    public int getStock() {
        return stock;
    }

    /**
     * Returns the overall purchase cap as parsed. The value read by getCurMaxLimitNum is separate,
     * and the code never derives one from the other.
     */
    public int getMaxLimitNum() {
        return maxLimitNum;
    }

    public GoodsStatus getStatus() {
        return status;
    }

    public GoodsCategory getCategory() {
        return category;
    }

    /**
     * Returns the raw long, 0 when "time_limit" is absent.
     */
    public long getTimeLimit() {
        return timeLimit;
    }

    /**
     * A caller deciding how many the user may buy right now must read this, not getMaxLimitNum.
     */
    public int getCurMaxLimitNum() {
        return curMaxLimitNum;
    }
}
