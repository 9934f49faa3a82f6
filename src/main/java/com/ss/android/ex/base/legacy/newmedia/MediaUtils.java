/*
 * Resolves an image file path to its MediaStore content URI, and adds common request parameters to
 * a StringBuilder through AppLog with the timestamp flag off. Each method is static and first
 * offers the call to PatchProxy with patchRedirect; when the result reports isSupported, that
 * result is returned and the rest of the body is skipped.
 */
package com.ss.android.ex.base.legacy.newmedia;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.bytedance.common.utility.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ss.android.common.applog.AppLog;

public class MediaUtils {

    public static ChangeQuickRedirect patchRedirect;

    protected static Context context;
    private static String processName;
    private static boolean initialized;

    public static void setContext(Context applicationContext) {
        context = applicationContext;
    }

    public static Uri getImageUri(Context context, String imageAbsolutePath) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, imageAbsolutePath}, null, patchRedirect, true, 13136);
        if (result.isSupported) {
            return (Uri) result.result;
        }
        Cursor cursor = null;

        // Null or empty paths return null without touching the content resolver.
        if (StringUtils.isEmpty(imageAbsolutePath)) {
            return null;
        }
        Uri uri;
        try {
            // Looks for an external image row whose DATA column equals the exact path and reads
            // only its _ID; the path is bound as a selection argument rather than joined into the
            // selection text.
            cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID},
                MediaStore.Images.Media.DATA + "= ?",
                new String[]{imageAbsolutePath},
                null);

            // Only the first matching row is used: an _ID of "42" gives EXTERNAL_CONTENT_URI with
            // /42 appended. A non-numeric id throws from parseLong, is caught below, and the
            // method ends by returning null.
            if (cursor != null && cursor.moveToFirst()) {
                String id = cursor.getString(0);
                uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, Long.parseLong(id));
                return uri;
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs on every exit, including the return from inside the try, so the cursor is
            // closed whether a row was found, none matched or the query threw.
            if (cursor != null) {
                cursor.close();
            }
        }

        return null;
    }

    public static void appendCommonParams(final StringBuilder sb) {
        if (PatchProxy.proxy(new Object[]{sb}, null, patchRedirect, true, 13137).isSupported) {
            return;
        }
        // The public entry point always passes false as the timestamp flag to AppLog.
        appendCommonParamsWithFlag(sb, false);
    }

    private static void appendCommonParamsWithFlag(final StringBuilder sb,
                                                  final boolean timestampFlag) {
        if (PatchProxy.proxy(new Object[]{sb, new Byte(timestampFlag ? (byte) 1 : (byte) 0)}, null, patchRedirect, true, 13138).isSupported) {
            return;
        }
        AppLog.appendCommonParams(sb, timestampFlag);
    }
}
