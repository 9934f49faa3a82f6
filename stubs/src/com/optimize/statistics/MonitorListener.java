/*
 * Stand-in for the in-house image monitoring SDK (not served): receives the result of each image
 * request that StatisticsRequestListener saw.
 */
package com.optimize.statistics;

import com.bytedance.ttnet.http.ResponseInfo;

import org.json.JSONObject;

public interface MonitorListener {
    void onNetworkResult(long timeStamp, long size, String url, ResponseInfo response, Throwable e, JSONObject extra);

    void onImageResult(boolean noError, String url, JSONObject extra);
}
