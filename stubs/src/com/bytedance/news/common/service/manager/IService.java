/*
 * Replacement for the in-house service-manager SDK (not served): marker of a service interface.
 */
package com.bytedance.news.common.service.manager;

public interface IService {
}
