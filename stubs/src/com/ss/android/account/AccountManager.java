/*
 * Stand-in for the in-house sign-in SDK (not served): the SDK's account manager as its request
 * builder reads it. The stand-in keeps one signed-in user at a time (AccountRecords), so
 * multi-login is off.
 */
package com.ss.android.account;

public final class AccountManager {
    private static final AccountManager INSTANCE = new AccountManager();

    private AccountManager() {
    }

    public static AccountManager getInstance() {
        return INSTANCE;
    }

    public boolean isMultiLoginEnabled() {
        return false;
    }
}
