/*
 * Stand-in for the in-house update SDK (not served): app-supplied "what's new" dialog callback —
 * a(int) shows it, a() tells whether it is showing.
 */
package com.ss.android.update;

public abstract class b {
    public abstract void a(int event);

    public abstract boolean a();
}
