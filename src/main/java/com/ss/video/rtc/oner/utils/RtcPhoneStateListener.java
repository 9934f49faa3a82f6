package com.ss.video.rtc.oner.utils;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.ss.video.rtc.oner.onerengineimpl.OnerEngineImpl;

/**
 * Follows phone calls: when a call ends the engine's speaker setting is put back on the audio route.
 */
public class RtcPhoneStateListener extends PhoneStateListener {
    private static final String TAG = "RtcPhoneStateListener";

    private final Context mContext;
    private final OnerEngineImpl mEngine;
    private boolean mDefaultRouter2Speaker = true;
    private Boolean mSpeakerphoneOn;
    private int mCallState = TelephonyManager.CALL_STATE_IDLE;

    public RtcPhoneStateListener(Context context, OnerEngineImpl engine) {
        mContext = context;
        mEngine = engine;
    }

    /**
     * Runs create on a thread of its own with a looper (a PhoneStateListener reports on the looper
     * it was made on) and returns that looper.
     */
    public static Looper register(Runnable create) {
        HandlerThread thread = new HandlerThread("oner-phone-state");
        thread.start();
        Looper looper = thread.getLooper();
        new Handler(looper).post(create);
        return looper;
    }

    public void setDefaultRouter2Speaker(boolean toSpeaker) {
        mDefaultRouter2Speaker = toSpeaker;
    }

    public void setSpeakerphoneOn(boolean on) {
        mSpeakerphoneOn = on;
    }

    @Override
    public void onCallStateChanged(int state, String phoneNumber) {
        int previous = mCallState;
        mCallState = state;
        OnerLogUtil.i(TAG, "call state " + previous + " -> " + state);
        if (state == TelephonyManager.CALL_STATE_IDLE && previous != TelephonyManager.CALL_STATE_IDLE) {
            AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
            if (audioManager != null) {
                audioManager.setSpeakerphoneOn(mSpeakerphoneOn != null ? mSpeakerphoneOn : mDefaultRouter2Speaker);
            }
        }
    }
}
