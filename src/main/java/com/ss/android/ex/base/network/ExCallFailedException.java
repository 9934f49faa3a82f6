/*
 * An unchecked exception that carries an IExCallback error category and a numeric error code along
 * with its message.
 */
package com.ss.android.ex.base.network;

import com.ss.android.ex.base.destructible.IExCallback;

public class ExCallFailedException extends RuntimeException {
    public final int errNo;
    public final IExCallback.ERROR type;

    public ExCallFailedException(IExCallback.ERROR type, int errNo, String detailMessage) {
        super(detailMessage);
        this.type = type;
        this.errNo = errNo;
    }
}
