/*
 * Plain ListView subclass that adds only a public scrollable flag, true by default; each
 * constructor just forwards its arguments to the matching ListView constructor.
 */
package com.ss.android.ex.base.legacy.common.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class RecycleListView extends ListView {

    public boolean scrollable = true;

    public RecycleListView(Context context) {
        super(context);
    }

    public RecycleListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecycleListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
