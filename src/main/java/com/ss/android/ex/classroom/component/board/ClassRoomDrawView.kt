/*
 * Drawing view that draws remote board actions onto the base class's buffer canvas and passes each
 * locally finished stroke to sender. Remote pen and text actions are kept in cacheTouchActionList.
 * The list lets an erase rebuild the bitmap by redrawing what is left. Pen and text actions are
 * skipped if their id is already cached. When the cache grows past maxAction, the whole board is
 * cleared. Local actions get path ids built from userId.
 */
package com.ss.android.ex.classroom.component.board

import android.content.Context
import android.graphics.Paint
import android.graphics.PointF
import android.text.TextPaint
import android.util.AttributeSet
import androidx.annotation.ColorInt
import com.ss.android.classroom.base.log.Logger

class ClassRoomDrawView : ExDrawView<ClassRoomTouchAction> {

    /**
     * Remote text and remote strokes use their own paints, so they never change localPaint.
     */
    private val remoteTextPaint = TextPaint()
    private val remotePaint = Paint()

    /**
     * Records the last color passed to setPen.
     */
    @ColorInt
    var penColor: Int = 0

    init {
        remotePaint.isAntiAlias = true
        remotePaint.style = Paint.Style.STROKE
        remotePaint.strokeCap = Paint.Cap.ROUND
        remotePaint.strokeJoin = Paint.Join.ROUND
    }

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int)
            : super(context, attrs, defStyleAttr, defStyleRes)

    /**
     * When null, finished local strokes are not sent anywhere.
     */
    var sender: ClassRoomBoardDrawSender? = null
    /**
     * Prefix for generated path ids, so it must be set before drawing starts for ids to carry the
     * real user.
     */
    var userId: String = "unknown"

    /**
     * x and y are unused, and the id comes from genPathId(userId).
     */
    override fun createTouchAction(
        x: Float,
        y: Float,
        relativePointRadioList: ArrayList<PointF>,
        penColor: Int,
        penWidth: Int,
        toolType: Int
    ): ClassRoomTouchAction {
        return ClassRoomTouchAction(
            ClassRoomBoardUtil.genPathId(userId),
            toolType,
            penColor,
            penWidth,
            relativePointRadioList)
    }

    override fun setPen(color: Int) {
        super.setPen(color)
        penColor = color
        // Runs after super.setPen, so the local stroke width is always 7 whatever the base set.
        localPaint.strokeWidth = 7f
    }

    override fun onUpdateMovingTouchAction(
        x: Float,
        y: Float,
        relativePointRatio: PointF,
        action: ClassRoomTouchAction
    ) {
    }

    override fun onDrawRemote(touchAction: ClassRoomTouchAction) {
        // Tool types match ClassRoomBoardUtil's mapping: 1 pen, 2 eraser, 7 text, 8 clear; any
        // other value is ignored.
        when (touchAction.toolType) {
            // 画笔
            1 -> {
                if (cacheTouchActionList.firstOrNull { it.id == touchAction.id } != null) {
                    // 去重
                    return
                }
                // The check runs before adding, so the cache can reach maxAction + 1 entries; e.g.
                // with maxAction 100, size 100 passes and grows to 101, and the next action
                // clears.
                if (cacheTouchActionList.size > maxAction) {
                    Logger.w("ClassRoomDrawView","onDrawRemote but ${cacheTouchActionList.size} > $maxAction clear all")
                    clearPaint()
                }
                drawDoodling(touchAction)
                cacheTouchActionList.add(touchAction)
            }
            2 -> {
                // 擦除
                val originCacheCollection = ArrayList(cacheTouchActionList)
                for (pathId in touchAction.pathIdArray) {
                    for (originAction in cacheTouchActionList) {
                        if (originAction.id == pathId) {
                            // 有可能在缓存队列里找不到 pathId 对应的原有图形
                            // 忽略
                            originCacheCollection.remove(originAction)
                        }
                    }
                }
                // A size change is the only sign that something matched; if nothing matched, the
                // bitmap is not rebuilt.
                if (originCacheCollection.size != cacheTouchActionList.size) {
                    // 需要重绘 bitmap
                    bufferBitmap = createBuffer()
                    bufferCanvas.setBitmap(bufferBitmap!!)
                    cacheTouchActionList = originCacheCollection
                    // 重新遍历绘制
                    cacheTouchActionList.forEach {
                        if (it.toolType == 1) {
                            drawDoodling(it)
                        } else if (it.toolType == 7) {
                            drawText(it)
                        }
                    }
                }
            }
            // 文字
            7 -> {
                if (cacheTouchActionList.firstOrNull { it.id == touchAction.id } != null) {
                    // 去重
                    return
                }
                if (cacheTouchActionList.size > maxAction) {
                    Logger.w("ClassRoomDrawView","onDrawRemote but ${cacheTouchActionList.size} > $maxAction clear all")
                    clearPaint()
                }
                drawText(touchAction)
                cacheTouchActionList.add(touchAction)
            }
            // 清空
            8 ->{
                clearPaint()
            }
        }
    }

    private fun drawDoodling(touchAction: ClassRoomTouchAction) {
        // xfermode is reset so strokes always paint normally with this action's color and width.
        remotePaint.color = touchAction.penColor
        remotePaint.xfermode = null
        remotePaint.strokeWidth = touchAction.penWidth.toFloat()
        // Positions scale by requireWidth/requireHeight, as drawText does for text.
        val localPointList = getLocalPointList(touchAction.relativePointRadioList, requireWidth,requireHeight)
        ExDrawBoardUtil.draw(bufferCanvas, localPointList, remotePaint)
    }

    private fun drawText(touchAction: ClassRoomTouchAction) {
        // Draws the text at every point in the list; the parser supplies exactly one.
        touchAction.relativePointRadioList.forEach {
            val localPoint = ExDrawBoardUtil.getUnRelativePoint(it, requireWidth, requireHeight)
            ExDrawBoardUtil.drawText(
                bufferCanvas,
                remoteTextPaint,
                touchAction.penColor,
                touchAction.penWidth,
                requireWidth,
                requireHeight,
                localPoint,
                touchAction.text)
        }
    }

    /**
     * On overflow the board is cleared and this action is not sent; x and y are unused.
     */
    override fun onFinishDraw(action: ClassRoomTouchAction, x: Float,y: Float) {

        if (cacheTouchActionList.size > maxAction) {
            Logger.w("ClassRoomDrawView","onFinishDraw but ${cacheTouchActionList.size} > $maxAction clear all")
            clearPaint()
            return
        }
        sender?.sendAction(action)
    }

    companion object{
        private const val TAG = "ClassRoomDrawView"
    }
}
