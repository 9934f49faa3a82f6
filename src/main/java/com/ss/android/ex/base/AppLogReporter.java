/*
 * Hooks the network library's event callback interface into AppLog. registerEventListener hands a
 * listener to e.a. The listener's first callback logs requests whose response ticket does not
 * match the request ticket, and its second forwards generic events straight to AppLog.onEvent.
 * Both callbacks log with a null Context and the same fixed category string.
 */
package com.ss.android.ex.base;

import com.bytedance.common.utility.StringUtils;
import com.bytedance.ttnet.b.b;
import com.bytedance.ttnet.utils.e;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.applog.AppLog;

import org.json.JSONObject;

public class AppLogReporter {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void registerEventListener() {
        if (!PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 12129).isSupported) {
            e.a(new e.a() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void a(String url, String requestTicket, String responseTicket, b requestInfo) {
                    if (!PatchProxy.proxy(new Object[]{url, requestTicket, responseTicket, requestInfo}, this, changeQuickRedirect, false, 12130).isSupported) {
                        try {
                            // report only when the response ticket differs from the request ticket
                            if (!StringUtils.isEmpty(url) && !StringUtils.isEmpty(requestTicket) && !StringUtils.equal(requestTicket, responseTicket)) {
                                // Example: url set, request ticket "t1" and response ticket null
                                // give an event with url and req_ticket "t1" but no res_ticket
                                // key, because JSONObject.put with a null value removes the key.
                                JSONObject params = new JSONObject();
                                params.put("url", url);
                                params.put("req_ticket", requestTicket);
                                params.put("res_ticket", responseTicket);
                                if (!(requestInfo == null || StringUtils.isEmpty(requestInfo.b))) {
                                    params.put("remote_ip", requestInfo.b);
                                }
                                // requestInfo.A is set on every reported mismatch, whether or not
                                // remote_ip was added.
                                if (requestInfo != null) {
                                    requestInfo.A = true;
                                }
                                // Value and extra value are both 0 here; exceptions from building
                                // or logging the event are swallowed by the surrounding catch.
                                AppLog.onEvent((android.content.Context) null, "umeng", "req_ticket_unmatch", (String) null, 0, 0, params);
                            }
                        } catch (Throwable t) {
                        }
                    }
                }

                @Override
                public void a(String tag, String label, int value, boolean flag, JSONObject extJson) {
                    if (!PatchProxy.proxy(new Object[]{tag, label, new Integer(value), new Byte(flag ? (byte) 1 : (byte) 0), extJson}, this, changeQuickRedirect, false, 12131).isSupported) {
                        try {
                            // The boolean flag becomes the extra value 1 or 0. Unlike the ticket
                            // callback, failures here are printed rather than dropped silently.
                            AppLog.onEvent((android.content.Context) null, "umeng", tag, label, value, flag ? 1 : 0, extJson);
                        } catch (Throwable t) {
                            t.printStackTrace();
                        }
                    }
                }
            });
        }
    }
}
