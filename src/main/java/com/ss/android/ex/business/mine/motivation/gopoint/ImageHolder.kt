/*
 * Holds one list item whose root view must itself be an AsyncImageView, or construction fails.
 */
package com.ss.android.ex.business.mine.motivation.gopoint

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.ss.android.image.AsyncImageView

class ImageHolder(view: View) : RecyclerView.ViewHolder(view) {

    val imageView: AsyncImageView = view as AsyncImageView

}
