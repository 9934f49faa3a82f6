/*
 * Stand-in for the Alipay SDK (not served): plain stand-in that never opens Alipay. payV2 records
 * the order string and answers "cancelled by the user" (resultStatus 6001), as Alipay does when
 * the payment screen is left without paying.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PayTask {
    private static final List<String> ORDERS = Collections.synchronizedList(new ArrayList<String>());

    public PayTask(Activity activity) {
    }

    /** Order strings passed to payV2 so far, oldest first. */
    public static List<String> getRequestedOrders() {
        return new ArrayList<>(ORDERS);
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        ORDERS.add(orderInfo);
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "用户取消");
        return result;
    }
}
