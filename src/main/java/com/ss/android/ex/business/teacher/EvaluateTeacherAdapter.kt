/*
 * Shows a list of EvaluateInfo rows using one of two holders for the whole adapter, picked by the
 * evaluated flag. When binding, row 0 also gets the teacher info, every row gets its own item, and
 * only the editable holder receives the listener, and only once one has been set. Each method
 * first asks PatchProxy whether patchRedirect handles the call, and returns early if it does.
 */
package com.ss.android.ex.business.teacher

import android.content.Context
import android.view.ViewGroup
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import com.ss.android.ex.base.model.bean.TeacherInfo
import com.ss.android.ex.business.teacher.bean.EvaluateInfo
import com.ss.android.ex.component.widget.adapter.BaseViewHolder
import com.ss.android.ex.component.widget.adapter.RecyclerAdapter

/**
 * 老师评价适配器
 */
class EvaluateTeacherAdapter(context: Context, data: Array<EvaluateInfo>,
                             private val teacherInfo: TeacherInfo,
                             private val evaluated: Boolean) : RecyclerAdapter<EvaluateInfo>(context, data.toList()) {

    companion object {

        /**
         * Passed with a fixed per-method id to every PatchProxy.proxy call. When the returned
         * result isSupported, the method returns that result and skips its own body.
         */
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Stays null until setListener is called. Rows bound before then get no listener until they
     * are bound again.
     */
    private var listener: EvaluateTeacherViewHolder.EvaluateListener? = null


    override fun onCreateItemViewHolder(group: ViewGroup, viewType: Int): BaseViewHolder<EvaluateInfo> {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any>(group, viewType), this@EvaluateTeacherAdapter, patchRedirect, false, 21807)
        if (result.isSupported) {
            return result.result as BaseViewHolder<EvaluateInfo>
        }

        // The choice depends only on evaluated and never on viewType, so every row in one adapter
        // uses the same holder type.
        return if (evaluated) ViewEvaluateViewHolder(group) else EvaluateTeacherViewHolder(group)
    }

    fun setListener(listener: EvaluateTeacherViewHolder.EvaluateListener) {
        if (PatchProxy.proxy(arrayOf<Any>(listener), this@EvaluateTeacherAdapter, patchRedirect, false, 21808).isSupported) {
            return
        }
        this.listener = listener
    }

    override fun onBindViewHolder(holder: BaseViewHolder<EvaluateInfo>, position: Int) {
        if (PatchProxy.proxy(arrayOf<Any>(holder, Integer.valueOf(position)), this@EvaluateTeacherAdapter, patchRedirect, false, 21809).isSupported) {
            return
        }
        super.onBindViewHolder(holder, position)
        if (holder is EvaluateTeacherViewHolder) {
            // The teacher info goes on the first row only, so it rides on the same holder type
            // instead of using a separate header view type.
            if (position == 0) {
                holder.showTeacherInfo(teacherInfo)
            }
            // dataList holds the constructor's array turned into a list, so position indexes the
            // same order as the array.
            holder.setItem(dataList[position] as EvaluateInfo)
            listener?.let {
                holder.setListener(it)
            }
        } else if (holder is ViewEvaluateViewHolder) {
            if (position == 0) {
                holder.showTeacherInfo(teacherInfo)
            }
            holder.setItem(dataList[position] as EvaluateInfo)
        }
    }
}
