/*
 * Carries a goods item's brief fields, all mutable and defaulted, so an instance can be built
 * empty and filled in later. equals, hashCode and toString check PatchProxy first, using the
 * shared static changeQuickRedirect, and return the patched result when isSupported is true;
 * otherwise they compare, hash or print all six properties in declaration order.
 */
package com.ss.android.ex.business.mine.motivation.gopoint.confirmorder

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.ex.base.model.bean.image.ImageInfo2

/**
 * 商品基本信息
 */
data class GoGoodsBriefInfo(
        var goodsId: String? = null,
        var goodsName: String? = null,
        var price: Int = 0,
        var goodsDescription: String? = null,
        var goodsSmallPic: ImageInfo2? = null,
        var stock: Int = 0
) {
    /**
     * The nullable strings and the picture compare with ==, so two nulls are equal and a null
     * never equals a non-null value.
     */
    override fun equals(other: Any?): Boolean = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 19108).run {
        if (isSupported) return@run result as Boolean
        return@run if (this@GoGoodsBriefInfo === other) true else {
            other is GoGoodsBriefInfo &&
                    goodsId == other.goodsId &&
                    goodsName == other.goodsName &&
                    price == other.price &&
                    goodsDescription == other.goodsDescription &&
                    goodsSmallPic == other.goodsSmallPic &&
                    stock == other.stock
        }
    }

    override fun hashCode(): Int = PatchProxy.proxy(emptyArray(), this, changeQuickRedirect, false, 19107).run {
        if (isSupported) return@run result as Int
        // Each null property contributes 0, so a default-built instance hashes to 0 because every
        // step is 0*31+0; since all properties are var, changing one after the instance is stored
        // in a hash-based set or map changes this value.
        var hash = goodsId?.hashCode() ?: 0
        hash = hash * 31 + (goodsName?.hashCode() ?: 0)
        hash = hash * 31 + price
        hash = hash * 31 + (goodsDescription?.hashCode() ?: 0)
        hash = hash * 31 + (goodsSmallPic?.hashCode() ?: 0)
        return@run hash * 31 + stock
    }

    override fun toString(): String = PatchProxy.proxy(emptyArray(), this, changeQuickRedirect, false, 19106).run {
        if (isSupported) return@run result as String
        return@run StringBuilder().apply {
            append("GoGoodsBriefInfo(goodsId=")
            append(goodsId)
            append(", goodsName=")
            append(goodsName)
            append(", price=")
            append(price)
            append(", goodsDescription=")
            append(goodsDescription)
            append(", goodsSmallPic=")
            append(goodsSmallPic)
            append(", stock=")
            append(stock)
            append(')')
        }.toString()
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
