/*
 * Stand-in for the immersion status bar library used in-house (not served): which system bars
 * to hide.
 */
package com.gyf.barlibrary;

public enum BarHide {
    FLAG_HIDE_STATUS_BAR,
    FLAG_HIDE_NAVIGATION_BAR,
    FLAG_HIDE_BAR
}
