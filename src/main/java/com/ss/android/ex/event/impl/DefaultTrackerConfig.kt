/*
 * Turns the platform bit flags of a lazily built EventTrackerModel into upload switches, and asks
 * ApmTracker whether a given event is enabled.
 */
package com.ss.android.ex.event.impl

import com.bytedance.apm.ApmTracker
import com.ss.android.ex.event.api.ITrackerConfig
import com.ss.android.ex.event.api.model.EventTrackerModel

open class DefaultTrackerConfig : ITrackerConfig {
    private val _eventTrackerModel by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        EventTrackerModel()
    }

    /**
     * Only bit 0x1 is tested: the default platform 3 gives 3 and 1 = 1, so this is true, while
     * platform 2 would give false.
     */
    override val isEnabled: Boolean get() = eventTrackerModel.platform and 0x1 != 0

    override val isLogEnabled: Boolean get() = eventTrackerModel.platform and 0x2 != 0

    override fun isEnabledFor(event: String): Boolean {
        return ApmTracker.isEventEnabled(event)
    }

    open val eventTrackerModel: EventTrackerModel
        get() = _eventTrackerModel

    // Prefix prepended to the service name for rd tea events
    override val sessionId: String
        get() = "rd_"
}
