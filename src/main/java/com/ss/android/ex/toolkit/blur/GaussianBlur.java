/*
 * Blurs bitmaps with the RenderScript blur intrinsic, either synchronously on a worker thread via
 * blur, or via blurAsync, which runs the same blur inside an AsyncTask. Before blurring, the
 * source is rescaled so its larger side equals maxSize (default 800); the radius defaults to 25.
 * BlurTask holds only weak references to the target ImageView and callback, and hands the result
 * to the callback on the UI thread unless cancelled. It also reports completion or cancellation to
 * BlurImageManager so the registry can drop its entry. blurAsync does not itself call
 * BlurImageManager.add.
 */
package com.ss.android.ex.toolkit.blur;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;

import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;
import androidx.annotation.UiThread;
import androidx.annotation.WorkerThread;
import android.renderscript.Allocation;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.lang.ref.WeakReference;

public class GaussianBlur {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context context;
    private float maxSize;
    private int radius;

    public interface BlurCallback {
        void call(ImageView imageView, Bitmap bitmap);
    }

    private GaussianBlur(Context context) {
        this.context = context;
        setRadius(25);
        setMaxSize(800.0f);
    }

    public static GaussianBlur create(Context context) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 25869);
        return proxy.isSupported ? (GaussianBlur) proxy.result : new GaussianBlur(context);
    }

    @WorkerThread
    public Bitmap blur(Bitmap bitmap) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{bitmap}, this, changeQuickRedirect, false, 25872);
        if (proxy.isSupported) {
            return (Bitmap) proxy.result;
        }
        // A recycled source cannot be read, so null is returned, and an async callback then
        // receives null.
        if (bitmap.isRecycled()) {
            Log.e("GaussianBlur", "Source bitmap has been recycled.");
            return null;
        }
        // A new RenderScript context is created for each call and destroyed before returning.
        RenderScript renderScript = RenderScript.create(this.context);
        // setMaxSize(0) skips rescaling and blurs at the original size.
        if (getMaxSize() > 0.0f) {
            bitmap = downscale(bitmap);
        }
        // The output matches the possibly rescaled size, not the original bitmap's size.
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Allocation inputAllocation = Allocation.createFromBitmap(renderScript, bitmap, Allocation.MipmapControl.MIPMAP_NONE, 2);
        Allocation outputAllocation = Allocation.createFromBitmap(renderScript, output);
        if (getRadius() > 0) {
            ScriptIntrinsicBlur blurScript = ScriptIntrinsicBlur.create(renderScript, inputAllocation.getElement());
            blurScript.setRadius((float) getRadius());
            blurScript.setInput(inputAllocation);
            blurScript.forEach(outputAllocation);
        } else {
            // A radius of 0 copies the input unchanged, giving an unblurred copy at the rescaled
            // size.
            outputAllocation.copyFrom(bitmap);
        }
        outputAllocation.copyTo(output);
        renderScript.destroy();
        return output;
    }

    @UiThread
    public BlurTask blurAsync(Bitmap bitmap, ImageView imageView, BlurCallback blurCallback) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{bitmap, imageView, blurCallback}, this, changeQuickRedirect, false, 25874);
        if (proxy.isSupported) {
            return (BlurTask) proxy.result;
        }
        BlurBitmapTask blurBitmapTask = new BlurBitmapTask(imageView, blurCallback);
        blurBitmapTask.execute(new Bitmap[]{bitmap});
        return blurBitmapTask;
    }

    @WorkerThread
    public Bitmap downscale(Bitmap bitmap) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{bitmap}, this, changeQuickRedirect, false, 25877);
        if (proxy.isSupported) {
            return (Bitmap) proxy.result;
        }
        // The smaller ratio fits both sides: 1600x1200 with maxSize 800 gives min(0.5, 0.667) =
        // 0.5, so 800x600. A 400x200 source gives scale 2 and is enlarged to 800x400.
        float scale = Math.min(getMaxSize() / ((float) bitmap.getWidth()), getMaxSize() / ((float) bitmap.getHeight()));
        return Bitmap.createScaledBitmap(bitmap, Math.round(((float) bitmap.getWidth()) * scale), Math.round(scale * ((float) bitmap.getHeight())), true);
    }

    public int getRadius() {
        return this.radius;
    }

    /**
     * ScriptIntrinsicBlur accepts only 0 < radius <= 25, so blur() skips the intrinsic for 0.
     */
    public GaussianBlur setRadius(@IntRange(from = 0, to = 25) int radius) {
        this.radius = radius;
        return this;
    }

    public float getMaxSize() {
        return this.maxSize;
    }

    public GaussianBlur setMaxSize(@FloatRange(from = 0.0d, to = 800.0d) float maxSize) {
        this.maxSize = maxSize;
        return this;
    }

    /**
     * Non-static inner class, so each task keeps a reference to its GaussianBlur; the weak
     * references let the view and callback be collected while the task runs.
     */
    public abstract class BlurTask<T> extends AsyncTask<T, Void, Bitmap> {
        public static ChangeQuickRedirect changeQuickRedirect;
        private boolean cancelled;
        private final WeakReference<BlurCallback> callbackRef;
        private final WeakReference<ImageView> imageViewRef;
        private String key;

        public String getKey() {
            return this.key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public void cancelTask(boolean mayInterruptIfRunning) {
            if (!PatchProxy.proxy(new Object[]{Byte.valueOf(mayInterruptIfRunning ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 25879).isSupported) {
                // cancelTask(false) still cancels the AsyncTask but leaves the flag false until
                // onCancelled sets it.
                this.cancelled = mayInterruptIfRunning;
                super.cancel(mayInterruptIfRunning);
            }
        }

        public boolean isCancelRequested() {
            return this.cancelled;
        }

        public BlurTask(ImageView imageView, BlurCallback blurCallback) {
            this.imageViewRef = new WeakReference<>(imageView);
            this.callbackRef = new WeakReference<>(blurCallback);
        }

        /**
         * AsyncTask calls this on the UI thread only when the task was not cancelled.
         */
        public void onPostExecute(Bitmap bitmap) {
            deliverResult(bitmap);
        }

        public void deliverResult(Bitmap bitmap) {
            if (!PatchProxy.proxy(new Object[]{bitmap}, this, changeQuickRedirect, false, 25880).isSupported) {
                // The registry is notified before the cancel check, so the entry is cleared
                // whether or not the result reaches the callback.
                BlurImageManager.getInstance().onTaskFinish(this);
                if (!this.cancelled) {
                    ImageView imageView = this.imageViewRef.get();
                    BlurCallback blurCallback = this.callbackRef.get();
                    // If either the view or the callback has been garbage-collected, the result is
                    // silently dropped.
                    if (imageView != null && blurCallback != null) {
                        blurCallback.call(imageView, bitmap);
                    }
                }
            }
        }

        public void onCancelled() {
            if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 25881).isSupported) {
                // Runs on the UI thread in place of onPostExecute once the task is cancelled;
                // setting the flag keeps any later deliverResult from reaching the callback.
                this.cancelled = true;
                BlurImageManager.getInstance().onTaskFinish(this);
            }
        }
    }

    class BlurBitmapTask extends BlurTask {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public Object doInBackground(Object[] objects) {
            return blurBitmap((Bitmap[]) objects);
        }

        BlurBitmapTask(ImageView imageView, BlurCallback blurCallback) {
            super(imageView, blurCallback);
        }

        public Bitmap blurBitmap(Bitmap... bitmaps) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{bitmaps}, this, changeQuickRedirect, false, 25878);
            if (proxy.isSupported) {
                return (Bitmap) proxy.result;
            }
            // A cancel requested before the background work starts yields null without touching
            // RenderScript.
            if (isCancelRequested()) {
                return null;
            }
            // Only the first bitmap passed to execute is blurred.
            return GaussianBlur.this.blur(bitmaps[0]);
        }
    }
}
