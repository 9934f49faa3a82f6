/*
 * Stores and reads bitmaps in a size-limited disk cache, using one singleton that holds two
 * caches: one for images and one for files. setAppContext must be called before the first
 * getInstance, because the singleton's constructor opens both caches with that context. Keys are
 * MD5-hashed through CacheUtils before they reach the cache, and each entry keeps its data at
 * stream index 0.
 */
package com.ss.android.ex.framework.storage.opcache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ss.android.ex.framework.storage.opcache.images.LruDiskCache;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Description :  采用磁盘缓存来存取bitmap。
 */
public class DiskRequest {

  public static ChangeQuickRedirect quickRedirect;
  private static DiskRequest instance;
  private static Context appContext;
  private LruDiskCache imageCache;
  private LruDiskCache fileCache;

  private DiskRequest(Context context) {
    // If opening a cache throws IOException, its field stays null; saveBitmap then returns false
    // and loadBitmap returns null.
    openCache(context, FileType.IMAGE);
    openCache(context, FileType.FILE);
  }

  public static void setAppContext(Context context) {
    appContext = context;
  }

  public synchronized static DiskRequest getInstance() {
    PatchProxyResult result = PatchProxy.proxy(new Object[0], null, quickRedirect, true, 25069);
    if (result.isSupported) {
      return (DiskRequest) result.result;
    }
    // Created lazily under the class lock, so concurrent first calls still build one instance; a
    // null appContext at this point reaches openCache unchecked.
    if (instance == null) {
      instance = new DiskRequest(appContext);
    }
    return instance;
  }

  private void openCache(Context context, FileType fileType) {
    if (PatchProxy.proxy(new Object[]{context, fileType}, this, quickRedirect, false, 25070).isSupported) {
      return;
    }
    try {
      // FileType does not override toString, so the subfolder is the constant's name, IMAGE or
      // FILE, not its name field.
      File diskCacheDir = CacheUtils.getDiskCacheDir(context, fileType.toString());
      if (!diskCacheDir.exists()) {
        diskCacheDir.mkdirs();
      }
      if (fileType == FileType.FILE) {
        // The file cache is capped at 10485760 bytes (10 MiB) and the image cache below at
        // 104857600 bytes (100 MiB); both are opened with the app version code and a value count
        // of 1.
        this.fileCache = LruDiskCache.open(diskCacheDir, CacheUtils.getVersionCode(context), 1, 10485760L);
      } else if (fileType == FileType.IMAGE) {
        this.imageCache = LruDiskCache.open(diskCacheDir, CacheUtils.getVersionCode(context), 1, 104857600L);
      }
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  public boolean saveBitmap(Bitmap bitmap, String key) throws IOException {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{bitmap, key}, this, quickRedirect, false, 25072);
    if (result.isSupported) {
      return (Boolean) result.result;
    }
    // The caller's key is hashed, so any string works, including ones that are not valid file
    // names.
    String hashKey = CacheUtils.hashKey(key);
    if (this.imageCache == null) {
      return false;
    }
    LruDiskCache.Editor editor = this.imageCache.edit(hashKey);
    BufferedOutputStream bufferedOutputStream = null;
    boolean compressed = false;
    boolean committed = false;
    try {
      // The stream writes into value 0 of the entry, buffered in 8192-byte chunks.
      bufferedOutputStream = new BufferedOutputStream(editor.newOutputStream(0), 8192);
      // PNG is lossless, so the quality argument of 100 has no effect on the output.
      compressed = bitmap.compress(Bitmap.CompressFormat.PNG, 100, bufferedOutputStream);
      // Closing before commit pushes the buffered bytes into the entry; setting the field to null
      // keeps the finally block from closing it twice.
      bufferedOutputStream.close();
      bufferedOutputStream = null;
      if (!compressed) {
        editor.abort();
        // Marks the editor as finished so the catch block does not abort it a second time.
        committed = true;
        return false;
      }
      editor.commit();
      committed = true;
      this.imageCache.flush();
      // a completed write reports success
      return true;
    } catch (Exception e) {
      e.printStackTrace();
      if (!committed) {
        editor.abort();
      }
      // Reports whether compression succeeded, so an exception thrown after a good compress, for
      // example during commit or flush, still returns true.
      return compressed;
    } finally {
      // Only reached with a live stream when an exception came before the close above.
      if (bufferedOutputStream != null) {
        bufferedOutputStream.close();
      }
    }
  }

  public Bitmap loadBitmap(String key) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{key}, this, quickRedirect, false, 25073);
    if (result.isSupported) {
      return (Bitmap) result.result;
    }
    if (this.imageCache == null) {
      return null;
    }
    try {
      LruDiskCache.Snapshot snapshot = this.imageCache.get(CacheUtils.hashKey(key));
      if (snapshot != null) {
        InputStream in = snapshot.getInputStream(0);
        try {
          // decodeStream returns null for data it cannot decode, so a corrupt entry reads as a
          // miss.
          return BitmapFactory.decodeStream(in);
        } finally {
          // The entry's stream is closed even when decoding throws.
          in.close();
        }
      }
      return null;
    } catch (IOException e) {
      e.printStackTrace();
      return null;
    }
  }

  public enum FileType {
    /**
     * The strings in parentheses are held in the name field; the directory name comes from
     * toString instead.
     */
    IMAGE("bitmap_cached"),
    FILE("file_cached");

    String name;

    public static ChangeQuickRedirect changeQuickRedirect;

    FileType(String name) {
      this.name = name;
    }
  }
}
