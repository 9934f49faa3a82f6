package com.ss.android.ex.framework.storage.opcache.images;

import android.graphics.Bitmap;

/**
 * bitmap callback
 */
public interface BitmapCallback {
  /**
   * DiskBitmapCache calls this from onPostExecute, so it runs on the main thread. The bitmap is
   * null on a miss.
   */
  void onBitmapCached(String key, Bitmap bitmap);
}
