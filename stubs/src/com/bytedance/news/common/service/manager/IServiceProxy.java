/*
 * Replacement for the in-house service-manager SDK (not served): the generated class
 * {@code IX__ServiceProxy} beside each service interface implements this and names its implementation.
 */
package com.bytedance.news.common.service.manager;

import java.util.Map;

public interface IServiceProxy<T> {
    T newInstance();

    void collectService(Map<String, String> map);
}
