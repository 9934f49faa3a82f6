/*
 * Keeps a lazily created singleton holding a ServerClock built from a server and local timestamp
 * pair, and answers time-window checks against the estimated server time. setServerTime replaces
 * the clock under a private lock. getServerTime reads it under the same lock and falls back to
 * System.currentTimeMillis() until a valid pair has been set. The four window checks all measure
 * against getServerTime, in milliseconds.
 */
package com.ss.android.ex.base.model;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ss.android.ex.base.utils.ServerClock;

public class ServerTimeManager {
    private static ServerTimeManager instance;

    /**
     * Empty array used only as the monitor guarding timeSync, shared by setServerTime and
     * getServerTime.
     */
    private final Object lock = new byte[0];

    private ServerClock timeSync;

    public static ChangeQuickRedirect changeQuickRedirect;

    private ServerTimeManager() {
    }

    /**
     * Synchronized on the class, so concurrent first calls still create a single instance.
     */
    public static synchronized ServerTimeManager getInstance() {
        Object proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 13374);
        if(((PatchProxyResult)proxyResult).isSupported)
            return (ServerTimeManager)((PatchProxyResult)proxyResult).result;
        if (instance == null) {
            instance = new ServerTimeManager();
        }
        return instance;
    }

    public void setServerTime(final long serverTime, final long localTime) {
        if(PatchProxy.proxy(new Object[]{new Long(serverTime), new Long(localTime)}, this, changeQuickRedirect, false, 13375).isSupported)
            return;
        // A pair where either value is zero or negative is ignored, and the previous clock stays
        // in effect.
        if (localTime > 0 && serverTime > 0) {
            synchronized (lock) {
                timeSync = new ServerClock(serverTime, localTime);
            }
        }
    }

    /**
	 * 获取服务器时间，单位毫秒
	 *
	 */
    public long getServerTime() {
        Object proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13376);
        if(((PatchProxyResult)proxyResult).isSupported)
            return (Long)((PatchProxyResult)proxyResult).result;
        ServerClock sync;
        // The reference is copied under the lock and the clock is queried outside it, so the lock
        // is held only briefly.
        synchronized (lock) {
            sync = timeSync;
        }
        return sync == null ? System.currentTimeMillis() : sync.getServerTime();
    }

    public boolean isWithinNextDay(final long startTime) {
        Object proxyResult = PatchProxy.proxy(new Object[]{new Long(startTime)}, this, changeQuickRedirect, false, 13377);
        if(((PatchProxyResult)proxyResult).isSupported)
            return (Boolean)((PatchProxyResult)proxyResult).result;
        final long dif = startTime - getServerTime();
        // True for 0 through 86,400,000 ms ahead, inclusive. For example, a start 10 hours away
        // gives dif 36,000,000 and returns true, while any past start gives a negative dif and
        // returns false.
        if (dif > 86400000l || dif < 0) {
            return false;
        } else {
            return true;
        }
    }

    public boolean isWithinNextThirtyMinutes(final long elt) {
        Object proxyResult = PatchProxy.proxy(new Object[]{new Long(elt)}, this, changeQuickRedirect, false, 13378);
        if(((PatchProxyResult)proxyResult).isSupported)
            return (Boolean)((PatchProxyResult)proxyResult).result;

        final long dif = elt - getServerTime();

        if (dif > 1800000l || dif < 0) {
            return false;
        } else {
            return true;
        }
    }

    public boolean isFutureBeyondThirtyMinutes(final long startTime) {
        Object proxyResult = PatchProxy.proxy(new Object[]{new Long(startTime)}, this, changeQuickRedirect, false, 13379);
        if(((PatchProxyResult)proxyResult).isSupported)
            return (Boolean)((PatchProxyResult)proxyResult).result;
        final long dif = startTime - getServerTime();
        // True once dif reaches 1,800,000, so a start exactly 30 minutes away satisfies both this
        // check and isWithinNextThirtyMinutes.
        if (dif < 1800000l) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * 时间断是否过期一天，即已经在当前服务器时间往前一天之前
     */
    public boolean isExpiredOneDay(final long endTime) {
        Object proxyResult = PatchProxy.proxy(new Object[]{new Long(endTime)}, this, changeQuickRedirect, false, 13380);
        if(((PatchProxyResult)proxyResult).isSupported)
            return (Boolean)((PatchProxyResult)proxyResult).result;
        final long dif = getServerTime() - endTime;
        // True only when endTime lies more than 86,400,000 ms before server time; exactly one day
        // earlier still returns false.
        if (dif <= 86400000l) {
            return false;
        } else {
            return true;
        }
    }

}
