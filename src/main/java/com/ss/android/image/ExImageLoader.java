/*
 * Static helpers that fetch images through Fresco's image pipeline. loadBitmap decodes a url off
 * the main thread and hands the caller a private bitmap copy through ImageCallback, reporting
 * every other outcome as onError(0). loadInto shows a blurred version of a url in a
 * SimpleDraweeView. Both need Fresco to be initialized already, which ImageManager.init does.
 */
package com.ss.android.image;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * image load
 */
public class ExImageLoader {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void loadBitmap(final String url, final ImageCallback callback) {
        if (PatchProxy.proxy(new Object[]{url, callback}, null, changeQuickRedirect, true, 26682).isSupported) {
            return;
        }
        // A null or empty url returns without calling the callback at all, so a caller waiting on
        // onLoaded or onError gets no answer.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        final ImagePipeline imagePipeline = com.facebook.drawee.backends.pipeline.Fresco.getImagePipeline();
        // FULL_FETCH as the lowest permitted level lets the request go past the memory and disk
        // caches to the network.
        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
                .setLowestPermittedRequestLevel(ImageRequest.RequestLevel.FULL_FETCH)
                .build();
        // Captured once here and read by both subscriber callbacks to log how long the fetch took.
        final long startTime = SystemClock.uptimeMillis();
        Log.i("ExImageLoader", "getFrescoBitmap url: " + url);
        // The subscriber callbacks run on AsyncTask.THREAD_POOL_EXECUTOR, so onLoaded and onError
        // reach the callback on a background thread, not the UI thread.
        imagePipeline.fetchDecodedImage(imageRequest, null).subscribe(new com.facebook.datasource.BaseDataSubscriber<com.facebook.common.references.CloseableReference<com.facebook.imagepipeline.image.CloseableImage>>() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onNewResultImpl(com.facebook.datasource.DataSource<com.facebook.common.references.CloseableReference<com.facebook.imagepipeline.image.CloseableImage>> dataSource) {
                if (PatchProxy.proxy(new Object[]{dataSource}, this, changeQuickRedirect, false, 26684).isSupported) {
                    return;
                }
                Log.i("ExImageLoader", "onNewResultImpl " + (SystemClock.uptimeMillis() - startTime));
                com.facebook.common.references.CloseableReference<com.facebook.imagepipeline.image.CloseableImage> imageReference = dataSource.getResult();
                try {
                    // Success needs a non-null reference holding a static bitmap that is not
                    // recycled and copies successfully; for example, an animated image fails the
                    // instanceof test and ends in onError(0).
                    if (imageReference != null) {
                        com.facebook.imagepipeline.image.CloseableImage image = imageReference.get();
                        if (image instanceof com.facebook.imagepipeline.image.CloseableStaticBitmap) {
                            Bitmap frescoBitmap = ((com.facebook.imagepipeline.image.CloseableStaticBitmap) image).getUnderlyingBitmap();
                            if (frescoBitmap != null && callback != null && !frescoBitmap.isRecycled()) {
                                // The reference is closed below and the pool may reuse its bitmap,
                                // so callers, which keep and post the bitmap, get their own copy.
                                Bitmap copy = frescoBitmap.copy(frescoBitmap.getConfig(), true);
                                if (copy != null) {
                                    callback.onLoaded(copy, url);
                                    // Returning from inside try still runs the finally block, so
                                    // the reference is closed on success as well.
                                    return;
                                }
                            }
                        }
                    }
                } finally {
                    com.facebook.common.references.CloseableReference.closeSafely(imageReference);
                }
                // Reached in every case that did not deliver a copy, always after the reference
                // has been released; a null callback is skipped.
                if (callback != null) callback.onError(0);
            }

            @Override
            public void onFailureImpl(com.facebook.datasource.DataSource<com.facebook.common.references.CloseableReference<com.facebook.imagepipeline.image.CloseableImage>> dataSource) {
                if (PatchProxy.proxy(new Object[]{dataSource}, this, changeQuickRedirect, false, 26685).isSupported) {
                    return;
                }
                Log.e("ExImageLoader", " onFailureImpl " + (SystemClock.uptimeMillis() - startTime));
                if (callback != null) callback.onError(0);
            }

        }, AsyncTask.THREAD_POOL_EXECUTOR);

    }
    public static void loadInto(SimpleDraweeView view, String url) {
        if (PatchProxy.proxy(new Object[]{view, url}, null, changeQuickRedirect, true, 26683).isSupported) {
            return;
        }
        // The postprocessor applies a blur with radius 20 to the decoded image before it is
        // displayed.
        com.facebook.imagepipeline.postprocessors.IterativeBoxBlurPostProcessor resize = new com.facebook.imagepipeline.postprocessors.IterativeBoxBlurPostProcessor(20);
        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
                .setPostprocessor(resize)
                .build();

        // Passing the view's current controller lets Fresco reuse it rather than allocate a new
        // one.
        com.facebook.drawee.backends.pipeline.PipelineDraweeController controller = (com.facebook.drawee.backends.pipeline.PipelineDraweeController) com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder()
                .setImageRequest(imageRequest)
                .setOldController(view.getController())
                .build();

        view.setController(controller);
    }
}
