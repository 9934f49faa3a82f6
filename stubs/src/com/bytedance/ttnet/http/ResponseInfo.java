// Stand-in for the in-house TTNet SDK (not served): ResponseInfo = the network details an image
// monitor callback receives; no member is read by the callers.
package com.bytedance.ttnet.http;

public class ResponseInfo {
}
