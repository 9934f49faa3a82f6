/*
 * Stand-in for the in-house sign-in SDK (not served): the network adapter the app hands to the
 * SDK (com.ss.android.b.c()). The stand-in keeps its own records and never calls it.
 */
package com.bytedance.sdk.account;

import android.content.Context;

import java.util.Map;

public interface b_2 {

    /** GET url; the body, read up to maxLength. */
    String a(int maxLength, String url) throws Exception;

    /** POST url with form fields; the body, read up to maxLength. */
    String a(int maxLength, String url, Map<String, String> postParams) throws Exception;

    /** The SDK error code for a network failure. */
    int a(Context context, Throwable error);
}
