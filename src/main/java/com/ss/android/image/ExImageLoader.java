package com.ss.android.image;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.c.g;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * image load
 */
public class ExImageLoader {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * A null or empty url returns at once and the callback is never called. callback may be null.
     */
    public static void loadBitmap(final String url, final ImageCallback callback) {
        if (PatchProxy.proxy(new Object[]{url, callback}, null, changeQuickRedirect, true, 26682).isSupported) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
        final g imagePipeline = com.facebook.drawee.backends.pipeline.c.c();
        ImageRequest imageRequest = ImageRequestBuilder.a(Uri.parse(url))
                .a(ImageRequest.RequestLevel.FULL_FETCH)
                .p();
        final long startTime = SystemClock.uptimeMillis();
        Log.i("ExImageLoader", "getFrescoBitmap url: " + url);
        // Both callbacks run on AsyncTask.THREAD_POOL_EXECUTOR, not the main thread, so onLoaded
        // and onError arrive off the UI thread.
        imagePipeline.a(imageRequest, null).a(new com.facebook.datasource.a<com.facebook.common.references.a<com.facebook.imagepipeline.f.c>>() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void e(com.facebook.datasource.b<com.facebook.common.references.a<com.facebook.imagepipeline.f.c>> dataSource) {
                if (PatchProxy.proxy(new Object[]{dataSource}, this, changeQuickRedirect, false, 26684).isSupported) {
                    return;
                }
                Log.i("ExImageLoader", "onNewResultImpl " + (SystemClock.uptimeMillis() - startTime));
                com.facebook.common.references.a<com.facebook.imagepipeline.f.c> imageReference = dataSource.d();
                if (imageReference != null) {
                    com.facebook.imagepipeline.f.c image = imageReference.a();
                    // Only a static bitmap image that is present and not recycled reaches
                    // onLoaded. A null reference or any other image type goes to onError(0).
                    if (image instanceof com.facebook.imagepipeline.f.d) {
                        Bitmap frescoBitmap = ((com.facebook.imagepipeline.f.d) image).h();
                        if (frescoBitmap != null && callback != null && !frescoBitmap.isRecycled()) {
                            callback.onLoaded(frescoBitmap, url);
                            return;
                        }
                    }
                }
                if (callback != null) callback.onError(0);
            }

            @Override
            public void f(com.facebook.datasource.b<com.facebook.common.references.a<com.facebook.imagepipeline.f.c>> dataSource) {
                if (PatchProxy.proxy(new Object[]{dataSource}, this, changeQuickRedirect, false, 26685).isSupported) {
                    return;
                }
                Log.e("ExImageLoader", " onFailureImpl " + (SystemClock.uptimeMillis() - startTime));
                if (callback != null) callback.onError(0);
            }

        }, AsyncTask.THREAD_POOL_EXECUTOR);

    }
    /**
     * url must be non-null. It is parsed without a check.
     */
    public static void loadInto(SimpleDraweeView view, String url) {
        if (PatchProxy.proxy(new Object[]{view, url}, null, changeQuickRedirect, true, 26683).isSupported) {
            return;
        }
        com.facebook.imagepipeline.i.a resize = new com.facebook.imagepipeline.i.a(20);
        ImageRequest imageRequest = ImageRequestBuilder.a(Uri.parse(url))
                .a(resize)
                .p();

        // The view's current controller is passed to the builder before the new one replaces it.
        com.facebook.drawee.backends.pipeline.d controller = (com.facebook.drawee.backends.pipeline.d) com.facebook.drawee.backends.pipeline.c.a()
                .b(imageRequest)
                .b(view.getController())
                .j();

        view.setController(controller);
    }
}
