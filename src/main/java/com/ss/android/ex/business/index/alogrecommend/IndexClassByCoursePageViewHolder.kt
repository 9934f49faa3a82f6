/*
 * Lays out a page of up to four course cards, each backed by its own
 * IndexClassByCourseOneItemViewHolder over a fixed slot view. setItem fills the slots in list
 * order. It creates each card holder the first time its slot is needed and reuses it afterwards.
 * Slots past the list length are hidden, and list items beyond the fourth are ignored.
 */
package com.ss.android.ex.business.index.alogrecommend

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ss.android.ex.base.model.bean.index.ClassTypeCardsStruct
import com.ss.android.ex.business.index.R
import com.ss.android.ex.component.widget.adapter.BaseViewHolder

/**
 * 首页按课程推荐的卡片页，按列表依次展示最多四张课程卡片
 */
class IndexClassByCoursePageViewHolder(private val mContext: Context, view: View) : BaseViewHolder<List<ClassTypeCardsStruct>?>(view) {
  companion object {
    fun create(context: Context, parent: ViewGroup?): IndexClassByCoursePageViewHolder {
      // The view is inflated with attachToRoot false, so the parent only supplies layout params
      // and the caller attaches the view.
      val v = LayoutInflater.from(context).inflate(R.layout.class_type_fragment_layout, parent, false)
      return IndexClassByCoursePageViewHolder(context, v)
    }
  }

  private val firstCardView: View = view.findViewById(R.id.v_class_type_first)
  private val secondCardView: View = view.findViewById(R.id.v_class_type_second)
  private val thirdCardView: View = view.findViewById(R.id.v_class_type_third)
  private val fourthCardView: View = view.findViewById(R.id.v_class_type_forth)

  private var firstCardHolder: IndexClassByCourseOneItemViewHolder? = null
  private var secondCardHolder: IndexClassByCourseOneItemViewHolder? = null
  private var thirdCardHolder: IndexClassByCourseOneItemViewHolder? = null
  private var fourthCardHolder: IndexClassByCourseOneItemViewHolder? = null

  override fun setItem(c: List<ClassTypeCardsStruct>?) {
    // A null list gives length 0, but the let block below is then skipped, so every slot keeps its
    // old visibility. An empty list, by contrast, hides all four slots.
    val length = c?.size ?: 0

    c?.let {
      // For example, a list of two items shows the first and second slots and sets the third and
      // fourth to GONE.
      if (length >= 1) {
        if (firstCardHolder == null) {
          // This holder's activity becomes the card's mActivity, which the card passes to its
          // teacher info holder.
          firstCardHolder = IndexClassByCourseOneItemViewHolder(this.activity, firstCardView)
        }
        firstCardView.visibility = View.VISIBLE
        firstCardHolder?.setItem(c[0])
      } else {
        firstCardView.visibility = View.GONE
      }
      if (length >= 2) {
        if (secondCardHolder == null) {
          secondCardHolder = IndexClassByCourseOneItemViewHolder(this.activity, secondCardView)
        }
        secondCardView.visibility = View.VISIBLE
        secondCardHolder?.setItem(c[1])
      } else {
        secondCardView.visibility = View.GONE
      }
      if (length >= 3) {
        if (thirdCardHolder == null) {
          thirdCardHolder = IndexClassByCourseOneItemViewHolder(this.activity, thirdCardView)
        }
        thirdCardView.visibility = View.VISIBLE
        thirdCardHolder?.setItem(c[2])
      } else {
        thirdCardView.visibility = View.GONE
      }
      if (length >= 4) {
        if (fourthCardHolder == null) {
          fourthCardHolder = IndexClassByCourseOneItemViewHolder(this.activity, fourthCardView)
        }
        fourthCardView.visibility = View.VISIBLE
        fourthCardHolder?.setItem(c[3])
      } else {
        fourthCardView.visibility = View.GONE
      }
    }
  }
}
