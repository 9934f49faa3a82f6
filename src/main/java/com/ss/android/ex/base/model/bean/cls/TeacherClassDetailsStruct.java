/*
 * Empty serializable type: Gson accepts any JSON object for it but keeps none of its keys.
 */
package com.ss.android.ex.base.model.bean.cls;

import java.io.Serializable;

public class TeacherClassDetailsStruct implements Serializable {
    private static final long serialVersionUID = 1L;
}
