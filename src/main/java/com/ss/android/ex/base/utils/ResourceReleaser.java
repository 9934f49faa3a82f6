/*
 * Releases arbitrary objects by their type. close2 and recycle2 ignore null and first try a fixed
 * chain of instanceof checks that call the matching close or recycle, swallowing any exception it
 * throws. Only when no known type matches, or a check bails out, do they fall back to reflection.
 * That fallback looks up a no-argument method named "close" or "recycle" on the object's class or
 * one of its superclasses and invokes it. Failures never reach the caller, and both entry points
 * return nothing.
 */
package com.ss.android.ex.base.utils;

import android.annotation.SuppressLint;
import android.content.res.AssetFileDescriptor;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import java.io.Closeable;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.DatagramSocket;

import okhttp3.Response;
import okhttp3.ResponseBody;

/// \brief 释放资源类
public final class ResourceReleaser
{

    //region 方法

    /// \brief 释放对象
    public static void close2(@Nullable final Object ob){
        if(ob==null){
            return;
        }
        // tryClose returns true once a known type was handled, even if its close failed. False
        // sends the object to the reflective call, so an object with a close() method that matches
        // none of the checks still gets closed.
        if(tryClose(ob)){
            return;
        }
        invokeNoArgMethod(ob,"close");
    }

    /// \brief 回收元素
    public static void recycle2(@Nullable final Object ob){
        if(ob==null){
            return;
        }
        // Same order as close2: the typed recycle comes first, then a reflective lookup of a
        // no-argument "recycle" method.
        if(tryRecycle(ob)){
            return;
        }
        invokeNoArgMethod(ob,"recycle");
    }

    //endregion

    //region Internal

    // A known type counts as handled even if its close() throws.
    @SuppressWarnings({"TryFinallyCanBeTryWithResources","FinalizeCalledExplicitly"})
    private static boolean tryClose(@NonNull final Object ob) {
        // The outer catch turns any exception raised outside the per-type handlers into false,
        // which makes close2 try reflection instead.
        try {
            if(ob instanceof XmlResourceParser) {
                try {
                    ((XmlResourceParser) ob).close();
                }catch (final Exception er){
                    // 不做处理
                }
                return true;
            }
            if(ob instanceof DatagramSocket) {
                try {
                    ((DatagramSocket) ob).close();
                }catch (final Exception er){
                    // 不做处理
                }
                return true;
            }
            if(ob instanceof Response) {
                try {
                    ((Response) ob).close();
                }catch (final Exception er){
                    // 不做处理
                }
                return true;
            }
            if(ob instanceof ResponseBody) {
                try {
                    ((ResponseBody) ob).close();
                }catch (final Exception er){
                    // 不做处理
                }
                return true;
            }
            // FileOutputStream must be tested before the general OutputStream branch, or the sync
            // step would never run for file streams.
            if(ob instanceof FileOutputStream) {
                try {
                    final FileOutputStream fos=(FileOutputStream)ob;
                    try {
                        // Pushes the file's data to the device before closing; a failed sync is
                        // ignored so that close still runs.
                        fos.getFD().sync();
                    }catch (final Exception er){
                        // 不做处理
                    }
                    fos.close();
                }catch (final Exception er){
                    // 不做处理
                }
                return true;
            }
            if(ob instanceof OutputStream) {
                try {
                    ((OutputStream) ob).close();
                }catch (final Exception er){
                    // 不做处理
                }
                return true;
            }
            if(ob instanceof Cursor) {
                try {
                    ((Cursor) ob).close();
                }catch (final Exception er){
                    // 不做处理
                }
                return true;
            }
            if(ob instanceof AssetFileDescriptor) {
                try {
                    ((AssetFileDescriptor) ob).close();
                }catch (final Exception er){
                    // 不做处理
                }
                return true;
            }
            if(ob instanceof  ParcelFileDescriptor) {
                try {
                    ((ParcelFileDescriptor) ob).close();
                }catch (final Exception er){
                    // 不做处理
                }
                return true;
            }
            if(ob instanceof InputStream) {
                try {
                    ((InputStream) ob).close();
                }catch (final Exception er){
                    // 不做处理
                }
                return true;
            }

            // Closeable is checked after the specific types so that they get their own handling
            // first; any other Closeable, such as a Reader, ends up here.
            if(ob instanceof Closeable) {
                try {
                    ((Closeable) ob).close();
                }catch (final Exception er){
                    // 不做处理
                }
                return true;
            }
            if(ob instanceof AutoCloseable) {
                // Below API 19 this returns false, leaving the object to close2's reflective
                // lookup of close().
                if(Build.VERSION.SDK_INT<19) {
                    return false;
                }
                try {
                    ((AutoCloseable) ob).close();
                }catch (final Exception er){
                    // 不做处理
                }
                return true;
            }
        }catch (final Exception err){
            return false;
        }

        return false;
    }

    // A known type counts as handled even if its recycle() throws.
    @SuppressLint("NewApi")
    private static boolean tryRecycle(@NonNull final Object ob){

        try {
            if(ob instanceof AccessibilityNodeInfoCompat) {
                try {
                    ((AccessibilityNodeInfoCompat) ob).recycle();
                }catch (final Exception er){
                    // 不做处理
                }
                return true;
            }
            if(ob instanceof AccessibilityNodeInfo) {
                // Below API 14 this returns false, so recycle2 falls back to calling recycle
                // through reflection; the API 4 check below works the same way.
                if(Build.VERSION.SDK_INT<14) {
                    return false;
                }
                try {
                    ((AccessibilityNodeInfo) ob).recycle();
                }catch (final Exception er){
                    // 不做处理
                }
                return true;
            }
            if(ob instanceof AccessibilityEvent) {
                if(Build.VERSION.SDK_INT<4) {
                    return false;
                }
                try {
                    ((AccessibilityEvent) ob).recycle();
                }catch (final Exception er){
                    // 不做处理
                }
                return true;
            }
            if(ob instanceof TypedArray) {
                try {
                    ((TypedArray) ob).recycle();
                }catch (final Exception er){
                    // 不做处理
                }
                return true;
            }
            if(ob instanceof Bitmap) {
                try {
                    final Bitmap bitmap=(Bitmap)ob;
                    // Checking isRecycled first avoids recycling an already recycled bitmap a
                    // second time.
                    if(!bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                }catch (final Exception er){
                    // 不做处理
                }
                return true;
            }
            if(ob instanceof Recyclable){
                try {
                    final Recyclable r=(Recyclable)ob;
                    // Same guard as for Bitmap, using the Recyclable type's own isRecycled flag.
                    if(!r.isRecycled()) {
                        r.recycle();
                    }
                }catch (final Exception er){
                    // 不做处理
                }
                return true;
            }
        }catch (final Exception err){
            return false;
        }

        // No known type matched, so recycle2 goes on to try reflection.
        return false;
    }

    //endregion

    //region Java反射

    private static void invokeNoArgMethod(final Object ob, final String name) {
        if(ob==null){
            return;
        }

        // The search passes no argument types, so only an overload with no parameters matches. A
        // null result means no class in the chain declares such a method, and the call is silently
        // skipped.
        final Method m=findMethod(ob.getClass(),name);
        if(m==null){
            return;
        }
        try {
            // setAccessible allows a private method, or one on a non-public class, to be invoked.
            // Any failure of the access or of the method itself is swallowed.
            m.setAccessible(true);
            m.invoke(ob);
        }catch (final Exception err){
            // 不做处理
        }
    }

    /**
     * Returns null when nothing matches; the varargs give the parameter types, and passing none
     * means a no-argument method.
     */
    public static Method findMethod(final Class<?> objClass, final String name,
                                    final Class<?> ... arguments) {
        final Method m = findMethodInHierarchy(objClass, name, arguments);
        return m;
    }

    private static Method findMethodInHierarchy(final Class<?> currentClass, final String name,
                                                final Class<?>... arguments) {
        Method m=null;

        // getDeclaredMethod sees only methods declared on this exact class, of any visibility. On
        // NoSuchMethodException the search moves up one superclass at a time and stops after
        // Object; interfaces are not searched. Example: if Foo extends Bar and only Bar declares
        // close(), the lookup on Foo throws and the recursive call on Bar finds it.
        try {
            m=currentClass.getDeclaredMethod(name,arguments);
        }catch (final NoSuchMethodException err){
            Class<?> cls=currentClass.getSuperclass();
            if(cls!=null) {
                m=findMethodInHierarchy(cls,name,arguments);
            }
        }

        return m;
    }

    //endregion
}
