/*
 * Hands out the tracker config from a factory found through ServiceLocator, falling back to one
 * shared DefaultTrackerConfig.
 */
package com.ss.android.ex.event.impl

import com.bytedance.news.common.service.manager.ext.ServiceLocator
import com.ss.android.ex.event.api.ITrackerConfig
import com.ss.android.ex.event.api.ITrackerConfigFactory

object TrackerConfigFactory : ITrackerConfigFactory {
    private val factory by lazy {
        ServiceLocator.getService(ITrackerConfigFactory::class)
    }
    private val config: ITrackerConfig by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        DefaultTrackerConfig()
    }

    override val trackerConfig: ITrackerConfig get() {
        // The located factory is looked up once; if it is null or returns null, the default
        // instance is used instead.
        return factory?.trackerConfig ?: config
    }
}
