package com.ss.video.rtc.oner.engine;

/**
 * The session state of the Oner engine.
 */
public enum StateEnum {
    IDLE,
    CONFIGURE,
    IN_ROOM,
    UPDATE_PROVIDER
}
