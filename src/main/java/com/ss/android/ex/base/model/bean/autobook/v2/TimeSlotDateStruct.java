package com.ss.android.ex.base.model.bean.autobook.v2;

import com.ss.android.ex.base.model.bean.autobook.TimeSlotStruct;

/**
 * Subclass of TimeSlotStruct that adds no fields, only its own serialVersionUID.
 */
public class TimeSlotDateStruct extends TimeSlotStruct {

    private static final long serialVersionUID = 1L;
}
