/*
 * Contract for a list item that pairs an int type with a replaceable payload.
 */
package com.ss.android.ex.base.widgets.refreshlist;

import java.io.Serializable;

public interface IExRvDataBean extends Serializable {
    int DEFAULT_TYPE = 0;

    boolean isDefault();

    int getDataType();

    Object get();

    IExRvDataBean set(Object object);
}
