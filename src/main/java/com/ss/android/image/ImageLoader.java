/*
 * Downloads an image with the shared OkHttp client from OKHttpManager, decodes it into a Bitmap on
 * the OkHttp callback thread, and reports the outcome to an ImageCallback. fetchBitmap only
 * enqueues the call and returns; every outcome goes through notifySuccess or notifyFailure, which
 * post to the static main-looper Handler, so listener methods run on the UI thread.
 */
package com.ss.android.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.IOException;

import okhttp3.Response;
import okhttp3.Request;

public class ImageLoader {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created at class load with the main looper, so posts from OkHttp's background threads run on
     * the UI thread.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void fetchBitmap(final String url, final ImageCallback callback) {
        if (PatchProxy.proxy(new Object[]{url, callback}, null, changeQuickRedirect, true, 26686).isSupported) {
            return;
        }
        Request request;
        try {
            // A null or malformed url makes the builder throw; a failure with code 0 is posted and
            // no request is sent.
            request = new Request.Builder().url(url).build();
        } catch (Exception e) {
            notifyFailure(callback, 0);
            e.printStackTrace();
            return;
        }
        OKHttpManager.getInstance().getOkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onFailure(okhttp3.Call call, IOException exception) {
                if (PatchProxy.proxy(new Object[]{call, exception}, this, changeQuickRedirect, false, 26691).isSupported) {
                    return;
                }
                // Network errors, timeouts and cancelled calls all arrive here and are reported as
                // code 0.
                ImageLoader.notifyFailure(callback, 0);
            }

            @Override
            public void onResponse(okhttp3.Call call, Response response) {
                if (PatchProxy.proxy(new Object[]{call, response}, this, changeQuickRedirect, false, 26692).isSupported) {
                    return;
                }
                // A non-2xx status gives a null bitmap without reading the body, and decodeStream
                // returns null for data that is not an image, so both cases become failures.
                Bitmap bitmap = response.isSuccessful()
                        ? BitmapFactory.decodeStream(response.body().byteStream()) : null;
                // Closing the response releases its connection back to the client once the body
                // has been read.
                response.close();
                if (bitmap != null) {
                    ImageLoader.notifySuccess(callback, bitmap, url);
                } else {
                    ImageLoader.notifyFailure(callback, 0);
                }
            }
        });
    }


    /**
     * Every caller in this class passes 0, so a listener cannot tell failure causes apart by the
     * code.
     */
    private static void notifyFailure(final ImageCallback listener, final int errorCode) {
        if (PatchProxy.proxy(new Object[]{listener, new Integer(errorCode)}, null, changeQuickRedirect, true, 26687).isSupported) {
            return;
        }
        // A null listener makes this a no-op; notifySuccess behaves the same way.
        if (listener != null) {
            mainHandler.post(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26693).isSupported) {
                        return;
                    }
                    listener.onError(errorCode);
                }
            });
        }
    }

    private static void notifySuccess(final ImageCallback listener, final Bitmap bitmap, final String url) {
        if (PatchProxy.proxy(new Object[]{listener, bitmap, url}, null, changeQuickRedirect, true, 26688).isSupported) {
            return;
        }
        if (listener != null) {
            mainHandler.post(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26694).isSupported) {
                        return;
                    }
                    // The url comes back with the bitmap so a listener serving several requests
                    // can tell which one finished.
                    listener.onLoaded(bitmap, url);
                }
            });
        }
    }
}
