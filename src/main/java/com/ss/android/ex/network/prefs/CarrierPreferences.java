/*
 * Saves a carrier string under a fixed key in a private preference file opened with the network
 * manager's context. Each save builds a new PreferenceStore and commits at once. Both methods
 * first ask PatchProxy whether a hot patch takes the call, and if so they use its result instead.
 */
package com.ss.android.ex.network.prefs;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ss.android.ex.network.NetworkManager;

public class CarrierPreferences {
    public static ChangeQuickRedirect changeQuickRedirect;

    private static PreferenceStore createPreferences() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 25403);
        if (result.isSupported) {
            return (PreferenceStore) result.result;
        }
        // A new store and editor are created on every call, so no preference state is kept between
        // saves.
        return new PreferenceStore(NetworkManager.getInstance().getContext(), "ex_net_app_preference");
    }

    public static void saveCarrier(String carrier) {
        if (!PatchProxy.proxy(new Object[]{carrier}, null, changeQuickRedirect, true, 25404).isSupported) {
            createPreferences().putAndCommit("CARRIER_KEY", carrier);
        }
    }
}
