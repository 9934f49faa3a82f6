/*
 * Lists two domain kinds, Default and Song, in declaration order.
 */
package com.ss.android.ex.base.configuration

enum class DomainType {
    Default,
    Song
}
