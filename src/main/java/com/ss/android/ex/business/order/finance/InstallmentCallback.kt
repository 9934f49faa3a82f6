/*
 * Declares an empty callback interface that ExFinance.goInstallmentDetail accepts.
 */
package com.ss.android.ex.business.order.finance

interface InstallmentCallback {
}
