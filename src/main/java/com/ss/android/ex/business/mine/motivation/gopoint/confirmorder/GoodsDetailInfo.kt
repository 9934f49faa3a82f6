/*
 * Holds twelve mutable, defaulted fields for one goods item, including two picture lists, prices,
 * counts, a Long time limit, a status and an entity flag, as a Serializable value. As with the
 * brief info class, equals, hashCode and toString each consult PatchProxy with the static
 * changeQuickRedirect and use the patched result when isSupported is true, otherwise working over
 * all twelve properties in declaration order.
 */
package com.ss.android.ex.business.mine.motivation.gopoint.confirmorder

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.ex.base.model.bean.image.ImageInfo2
import com.ss.android.ex.base.model.bean.motivation.GoodsStatus
import java.io.Serializable

/**
 * 商品详情
 */
data class GoodsDetailInfo(
        var goodsId: String? = null,
        var goodsName: String? = null,
        var goodsDescription: String? = null,
        var goodsPics: MutableList<ImageInfo2>? = null,
        var goodsDetailPic: MutableList<ImageInfo2>? = null,
        var goodsPrice: Int = 0,
        var stock: Int = 0,
        var maxLimitNum: Int = 0,
        var timeLimit: Long = 0,
        var curMaxLimitNum: Int = 0,
        var status: GoodsStatus? = null,
        var isEntityGood: Boolean = true
) : Serializable {
    /**
     * The picture lists compare with ==, which for lists means the same size and equal elements in
     * the same order; a null list equals only another null list.
     */
    override fun equals(other: Any?): Boolean = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 19113).run {
        if (isSupported) return@run result as Boolean
        return@run if (this@GoodsDetailInfo === other) true else {
            other is GoodsDetailInfo &&
                    goodsId == other.goodsId &&
                    goodsName == other.goodsName &&
                    goodsDescription == other.goodsDescription &&
                    goodsPics == other.goodsPics &&
                    goodsDetailPic == other.goodsDetailPic &&
                    goodsPrice == other.goodsPrice &&
                    stock == other.stock &&
                    maxLimitNum == other.maxLimitNum &&
                    timeLimit == other.timeLimit &&
                    curMaxLimitNum == other.curMaxLimitNum &&
                    status == other.status &&
                    isEntityGood == other.isEntityGood
        }
    }

    override fun hashCode(): Int = PatchProxy.proxy(emptyArray(), this, changeQuickRedirect, false, 19112).run {
        if (isSupported) return@run result as Int
        // Null fields add 0 and Int fields are added as they are; the running total wraps on
        // overflow.
        var hash = goodsId?.hashCode() ?: 0
        hash = hash * 31 + (goodsName?.hashCode() ?: 0)
        hash = hash * 31 + (goodsDescription?.hashCode() ?: 0)
        hash = hash * 31 + (goodsPics?.hashCode() ?: 0)
        hash = hash * 31 + (goodsDetailPic?.hashCode() ?: 0)
        hash = hash * 31 + goodsPrice
        hash = hash * 31 + stock
        hash = hash * 31 + maxLimitNum
        // The Long is folded into an Int by xoring its high and low halves: timeLimit 5 gives 5,
        // while timeLimit 4294967296 (2^32) gives 2^32 xor 1, whose low 32 bits are 1.
        hash = hash * 31 + (timeLimit xor (timeLimit ushr 32)).toInt()
        hash = hash * 31 + curMaxLimitNum
        hash = hash * 31 + (status?.hashCode() ?: 0)
        // isEntityGood adds 1 for true and 0 for false. Because goodsPics and goodsDetailPic are
        // mutable lists, editing them after the instance is placed in a hash-based set or map
        // changes this hash.
        return@run hash * 31 + (if (isEntityGood) 1 else 0)
    }

    override fun toString(): String = PatchProxy.proxy(emptyArray(), this, changeQuickRedirect, false, 19111).run {
        if (isSupported) return@run result as String
        // Lists are appended through their own toString, so a null list prints as null and an
        // empty one as [].
        return@run StringBuilder().apply {
            append("GoodsDetailInfo(goodsId=")
            append(goodsId)
            append(", goodsName=")
            append(goodsName)
            append(", goodsDescription=")
            append(goodsDescription)
            append(", goodsPics=")
            append(goodsPics)
            append(", goodsDetailPic=")
            append(goodsDetailPic)
            append(", goodsPrice=")
            append(goodsPrice)
            append(", stock=")
            append(stock)
            append(", maxLimitNum=")
            append(maxLimitNum)
            append(", timeLimit=")
            append(timeLimit)
            append(", curMaxLimitNum=")
            append(curMaxLimitNum)
            append(", status=")
            append(status)
            append(", isEntityGood=")
            append(isEntityGood)
            append(')')
        }.toString()
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
