/*
 * Stand-in for the in-house sign-in SDK (not served): the table of account API addresses.
 * c_2.a.x() gives the full URL of one API on the registered base URL; the app compares these to
 * pick the purpose (type) of an SMS code. The stand-in itself sends nothing to them.
 */
package com.bytedance.sdk.account.a;

import com.bytedance.sdk.account.local.Setup;

public class c_2 {

    public static class a {

        private static String url(String path) {
            return Setup.baseUrl() + path;
        }

        /** Registering with a mobile. */
        public static String d() {
            return url("/passport/mobile/register/");
        }

        /** Password log-in. */
        public static String e() {
            return url("/passport/mobile/login/");
        }

        /** SMS-code log-in. */
        public static String h() {
            return url("/passport/mobile/sms_login/");
        }

        /** Resetting the password (code check). */
        public static String k() {
            return url("/passport/password/reset/");
        }

        /** Resetting the password (new password with ticket). */
        public static String m() {
            return url("/passport/password/reset_by_ticket/");
        }

        /** Changing the password. */
        public static String p() {
            return url("/passport/password/change/");
        }

        /** Binding a mobile. */
        public static String q() {
            return url("/passport/mobile/bind/");
        }

        /** Binding a mobile and logging in. */
        public static String r() {
            return url("/passport/mobile/bind_login/");
        }

        /** Changing the mobile. */
        public static String s() {
            return url("/passport/mobile/change/");
        }

        /** Unbinding a mobile. */
        public static String t() {
            return url("/passport/mobile/unbind/");
        }

        /** Quick log-in by SMS code (registers new mobiles). */
        public static String w() {
            return url("/passport/mobile/quick_login/");
        }

        /** Quick log-in by SMS code (known mobiles only). */
        public static String z() {
            return url("/passport/mobile/quick_login_only/");
        }
    }
}
