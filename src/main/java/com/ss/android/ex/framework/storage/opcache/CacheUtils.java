/*
 * Static helpers for the disk cache: the app's version code, the directory a cache lives in, and a
 * file-safe key made by MD5-hashing the caller's key into lowercase hex. DiskRequest uses all
 * three to open and address its caches.
 */
package com.ss.android.ex.framework.storage.opcache;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ss.android.ex.framework.storage.CacheDirUtils;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class CacheUtils {

  public static ChangeQuickRedirect quickRedirect;
  static int getVersionCode(Context context) {
    // When a Robust patch claims this call, the patch's result is returned and the body is
    // skipped; every method in these files opens with the same check.
    PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, quickRedirect, true, 25079);
    if (result.isSupported) {
      return (Integer) result.result;
    }
    try {
      return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
      // Returns 1 when the package lookup fails, so callers always get a usable version number.
      return 1;
    }
  }

  static File getDiskCacheDir(Context context, String subfolder) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{context, subfolder}, null, quickRedirect, true, 25080);
    if (result.isSupported) {
      return (File) result.result;
    }
    String path;
    // The internal cache directory is chosen only when external storage is both not mounted and
    // removable; in every other case the external cache directory is used, or CacheDirUtils'
    // directory when the external one is null.
    if (!"mounted".equals(Environment.getExternalStorageState()) && Environment.isExternalStorageRemovable()) {
      path = context.getCacheDir().getPath();
    } else {
      File externalCacheDir = context.getExternalCacheDir();
      path = (externalCacheDir == null ? CacheDirUtils.getCacheDirectory(context) : externalCacheDir).getPath();
    }
    // The subfolder is appended to whichever base path was picked, for example "<cache>/IMAGE".
    return new File(path + File.separator + subfolder);
  }

  private static String toHex(byte[] bytes) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{bytes}, null, quickRedirect, true, 25081);
    if (result.isSupported) {
      return (String) result.result;
    }
    StringBuilder sb = new StringBuilder();
    for (byte b : bytes) {
      // Masking with 255 turns the signed byte into 0..255, so byte -1 becomes "ff" rather than a
      // negative value.
      String hexString = Integer.toHexString(b & 255);
      // Single-digit values are zero-padded, so byte 10 gives "0a" and every byte gives exactly
      // two characters.
      if (hexString.length() == 1) {
        sb.append('0');
      }
      sb.append(hexString);
    }
    return sb.toString();
  }

  static String hashKey(String key) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{key}, null, quickRedirect, true, 25082);
    if (result.isSupported) {
      return (String) result.result;
    }
    try {
      MessageDigest md5 = MessageDigest.getInstance("MD5");
      // getBytes uses the platform default charset, so the same key hashes alike only under the
      // same charset.
      md5.update(key.getBytes());
      // An MD5 digest is 16 bytes, so the key is always 32 hex characters.
      return toHex(md5.digest());
    } catch (NoSuchAlgorithmException unused) {
      // The fallback is the decimal hashCode, which can start with '-' and is far more likely to
      // collide.
      return String.valueOf(key.hashCode());
    }
  }
}
