/*
 * Decodes bitmaps from a byte array, an asset, a content URI, a resource id or a file path.
 * Decoding can be downsampled to fit size limits and gets one retry in a lower-memory pixel
 * format. decodeBitmap handles sizing and errors, decodeFromSource picks the source and calls
 * BitmapFactory, and decodeRawResource handles resource ids. Failures along the decode path come
 * back as a null bitmap rather than an exception, except IncompatibleClassChangeError. Each method
 * first defers to PatchProxy when it reports isSupported.
 */
package com.ss.android.ex.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.IOException;
import java.io.InputStream;

public class BitmapLoader {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static DisplayMetrics displayMetrics;

    public static Bitmap decodeResource(Context context, int resId) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, new Integer(resId)}, null, changeQuickRedirect, true, 26100);
        // Passes no path, bytes or URI, a density of 0 and both limits 0, so the resource decodes
        // once at full size with default options.
        return proxy.isSupported ? (Bitmap) proxy.result : decodeBitmap(context, resId, null, null, null, false, 0.0f, 0, 0);
    }

    /**
     * A negative maxWidth or maxHeight returns null without decoding. A non-zero density is
     * multiplied by 160 into inDensity, so 2.0 becomes 320.
     */
    private static Bitmap decodeBitmap(Context context, int resId, String path, byte[] bytes, Uri uri, boolean fromAssets, float density, int maxWidth, int maxHeight) {
        Bitmap bitmap = null;
        Object[] args = {context, new Integer(resId), path, bytes, uri, new Byte(fromAssets ? (byte) 1 : 0), new Float(density), new Integer(maxWidth), new Integer(maxHeight)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        PatchProxyResult proxy = PatchProxy.proxy(args, null, redirect, true, 26111);
        if (proxy.isSupported) {
            return (Bitmap) proxy.result;
        }
        // Zero for both limits decodes the bitmap at full size.
        boolean unbounded = maxWidth == 0 && maxHeight == 0;
        // Holds the sample size from the bounds pass so the fallback decode can reuse it; 0 means
        // no downsampling.
        int sampleSize = 0;
        if (maxWidth >= 0 && maxHeight >= 0) {
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                if (density != 0.0f) {
                    options.inDensity = (int) (density * 160.0f);
                }
                if (!unbounded) {
                    options.inJustDecodeBounds = true;
                    decodeFromSource(context, options, bytes, path, uri, fromAssets, resId);
                    int outWidth = options.outWidth;
                    int outHeight = options.outHeight;
                    // Fresh options for the real decode, because the bounds pass left
                    // inJustDecodeBounds set.
                    options = new BitmapFactory.Options();
                    options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    if (outWidth > maxWidth || outHeight > maxHeight) {
                        // The larger ratio, truncated, becomes the sample size. A 4000×3000 image
                        // with 1000×1000 limits gives max(4.0, 3.0) = 4 and decodes at about
                        // 1000×750. An image that already fits keeps 0.
                        options.inSampleSize = (int) Math.max((float) outWidth / maxWidth, (float) outHeight / maxHeight);
                        sampleSize = options.inSampleSize;
                    } else {
                        sampleSize = 0;
                    }
                }
                bitmap = decodeFromSource(context, options, bytes, path, uri, fromAssets, resId);
            } catch (IncompatibleClassChangeError e) {
                throw ((IncompatibleClassChangeError) new IncompatibleClassChangeError("May cause dvmFindCatchBlock crash!").initCause(e));
            } catch (Throwable unused) {
                // Retry once with the smaller RGB_565 format.
                BitmapFactory.Options options = new BitmapFactory.Options();
                if (density != 0.0f) {
                    options.inDensity = (int) (density * 160.0f);
                }
                options.inPreferredConfig = Bitmap.Config.RGB_565;
                // The retry reuses the sample size only when the bounds pass set one. This catch
                // also runs when the bounds pass itself throws; sampleSize is then still 0 and the
                // retry decodes at full size.
                if (!unbounded && sampleSize != 0) {
                    options.inSampleSize = sampleSize;
                }
                try {
                    bitmap = decodeFromSource(context, options, bytes, path, uri, fromAssets, resId);
                } catch (IncompatibleClassChangeError e) {
                    throw ((IncompatibleClassChangeError) new IncompatibleClassChangeError("May cause dvmFindCatchBlock crash!").initCause(e));
                } catch (Throwable ignored) {
                }
            }
            return bitmap;
        }
        return null;
    }

    private static Bitmap decodeFromSource(Context context, BitmapFactory.Options options, byte[] bytes, String path, Uri uri, boolean fromAssets, int resId) throws Exception {
        Object[] args = {context, options, bytes, path, uri, new Byte(fromAssets ? (byte) 1 : 0), new Integer(resId)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        boolean hasBytes = true;
        PatchProxyResult proxy = PatchProxy.proxy(args, null, redirect, true, 26112);
        if (proxy.isSupported) {
            return (Bitmap) proxy.result;
        }
        // With no usable source at all, the result is null and no stream is opened.
        if ((bytes == null || bytes.length <= 0) && TextUtils.isEmpty(path) && uri == null && resId <= 0) {
            return null;
        }
        if (bytes == null || bytes.length <= 0) {
            hasBytes = false;
        }
        // Non-empty bytes win over every other source. Next comes a URI or the assets flag, then a
        // positive resId, and last the file path.
        if (hasBytes) {
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
        }
        if (uri != null || fromAssets) {
            InputStream inputStream;
            if (fromAssets) {
                if (TextUtils.isEmpty(path)) {
                    return null;
                }
                inputStream = context.getAssets().open(path);
            } else {
                inputStream = context.getContentResolver().openInputStream(uri);
            }
            Bitmap bitmap;
            try {
                bitmap = BitmapFactory.decodeStream(inputStream, null, options);
            } finally {
                // The stream is closed even when decoding throws. Errors from opening the asset or
                // the content URI propagate to decodeBitmap, which catches them.
                inputStream.close();
            }
            return bitmap;
        } else if (resId > 0) {
            return decodeRawResource(context.getResources(), resId, options);
        } else {
            return BitmapFactory.decodeFile(path, options);
        }
    }

    public static Bitmap decodeRawResource(Resources resources, int resId, BitmapFactory.Options options) {
        Object[] args = {resources, new Integer(resId), options};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        PatchProxyResult proxy = PatchProxy.proxy(args, null, redirect, true, 26113);
        if (proxy.isSupported) {
            return (Bitmap) proxy.result;
        }
        Bitmap bitmap = null;
        InputStream stream = null;
        try {
            TypedValue typedValue = new TypedValue();
            // The TypedValue receives the resource's density, so decodeResourceStream can scale
            // the bitmap for the screen.
            stream = resources.openRawResource(resId, typedValue);
            try {
                bitmap = BitmapFactory.decodeResourceStream(resources, typedValue, stream, null, options);
            } catch (Exception ignored) {
            }
            if (bitmap == null) {
                // Falls back to a decode without options when the density-aware decode threw or
                // returned null.
                bitmap = BitmapFactory.decodeStream(stream);
            }
        } catch (Exception ignored) {
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException ignored) {
                }
            }
        }
        // With null options, a failed decode returns null. With options, it throws
        // IllegalArgumentException, which decodeBitmap catches and answers with its RGB_565 retry.
        if (bitmap != null || options == null) {
            return bitmap;
        }
        throw new IllegalArgumentException("Problem decoding into existing bitmap");
    }
}
