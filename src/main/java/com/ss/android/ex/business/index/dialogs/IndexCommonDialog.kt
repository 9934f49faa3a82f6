/*
 * Shows a full-screen pop-up described by a ParentV1PopUpWindowStruct that is serialized into the
 * fragment arguments. show replaces any fragment with the same tag and adds this one into
 * android.R.id.content through a back-stack transaction. When the view is created, the background
 * image is sized to the pop-up's aspect ratio, the submit and close buttons are wired up, and the
 * pop-up is reported as confirmed through MineModelImpl. The DismissListener is told at most once,
 * either by close or when the view is destroyed while the fragment is being removed.
 */
package com.ss.android.ex.business.index.dialogs

import com.ss.android.ex.base.destructible.EmptyCallback
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentTransaction
import com.ss.android.ex.base.destructible.SimpleCallback
import com.ss.android.ex.base.model.bean.ParentV1PopUpWindowStruct
import com.ss.android.ex.base.model.impl.MineModelImpl
import com.ss.android.ex.base.tracking.EventTracker
import com.ss.android.ex.base.utils.ViewUtils
import com.ss.android.ex.business.index.R
import com.ss.android.ex.component.web.ExWebActivity
import com.ss.android.ex.toolkit.PhoneDisplayUtils
import com.ss.android.ex.toolkit.utils.DensityUtils
import com.ss.android.image.AsyncImageView

/**
 * @desc index page dialog
 */
class IndexCommonDialog : DialogFragment() {
    /**
     * Set by show and not stored in the arguments, so a fragment recreated by the system has no
     * listener.
     */
    private var callback: DismissListener? = null
    /**
     * close and onDestroyView both call notifyDismiss; this flag keeps the listener to a single
     * call.
     */
    private var dismissNotified = false
    /**
     * Read from the arguments on every access; if the arguments are missing, the cast throws.
     */
    private val dataInfo: ParentV1PopUpWindowStruct
        get() = arguments?.getSerializable(DataInfo) as ParentV1PopUpWindowStruct

    /**
     * Inflated with a null parent, so container is ignored and the root's XML layout params are
     * not applied.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return LayoutInflater.from(activity).inflate(R.layout.index_common_popup_dialog, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        // Runs on every view creation, including when the fragment is recreated.
        MineModelImpl.getInstance().confirmIndexPopUpWindow(dataInfo.idLong, EmptyCallback.EMPTY_CALLBACK)
    }

    private fun initViews() {

        bindBackground()

        requireView().findViewById<TextView>(R.id.tvSubmit).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Opens the pop-up's url, sends both click events, then closes the dialog.
                ExWebActivity.start(context, dataInfo.url)
                EventTracker.clickReferralWindow().send()
                EventTracker.clickPopUp().setId(dataInfo.id).send()
                close()
            }
        })

        requireView().findViewById<ImageView>(R.id.ivClose).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                close()
            }
        })
        // no-op listener so the root consumes clicks
        requireView().findViewById<RelativeLayout>(R.id.rlRoot).setOnClickListener(NoOpClickListener)
    }

    /**
     * Dialog width is the screen width minus 16dp on each side; for a 1080px screen at 3x density
     * that is 1080 - 96 = 984px.
     */
    private fun bindBackground() {
        val screenWidth = PhoneDisplayUtils.getRealScreenWidth(context)
        val dialogWidth: Int = screenWidth - DensityUtils.dpToPx(context, 16f)*2

        val ivBackground: AsyncImageView = requireView().findViewById<View>(R.id.ivBackground)  as AsyncImageView
        val params: ViewGroup.LayoutParams = ivBackground.layoutParams
        params.width = dialogWidth
        // If either image dimension is 0, the ratio can't be computed, so the height falls back to
        // the full screen width.
        if (dataInfo.image.width == 0 || dataInfo.image.height == 0) {
            params.height = screenWidth
        } else {
            // Multiplying by 1.0 first keeps the ratio fractional; an 800-high by 600-wide image
            // at width 984 gives a height of 1312.
            params.height = (1.0 * dataInfo.image.height / dataInfo.image.width * dialogWidth).toInt()
        }
        // The params are assigned back so the view takes the new size.
        requireView().findViewById<AsyncImageView>(R.id.ivBackground).layoutParams = params
        requireView().findViewById<AsyncImageView>(R.id.ivBackground).setUrl(dataInfo.image.bigImageUrl)
    }

    override fun onResume() {
        super.onResume()
    }

    fun setCallback(cb: DismissListener) {
        callback = cb
    }

    fun close() {
        ViewUtils.hideDialogFragment(activity, this)
        notifyDismiss()
    }

    private fun notifyDismiss() {
        if (callback != null && !dismissNotified) {
            dismissNotified = true
            callback!!.onDismiss()
        }
    }


    /**
     * isRemoving is true when the fragment is removed, for example when show replaces it, so the
     * listener is told even without close; a configuration-change teardown does not notify.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        if (isRemoving) {
            notifyDismiss()
        }
    }

    private object NoOpClickListener : View.OnClickListener {
        override fun onClick(v: View) {}
    }

    companion object {

        private const val DataInfo = "data_info"

        /**
         * The dialog is added as a plain fragment into the content container rather than through
         * DialogFragment.show, and it is not cancelable.
         */
        fun show(tag: String, activity: FragmentActivity, dataStruct: ParentV1PopUpWindowStruct, delegate: DismissListener): IndexCommonDialog {
            val transaction = activity.supportFragmentManager.beginTransaction()
            val prev = activity.supportFragmentManager.findFragmentByTag(tag)
            if (prev != null) {
                transaction.remove(prev)
                transaction.addToBackStack(null)
            }

            val posterDialog = IndexCommonDialog()
            posterDialog.setCallback(delegate)
            val bundle = Bundle()
            bundle.putSerializable(DataInfo, dataStruct)
            posterDialog.arguments = bundle
            posterDialog.isCancelable = false
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
            transaction.add(android.R.id.content, posterDialog, tag)
                    .addToBackStack(null)
                    .commitAllowingStateLoss()
            return posterDialog
        }
    }
}
