/*
 * Identifies each row's field; RowClickListener uses it to pick click actions.
 */
package com.ss.android.ex.business.mine.parentinfo

enum class Ids {
    Name, Phone, Email
}
