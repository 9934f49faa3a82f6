/*
 * Static holder for the ExSessionFactory that NetCallbackSession uses; the factory stays null
 * until setFactory is called.
 */
package com.ss.android.ex.base.session;

public class SessionHolder {
    private static ExSessionFactory factory;

    public static void setFactory(ExSessionFactory factory) {
        SessionHolder.factory = factory;
    }

    public static ExSessionFactory getFactory() {
        return factory;
    }
}
