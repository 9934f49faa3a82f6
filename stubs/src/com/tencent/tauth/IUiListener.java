/*
 * Stand-in for the QQ open SDK (not served): listener for the outcome of a QQ / QZone share.
 */
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
