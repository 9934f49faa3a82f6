/*
 * Stand-in for the Android-PickerView library (not served): builds an OptionsPickerView. The
 * look settings (text size, colours) and flags are kept but the stand-in draws a plain picker.
 */
package com.bigkoo.pickerview.builder;

import android.content.Context;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;

public class OptionsPickerBuilder {
    private final Context context;
    private final OnOptionsSelectListener listener;
    private int contentTextSize;
    private int centerTextColor;
    private int titleColor;
    private boolean cyclic;
    private boolean outSideCancelable = true;
    private boolean isDialog;

    public OptionsPickerBuilder(Context context, OnOptionsSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /** Text size of the options. */
    public OptionsPickerBuilder c(int size) {
        contentTextSize = size;
        return this;
    }

    /** Colour of the selected option. */
    public OptionsPickerBuilder b(int color) {
        centerTextColor = color;
        return this;
    }

    /** Colour of the title. */
    public OptionsPickerBuilder a(int color) {
        titleColor = color;
        return this;
    }

    /** Whether the options wrap around. */
    public OptionsPickerBuilder c(boolean cyclic) {
        this.cyclic = cyclic;
        return this;
    }

    /** Whether a tap outside cancels. */
    public OptionsPickerBuilder b(boolean cancelable) {
        outSideCancelable = cancelable;
        return this;
    }

    /** Whether the picker is shown as a dialog. */
    public OptionsPickerBuilder a(boolean dialog) {
        isDialog = dialog;
        return this;
    }

    public <T> OptionsPickerView<T> a() {
        OptionsPickerView<T> view = new OptionsPickerView<>(context, listener);
        view.k().setCanceledOnTouchOutside(outSideCancelable);
        return view;
    }
}
