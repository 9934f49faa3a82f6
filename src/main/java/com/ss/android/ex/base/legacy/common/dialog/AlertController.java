/*
 * Callers set the title, message and buttons, directly or through AlertParams.apply, before
 * installContent. installContent then builds the view tree in code and copies the stored values
 * into it. Title and message can still change later, because their setters update the views once
 * they exist. Button text and listeners are read only when installContent creates the buttons, so
 * setButton has to come first. Every view field, and so every getter, is null until installContent
 * has run.
 */
package com.ss.android.ex.base.legacy.common.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Builds and holds the content of a MaterialAlertDialog: a title, a message and a panel with the
 * negative and positive buttons. A button click runs its listener and then dismisses the dialog.
 */
public class AlertController {

    private final Context context;
    /**
     * Passed to each button listener and dismissed after it runs.
     */
    private final DialogInterface dialog;
    private final Window window;

    /**
     * These stored values outlive view creation: installContent reads them, and null or empty text
     * leaves the matching view or button hidden.
     */
    private CharSequence title;
    private CharSequence message;
    private CharSequence positiveText;
    private CharSequence negativeText;
    private DialogInterface.OnClickListener positiveListener;
    private DialogInterface.OnClickListener negativeListener;

    private TextView titleView;
    private TextView messageView;
    private Button positiveButton;
    private Button negativeButton;
    private LinearLayout buttonPanel;

    public AlertController(Context context, DialogInterface dialog, Window window) {
        this.context = context;
        this.dialog = dialog;
        this.window = window;
    }

    public void setTitle(CharSequence title) {
        this.title = title;
        if (titleView != null) {
            titleView.setText(title);
            // GONE rather than INVISIBLE, so an empty title takes no space in the vertical layout.
            titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        }
    }

    public void setMessage(CharSequence message) {
        this.message = message;
        if (messageView != null) {
            messageView.setText(message);
            messageView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Any other id, such as BUTTON_NEUTRAL, is ignored. A second call for the same button replaces
     * both its text and its listener.
     */
    public void setButton(int whichButton, CharSequence text, DialogInterface.OnClickListener listener) {
        if (whichButton == DialogInterface.BUTTON_POSITIVE) {
            positiveText = text;
            positiveListener = listener;
        } else if (whichButton == DialogInterface.BUTTON_NEGATIVE) {
            negativeText = text;
            negativeListener = listener;
        }
    }

    /**
     * Creates the views and makes them the window's content; called from the dialog's onCreate.
     */
    public void installContent() {
        // On a 2.0-density screen, dp(20) gives 40 px of padding on the left, top and right, and
        // dp(8) gives 16 px at the bottom, below the buttons.
        int padding = dp(20);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, dp(8));

        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        root.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        messageView = new TextView(context);
        messageView.setGravity(Gravity.CENTER);
        messageView.setPadding(0, dp(12), 0, dp(12));
        root.addView(messageView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        buttonPanel = new LinearLayout(context);
        buttonPanel.setOrientation(LinearLayout.HORIZONTAL);
        // Negative is added first, so it sits on the left and positive on the right. Width 0 with
        // weight 1 splits the row evenly, and a GONE button leaves the whole row to the other.
        negativeButton = newButton(negativeText, negativeListener, DialogInterface.BUTTON_NEGATIVE);
        positiveButton = newButton(positiveText, positiveListener, DialogInterface.BUTTON_POSITIVE);
        buttonPanel.addView(negativeButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        buttonPanel.addView(positiveButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttonPanel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Runs the setters now that the views exist, so text set before installContent gets
        // applied and empty parts are hidden.
        setTitle(title);
        setMessage(message);
        window.setContentView(root);
    }

    private Button newButton(CharSequence text, final DialogInterface.OnClickListener listener, final int which) {
        Button button = new Button(context);
        button.setText(text);
        // Visibility is decided once, from the text known when the button is built.
        button.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        button.setBackgroundColor(Color.TRANSPARENT);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is optional, and the dialog is dismissed after every click either
                // way, so a listener cannot keep it open.
                if (listener != null) {
                    listener.onClick(dialog, which);
                }
                dialog.dismiss();
            }
        });
        return button;
    }

    private int dp(int value) {
        // Scales by display density and truncates. 12 dp at density 1.5 is 18 px; 8 dp at 1.33 is
        // 10.64, cast to 10.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }

    public Button getButton(int whichButton) {
        // Null for any other id, and null for both buttons before installContent.
        if (whichButton == DialogInterface.BUTTON_POSITIVE) {
            return positiveButton;
        } else if (whichButton == DialogInterface.BUTTON_NEGATIVE) {
            return negativeButton;
        }
        return null;
    }

    public TextView getTitleView() {
        return titleView;
    }

    public TextView getMessageView() {
        return messageView;
    }

    public View getButtonPanel() {
        return buttonPanel;
    }

    /**
     * The controller handles no keys itself; the dialog's own handling applies.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return false;
    }

    /**
     * What a MaterialAlertDialog.Builder collects before create() applies it to a controller.
     */
    public static class AlertParams {
        public final Context context;
        public CharSequence title;
        public CharSequence message;
        public CharSequence positiveButtonText;
        public DialogInterface.OnClickListener positiveButtonListener;
        public CharSequence negativeButtonText;
        public DialogInterface.OnClickListener negativeButtonListener;
        public boolean cancelable = true;
        public DialogInterface.OnCancelListener onCancelListener;
        public DialogInterface.OnDismissListener onDismissListener;
        public DialogInterface.OnKeyListener onKeyListener;

        public AlertParams(Context context) {
            this.context = context;
        }

        /**
         * Copies only the title, the message and the two buttons. A null field is skipped, so it
         * does not clear a value already on the controller. cancelable and the cancel, dismiss and
         * key listeners are not touched here.
         */
        public void apply(AlertController controller) {
            if (title != null) {
                controller.setTitle(title);
            }
            if (message != null) {
                controller.setMessage(message);
            }
            if (positiveButtonText != null) {
                controller.setButton(DialogInterface.BUTTON_POSITIVE, positiveButtonText, positiveButtonListener);
            }
            if (negativeButtonText != null) {
                controller.setButton(DialogInterface.BUTTON_NEGATIVE, negativeButtonText, negativeButtonListener);
            }
        }
    }
}
