/*
 * Has no fields, so Gson drops every key when mapping JSON to it.
 */
package com.ss.android.ex.base.model.bean.cls;

import java.io.Serializable;

public class StudentIntentionItemStruct implements Serializable {

    private static final long serialVersionUID = 1L;
}
