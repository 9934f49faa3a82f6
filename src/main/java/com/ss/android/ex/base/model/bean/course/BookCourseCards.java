/*
 * Gson model for a list of course booking cards and the purchase status sent with them. getCards
 * returns an empty list instead of null. A Robust PatchProxy check runs first in that getter, and
 * when it reports the call as supported, the patch result is returned in place of the body.
 */
package com.ss.android.ex.base.model.bean.course;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ss.android.ex.base.model.bean.enums.CoursePurchaseStatus;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

public class BookCourseCards implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final long serialVersionUID = 1L;

    @SerializedName("cards")
    public List<BookCourseCard> cards;

    @SerializedName("purchase_status")
    public CoursePurchaseStatus purchaseStatus;

    @NonNull
    public List<BookCourseCard> getCards() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 13645);
        if (proxy.isSupported) {
            return (List<BookCourseCard>) proxy.result;
        }
        if (cards == null) {
            // Collections.emptyList is immutable, so callers must not add to the result when the
            // field was null.
            return Collections.emptyList();
        }
        return cards;
    }

    public void setCards(List<BookCourseCard> cards) {
        this.cards = cards;
    }

    @NonNull
    public CoursePurchaseStatus getPurchaseStatus() {
        return purchaseStatus;
    }

    public void setPurchaseStatus(CoursePurchaseStatus purchaseStatus) {
        this.purchaseStatus = purchaseStatus;
    }
}
