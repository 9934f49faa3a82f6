/*
 * Holds one ruler entry, an integer value and a label; the no-argument constructor leaves value 0
 * and text null.
 */
package com.ss.android.ex.business.account.ruler

/**
 * 刻度尺的一个刻度模型类
 */
class RulerTick {
    /**
     * 数值
     */
    private var value: Int = 0
    /**
     * 显示的字符串
     */
    private var text: String? = null

    constructor(value: Int, text: String) {
        this.value = value
        this.text = text
    }

    constructor()

    fun getValue() = value

    fun getText() = text

}
