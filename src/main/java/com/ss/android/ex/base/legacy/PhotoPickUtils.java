/*
 * Static helpers for network errors and for picking images. getNetworkErrorCode turns a thrown
 * exception into an integer error type, and passing that type to getErrorStringRes gives the
 * message string resource for the failure. openGallery and openCamera first request runtime
 * permissions through PermissionManager, and launch the picker or camera for a result only in the
 * onGranted callback, so the result reaches the fragment when one is given and the activity
 * otherwise. getFilePathFromUri turns a returned Uri into a file path, querying the media store
 * when the Uri has the content scheme.
 */
package com.ss.android.ex.base.legacy;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.frameworks.baselib.network.http.exception.HttpResponseException;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ss.android.ex.base.R;
import com.ss.android.ex.base.utils.ToastUtils;
import com.ss.android.ex.framework.permission.PermissionResultListener;
import com.ss.android.ex.framework.permission.PermissionManager;
import com.ss.android.ex.framework.storage.CacheDirUtils;
import com.ss.android.ex.network.NetworkMonitor;

import java.io.File;
import java.io.IOException;
import java.net.SocketException;
import java.net.SocketTimeoutException;

import javax.net.ssl.SSLPeerUnverifiedException;

import org.apache.http.conn.ConnectTimeoutException;

public class PhotoPickUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 是否为http url
     * @param url 需要判断是否为http的url
     * @return 是http 返回true 否则返回false
     */
    public static boolean isHttpUrl(String url) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{url}, null, changeQuickRedirect, true, 12733);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if (StringUtils.isEmpty(url)) {
            return false;
        }
        return url.startsWith("http://") || url.startsWith("https://");
    }

    /**
     * 统一根据exception获取error code
     */
    public static int getNetworkErrorCode(Context context, Throwable ex) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, ex}, null, changeQuickRedirect, true, 12734);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // The order of the checks matters: the socket, timeout and SSL exceptions are all
        // IOException subtypes, so the generic IOException branch must stay after them or they
        // would all map to 15.
        int errorType;
        if (ex instanceof ConnectTimeoutException) {
            errorType = 13;
        } else if (ex instanceof SocketTimeoutException) {
            errorType = 14;
        } else if (ex instanceof SocketException) {
            Logger.v("TTUtils", "api socket exception: " + ex);
            errorType = 15;
        } else if (ex instanceof SSLPeerUnverifiedException) {
            errorType = 21;
            Logger.v("TTUtils", "api ssl exception: " + ex);
        } else if (ex instanceof HttpResponseException) {
            // Status 503 becomes 19, the service-unavailable string; any other status, for example
            // 500, becomes 16, the server-error string.
            if (((HttpResponseException) ex).getStatusCode() == 503) {
                errorType = 19;
            } else {
                errorType = 16;
            }
            Logger.w("TTUtils", "server error: " + ex);
        } else if (ex instanceof IOException) {
            Logger.v("TTUtils", "api io exception: " + ex);
            errorType = 15;
        } else {
            errorType = 18;
            Logger.w("TTUtils", "api exception: " + ex);
        }

        // 网络错误或超时且当前无网络时, 视为无连接
        if (context != null && (errorType == 15 || errorType == 14) && !NetworkMonitor.isNetworkAvailable()) {
            // Example: a SocketTimeoutException gives 14, and if NetworkMonitor reports no network
            // the result becomes 12, which getErrorStringRes maps to the no-connections string; a
            // ConnectTimeoutException (13) is never converted, and a null context skips this
            // check.
            return 12;
        }

        return errorType;
    }

    /**
     * 错误 string id
     */
    public static int getErrorStringRes(int errorType) {
        // Only the listed types get their own text; 18 and 21, which getNetworkErrorCode can
        // return, and any other value fall to the unknown-error string, while 17 is not produced
        // by getNetworkErrorCode.
        switch (errorType) {
            case 12:
                return R.string.ss_error_no_connections;
            case 13:
                return R.string.ss_error_connect_timeout;
            case 15:
                return R.string.ss_error_network_error;
            case 14:
                return R.string.ss_error_network_timeout;
            case 16:
                return R.string.ss_error_server_error;
            case 17:
                return R.string.ss_error_api_error;
            case 19:
                return R.string.ss_error_service_unavailable;
            default:
                return R.string.ss_error_unknown;
        }
    }

    /**
     * 打开图库
     * @param activity activity, 不能为空
     * @param requestCode 请求code(onActivityResult使用)
     */
    public static void openGallery(final Activity activity, final Fragment fragment, final int requestCode) {
        if (PatchProxy.proxy(new Object[]{activity, fragment, new Integer(requestCode)}, null, changeQuickRedirect, true, 12735).isSupported) {
            return;
        }
        // activity is used for the permission request and for the toasts, so it must be non-null
        // even when a fragment is given; on denial nothing is shown and no picker opens.
        PermissionManager.getInstance().requestPermissions(activity, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new PermissionResultListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onGranted() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12740).isSupported) {
                            return;
                        }
                        // Without mounted external storage the user gets a toast and no picker is
                        // started.
                        if (!CacheDirUtils.isExternalStorageMounted()) {
                            ToastUtils.showLongToastRes(activity, R.string.photo_error_no_sdcard);
                            return;
                        }
                        final Intent intent = new Intent();
                        /* 开启Pictures画面Type设定为image */
                        intent.setType("image/*");
                        /* 使用Intent.ACTION_GET_CONTENT这个Action */
                        intent.setAction(Intent.ACTION_GET_CONTENT);
                        try {
                            // Launching through the fragment routes the result to the fragment's
                            // onActivityResult with requestCode; otherwise the activity receives
                            // it. Any exception from the launch, such as no app handling the
                            // intent, becomes a toast instead of propagating.
                            if(fragment!=null) {
                                fragment.startActivityForResult(intent, requestCode);
                            } else {
                                activity.startActivityForResult(intent, requestCode);
                            }
                        } catch (Exception e) {
                            ToastUtils.showLongToastRes(activity, R.string.photo_error_no_gallery);
                        }
                    }

                    @Override
                    public void onDenied(String permission) {
                        //nothing happened
                    }
                });
    }

    /**
     * 打开相机
     * @param activity activity, 不能为空
     * @param requestCode 请求code(onActivityResult使用)
     * @param dir 目录路径
     * @param fileName 文件名
     */
    public static void openCamera(final Activity activity, final Fragment fragment, final int requestCode,
                                  final String dir, final String fileName) {
        if (PatchProxy.proxy(new Object[]{activity, fragment, new Integer(requestCode), dir, fileName}, null, changeQuickRedirect, true, 12736).isSupported) {
            return;
        }
        // Both permissions are requested in one call, and the camera is launched only from
        // onGranted.
        String[] perms = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        PermissionManager.getInstance().requestPermissions(activity, perms, new PermissionResultListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onGranted() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12741).isSupported) {
                    return;
                }
                if (!CacheDirUtils.isExternalStorageMounted()) {
                    ToastUtils.showLongToastRes(activity, R.string.photo_error_no_sdcard);
                    return;
                }
                final Intent intent = new Intent();
                intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);

                // Missing parent directories are created before the output file is named; the
                // camera app is asked, through EXTRA_OUTPUT, to write the photo to dir/fileName.
                File targetDir = new File(dir);
                if (!targetDir.exists()) {
                    targetDir.mkdirs();
                }
                File targetFile = new File(targetDir, fileName);

                Uri uri;
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                    uri = FileProvider.getUriForFile(activity, activity.getPackageName()+".fileprovider", targetFile);
                } else {
                    uri = Uri.fromFile(targetFile);
                }
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                try {
                    if(fragment != null){
                        fragment.startActivityForResult(intent, requestCode);
                    } else{
                        activity.startActivityForResult(intent, requestCode);
                    }
                } catch (Exception e) {
                    ToastUtils.showLongToastRes(activity, R.string.photo_error_no_camera);
                }
            }

            @Override
            public void onDenied(String permission) {
                //nothing happened
            }
        });
    }

    /**
     * 根据 uri 获取文件的地址
     */
    public static String getFilePathFromUri(Context context, Uri uri) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, uri}, null, changeQuickRedirect, true, 12737);
        if (result.isSupported) {
            return (String) result.result;
        }
        // A null uri yields null without touching the context.
        if (uri == null) {
            return null;
        }
        final String scheme = uri.getScheme();
        String path = null;
        // A Uri with no scheme or the file scheme yields its path, and an http Uri is returned
        // whole; https and any other scheme match no branch and return null.
        if (StringUtils.isEmpty(scheme) || ContentResolver.SCHEME_FILE.equals(scheme)) {
            path = uri.getPath();
        } else if ("http".equals(scheme)) {
            path = uri.toString();
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            // Content Uris start from an empty path so that a failed first query leads to the
            // fallback below; if both lookups fail the method returns that empty string rather
            // than null.
            path = "";
            String[] proj = {MediaStore.Images.Media.DATA};
            Cursor cursor = null;
            try {
                // Any exception, including one from a null cursor returned by query, is swallowed
                // so the fallback can still run, and the finally closes the cursor either way.
                cursor = context.getContentResolver().query(uri, proj, null, null, null);
                if (cursor.moveToFirst()) {
                    path = cursor.getString(0);
                }
            } catch (Exception e) {
            } finally {
                try {
                    if (cursor != null) {
                        cursor.close();
                    }
                } catch (Exception e) {
                }
            }
            if (StringUtils.isEmpty(path)) {
                try {
                    ContentResolver resolver = context.getContentResolver();
                    String imageId = uri.getLastPathSegment();
                    // 去掉 lastPathSegment 中冒号前的部分, 只保留 id
                    if (Build.VERSION.SDK_INT >= 19 && !StringUtils.isEmpty(imageId) && imageId.contains(":")) {
                        String[] split = imageId.split(":");
                        imageId = split[1];
                    }
                    // The cursor variable is reused here; the first cursor was already closed in
                    // the finally above.
                    cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, proj,
                            MediaStore.Images.Media._ID + "= ?",
                            new String[] {imageId},
                            null);
                    if (cursor.moveToFirst()) {
                        path = cursor.getString(0);
                    }
                } catch (Exception e) {
                } finally {
                    try {
                        if (cursor != null) {
                            cursor.close();
                        }
                    } catch (Exception e) {
                    }
                }
            }
        }
        return path;
    }
}
