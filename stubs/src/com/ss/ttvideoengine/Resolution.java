/*
 * Stand-in for the in-house TT video engine SDK (not served): the resolutions a stream can be
 * asked for.
 */
package com.ss.ttvideoengine;

public enum Resolution {
    Standard, High, SuperHigh, ExtremelyHigh
}
