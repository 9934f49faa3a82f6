/*
 * Lays out the browser screen in code as a vertical stack: a fixed-height title bar, the web view
 * taking all remaining height, and a fixed-height bottom bar split into three equal slots. Each
 * slot stacks an inactive image under its active twin, and the getters expose every view so
 * another class can wire clicks and switch which image of a pair is visible; this class sets up no
 * listeners itself.
 */
package com.jalrarel.sdk.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The ad browser's screen, built in code: a title bar (close button, title), the web view, and a
 * bottom bar with back, forward and reload buttons. Each of those buttons has an active and an
 * inactive (greyed) image in the same place.
 */
public class BrowserView extends LinearLayout {
    private final TextView titleView;
    private final ImageView closeButton;
    private final WebView webView;
    private final LinearLayout browserLayout;
    private final ImageView previousButton;
    private final ImageView previousInactiveButton;
    private final ImageView nextButton;
    private final ImageView nextInactiveButton;
    private final ImageView updateButton;
    private final ImageView updateInactiveButton;

    public BrowserView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        // Both bars use this height, so the web view gets the screen height less two bar heights.
        int barHeight = dp(48);

        LinearLayout titleBar = new LinearLayout(context);
        titleBar.setOrientation(HORIZONTAL);
        titleBar.setGravity(Gravity.CENTER_VERTICAL);
        closeButton = new ImageView(context);
        closeButton.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        closeButton.setContentDescription("close");
        // A square close button, as wide as the bar is high.
        titleBar.addView(closeButton, new LayoutParams(barHeight, barHeight));
        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleView.setTextColor(Color.BLACK);
        titleView.setSingleLine(true);
        // Width 0 with weight 1 lets the single-line title take whatever width the close button
        // leaves.
        titleBar.addView(titleView, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        addView(titleBar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, barHeight));

        webView = new WebView(context);
        // Height 0 with weight 1 makes the web view fill the space between the two bars.
        addView(webView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        browserLayout = new LinearLayout(context);
        browserLayout.setOrientation(HORIZONTAL);
        browserLayout.setBackgroundColor(Color.rgb(0xF4, 0xF4, 0xF4));
        previousButton = button(context, android.R.drawable.ic_media_previous, "back", false);
        previousInactiveButton = button(context, android.R.drawable.ic_media_previous, "back", true);
        nextButton = button(context, android.R.drawable.ic_media_next, "forward", false);
        nextInactiveButton = button(context, android.R.drawable.ic_media_next, "forward", true);
        updateButton = button(context, android.R.drawable.ic_popup_sync, "reload", false);
        updateInactiveButton = button(context, android.R.drawable.ic_popup_sync, "reload", true);
        // Equal weights over width 0 split the bar into thirds: back, forward and reload in that
        // order.
        browserLayout.addView(slot(context, previousButton, previousInactiveButton), new LayoutParams(0, barHeight, 1));
        browserLayout.addView(slot(context, nextButton, nextInactiveButton), new LayoutParams(0, barHeight, 1));
        browserLayout.addView(slot(context, updateButton, updateInactiveButton), new LayoutParams(0, barHeight, 1));
        addView(browserLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, barHeight));
    }

    private int dp(int value) {
        // Scales by the display density and the cast drops the fraction: 48 dp at density 2.625 is
        // 126 px, at 1.5 it is 72 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private static ImageView button(Context context, int icon, String description, boolean inactive) {
        ImageView view = new ImageView(context);
        view.setImageResource(icon);
        view.setScaleType(ImageView.ScaleType.CENTER);
        view.setContentDescription(description);
        // Inactive images start hidden and faded to 30% opacity, so at first only the active image
        // of each pair shows; changing that is left to whoever holds the getters.
        if (inactive) {
            view.setAlpha(0.3f);
            view.setVisibility(View.INVISIBLE);
        }
        return view;
    }

    private static FrameLayout slot(Context context, View active, View inactive) {
        FrameLayout slot = new FrameLayout(context);
        // The inactive image is added first and the active one second, so the active image draws
        // on top when both are visible; both fill the whole slot.
        slot.addView(inactive, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        slot.addView(active, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return slot;
    }

    public TextView getTitleView() {
        return titleView;
    }

    public WebView getWebView() {
        return webView;
    }

    public View getCloseButton() {
        return closeButton;
    }

    /**
     * Returns the whole bottom bar; setting it to GONE hands its height to the web view through
     * the weight.
     */
    public View getBrowserLayout() {
        return browserLayout;
    }

    public ImageView getPreviousButton() {
        return previousButton;
    }

    public ImageView getPreviousInactiveButton() {
        return previousInactiveButton;
    }

    public ImageView getNextButton() {
        return nextButton;
    }

    public ImageView getNextInactiveButton() {
        return nextInactiveButton;
    }

    public ImageView getUpdateButton() {
        return updateButton;
    }

    public ImageView getUpdateInactiveButton() {
        return updateInactiveButton;
    }
}
