/*
 * Shows up to four teacher rows, each taken from a list of TeacherTypeSlotsStruct, plus a "more"
 * view whose clicks go to an ActionListener. newInstance stores the teacher name and the list in
 * the fragment arguments. onCreateView reads them back, binds one IndexClassByTeacherRowViewHolder
 * per needed row and hides the rows that are not needed. onDestroyView drops the holders, so the
 * next onCreateView builds new ones for the newly inflated views.
 */
package com.ss.android.ex.business.index

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import com.ss.android.ex.base.model.bean.index.TeacherTypeSlotsStruct
import com.ss.android.ex.business.index.alogrecommend.IndexClassByTeacherRowViewHolder
import java.io.Serializable
import java.util.HashMap

/**
function: 根据老师展示课程
 */
class IndexClassTypeByTeacherFragment : Fragment() {

    private lateinit var vFeaturedCourseFirstView: View
    private lateinit var vFeaturedCourseSecondView: View
    private lateinit var vFeaturedCourseThirdView: View
    private lateinit var vFeaturedCourseForthView: View
    private var firstRowHolder: IndexClassByTeacherRowViewHolder? = null
    private var secondRowHolder: IndexClassByTeacherRowViewHolder? = null
    private var thirdRowHolder: IndexClassByTeacherRowViewHolder? = null
    private var fourthRowHolder: IndexClassByTeacherRowViewHolder? = null

    private lateinit var vFeaturedCourseMore: RelativeLayout

    /**
     * newInstance reads this key from the fragment it has just created, so the argument is written
     * and later read under the same key.
     */
    private val slotsKey: String = "TeacherSlotsData"
    companion object {
        fun newInstance(name: String?, data: List<TeacherTypeSlotsStruct>?): IndexClassTypeByTeacherFragment {
            val fragment = IndexClassTypeByTeacherFragment()
            val args = Bundle()
            args.putString("TeacherName", name)
            // A null list fails this cast with an exception, so callers must pass a list, and its
            // elements must be Serializable for the arguments Bundle to be saved.
            args.putSerializable(fragment.slotsKey, data as Serializable)
            fragment.arguments = args
            return fragment
        }
    }

    private var teacherName: String? = null
    private var slots: List<TeacherTypeSlotsStruct>? = null
    private var listener: ActionListener? = null
    private var cache: HashMap<*, *>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.ex_teach_type_item_layout, container, false)
        vFeaturedCourseFirstView = view.findViewById(R.id.v_teacher_info_first)
        vFeaturedCourseSecondView = view.findViewById(R.id.v_teacher_info_second)
        vFeaturedCourseThirdView = view.findViewById(R.id.v_teacher_info_third)
        vFeaturedCourseForthView = view.findViewById(R.id.v_teacher_info_forth)

        vFeaturedCourseMore = view.findViewById(R.id.v_teacher_info_more)
        teacherName = arguments?.getString("TeacherName")
        // If there are no arguments, the cast of null to a non-null List throws an exception.
        slots = arguments?.get(slotsKey) as List<TeacherTypeSlotsStruct>

        // The slot count decides which rows are shown; for example, two slots show the first two
        // rows and hide the third and fourth. Slots beyond the fourth get no row. Each row is
        // bound to its own slot, and also receives the whole list.
        val childCount = slots?.size ?: 0
        slots?.apply{
            if (childCount >= 1) {
                // A holder is created only once per view, the first time its row is needed, and is
                // reused on later calls.
                if (firstRowHolder == null) {
                    firstRowHolder = IndexClassByTeacherRowViewHolder(requireActivity(), vFeaturedCourseFirstView)
                }
                vFeaturedCourseFirstView.visibility = View.VISIBLE
                firstRowHolder?.bind(teacherName, this[0], slots)
            } else {
                vFeaturedCourseFirstView.visibility = View.GONE
            }
            if (childCount >= 2) {
                if (secondRowHolder == null) {
                    secondRowHolder = IndexClassByTeacherRowViewHolder(requireActivity(), vFeaturedCourseSecondView)
                }
                vFeaturedCourseSecondView.visibility = View.VISIBLE
                secondRowHolder?.bind(teacherName, this[1], slots)
            } else {
                vFeaturedCourseSecondView.visibility = View.GONE
            }
            if (childCount >= 3) {
                if (thirdRowHolder == null) {
                    thirdRowHolder = IndexClassByTeacherRowViewHolder(requireActivity(), vFeaturedCourseThirdView)
                }
                vFeaturedCourseThirdView.visibility = View.VISIBLE
                thirdRowHolder?.bind(teacherName, this[2], slots)
            } else {
                vFeaturedCourseThirdView.visibility = View.GONE
            }
            if (childCount >= 4) {
                if (fourthRowHolder == null) {
                    fourthRowHolder = IndexClassByTeacherRowViewHolder(requireActivity(), vFeaturedCourseForthView)
                }
                vFeaturedCourseForthView.visibility = View.VISIBLE
                fourthRowHolder?.bind(teacherName, this[3], slots)
            } else {
                vFeaturedCourseForthView.visibility = View.GONE
            }
        }
        // Until setListener is called, clicks on the "more" view do nothing. The listener is not
        // stored in the arguments, so a fragment that the system recreates has none until it is
        // set again.
        vFeaturedCourseMore.setOnClickListener {
            listener?.onAction()
        }
        return view
    }

    fun setListener(action:ActionListener) {
        this.listener = action
    }

    fun clearCache() {
        if (cache != null) {
            cache!!.clear()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearCache()
        // The holders keep references to views from the destroyed layout. Clearing them makes
        // onCreateView create new holders for the new views instead of reusing the old ones.
        firstRowHolder = null
        secondRowHolder = null
        thirdRowHolder = null
        fourthRowHolder = null
    }
    /**
     * This is the single callback used for clicks on the "more" view.
     */
    interface ActionListener {
        fun onAction()
    }

}
