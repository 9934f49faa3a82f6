/*
 * Eager singleton that sets up Fresco for the app. init builds an ImagePipelineConfig with an
 * HttpURLConnection network fetcher, a statistics request listener, a bitmap memory cache sized
 * from the device memory class, and downsampling. It then lets FrescoHelper work on the config,
 * initializes Fresco, and registers an ImageMonitor listener that forwards image results to
 * ApmTracker. init has to run before any code that uses Fresco's pipeline or drawee views, such as
 * ExImageLoader and AsyncImageView.
 */
package com.ss.android.image;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import com.bytedance.apm.ApmTracker;
import com.bytedance.ttnet.http.ResponseInfo;
import com.facebook.common.internal.Supplier;
import com.facebook.imagepipeline.cache.MemoryCacheParams;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.optimize.statistics.ImageMonitor;
import com.optimize.statistics.MonitorListener;
import com.optimize.statistics.StatisticsRequestListener;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;

public class ImageManager {
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final ImageManager instance = new ImageManager();

    public static ImageManager getInstance() {
        return instance;
    }

    // 单例
    private ImageManager() {
    }

    public void init(final Application application) {
        if (PatchProxy.proxy(new Object[]{application}, this, changeQuickRedirect, false, 26678).isSupported) {
            return;
        }

        Set<com.facebook.imagepipeline.listener.RequestListener> requstListeners = new HashSet<>();
        requstListeners.add(new StatisticsRequestListener());
        // Enabling downsampling lets the pipeline decode large images at a reduced size rather
        // than only resizing them after a full decode.
        ImagePipelineConfig config =
                ImagePipelineConfig.newBuilder(application)
                        .setNetworkFetcher(new com.facebook.imagepipeline.producers.HttpUrlConnectionNetworkFetcher())
                        .setRequestListeners(requstListeners)
                        .setBitmapMemoryCacheParamsSupplier(new Supplier<MemoryCacheParams>() {
                            // Looked up on the first getMemoryCacheSize call and kept, so later
                            // calls skip the system service lookup.
                            private ActivityManager activityManager;

                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public MemoryCacheParams get() {
                                PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26679);
                                if (result.isSupported) {
                                    return (MemoryCacheParams) result.result;
                                }
                                // The arguments are the total cache size, at most 256 cached
                                // entries, and no practical limit on eviction queue size, eviction
                                // queue entries or single entry size.
                                return new MemoryCacheParams(getMemoryCacheSize(), 256, Integer.MAX_VALUE,
                                        Integer.MAX_VALUE, Integer.MAX_VALUE);
                            }

                            /**
                             * Computes the memory cache size to use:
                             * a proportional amount of the app's memory class.
                             */
                            private int getMemoryCacheSize() {
                                PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26680);
                                if (result.isSupported) {
                                    return (Integer) result.result;
                                }
                                int memClassMemoryCacheSizeBytes;
                                if (activityManager == null) {
                                    activityManager = (ActivityManager) application
                                            .getSystemService(Context.ACTIVITY_SERVICE);
                                }
                                // The memory class is in megabytes; for example, 48 becomes
                                // 50331648 bytes.
                                int memClassBytes = activityManager.getMemoryClass() * 1024 * 1024;
                                memClassMemoryCacheSizeBytes = Math.min(memClassBytes, Integer.MAX_VALUE);
                                // Tiers: below 32 MiB gives 4 MiB, below 64 MiB gives 6 MiB, and
                                // anything else gives one eighth; for example, memory class 48
                                // yields 6 MiB and 256 yields 32 MiB.
                                if (memClassMemoryCacheSizeBytes < (32 * 1024 * 1024)) {
                                    return 4 * 1024 * 1024;
                                }
                                if (memClassMemoryCacheSizeBytes < (64 * 1024 * 1024)) {
                                    return 6 * 1024 * 1024;
                                }
                                return memClassMemoryCacheSizeBytes / 8;
                            }
                        })
                        .setDownsampleEnabled(true)
                        .build();

        // Called after build and before Fresco.initialize, so it acts on the finished config
        // before Fresco starts with it.
        FrescoHelper.configureThreadFactories(config);
        com.facebook.drawee.backends.pipeline.Fresco.initialize(application, config);
        ImageMonitor.setMonitorListener(new MonitorListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            // Network results are ignored; only per-image results are reported.
            @Override
            public void onNetworkResult(long timeStamp, long size, String url, ResponseInfo response, Throwable  e, JSONObject extra) {
            }

            @Override
            public void onImageResult(boolean noError, String url, JSONObject extra) {
                if (PatchProxy.proxy(new Object[]{new Byte(noError ? (byte) 1 : (byte) 0), url, extra}, this, changeQuickRedirect, false, 26681).isSupported) {
                    return;
                }
                // extra is forwarded for successes and failures alike; noError and url are not
                // used.
                ApmTracker.reportEvent("image_monitor_v2", extra);
            }
        });
    }
}
