/*
 * Prepares the cache layer at startup: it keeps the application context, passes the given context
 * to DiskRequest, then builds the image cache manager, which opens the disk caches through
 * DiskRequest.
 */
package com.ss.android.ex.framework.storage.opcache;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.ex.framework.storage.opcache.images.ImageCacheManager;

/**
 * 初始化当前所有缓存
 */
public class CacheInitializer {
  private static Context appContext;

  public static void init(Context context) {
    if (PatchProxy.proxy(new Object[]{context}, null, quickRedirect, true, 25078).isSupported) {
      return;
    }
    appContext = context.getApplicationContext();
    // Must come before ImageCacheManager.getInstance, because building its disk cache creates the
    // DiskRequest singleton from the context stored here.
    DiskRequest.setAppContext(context);
    ImageCacheManager.getInstance(context);
  }

  public static ChangeQuickRedirect quickRedirect;
}
