/*
 * Click listener that finishes the activity given to its constructor, whichever view was clicked;
 * used for the plugin list's back arrow.
 */
package com.ss.android.article.base.feature.developer;

import android.app.Activity;
import android.view.View;

/**
 * The plugin list's back arrow: closes the screen.
 */
class PluginListBackClickListener implements View.OnClickListener {
    private final Activity activity;

    PluginListBackClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
