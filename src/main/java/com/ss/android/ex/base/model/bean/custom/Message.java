/*
 * Empty Serializable marker with a fixed serialVersionUID and no fields.
 */
package com.ss.android.ex.base.model.bean.custom;

import java.io.Serializable;

public class Message implements  Serializable {
    private static final long serialVersionUID = 1L;
}
