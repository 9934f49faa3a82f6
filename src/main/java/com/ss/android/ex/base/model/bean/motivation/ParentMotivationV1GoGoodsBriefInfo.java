/*
 * Carries the short form of one goods entry as listed in a page: a string id, a name, an integer
 * price, a description, a small image and the remaining stock. Gson fills the private fields, and
 * only getters are offered, so callers read but never modify them.
 */
package com.ss.android.ex.base.model.bean.motivation;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.ss.android.ex.base.model.bean.cls.ImageInfoStruct;

import java.io.Serializable;

public class ParentMotivationV1GoGoodsBriefInfo implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final long serialVersionUID = 1L;

    /**
     * 商品id
     */
    @SerializedName("goods_id")
    private String goodsId;

    /**
     * 商品名称
     */
    @SerializedName("goods_name")
    private String goodsName;

    /**
     * 商品价格
     */
    @SerializedName("price")
    private int price;

    /**
     * 商品介绍
     */
    @SerializedName("goods_description")
    private String goodsDescription;

    /**
     * 小的图片
     */
    @SerializedName("goods_small_pic")
    private ImageInfoStruct goodsSmallPic;

    /**
     * 剩余库存
     */
    @SerializedName("stock")
    private int stock;

    /**
     * The id arrives as a string here, whereas ParentMotivationGoodsStruct keeps a numeric goodsId
     * alongside its string form.
     */
    public String getGoodsId() {
        return goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public int getPrice() {
        return price;
    }

    public String getGoodsDescription() {
        return goodsDescription;
    }

    public ImageInfoStruct getGoodsSmallPic() {
        return goodsSmallPic;
    }

    /**
     * Returns 0 when "stock" is missing, which reads the same as a real count of zero.
     */
    public int getStock() {
        return stock;
    }
}
