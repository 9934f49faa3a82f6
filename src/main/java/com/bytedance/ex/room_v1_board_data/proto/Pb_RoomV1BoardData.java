/*
 * Shapes for fetching board content by room and board id: the request names both ids, and the
 * response wraps a single BoardData, whose data is a list of strings tagged as repeated, next to
 * an error code, message and tips.
 */
package com.bytedance.ex.room_v1_board_data.proto;

import com.bytedance.rpc.annotation.RpcFieldTag;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public final class Pb_RoomV1BoardData {
    public static final class BoardData implements Serializable {

        private static final long serialVersionUID = 0L;
        @RpcFieldTag(a = 1)
        @SerializedName("board_id")
        public String boardId;
        @RpcFieldTag(a = 2, b = RpcFieldTag.Tag.REPEATED)
        public List<String> data;


    }


    public static final class GetBoardDataV1Response implements Serializable {

        private static final long serialVersionUID = 0L;
        @RpcFieldTag(a = 1)
        @SerializedName("err_no")
        public int errNo;
        @RpcFieldTag(a = 2)
        public String message;
        @RpcFieldTag(a = 3)
        @SerializedName("err_tips")
        public String errTips;
        @RpcFieldTag(a = 4)
        public BoardData data;


    }


    public static final class GetBoardDataV1Request implements Serializable {

        private static final long serialVersionUID = 0L;
        @RpcFieldTag(a = 1)
        @SerializedName("room_id")
        public String roomId;
        @RpcFieldTag(a = 2)
        @SerializedName("board_id")
        public String boardId;


    }

}
