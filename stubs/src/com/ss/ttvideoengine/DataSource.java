/*
 * Stand-in for the in-house TT video engine SDK (not served): gives the engine the play-info URL
 * for the video id it was handed.
 */
package com.ss.ttvideoengine;

import java.util.Map;

public interface DataSource {
    String apiForFetcher(Map<String, String> params, int apiVersion);
}
