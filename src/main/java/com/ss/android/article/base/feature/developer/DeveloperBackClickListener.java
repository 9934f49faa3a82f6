/*
 * Click listener that finishes the activity given to its constructor, whichever view was clicked;
 * used for the developer screen's back arrow.
 */
package com.ss.android.article.base.feature.developer;

import android.app.Activity;
import android.view.View;

/**
 * The developer screen's back arrow: closes the screen.
 */
class DeveloperBackClickListener implements View.OnClickListener {
    private final Activity activity;

    DeveloperBackClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
