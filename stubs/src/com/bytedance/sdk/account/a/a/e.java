/*
 * Stand-in for the in-house sign-in SDK (not served): answer to the check of the logged-in
 * user's own mobile; a() is the ticket the change-mobile call needs.
 */
package com.bytedance.sdk.account.a.a;

public class e extends b {
    private final String ticket;

    public e(boolean success, String ticket) {
        super(success);
        this.ticket = ticket;
    }

    public String a() {
        return ticket;
    }
}
