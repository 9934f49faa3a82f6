/*
 * Stand-in for the in-house sign-in SDK (not served): the account API the app calls (get one
 * from com.bytedance.sdk.account.c.d.a(context)). Every call answers asynchronously on the main
 * thread through its callback. See com.bytedance.sdk.account.local.AccountRecords for the rules.
 */
package com.bytedance.sdk.account.a;

public interface e {

    /**
     * Sends an SMS code to mobile (empty or masked = the logged-in user's mobile). type is the
     * code's purpose; option1..3 and ticket are accepted and not needed by the stand-in.
     */
    void a(String mobile, String captcha, int type, int option1, String ticket, int option2, int option3,
           com.bytedance.sdk.account.e.b.a.f callback);

    /** Logs in with an SMS code; a mobile without an account gets a new one. */
    void a(String mobile, String code, String captcha, com.bytedance.sdk.account.e.b.a.d callback);

    /** Logs in with a password. */
    void a(String mobile, String password, String captcha, com.bytedance.sdk.account.e.b.a.c callback);

    /** Checks an SMS code sent to mobile; success carries a ticket for setting a new password. */
    void a(String mobile, String code, int type, com.bytedance.sdk.account.a.b.a callback);

    /** Sets a new password with the ticket from the code check, and logs that account in. */
    void a(String password, String ticket, com.bytedance.sdk.account.a.b.b callback);

    /** Asks for a new picture captcha. */
    void a(int scenario, com.bytedance.sdk.account.e.b.a.e callback);

    /** Checks an SMS code sent to the logged-in user's own mobile; success carries a change-mobile ticket. */
    void a(String code, int type, boolean needTicket, com.bytedance.sdk.account.e.b.a.g callback);

    /** Moves the logged-in user to a new mobile (code sent to the new mobile, ticket from the own-mobile check). */
    void a(String mobile, String code, String captcha, String ticket, com.bytedance.sdk.account.e.b.a.a callback);

    /** Sets a new password for the logged-in user (code sent to that user's mobile). */
    void a(String code, String password, String captcha, com.bytedance.sdk.account.e.b.a.b callback);
}
