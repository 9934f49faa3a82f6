/*
 * Static bitmap helpers that turn base64 text, with or without a data-URL prefix, into bytes or a
 * decoded Bitmap, write a Bitmap to a PNG file, shrink a bitmap so its longer side fits a limit,
 * and ask EGL and OpenGL ES for the largest texture side. Each method first hands its arguments to
 * PatchProxy.proxy; when the returned result is marked supported, that result is used, or for the
 * void method nothing more happens, and the body is skipped. The methods share no state apart from
 * the static changeQuickRedirect field passed to every proxy call.
 */
package com.ss.android.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.opengl.GLES10;
import android.text.TextUtils;
import android.util.Base64;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL10;

public class BitmapUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static byte[] decodeBase64(String encoded) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{encoded}, null, changeQuickRedirect, true, 26714);
        if (result.isSupported) {
            return (byte[]) result.result;
        } else if (TextUtils.isEmpty(encoded)) {
            return new byte[0];
        } else {
            // A data URL such as data:image/png;base64,AAAA splits at commas into header and
            // payload, and index 1 keeps the payload; the limit -1 keeps trailing empty strings,
            // so data:image/png;base64, gives an empty payload instead of an index error.
            if (encoded.startsWith("data:image") && encoded.contains(",")) {
                return Base64.decode(encoded.split(",", -1)[1], Base64.DEFAULT);
            }
            // Any other string is decoded as bare base64; malformed input makes Base64.decode
            // throw IllegalArgumentException.
            return Base64.decode(encoded, Base64.DEFAULT);
        }
    }

    public static Bitmap decodeBase64Bitmap(String encoded) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{encoded}, null, changeQuickRedirect, true, 26715);
        if (result.isSupported) {
            return (Bitmap) result.result;
        }
        byte[] bytes = decodeBase64(encoded);
        // BitmapFactory returns null when the bytes are not a decodable image, which includes the
        // empty array produced for empty input.
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    public static void saveBitmapAsPng(Bitmap bitmap, String path) {
        if (!PatchProxy.proxy(new Object[]{bitmap, path}, null, changeQuickRedirect, true, 26716).isSupported) {
            File file = new File(path);
            // Any earlier file at the path is removed before writing, so after a failed save the
            // caller does not find an old image there.
            if (file.exists()) {
                file.delete();
            }
            try {
                FileOutputStream fileOutputStream = new FileOutputStream(file);
                try {
                    // The quality of 100 has no effect for lossless PNG; a false return from
                    // compress becomes an IOException so the catch below deletes the partial file.
                    if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream)) {
                        throw new IOException("compress failed");
                    }
                    fileOutputStream.flush();
                } finally {
                    // The stream is closed even when compress fails or throws, before the catch
                    // removes the file.
                    fileOutputStream.close();
                }
            } catch (FileNotFoundException e) {
                // I/O errors are only printed; the missing file is the caller's only sign that
                // saving failed.
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
                file.delete();
            }
        }
    }

    /**
     * Scales so the longer side equals maxSide and keeps the aspect ratio. For 2000 by 1000 with
     * maxSide 1000, the scale is 0.5 and the result is 1000 by 500. A bitmap not larger than maxSide
     * comes back as the same instance.
     */
    public static Bitmap downscaleBitmap(Bitmap bitmap, float maxSide) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{bitmap, new Float(maxSide)}, null, changeQuickRedirect, true, 26717);
        if (result.isSupported) {
            return (Bitmap) result.result;
        }
        float max = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (max > maxSide) {
            Matrix matrix = new Matrix();
            float scale = maxSide / max;
            matrix.setScale(scale, scale);
            // Filtering is on for smoother scaling; a new bitmap is returned and this method does
            // not recycle the source.
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        return bitmap;
    }

    /**
     * Any exception or LinkageError from the EGL or GL calls yields 0, so a caller receiving 0 has
     * no size to rely on.
     */
    public static int getMaxTextureSize() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 26718);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        try {
            EGL10 egl10 = (EGL10) EGLContext.getEGL();
            EGLDisplay display = egl10.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
            // The two-element array receives the EGL major and minor version, which are not used
            // afterwards.
            egl10.eglInitialize(display, new int[2]);
            int[] configAttribs = {12351, 12430, 12329, 0, 12339, 1, 12344};
            EGLConfig[] configs = new EGLConfig[1];
            int[] numConfigs = new int[1];
            // At most one config is requested; numConfigs[0] reports how many matched, so 0 means
            // no usable config.
            egl10.eglChooseConfig(display, configAttribs, configs, 1, numConfigs);
            if (numConfigs[0] == 0) {
                // No matching config: query with whatever context is current
                int[] maxSize = new int[1];
                GLES10.glGetIntegerv(GL10.GL_MAX_TEXTURE_SIZE, maxSize, 0);
                egl10.eglTerminate(display);
                return maxSize[0];
            }
            // Make a temporary 64x64 pbuffer context current, query it, then tear it down
            EGLConfig config = configs[0];
            EGLSurface surface = egl10.eglCreatePbufferSurface(display, config, new int[]{12375, 64, 12374, 64, 12344});
            EGLContext eglContext = egl10.eglCreateContext(display, config, EGL10.EGL_NO_CONTEXT, new int[]{12440, 1, 12344});
            // glGetIntegerv reads from the context current on this thread, so the temporary
            // context must be made current before the query.
            egl10.eglMakeCurrent(display, surface, surface, eglContext);
            int[] maxSize = new int[1];
            GLES10.glGetIntegerv(GL10.GL_MAX_TEXTURE_SIZE, maxSize, 0);
            // The context is unbound before the surface and context are destroyed, and terminate
            // then releases the display.
            egl10.eglMakeCurrent(display, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
            egl10.eglDestroySurface(display, surface);
            egl10.eglDestroyContext(display, eglContext);
            egl10.eglTerminate(display);
            return maxSize[0];
        } catch (Exception | LinkageError e) {
            e.printStackTrace();
            return 0;
        }
    }
}
