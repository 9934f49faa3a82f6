/*
 * Bottom item of the index list: it only inflates ex_index_bottom_item against the parent and
 * binds no data.
 */
package com.ss.android.ex.business.index.vh

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ss.android.ex.business.index.R

class IndexBottomViewHolder(activity: Activity, parent: ViewGroup) :
        RecyclerView.ViewHolder(LayoutInflater.from(activity).inflate(R.layout.ex_index_bottom_item, parent, false))
