/*
 * Holds a goods check object, a GoodsDetailInfo and two mutable counts as one Serializable value.
 * Its equals, hashCode and toString each first pass a per-method constant and the class-wide
 * changeQuickRedirect to PatchProxy.proxy, and return the proxy's result whenever isSupported is
 * set; otherwise they apply data-class rules over all four properties.
 */
package com.ss.android.ex.business.mine.motivation.gopoint.confirmorder

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.ex.base.model.bean.motivation.ParentMotivationV1GoGoodsCheck
import java.io.Serializable

data class ConfirmOrderInfo(
        val goodsCheck: ParentMotivationV1GoGoodsCheck,
        val goodsDetailInfo: GoodsDetailInfo,
        var count: Int,
        var submitCount: Int
) : Serializable {
    /**
     * Two instances are equal when they are the same object or when all four properties match by
     * ==, so the nested objects' own equals decides the first two.
     */
    override fun equals(other: Any?): Boolean = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 19103).run {
        if (isSupported) return@run result as Boolean
        return@run if (this@ConfirmOrderInfo === other) true else {
            other is ConfirmOrderInfo &&
                    goodsCheck == other.goodsCheck &&
                    goodsDetailInfo == other.goodsDetailInfo &&
                    count == other.count &&
                    submitCount == other.submitCount
        }
    }

    override fun hashCode(): Int = PatchProxy.proxy(emptyArray(), this, changeQuickRedirect, false, 19102).run {
        if (isSupported) return@run result as Int
        // With goodsCheck hash 1, goodsDetailInfo hash 2, count 3 and submitCount 4 this gives
        // ((1*31+2)*31+3)*31+4 = 31810; larger values wrap silently on Int overflow.
        return@run ((goodsCheck.hashCode() * 31 + goodsDetailInfo.hashCode()) * 31 + count) * 31 + submitCount
    }

    override fun toString(): String = PatchProxy.proxy(emptyArray(), this, changeQuickRedirect, false, 19101).run {
        if (isSupported) return@run result as String
        return@run StringBuilder().apply {
            append("ConfirmOrderInfo(goodsCheck=")
            append(goodsCheck)
            append(", goodsDetailInfo=")
            append(goodsDetailInfo)
            append(", count=")
            append(count)
            append(", submitCount=")
            append(submitCount)
            append(')')
        }.toString()
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
