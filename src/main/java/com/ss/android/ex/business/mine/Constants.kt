/*
 * Status enums for material orders and shipping, each pairing a state with an integer code.
 */
package com.ss.android.ex.business.mine

/**
 * @description: The constants in mine
 */
object Constants {

    enum class MaterialOrderType(val status: Int) {
        unknown(0), preparing(1), shipped(2);
    }

    enum class ShippedOrderType(val status: Int) {
        unshipped(0), delivering(1), received(2);
    }
}
