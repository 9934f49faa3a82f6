/*
 * Stand-in for the in-house update SDK (not served): app-supplied update-dialog handler — b()
 * shows it, a() tells whether it is showing, a(boolean) passes the auto-update setting.
 */
package com.ss.android.update;

public abstract class e {
    public abstract void b();

    public abstract boolean a();

    public abstract void a(boolean autoUpdate);
}
