package com.ss.android.ex.base.model.bean.messages;

/**
 * message_load_type of the message list request: a fresh first page or the page after a cursor.
 */
public enum MessageLoadType {
    MESSAGE_LOAD_TYPE_REFRESH(0),
    MESSAGE_LOAD_TYPE_MORE(1);

    public final int code;

    MessageLoadType(int code) {
        this.code = code;
    }
}
