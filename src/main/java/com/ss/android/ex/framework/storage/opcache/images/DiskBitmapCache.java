/*
 * Saves bitmaps to disk in the background and defines a background load task that reports loaded
 * bitmaps through a weakly held callback. Each save starts its own AsyncTask that calls
 * DiskRequest.saveBitmap. Load tasks are meant to be tracked by key in a shared map that holds at
 * most seven entries and cancels the oldest on overflow; a finished or cancelled task removes its
 * own key under the shared lock.
 */
package com.ss.android.ex.framework.storage.opcache.images;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ss.android.ex.framework.storage.opcache.DiskRequest;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;
import java.util.Map;

public class DiskBitmapCache implements BitmapCacheContracts.DiskCache {

  private static final Object lock = new Object();
  /**
   * Insertion-ordered (access order is false), so the entry evicted is the earliest task added,
   * not the least recently used.
   */
  private static LinkedHashMap<String, LoadTask> runningTasks = new LinkedHashMap<String, LoadTask>(5, 0.75f, false) {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public boolean removeEldestEntry(Map.Entry<String, LoadTask> entry) {
      PatchProxyResult result = PatchProxy.proxy(new Object[]{entry}, this, changeQuickRedirect, false, 25139);
      if (result.isSupported) {
        return (Boolean) result.result;
      }
      // Runs after each insertion: adding an eighth task cancels the eldest and removes it, so at
      // most seven stay tracked.
      if (size() > 7) {
        entry.getValue().cancelLoad(true);
        return true;
      }
      return false;
    }
  };

  private DiskRequest diskRequest;


  DiskBitmapCache(Context context) {
    // The context argument is unused; the shared DiskRequest already holds the context given to
    // setAppContext.
    diskRequest = DiskRequest.getInstance();
  }

  /**
   * save bitmap
   */
  @Override
  public void save(String key, Bitmap bitmap) {
    if (PatchProxy.proxy(new Object[]{key, bitmap}, this, quickRedirect, false, 25134).isSupported) {
      return;
    }
    // Each save starts a separate task, so save returns before the bitmap reaches disk.
    new DiskWriteTask(key, bitmap).execute();
  }

  private static class LoadTask extends AsyncTask<String, Integer, Bitmap> {
    private String key;
    /**
     * Set when the task is cancelled, so deliverResult skips the callback even if a bitmap
     * arrives.
     */
    private boolean cancelled;

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Held weakly so a pending load does not keep the callback's owner alive; a collected callback
     * just gets no result.
     */
    private WeakReference<BitmapCallback> listenerRef;

    @Override
    public Bitmap doInBackground(String... strings) {
      return loadInBackground(strings);
    }

    @Override
    public void onPostExecute(Bitmap bitmap) {
      deliverResult(bitmap);
    }

    void cancelLoad(boolean mayInterrupt) {
      if (PatchProxy.proxy(new Object[]{new Byte(mayInterrupt ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 25140).isSupported) {
        return;
      }
      // cancelled takes the value of mayInterrupt, so cancelLoad(false) asks AsyncTask to cancel
      // without marking the task as cancelled here.
      cancelled = mayInterrupt;
      super.cancel(mayInterrupt);
    }

    public Bitmap loadInBackground(String... strings) {
      PatchProxyResult result = PatchProxy.proxy(new Object[]{strings}, this, changeQuickRedirect, false, 25141);
      if (result.isSupported) {
        return (Bitmap) result.result;
      }
      // The arguments to execute are ignored; the key field set on the task decides what is
      // loaded.
      return DiskRequest.getInstance().loadBitmap(key);
    }

    public void deliverResult(Bitmap bitmap) {
      if (PatchProxy.proxy(new Object[]{bitmap}, this, changeQuickRedirect, false, 25142).isSupported) {
        return;
      }
      // The callback gets the bitmap, which may be null on a miss, only when the task is still
      // wanted and its listener has not been collected.
      if (!cancelled && listenerRef.get() != null) {
        listenerRef.get().onBitmapCached(key, bitmap);
      }
      // The key is removed whether or not the callback ran, so a finished load always leaves the
      // tracking map.
      removeTask(key);
    }

    @Override
    public void onCancelled() {
      if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 25143).isSupported) {
        return;
      }
      // AsyncTask calls onCancelled instead of onPostExecute after a cancel, so this path also
      // clears the key from the map.
      cancelled = true;
      removeTask(key);
    }
  }

  private static class DiskWriteTask extends AsyncTask<Void, Integer, Void> {

    public static ChangeQuickRedirect quickRedirect;
    private String key;
    private Bitmap bitmap;

    @Override
    public Void doInBackground(Void... voidArr) {
      return writeBitmap(voidArr);
    }

    public Void writeBitmap(Void... voidArr) {
      PatchProxyResult result = PatchProxy.proxy(new Object[]{voidArr}, this, quickRedirect, false, 25144);
      if (result.isSupported) {
        return (Void) result.result;
      }
      try {
        // The return value of saveBitmap is ignored; a failed write is neither retried nor
        // reported.
        DiskRequest.getInstance().saveBitmap(bitmap, key);
        return null;
      } catch (IOException e) {
        e.printStackTrace();
        return null;
      }
    }

    DiskWriteTask(String key, Bitmap bitmap) {
      this.key = key;
      this.bitmap = bitmap;
    }
  }

  private static void removeTask(String key) {
    if (PatchProxy.proxy(new Object[]{key}, null, quickRedirect, true, 25137).isSupported) {
      return;
    }
    // Removal runs under the shared lock, since tasks finish on the main thread while the map is
    // shared by every instance.
    synchronized (lock) {
      runningTasks.remove(key);
    }
  }

  public static ChangeQuickRedirect quickRedirect;
}
