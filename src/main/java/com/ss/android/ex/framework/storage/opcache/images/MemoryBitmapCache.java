/*
 * An in-memory LRU of bitmaps, limited by bitmap byte size to a quarter of the app's memory class.
 * Bitmaps pushed out of the LRU, or replaced under the same key, move into a second, smaller map
 * that holds them only through soft references and keeps no more than fifteen entries. Both maps
 * are static, so each new instance replaces the caches every instance shares.
 */
package com.ss.android.ex.framework.storage.opcache.images;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.lang.ref.SoftReference;
import java.util.LinkedHashMap;
import java.util.Map;

public class MemoryBitmapCache implements BitmapCacheContracts.MemoryCache {
  /**
   * Static, so it is shared by all instances and replaced by each constructor call.
   */
  private static LruCache<String, Bitmap> memoryCache;
  private BitmapListener listener;
  private static LinkedHashMap<String, SoftReference<Bitmap>> softCache;

  public static ChangeQuickRedirect quickRedirect;

  public interface BitmapListener {
    void onBitmapCached(String key, Bitmap bitmap);
  }

  public MemoryBitmapCache(Context context) {
    int memoryClass = ((ActivityManager) context.getSystemService(
        "activity")).getMemoryClass();
    // Converts the memory class from megabytes to bytes and takes a quarter: a memory class of 64
    // gives 64 × 1024 × 1024 / 4 = 16777216 bytes.
    int i = ((memoryClass * 1024) * 1024) / 4;


    memoryCache = new LruCache<String, Bitmap>(i) {
      public static ChangeQuickRedirect quickRedirect;

      @Override
      public int sizeOf(String key, Bitmap bitmap) {
        return bitmapSize(key, bitmap);
      }

      public int bitmapSize(String key, Bitmap bitmap) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key, bitmap}, this, quickRedirect, false, 25149);
        if (result.isSupported) {
          return (Integer) result.result;
        }
        // Sizes an entry in bytes as row bytes times height: a 100×100 ARGB_8888 bitmap has 400
        // row bytes, so it counts 40000; null counts 0.
        return bitmap != null ? bitmap.getRowBytes() * bitmap.getHeight() : 0;
      }

      @Override
      public void entryRemoved(boolean evicted, String key, Bitmap oldBitmap, Bitmap newBitmap) {
        if (PatchProxy.proxy(new Object[]{new Byte(evicted ? (byte) 1 : (byte) 0), key, oldBitmap, newBitmap}, this, quickRedirect, false, 25150).isSupported) {
          return;
        }
        // LruCache calls this on eviction and also when a key is overwritten, so the old bitmap
        // moves to the soft map in both cases.
        if (oldBitmap != null) {
          // softCache is assigned after this LruCache is built, but no entry can be removed before
          // the constructor returns, so it is always set by the time this runs.
          softCache.put(key, new SoftReference<>(oldBitmap));
          if (MemoryBitmapCache.this.listener != null) {
            MemoryBitmapCache.this.listener.onBitmapCached(key, oldBitmap);
          }
        }
      }
    };
    final int maxSoftEntries = 15;
    // Access-ordered, so reading an entry makes it the newest and the least recently used one is
    // dropped first.
    softCache = new LinkedHashMap<String, SoftReference<Bitmap>>(maxSoftEntries, 0.75f, true) {
      public static ChangeQuickRedirect changeQuickRedirect;
      private static final long serialVersionUID = 6040103833179403725L;

      @Override
      public boolean removeEldestEntry(Map.Entry<String, SoftReference<Bitmap>> entry) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{entry}, this, changeQuickRedirect, false, 25151);
        if (result.isSupported) {
          return (Boolean) result.result;
        }
        // Adding a sixteenth entry drops the least recently used one, keeping the soft map at
        // fifteen entries or fewer.
        return size() > maxSoftEntries;
      }
    };
  }

  @Override
  public void put(String key, Bitmap bitmap) {
    if (PatchProxy.proxy(new Object[]{key, bitmap}, this, quickRedirect, false, 25146).isSupported) {
      return;
    }
    // Null bitmaps are ignored, so a put with null neither adds an entry nor replaces an existing
    // one.
    if (bitmap != null) {
      synchronized (memoryCache) {
        memoryCache.put(key, bitmap);
      }
    }
  }
}
