/*
 * Stand-in for the in-house sign-in SDK (not served): the SDK's session as the old account
 * screens and link entries read it. Logged in means the sign-in stand-in's records hold a current
 * user (AccountRecords); logout() ends that session. The last log-in type and the state value are
 * kept in memory.
 */
package com.ss.android.account;

import android.os.Message;

import com.bytedance.sdk.account.local.AccountRecords;

public final class AccountSession {
    private static final AccountSession INSTANCE = new AccountSession();

    private volatile int lastLoginType;
    private volatile int state;

    private AccountSession() {
    }

    public static AccountSession getInstance() {
        return INSTANCE;
    }

    public boolean isLogin() {
        return AccountRecords.get().currentUser() != null;
    }

    public void setLastLoginType(int type) {
        lastLoginType = type;
    }

    public int getLastLoginType() {
        return lastLoginType;
    }

    /** Message 1001 carries a log-in answer; the session itself is the records' current user. */
    public void handleAuthMessage(Message message) {
        if (message != null && message.what == 1001) {
            state = 1;
        }
    }

    public void setState(int state) {
        this.state = state;
    }

    public void logout() {
        state = 0;
        AccountRecords.get().logOut();
    }
}
