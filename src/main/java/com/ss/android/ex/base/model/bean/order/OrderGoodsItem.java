/*
 * One goods line of an order as Gson reads it from JSON. OrderInfo keeps a list of these, and gift
 * lines are marked by mIsGift.
 */
package com.ss.android.ex.base.model.bean.order;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OrderGoodsItem implements Serializable{


	@SerializedName("course_id")
	public long mCourseId;

	@SerializedName("name")
	public String mCourseName;

	@SerializedName("is_gift")
	public boolean mIsGift;

	@SerializedName("quantity")
	public int mQuantity;

	@SerializedName("goods_id")
	public long mGoodsId;
}
