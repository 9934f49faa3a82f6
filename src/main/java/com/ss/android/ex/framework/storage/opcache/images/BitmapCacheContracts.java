package com.ss.android.ex.framework.storage.opcache.images;

import android.graphics.Bitmap;

/**
 * ImageCacheManager depends only on these two methods, not on the concrete cache classes.
 */
public class BitmapCacheContracts {

  public interface MemoryCache {
    void put(String key, Bitmap bitmap);
  }

  public interface DiskCache {
    void save(String key, Bitmap bitmap);
  }
}
