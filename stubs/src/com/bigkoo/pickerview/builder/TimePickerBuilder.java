/*
 * Stand-in for the Android-PickerView library (not served): builds a TimePickerView for a date
 * range. Look settings and the shown fields are kept; the stand-in picks year, month and day.
 */
package com.bigkoo.pickerview.builder;

import android.content.Context;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;

import java.util.Calendar;

public class TimePickerBuilder {
    private final Context context;
    private final OnTimeSelectListener listener;
    private Calendar start;
    private Calendar end;
    private boolean[] type = {true, true, true, false, false, false};
    private int titleColor;
    private int contentTextSize;
    private int centerTextColor;
    private boolean isDialog;

    public TimePickerBuilder(Context context, OnTimeSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /** Colour of the title. */
    public TimePickerBuilder a(int color) {
        titleColor = color;
        return this;
    }

    /** Text size of the wheels. */
    public TimePickerBuilder c(int size) {
        contentTextSize = size;
        return this;
    }

    /** Colour of the selected value. */
    public TimePickerBuilder b(int color) {
        centerTextColor = color;
        return this;
    }

    /** The first and last date that can be picked. */
    public TimePickerBuilder a(Calendar start, Calendar end) {
        this.start = start;
        this.end = end;
        return this;
    }

    /** Which of year, month, day, hour, minute, second are shown. */
    public TimePickerBuilder a(boolean[] type) {
        this.type = type;
        return this;
    }

    /** Whether the picker is shown as a dialog. */
    public TimePickerBuilder a(boolean dialog) {
        isDialog = dialog;
        return this;
    }

    public TimePickerView a() {
        return new TimePickerView(context, listener, start, end);
    }
}
