package com.ss.android.ex.component.widget.keepjava;

import android.content.Context;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

/**
 * Picker wheel over typed items: the rows show each item's {@link TextProvider} text, and the
 * selection is reported as the item itself. Scrolling, snapping and row colours are the plain
 * string wheel's; positions here index the caller's list (the wheel's blank padding rows are left
 * out).
 */
public class WheelView<T> extends com.ss.android.ex.parent.base.widget.WheelView {

    private List<T> data = new ArrayList<>();
    private WheelItemListener<T> itemListener;

    public WheelView(Context context) {
        super(context);
        listenToWheel();
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        listenToWheel();
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        listenToWheel();
    }

    private void listenToWheel() {
        setOnWheelViewListener(new OnWheelViewListener() {
            @Override
            public void onSelected(int index, String item) {
                // index counts the blank rows above the first item
                int position = index - getOffset();
                if (itemListener != null && position >= 0 && position < data.size()) {
                    itemListener.onItemSelected(WheelView.this, data.get(position), position);
                }
            }
        });
    }

    /**
     * Shows the items and selects the first one. The list itself is kept (getData returns it),
     * a null list shows no rows.
     */
    public void setData(List<T> data) {
        this.data = data == null ? new ArrayList<T>() : data;
        List<String> texts = new ArrayList<>();
        for (T item : this.data) {
            texts.add(item instanceof TextProvider ? ((TextProvider) item).getText() : String.valueOf(item));
        }
        setItems(texts);
        setSeletion(0);
    }

    public List<T> getData() {
        return data;
    }

    /** The selected item, or null while the wheel has no items. */
    public T getSelectedItemData() {
        int position = getSelectedItemPosition();
        return position >= 0 && position < data.size() ? data.get(position) : null;
    }

    public int getSelectedItemPosition() {
        return getSeletedIndex();
    }

    /** Moves the wheel to the item at position without telling the listener. */
    public void setSelectedItemPosition(int position) {
        setSeletion(position);
    }

    /**
     * Moves the wheel to the item at position without telling the listener; the wheel always
     * glides there, whatever smooth says.
     */
    public void selectItemPosition(int position, boolean smooth) {
        setSeletion(position);
    }

    public void setOnItemSelectedListener(WheelItemListener<T> listener) {
        this.itemListener = listener;
    }
}
