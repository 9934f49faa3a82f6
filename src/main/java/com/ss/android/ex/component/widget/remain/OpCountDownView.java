package com.ss.android.ex.component.widget.remain;

import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.TextView;

import com.ss.android.ex.widget.R;

/**
 * The "get code" button of a phone form: start() shows a 60-second countdown during which the
 * button is idle, then it offers the code again. It can be tapped only while not counting and
 * while the form allows it (setEnableCondition).
 */
public class OpCountDownView extends TextView {
    private static final long COUNT_DOWN_MILLIS = 60 * 1000L;
    private static final int COLOR_ENABLED = Color.parseColor("#FF4D4D");
    private static final int COLOR_DISABLED = Color.parseColor("#BBBBBB");

    private CountDownTimer timer;
    private boolean counting;
    private boolean enableCondition = true;

    public OpCountDownView(Context context) {
        this(context, null);
    }

    public OpCountDownView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OpCountDownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        showIdle();
    }

    public boolean isCounting() {
        return counting;
    }

    public boolean isCountingDown() {
        return counting;
    }

    /** Starts the countdown (again from 60 s if one is running). */
    public void start() {
        cancelTimer();
        counting = true;
        showSecondsLeft(COUNT_DOWN_MILLIS);
        timer = new CountDownTimer(COUNT_DOWN_MILLIS, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                showSecondsLeft(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                timer = null;
                counting = false;
                showIdle();
            }
        };
        timer.start();
    }

    public void startCountDown() {
        start();
    }

    /** Stops a running countdown and offers the code again. */
    public void reset() {
        cancelTimer();
        counting = false;
        showIdle();
    }

    public void cancelCountDown() {
        reset();
    }

    /** Stops the timer for good, when the page goes away. */
    public void release() {
        cancelTimer();
        counting = false;
    }

    /** Whether the form allows asking for a code (e.g. the phone number is complete). */
    public void setEnableCondition(Boolean enabled) {
        enableCondition = enabled != null && enabled;
        refreshEnabled();
    }

    /** Puts the view into counting or idle state, with the form's condition. */
    public void setCountDownState(Boolean isCounting, Boolean enabled) {
        if (isCounting != null && isCounting) {
            if (!counting) {
                start();
            }
        } else {
            reset();
        }
        setEnableCondition(enabled);
    }

    public void updateState(Boolean isCounting, Boolean enabled) {
        setCountDownState(isCounting, enabled);
    }

    private void showSecondsLeft(long millisLeft) {
        int seconds = (int) Math.round(millisLeft / 1000.0);
        setText(getResources().getString(R.string.ex_resend_auth_code_time, seconds));
        refreshEnabled();
    }

    private void showIdle() {
        setText(R.string.ex_send_auth_code);
        refreshEnabled();
    }

    private void refreshEnabled() {
        boolean enabled = !counting && enableCondition;
        setEnabled(enabled);
        setTextColor(enabled ? COLOR_ENABLED : COLOR_DISABLED);
    }

    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        release();
    }
}
