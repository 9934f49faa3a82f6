/*
 * Draws a scanning viewfinder overlay. The mask color fills everything outside a hole of
 * preview_rect_width by preview_rect_height, centered horizontally and placed scanAreaTop pixels
 * from the top, and four corner bitmaps mark the hole's corners. The mask color and hole size come
 * from the scan_finder styled attributes at construction, when the corner images are also decoded
 * once. setCameraPreview registers a listener that invalidates the view when the preview reports a
 * change. setScanAreaTop and setMaskColor only store values, which take effect on the next draw.
 */
package com.ss.android.ex.business.scan.widgets

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.ex.business.scan.R

class ViewfinderView @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet?
) : View(context, attrs) {

    val mPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    val mPaintImage = Paint(Paint.ANTI_ALIAS_FLAG)

    var mMaskColor: Int = 0

    var mCameraPreview: CameraPreview? = null

    var mFramingRect: Rect? = null

    var mPreviewFramingRect: Rect? = null

    /**
     * The vertical offset of the hole's top edge in canvas pixels; 0 puts the hole against the
     * top.
     */
    private var scanAreaTop: Int = 0

    /**
     * -1 means unset; onDraw draws nothing while either size is negative.
     */
    private var previewRectWidth: Int = -1
    private var previewRectHeight: Int = -1

    private val cornerBitmap01: Bitmap
    private val cornerBitmap02: Bitmap
    private val cornerBitmap04: Bitmap
    private val cornerBitmap03: Bitmap
    init {
        val resources = resources

        val array = this.context.obtainStyledAttributes(attrs, R.styleable.scan_finder)
        mMaskColor = array.getColor(
            R.styleable.scan_finder_viewfinder_mask,
            resources.getColor(R.color.viewfinder_mask)
        )

        previewRectWidth =
                array.getDimension(R.styleable.scan_finder_preview_rect_width, -1.0f).toInt()
        previewRectHeight =
                array.getDimension(R.styleable.scan_finder_preview_rect_height, -1.0f).toInt()

        // Every attribute read has to happen before this recycle.
        array.recycle()

        // Each bitmap is decoded once and drawn on every frame: 01 goes top-left, 02 top-right, 04
        // bottom-left and 03 bottom-right.
        cornerBitmap01 = BitmapFactory.decodeResource(resources, R.drawable.ex_scan_corner_01_img)
        cornerBitmap02 = BitmapFactory.decodeResource(resources, R.drawable.ex_scan_corner_02_img)
        cornerBitmap04 = BitmapFactory.decodeResource(resources, R.drawable.ex_scan_corner_04_img)
        cornerBitmap03 = BitmapFactory.decodeResource(resources, R.drawable.ex_scan_corner_03_img)

    }

    fun setCameraPreview(view: CameraPreview) {
        if (PatchProxy.proxy(arrayOf<Any>(view), this, changeQuickRedirect, false, 21485).isSupported) {
            return
        }
        this.mCameraPreview = view
        // Only onPreviewChanged acts: it invalidates so the overlay redraws over the new preview.
        // The other callbacks do nothing.
        view.addPreviewListener(object : CameraPreview.CameraPreviewListener {

            override fun onPreviewChanged() {
                if (PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 21490).isSupported) {
                    return
                }
                invalidate()
            }

            override fun onCameraError(e: Exception?) {

            }

            override fun onPreviewStarted() {

            }

            override fun onPreviewStopped() {

            }

            override fun onCameraClosed() {
            }
        })
    }

    fun setScanAreaTop(top: Int) {
        scanAreaTop = top
    }

    @SuppressLint("CI_DrawAllocation")
    public override fun onDraw(canvas: Canvas) {
        if (PatchProxy.proxy(arrayOf(canvas), this, changeQuickRedirect, false, 21486).isSupported) {
            return
        }
        // A layout that lacks either size attribute keeps the -1 default, so nothing is drawn at
        // all, not even the mask.
        if (previewRectHeight < 0 || previewRectWidth < 0) {
            return
        }
        // The hole extends one pixel past rect's right and bottom edges, both in the mask strips
        // and in where the corners are placed.
        val dash_horizontal = 1
        val width = canvas.width
        val height = canvas.height
        val rect = Rect(0, scanAreaTop, width, previewRectHeight + scanAreaTop)
        // This centers the hole. With a 1080 px canvas and a 600 px preview width, an inset of 240
        // gives left 240 and right 840. With a 1081 px canvas the inset is still 240, so the hole
        // comes out one pixel wider than requested.
        rect.inset((width - previewRectWidth) / 2, 0)

        // Draw the exterior (i.e. outside the framing rect) darkened
        mPaint.color = mMaskColor
        // The mask is four strips: a full-width band above the hole, left and right bands beside
        // it down to bottom + 1, and a full-width band from bottom + 1 to the canvas bottom.
        canvas.drawRect(0f, 0f, width.toFloat(), rect.top.toFloat(), mPaint)
        canvas.drawRect(
            0f,
            rect.top.toFloat(),
            rect.left.toFloat(),
            (rect.bottom + dash_horizontal).toFloat(),
            mPaint
        )
        canvas.drawRect(
            (rect.right + dash_horizontal).toFloat(),
            rect.top.toFloat(),
            width.toFloat(),
            (rect.bottom + dash_horizontal).toFloat(),
            mPaint
        )
        canvas.drawRect(
            0f,
            (rect.bottom + dash_horizontal).toFloat(),
            width.toFloat(),
            height.toFloat(),
            mPaint
        )

        // 给扫码区域添加边框
        canvas.drawBitmap(cornerBitmap01, rect.left.toFloat(), rect.top.toFloat(), mPaintImage)
        // Each corner image is offset by its own width or height so that its outer edge sits on
        // right + 1 or bottom + 1, which keeps the image inside the hole.
        canvas.drawBitmap(
            cornerBitmap02,
            (rect.right + dash_horizontal - cornerBitmap02.width).toFloat(),
            rect.top.toFloat(),
            mPaintImage
        )
        canvas.drawBitmap(
            cornerBitmap04,
            rect.left.toFloat(),
            (rect.bottom + dash_horizontal - cornerBitmap04.height).toFloat(),
            mPaintImage
        )
        canvas.drawBitmap(
            cornerBitmap03,
            (rect.right + dash_horizontal - cornerBitmap03.width).toFloat(),
            (rect.bottom + dash_horizontal - cornerBitmap03.height).toFloat(),
            mPaintImage
        )
    }

    /**
     * The color is only stored and shows on the next draw; this method does not invalidate the
     * view.
     */
    fun setMaskColor(maskColor: Int) {
        mMaskColor = maskColor
    }

    companion object {

        private val TAG = ViewfinderView::class.java!!.getSimpleName()

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
