/*
 * Coordinates a memory cache and a disk cache for bitmaps behind one lazily created singleton.
 * Each put writes into the in-memory LRU first, at once, then hands the same bitmap to the disk
 * cache, which stores it on a background task. Building the singleton creates DiskBitmapCache,
 * which needs DiskRequest's context to be set already, as CacheInitializer.init does.
 */
package com.ss.android.ex.framework.storage.opcache.images;

import android.content.Context;
import android.graphics.Bitmap;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class ImageCacheManager {
  private BitmapCacheContracts.MemoryCache memoryCache;
  private BitmapCacheContracts.DiskCache diskCache;

  private static ImageCacheManager instance;

  public static ChangeQuickRedirect quickRedirect;

  /**
   * get image cache manager
   *
   * @param context should use application context
   * @return imageCache manager
   */
  public static ImageCacheManager getInstance(Context context) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, quickRedirect, true, 25152);
    if (result.isSupported) {
      return (ImageCacheManager) result.result;
    } else if (instance == null) {
      instance = new ImageCacheManager();
      // The disk cache is built first, and this is the point where the DiskRequest singleton and
      // its disk caches are opened.
      instance.diskCache = new DiskBitmapCache(context.getApplicationContext());
      instance.memoryCache = new MemoryBitmapCache(context.getApplicationContext());
    }
    return instance;
  }

  /**
   * Returns the existing manager without creating one, so it is null until getInstance has run.
   */
  public synchronized static ImageCacheManager peekInstance() {
    return instance;
  }

  /**
   * put bitmap into cache
   *
   * @param bitmap should not be null
   * @param key    the unique key to get this bitmap at next time.
   */
  public void put(String key, Bitmap bitmap) {
    if (PatchProxy.proxy(new Object[]{key, bitmap}, this, quickRedirect, false, 25155).isSupported) {
      return;
    }
    // Memory comes first so the bitmap is available from memory at once while the disk write is
    // still queued.
    putToMemory(key, bitmap);
    putToDisk(key, bitmap);
  }

  private void putToMemory(String key, Bitmap bitmap) {
    if (PatchProxy.proxy(new Object[]{key, bitmap}, this, quickRedirect, false, 25160).isSupported) {
      return;
    }
    memoryCache.put(key, bitmap);
  }

  private void putToDisk(String key, Bitmap bitmap) {
    if (PatchProxy.proxy(new Object[]{key, bitmap}, this, quickRedirect, false, 25162).isSupported) {
      return;
    }
    diskCache.save(key, bitmap);
  }


}
