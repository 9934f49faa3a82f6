/*
 * An Epoxy model view for the bottom row of the result screen, showing a clickable promotion
 * banner. It inflates its layout into itself as a vertical LinearLayout. Epoxy then calls the
 * setters to apply each prop, and every setter except setShowOrHide acts on the same
 * iv_success_banner view.
 */
package com.ss.android.ex.business.order.payresult.models

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.airbnb.epoxy.ModelProp
import com.airbnb.epoxy.ModelView
import com.airbnb.epoxy.CallbackProp
import com.makeramen.roundedimageview.RoundedImageView
import com.ss.android.ex.business.order.R

@ModelView(autoLayout = ModelView.Size.MATCH_WIDTH_WRAP_HEIGHT)
class BottomModeView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    init {
        LinearLayout.inflate(context, R.layout.order_result_bottom, this)
        orientation = VERTICAL
    }

    @CallbackProp
    fun setOnClick(clickListener: View.OnClickListener?) {
        findViewById<RoundedImageView>(R.id.iv_success_banner).setOnClickListener(clickListener)
    }

    @ModelProp
    fun setShowOrHide(iShow: Boolean) {
        // GONE rather than INVISIBLE, so a hidden row takes no space.
        visibility = if (iShow) View.VISIBLE else View.GONE
    }

    /**
     * DoNotHash keeps these two props out of the model's hash, so a change in them alone does not
     * count as a model change.
     */
    @ModelProp(options = [ModelProp.Option.DoNotHash])
    fun setImageLayoutParams(params: LinearLayout.LayoutParams?) {
        // A null value leaves the banner's current layout params as they are. setImageBitmap
        // treats a null bitmap the same way.
        if (params != null) {
            val imageView = findViewById<RoundedImageView>(R.id.iv_success_banner)
            imageView.layoutParams = params
        }
    }

    @ModelProp(options = [ModelProp.Option.DoNotHash])
    fun setImageBitmap(bitmap: Bitmap?) {
        if (bitmap != null) {
            val imageView = findViewById<RoundedImageView>(R.id.iv_success_banner)
            imageView.setImageBitmap(bitmap)
        }
    }
}
