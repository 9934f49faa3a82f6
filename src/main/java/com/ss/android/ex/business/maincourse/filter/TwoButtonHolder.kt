/*
 * Drives a filter row holding a reset button and a submit button with a progress bar. The three
 * state methods swap the same submit view between a loading state, where the progress bar replaces
 * it, and two result labels.
 */
package com.ss.android.ex.business.maincourse.filter

import android.content.Context
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import com.ss.android.ex.base.holder.BaseViewHolder2
import com.ss.android.ex.business.maincourse.R

/**
 * submit按钮、重置按钮所在行
 */
class TwoButtonHolder(activity: Context, val mCommonTwoButtonRowView: ViewGroup) :
    BaseViewHolder2(activity, mCommonTwoButtonRowView) {

    /**
     * Exposed so callers can attach their own click handling to reset.
     */
    val resetButton: TextView = findChildView(R.id.reset)
    val submitButton: TextView = findChildView(R.id.submit)
    private val progressBar: ProgressBar = findViewById(R.id.pb_progress)


    /**
     * 隐藏确定按钮，显示进度条
     */
    fun showSubmitButton() {
        hideView(submitButton)
        showView(progressBar)
    }

    /**
     * 显示确定按钮并提示暂无符合条件的老师，隐藏进度条
     */
    fun showEmptyState() {
        showView(submitButton)
        // The label overwrites the submit button's text, so the button keeps reading this until
        // showConfirmState sets it back.
        submitButton.setText("暂无符合条件的老师")
        hideView(progressBar)
    }

    /**
     * 显示确定按钮，隐藏进度条
     */
    fun showConfirmState() {
        showView(submitButton)
        submitButton.setText("确定")
        hideView(progressBar)
    }

}
