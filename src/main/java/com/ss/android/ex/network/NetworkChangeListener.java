/*
 * Callback interface that receives the freshly read network type whenever a connectivity broadcast
 * arrives.
 */
package com.ss.android.ex.network;

import com.bytedance.common.utility.NetworkUtils;

/**
 * 网络切换回调
 */
public interface NetworkChangeListener {
    void onNetworkChanged(NetworkUtils.NetworkType type);
}
