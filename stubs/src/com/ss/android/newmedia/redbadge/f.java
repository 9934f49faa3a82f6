/*
 * Stand-in for the in-house push SDK's red-badge module (not served): the badge hook given to the
 * push configuration. Pushes never arrive, so it is never asked to change the badge.
 */
package com.ss.android.newmedia.redbadge;

public class f {
    public f() {
    }
}
