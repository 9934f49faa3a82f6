/*
 * Stand-in for the in-house service-manager SDK (not served): Kotlin-class lookup that hands on
 * to ServiceManager.
 */
package com.bytedance.news.common.service.manager.ext;

import com.bytedance.news.common.service.manager.ServiceManager;

import kotlin.jvm.JvmClassMappingKt;
import kotlin.reflect.KClass;

public final class ServiceLocator {
    private ServiceLocator() {
    }

    /** The service implementing the interface, or null when there is none. */
    public static <T> T getService(KClass<T> type) {
        return type == null ? null : ServiceManager.getService(JvmClassMappingKt.getJavaClass(type));
    }
}
