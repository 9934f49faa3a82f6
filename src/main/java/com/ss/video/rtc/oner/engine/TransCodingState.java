package com.ss.video.rtc.oner.engine;

/**
 * Whether live transcoding is on: a change is accepted only from a state it can follow.
 */
public class TransCodingState {
    public enum State {
        IDLE,
        ENABLE,
        UPDATE_LAYOUT
    }

    private State mState = State.IDLE;

    /**
     * ENABLE only from IDLE, UPDATE_LAYOUT only while enabled, IDLE always. True when the state
     * changed to the one asked for.
     */
    public synchronized boolean updateTransCodingState(State state) {
        switch (state) {
            case ENABLE:
                if (mState != State.IDLE) {
                    return false;
                }
                break;
            case UPDATE_LAYOUT:
                if (mState == State.IDLE) {
                    return false;
                }
                break;
            default:
                break;
        }
        mState = state;
        return true;
    }

    public synchronized State getState() {
        return mState;
    }
}
