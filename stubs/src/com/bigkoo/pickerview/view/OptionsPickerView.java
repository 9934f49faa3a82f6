/*
 * Stand-in for the Android-PickerView library (not served): a one-column options picker on a
 * NumberPicker. a(list) sets the options, b(i) selects one, confirm reports the selected index.
 */
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import java.util.ArrayList;
import java.util.List;

public class OptionsPickerView<T> extends com.bigkoo.pickerview.f.a {
    private final OnOptionsSelectListener listener;
    private final NumberPicker wheel;
    private final List<T> options = new ArrayList<>();

    public OptionsPickerView(Context context, OnOptionsSelectListener listener) {
        super(context);
        this.listener = listener;
        wheel = new NumberPicker(context);
        setContent(wheel);
    }

    /** Sets the options shown, by their toString. */
    public void a(List<T> items) {
        options.clear();
        options.addAll(items);
        String[] labels = new String[Math.max(1, options.size())];
        for (int i = 0; i < options.size(); i++) {
            labels[i] = String.valueOf(options.get(i));
        }
        if (options.isEmpty()) labels[0] = "";
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(labels.length - 1);
        wheel.setDisplayedValues(labels);
    }

    /** Selects the option at index. */
    public void b(int index) {
        if (index >= 0 && index < options.size()) {
            wheel.setValue(index);
        }
    }

    public int getSelectedIndex() {
        return wheel.getValue();
    }

    @Override
    protected void onConfirm(View v) {
        if (listener != null && !options.isEmpty()) {
            listener.onOptionsSelect(wheel.getValue(), 0, 0, v);
        }
    }
}
