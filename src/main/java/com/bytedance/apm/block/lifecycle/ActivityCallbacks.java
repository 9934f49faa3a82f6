/*
 * Marker type that adopts the activity lifecycle listener contract unchanged.
 */
package com.bytedance.apm.block.lifecycle;

import com.bytedance.services.apm.api.ActivityLifecycleListener;

public interface ActivityCallbacks extends ActivityLifecycleListener {
}
