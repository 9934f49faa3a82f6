/*
 * Glue around the Fresco image pipeline that turns an ImageEntity into image requests, loads a url
 * into a SimpleDraweeView at a requested size, probes Fresco's disk caches for an image, and
 * replaces the thread factories of Fresco's executor pools. isCached and getCachedFile build the
 * cache key the same way, through DefaultCacheKeyFactory with a null caller context, so they agree
 * on which entry a Uri maps to. configureThreadFactories wraps each task run on the threads it
 * configures in SafeRunnable and installs one shared uncaught-exception handler, so failures on
 * those pipeline threads are sent to Logger.throwException. Each public method first passes its
 * arguments to PatchProxy.proxy and skips its body when the result is marked supported.
 */
package com.ss.android.image;

import android.net.Uri;
import android.text.TextUtils;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.facebook.cache.disk.FileCache;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;
import com.facebook.imagepipeline.core.PriorityThreadFactory;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.File;
import java.util.concurrent.Executor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicInteger;

public class FrescoHelper {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static ImageRequest[] buildRequests(ImageEntity imageEntity) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{imageEntity}, null, changeQuickRedirect, true, 26696);
        if (result.isSupported) {
            return (ImageRequest[]) result.result;
        } else if (imageEntity == null) {
            // A null entity yields an empty array rather than null, so callers can use the result
            // without a null check.
            return new ImageRequest[0];
        } else {
            if (imageEntity.urlList == null || imageEntity.urlList.isEmpty()) {
                // Without a url list a single request is built from url, or from localUri when url
                // is null or empty.
                return new ImageRequest[]{ImageRequest.fromUri(TextUtils.isEmpty(imageEntity.url) ? imageEntity.localUri : imageEntity.url)};
            }
            // The array order matches urlList, so request i comes from list entry i.
            ImageRequest[] requests = new ImageRequest[imageEntity.urlList.size()];
            for (int i = 0; i < imageEntity.urlList.size(); i++) {
                requests[i] = ImageRequest.fromUri(imageEntity.urlList.get(i).url);
            }
            return requests;
        }
    }

    public static void loadIntoView(SimpleDraweeView simpleDraweeView, String url, int width, int height) {
        if (PatchProxy.proxy(new Object[]{simpleDraweeView, url, new Integer(width), new Integer(height)}, null, changeQuickRedirect, true, 26698).isSupported) {
            return;
        }
        // Nothing happens when the view is null, the url is empty, or either size is zero or
        // negative; the view then keeps whatever it showed.
        if (simpleDraweeView != null && !StringUtils.isEmpty(url) && width > 0 && height > 0) {
            // Progressive rendering lets progressive JPEGs show coarse passes while the download
            // continues.
            ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url)).setProgressiveRenderingEnabled(true);
            // The third argument is the maximum bitmap size, set one above width times height; for
            // 200 by 100 it is 20001.
            builder.setResizeOptions(new com.facebook.imagepipeline.common.ResizeOptions(width, height, (width * height) + 1));
            // Passing the view's current controller as the old one lets Fresco reuse it where it
            // can instead of starting from nothing.
            simpleDraweeView.setController(com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder().setImageRequest(builder.build()).setOldController(simpleDraweeView.getController()).build());
        }
    }

    public static boolean isCached(Uri uri) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{uri}, null, changeQuickRedirect, true, 26699);
        if (result.isSupported) {
            return (Boolean) result.result;
        } else if (uri == null) {
            return false;
        } else {
            com.facebook.cache.common.CacheKey cacheKey = DefaultCacheKeyFactory.getInstance().getEncodedCacheKey(ImageRequest.fromUri(uri), null);
            com.facebook.imagepipeline.core.ImagePipelineFactory factory = com.facebook.imagepipeline.core.ImagePipelineFactory.getInstance();
            com.facebook.imagepipeline.cache.BufferedDiskCache imageCache = factory.getMainBufferedDiskCache();
            FileCache secondaryDiskCache = factory.getSmallImageFileCache();
            // The image counts as cached when either the main buffered disk cache or the
            // small-image file cache holds the key; a null cache counts as a miss, so true needs
            // at least one real hit.
            if ((imageCache == null || !imageCache.containsSync(cacheKey)) && (secondaryDiskCache == null || !secondaryDiskCache.hasKey(cacheKey))) {
                return false;
            }
            return true;
        }
    }

    /**
     * The first store is checked before the second. A File comes back only when the found resource
     * is a FileBinaryResource; any other resource, a miss or a null uri gives null.
     */
    public static File getCachedFile(Uri uri) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{uri}, null, changeQuickRedirect, true, 26700);
        if (result.isSupported) {
            return (File) result.result;
        }
        com.facebook.binaryresource.BinaryResource resource = null;
        if (uri == null) {
            return null;
        }
        com.facebook.cache.common.CacheKey cacheKey = DefaultCacheKeyFactory.getInstance().getEncodedCacheKey(ImageRequest.fromUri(uri), null);
        com.facebook.imagepipeline.core.ImagePipelineFactory factory = com.facebook.imagepipeline.core.ImagePipelineFactory.getInstance();
        // Unlike isCached, the main store here is the plain file cache rather than the buffered
        // disk cache, because getResource on a FileCache is what yields the stored resource.
        FileCache primaryDiskCache = factory.getMainFileCache();
        FileCache secondaryDiskCache = factory.getSmallImageFileCache();
        if (primaryDiskCache != null && primaryDiskCache.hasKey(cacheKey)) {
            resource = primaryDiskCache.getResource(cacheKey);
        } else if (secondaryDiskCache != null && secondaryDiskCache.hasKey(cacheKey)) {
            resource = secondaryDiskCache.getResource(cacheKey);
        }
        if (resource instanceof com.facebook.binaryresource.FileBinaryResource) {
            return ((com.facebook.binaryresource.FileBinaryResource) resource).getFile();
        }
        return null;
    }

    public static void configureThreadFactories(com.facebook.imagepipeline.core.ImagePipelineConfig config) {
        if (PatchProxy.proxy(new Object[]{config}, null, changeQuickRedirect, true, 26701).isSupported) {
            return;
        }
        // A null config, or one whose executor supplier is null, is left unchanged.
        if (config != null) {
            com.facebook.imagepipeline.core.ExecutorSupplier executorSupplier = config.getExecutorSupplier();
            if (executorSupplier != null) {
                // One handler instance is shared by every thread that either factory below
                // creates.
                final Thread.UncaughtExceptionHandler exceptionHandler = new Thread.UncaughtExceptionHandler() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void uncaughtException(Thread thread, Throwable th) {
                        if (PatchProxy.proxy(new Object[]{thread, th}, this, changeQuickRedirect, false, 26703).isSupported) {
                            return;
                        }
                        Logger.throwException(th);
                    }
                };
                // Used for pools that already run on a PriorityThreadFactory; the same instance,
                // and so the same counter, serves all four pools.
                PriorityThreadFactory priorityFactory = new PriorityThreadFactory(10) {
                    public static ChangeQuickRedirect changeQuickRedirect;
                    private AtomicInteger threadCounter = new AtomicInteger();

                    @Override
                    public Thread newThread(final Runnable runnable) {
                        PatchProxyResult result = PatchProxy.proxy(new Object[]{runnable}, this, changeQuickRedirect, false, 26704);
                        if (result.isSupported) {
                            return (Thread) result.result;
                        }
                        // The task is wrapped so a Throwable from it is logged inside SafeRunnable
                        // rather than ending the pool thread.
                        Thread newThread = super.newThread(new SafeRunnable(runnable));
                        StringBuilder sb = new StringBuilder();
                        sb.append("Fresco-Background-");
                        // The counter is atomic because several pools can create threads at once;
                        // names run Fresco-Background-1, Fresco-Background-2 and so on across all
                        // pools together.
                        sb.append(this.threadCounter.incrementAndGet());
                        newThread.setName(sb.toString());
                        newThread.setUncaughtExceptionHandler(exceptionHandler);
                        return newThread;
                    }
                };
                // Used for pools whose current factory is of any other kind; it wraps tasks and
                // sets the handler the same way but keeps whatever thread name its parent assigns.
                com.bytedance.common.utility.b.b fallbackFactory = new com.bytedance.common.utility.b.b("Fresco") {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public Thread newThread(final Runnable runnable) {
                        PatchProxyResult result = PatchProxy.proxy(new Object[]{runnable}, this, changeQuickRedirect, false, 26705);
                        if (result.isSupported) {
                            return (Thread) result.result;
                        }
                        Thread newThread = super.newThread(new SafeRunnable(runnable));
                        newThread.setUncaughtExceptionHandler(exceptionHandler);
                        return newThread;
                    }
                };
                // The read, write, decode and background pools are reconfigured here; executors
                // the supplier returns for other purposes keep their factories.
                applyThreadFactory(executorSupplier.forLocalStorageRead(), priorityFactory, fallbackFactory);
                applyThreadFactory(executorSupplier.forLocalStorageWrite(), priorityFactory, fallbackFactory);
                applyThreadFactory(executorSupplier.forDecode(), priorityFactory, fallbackFactory);
                applyThreadFactory(executorSupplier.forBackgroundTasks(), priorityFactory, fallbackFactory);
            }
        }
    }

    private static void applyThreadFactory(Executor executor, PriorityThreadFactory priorityFactory, com.bytedance.common.utility.b.b fallbackFactory) {
        ThreadFactory factory = priorityFactory;
        if (!PatchProxy.proxy(new Object[]{executor, priorityFactory, fallbackFactory}, null, changeQuickRedirect, true, 26702).isSupported) {
            // Executors that are not a ThreadPoolExecutor are left as they are.
            if (ThreadPoolExecutor.class.isInstance(executor)) {
                ThreadPoolExecutor threadPoolExecutor = (ThreadPoolExecutor) executor;
                // Pools already built on Fresco's priority factory keep that kind; all others get the fallback
                if (!PriorityThreadFactory.class.isInstance(threadPoolExecutor.getThreadFactory())) {
                    factory = fallbackFactory;
                }
                // factory is null only when the chosen argument was null, and then the pool keeps
                // its old factory.
                if (factory != null) {
                    // setThreadFactory affects only threads created afterwards, so threads a pool
                    // has already started keep their old name and handler.
                    threadPoolExecutor.setThreadFactory(factory);
                }
            }
        }
    }

    /**
     * Wraps a pool task so anything it throws, Errors included, is handed to
     * Logger.throwException.
     */
    private static class SafeRunnable implements Runnable {
        public static ChangeQuickRedirect changeQuickRedirect;
        private Runnable delegate;

        SafeRunnable(Runnable runnable) {
            this.delegate = runnable;
        }

        @Override
        public void run() {
            if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26706).isSupported && this.delegate != null) {
                try {
                    this.delegate.run();
                } catch (Throwable th) {
                    Logger.throwException(th);
                }
                // Reaching this line clears the delegate, so a second run() does nothing and the
                // finished task can be garbage collected.
                this.delegate = null;
            }
        }
    }
}
