/*
 * Converts whiteboard drawing actions between JSON strings and ClassRoomTouchAction objects, and
 * builds board and path ids. Incoming data strings, one or a list from a board message, all go
 * through dataStringToTouchAction, which maps the response action type to the tool type the draw
 * view switches on. Outgoing actions go through actionToJson, which handles only pen strokes. On
 * the wire, coordinates are integers scaled by 10000, and they are read back as ratio floats. Text
 * size is converted from sp to pixels with sp2px.
 */
package com.ss.android.ex.classroom.component.board

import android.content.Context
import android.graphics.Color
import android.graphics.PointF
import com.bytedance.ex.room_v1_board_data.proto.Pb_RoomV1BoardData
import com.ss.android.classroom.base.app.AppContextProvider
import com.ss.android.classroom.base.log.Logger
import com.ss.android.ex.classroom.R
import com.tt.exkid.Common
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class ClassRoomBoardUtil {
    companion object {
        const val RESPONSE_ACTION_TYPE_UNKNOWN = 0
        private const val RESPONSE_ACTION_TYPE_PEN = 1
        private const val RESPONSE_ACTION_TYPE_ERASER = 2
        private const val RESPONSE_ACTION_TYPE_INPUT_TEXT = 3
        private const val RESPONSE_ACTION_TYPE_CLEAR = 4

        /**
         * Joins with an underscore, e.g. ("abc", 3) gives "abc_3".
         */
        fun genBoardId(fileId: String, pageNums: Int): String {
            return fileId + "_" + pageNums
        }

        /**
         * Splits on every underscore, so an id built from a file id that itself contains "_" gives
         * more than two parts, e.g. "a_b_3" gives ["a", "b", "3"].
         */
        fun parseBoardId(boardId: String): List<String> {
            return boardId.split("_")
        }

        /**
         * Matches the substring anywhere in the id.
         */
        fun isWhiteBoardId(boardId: String): Boolean {
            return boardId.contains("whiteboard")
        }

        /**
         * The suffix is the current millis modulo 10000 with no zero padding, so it is 0 to 9999;
         * e.g. user "42" at a time ending in 0057 gives "4257".
         */
        fun genPathId(userId: String): String {
            return userId + (System.currentTimeMillis() % 10000).toString()
        }

        /**
         * 每个页面的 data 是 ClassRoomDrawView 的绘制操作
         */
        fun boardDataMsgToTouchAction(msg: Pb_RoomV1BoardData.BoardData): List<ClassRoomTouchAction> {
            // Entries that parse to null (a failed text entry) are skipped, while any exception
            // thrown for another entry aborts the whole list.
            val result = ArrayList<ClassRoomTouchAction>()
            msg.data.forEach {
                val touchAction = dataStringToTouchAction(it)
                if (touchAction != null) {
                    result.add(touchAction)
                }
            }
            return result
        }

        fun boardDataMsgToTouchAction(msg: Common.BoardDataMsg): ClassRoomTouchAction? {
            val data = msg.data
            return dataStringToTouchAction(data)
        }

        /**
         * The JSONObject constructor and getString/getInt throw JSONException on bad input, and
         * only the text branch catches it.
         */
        private fun dataStringToTouchAction(dataJsonString: String): ClassRoomTouchAction? {
            val dataJson = JSONObject(dataJsonString)
            val pathId = dataJson.getString("path_id")
            val action = dataJson.getInt("action_type")

            // response action types are mapped to local tool types (text = 7, clear = 8)
            val touchAction = when {
                // For an eraser, "data" lists the ids of the paths to remove, and each element is
                // turned into a string.
                action == RESPONSE_ACTION_TYPE_ERASER -> {
                    val jaData = dataJson.getJSONArray("data")
                    val pathIdArray = jsonArrayToStringArray(jaData)
                    ClassRoomTouchAction(
                        pathId,
                        RESPONSE_ACTION_TYPE_ERASER,
                        pathIdArray = pathIdArray)
                }
                action == RESPONSE_ACTION_TYPE_PEN -> {
                    val joStyle = dataJson.getJSONObject("style")
                    val colorStr = joStyle.getString("color")
                    val width = joStyle.getInt("lineWidth")

                    val jaData = dataJson.getJSONArray("data")
                    val pointList = jsonPointArrayToPointFList(jaData)

                    val color = Color.parseColor(colorStr)
                    // Returns straight from the function; each point pair is divided by 10000,
                    // e.g. [5000, 2500] becomes (0.5, 0.25). An unparseable color makes
                    // Color.parseColor throw, and nothing here catches that.
                    return ClassRoomTouchAction(
                        pathId,
                        RESPONSE_ACTION_TYPE_PEN,
                        color,
                        width,
                        pointList)
                }
                action == RESPONSE_ACTION_TYPE_INPUT_TEXT -> {
                    return try {
                        val dataObj = dataJson.getJSONObject("data")
                        // fontSize is taken as sp and converted to pixels, and the result goes
                        // into the fourth constructor slot, which drawText later reads as
                        // penWidth.
                        val textSize = sp2px(AppContextProvider.getContext(),dataObj.getInt("fontSize").toFloat())
                        val text = dataObj.getString("value")
                        val textX = dataObj.getInt("x").toFloat() / 10000
                        val textY = dataObj.getInt("y").toFloat() / 10000

                        val styleObj = dataJson.getJSONObject("style")
                        val color = Color.parseColor(styleObj.getString("color"))

                        ClassRoomTouchAction(
                            pathId,
                            7,
                            color,
                            textSize,
                            arrayListOf(PointF(textX, textY)),
                            text = text)
                    } catch (e: JSONException) {
                        Logger.e("ClassRoomBoardUtil", e, "input text JSONException: $dataJsonString")
                        null
                    }
                }
                action == RESPONSE_ACTION_TYPE_CLEAR -> {
                    // Clear carries only its id and tool type 8, with no points or style.
                    ClassRoomTouchAction(pathId, 8)
                }
                else -> {
                    // An unknown action type throws rather than returning null, so one such entry
                    // fails the whole board list.
                    throw RuntimeException("not support $action yet with $dataJsonString")
                }
            }
            return touchAction
        }

        private fun jsonArrayToStringArray(jsonArray: JSONArray): Array<String> {
            val result = mutableListOf<String>()
            val length = jsonArray.length()
            for (i in 0 until length) {
                // toString makes numeric ids into decimal strings so they can match path ids.
                result.add(jsonArray[i].toString())
            }
            return result.toTypedArray()
        }

        private fun jsonPointArrayToPointFList(jsonArray: JSONArray): ArrayList<PointF> {
            val pointList = arrayListOf<PointF>()
            val pointCount = jsonArray.length()
            for (j in 0 until pointCount) {
                val pointJson = jsonArray.getJSONArray(j)
                val point = PointF(pointJson.getInt(0).toFloat() / 10000, pointJson.getInt(1).toFloat() / 10000)
                pointList.add(point)
            }
            return pointList
        }

        /**
         * Inverse of the pen branch of dataStringToTouchAction; any other tool type throws.
         */
        fun actionToJson(action: ClassRoomTouchAction): JSONObject {
            val actionJson = JSONObject()
            if (action.toolType == RESPONSE_ACTION_TYPE_PEN) {
                actionJson.put("path_id", action.id)
                actionJson.put("action_type", RESPONSE_ACTION_TYPE_PEN)
                val styleJson = JSONObject()
                // Masks off alpha and pads to six hex digits, e.g. 0xFF3366CC becomes "#3366CC",
                // so the receiver parses an opaque color.
                val colorStr = String.format("#%06X", 0xFFFFFF and action.penColor)
                styleJson.put("color", colorStr)
                styleJson.put("lineWidth", action.penWidth)
                actionJson.put("style", styleJson)
                actionJson.put("data", action.getRequestPathRadioArray())
            } else {
                throw RuntimeException("not support ${action.toolType} yet on action to string")
            }
            return actionJson
        }

        /**
         * Multiplies by the pixel size of the one-sp dimension resource, which is an int, then
         * rounds half up; e.g. 14 sp with a 3 px sp gives 42.
         */
        fun sp2px(context: Context,spValue:Float):Int{
            val fontScale = context.resources.getDimensionPixelSize(R.dimen.size_one_sp)
            return  (spValue * fontScale + 0.5f).toInt()
        }
    }
}
