/*
 * A serializable singleton object with no state beyond its serialVersionUID.
 */
package com.ss.android.ex.business.order.finance

import java.io.Serializable

object  ExFinanceResult: Serializable {
    private const val serialVersionUID = 1L
}
