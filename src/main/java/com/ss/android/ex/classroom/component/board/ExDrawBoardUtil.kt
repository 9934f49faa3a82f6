/*
 * Converts between pixel and 0–1 relative coordinates, smooths point lists into quadratic paths,
 * scales bitmaps and lays out text for the drawing board. Pen and text sizes are scaled against a
 * fixed 960-unit height, so a size looks the same relative to any canvas height.
 */
package com.ss.android.ex.classroom.component.board

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint

import androidx.annotation.ColorInt

class ExDrawBoardUtil {
    companion object {
        /**
         * Each point after the first adds a curve to one growing path, and that path is stroked
         * again after every point. The control point is the midpoint of the previous and current
         * points, so (0,0) then (10,20) gives control (5,10). An empty list draws nothing.
         */
        fun draw(canvas: Canvas, localPointList: ArrayList<PointF>, paint: Paint) {
            val path = Path()
            var lastX = -1f
            var lastY = -1f
            localPointList.forEach {
                val x = it.x
                val y = it.y

                if (lastX == -1f) {
                    lastX = x
                }

                if (lastY == -1f) {
                    lastY = y
                    path.moveTo(lastX, lastY)
                }

                path.quadTo((lastX + x) / 2, (lastY + y) / 2, x, y)
                canvas.drawPath(path, paint)

                lastX = x
                lastY = y
            }
        }

        /**
         * Divides pixels by the view size, e.g. (300, 120) in 600×480 gives (0.5, 0.25); a zero
         * size yields infinity or NaN.
         */
        fun getRelativePointRatio(
            x: Float,
            y: Float,
            width: Int,
            height: Int
        ): PointF {
            val pointF = PointF()
            pointF.x = x / width
            pointF.y = y / height
            return pointF
        }

        /**
         * Reverses getRelativePointRatio: (0.5, 0.25) in 600×480 gives (300, 120).
         */
        fun getUnRelativePoint(
            point: PointF,
            width: Int,
            height: Int
        ): PointF {
            val pointF = PointF()
            pointF.x = point.x * width
            pointF.y = point.y * height
            return pointF
        }

        fun getResizedBitmap(
            bm: Bitmap,
            newWidth: Int,
            newHeight: Int
        ): Bitmap {
            val width = bm.width
            val height = bm.height
            val scaleWidth = newWidth.toFloat() / width
            val scaleHeight = newHeight.toFloat() / height
            val matrix = Matrix()
            matrix.postScale(scaleWidth, scaleHeight)
            val resizedBitmap = Bitmap.createBitmap(
                bm, 0, 0, width, height, matrix, false
            )
            // The source is recycled, so callers must keep only the returned bitmap.
            bm.recycle()
            return resizedBitmap
        }

        // Pen widths are expressed relative to a 960px-high remote canvas
        fun getPenWidthRatio(
            canvasHeight: Int
        ): Float {
            return 960f / canvasHeight
        }

        fun drawText(
            canvas: Canvas,
            remoteTextPaint: TextPaint,
            @ColorInt paintColor: Int,
            @ColorInt penWidth: Int,
            canvasWidth: Int,
            canvasHeight: Int,
            ptStart: PointF,
            textValue: String
        ) {
            remoteTextPaint.color = paintColor
            // For penWidth 30 on a 480px-high canvas, the ratio is 2 and the text size is 15.
            remoteTextPaint.textSize = penWidth / getPenWidthRatio(canvasHeight)

            canvas.save()
            // The layout wraps within the space right of the start, e.g. width 800 and x 300 give
            // 500px lines.
            if (canvasWidth > ptStart.x) {
                val layout = StaticLayout(
                    textValue, remoteTextPaint, canvasWidth - ptStart.x.toInt(),
                    Layout.Alignment.ALIGN_NORMAL,
                    1.0f,
                    0.0f,
                    true
                )
                canvas.translate(ptStart.x, ptStart.y)
                layout.draw(canvas)
                canvas.restore()
            }
        }
    }
}
