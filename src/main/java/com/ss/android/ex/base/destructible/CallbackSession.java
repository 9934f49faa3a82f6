/*
 * One object that serves both as an IExCallback and as a bindable, destructible CallSession.
 */
package com.ss.android.ex.base.destructible;

public interface CallbackSession extends IExCallback, CallSession {
}
