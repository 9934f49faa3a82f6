/*
 * Forwards video frames and lifecycle calls from the engine to an IOnerVideoSink that is held only
 * through a weak reference, so this object does not keep the application's sink alive. Before
 * forwarding a frame, it replaces the incoming ext buffer with per-user data fetched from the
 * weakly held ByteRtcEngineWrapper. It also converts the pixel format with
 * ByteAttributeConvertUtils. Lifecycle calls and format queries are passed straight through. Once
 * the target sink has been collected, every call does nothing and returns false, null or 0.
 */
package com.ss.video.rtc.oner.rtcvendor.Byte.video;

import android.opengl.EGLContext;

import androidx.annotation.Nullable;

import com.ss.video.rtc.engine.mediaio.c;
import com.ss.video.rtc.oner.rtcvendor.Byte.ByteRtcEngineWrapper;
import com.ss.video.rtc.oner.rtcvendor.Byte.utils.ByteAttributeConvertUtils;
import com.ss.video.rtc.oner.video.IOnerVideoSink;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;

public class ByteVideoSinkWrapper implements c {
    private  WeakReference<IOnerVideoSink> mOnerVideoSinkWeakReference = null;
    private WeakReference<ByteRtcEngineWrapper> mByteRtcEngineWrapper = null;
    /**
     * With the one-argument constructor, mUserId stays "" and mByteRtcEngineWrapper stays null.
     * getExternalDate then returns null, so every frame reaches the sink with a null ext buffer.
     */
    private  String mUserId = "";

    public ByteVideoSinkWrapper(IOnerVideoSink onerVideoSink){
        mOnerVideoSinkWeakReference =  new WeakReference<>(onerVideoSink);
    }

    public ByteVideoSinkWrapper(IOnerVideoSink onerVideoSink, ByteRtcEngineWrapper byteRtcEngineWrapper,String mUserId){
        mOnerVideoSinkWeakReference =  new WeakReference<>(onerVideoSink);
        mByteRtcEngineWrapper = new WeakReference<>(byteRtcEngineWrapper);
        this.mUserId = mUserId;
    }


    public void consumeByteBufferFrame(ByteBuffer byteBuffer, @Nullable ByteBuffer ext, int pixelFormat, int width, int height, int rotation, long timestamp) {
        if (null != mOnerVideoSinkWeakReference && null != mOnerVideoSinkWeakReference.get() ){
            // The ext buffer supplied by the engine is ignored. The sink receives the per-user
            // data from getExternalDate instead, together with the pixel format converted to the
            // Oner encoding.
            mOnerVideoSinkWeakReference.get().consumeByteBufferFrame(byteBuffer,
                    getExternalDate(mUserId),
                    ByteAttributeConvertUtils.convertTOnerPixelFormat(pixelFormat),
                    width,height,rotation,timestamp);

        }
    }

    public void consumeByteArrayFrame(byte[] bytes, @Nullable ByteBuffer ext, int pixelFormat, int width, int height, int rotation, long timestamp) {
        if (null != mOnerVideoSinkWeakReference && null != mOnerVideoSinkWeakReference.get() ){
            mOnerVideoSinkWeakReference.get().consumeByteArrayFrame(bytes,
                    getExternalDate(mUserId),
                    ByteAttributeConvertUtils.convertTOnerPixelFormat(pixelFormat),
                    width,height,rotation,timestamp);

        }
    }

    public void consumeTextureFrame(int id, @Nullable ByteBuffer byteBuffer, int pixelFormat, int width, int height, int rotation, long timestamp, float[] matrix) {
        if (null != mOnerVideoSinkWeakReference && null != mOnerVideoSinkWeakReference.get() ){
            mOnerVideoSinkWeakReference.get().consumeTextureFrame(id,
                    getExternalDate(mUserId),
                    ByteAttributeConvertUtils.convertTOnerPixelFormat(pixelFormat),
                    width,height,rotation,timestamp,matrix);

        }
    }

    /**
     * The YUV path does no pixel-format conversion. The external data goes in the last argument,
     * the slot the incoming byteBuffer would otherwise fill.
     */
    public void consumeYUVByteArrayFrame(byte[] yPlane, byte[] uPlane, byte[] vPlane, int yStride, int uStride, int vStride, int width, int height, int rotation, long timestamp, @Nullable ByteBuffer byteBuffer) {
        if (null != mOnerVideoSinkWeakReference && null != mOnerVideoSinkWeakReference.get() ){
            mOnerVideoSinkWeakReference.get().consumeYUVByteArrayFrame(yPlane,
                    uPlane,vPlane,yStride,uStride,vStride,width,height,rotation,timestamp,
                    getExternalDate(mUserId));

        }
    }

    @Override
     public boolean onInitialize(){
        if (null != mOnerVideoSinkWeakReference && null != mOnerVideoSinkWeakReference.get() ){
            return mOnerVideoSinkWeakReference.get().onInitialize();
        }
        return false;
    }

    @Override
    public boolean onStart(){
        if (null != mOnerVideoSinkWeakReference && null != mOnerVideoSinkWeakReference.get() ){
            return mOnerVideoSinkWeakReference.get().onStart();
        }
        return false;
    }

    public void onStop(){
        if (null != mOnerVideoSinkWeakReference && null != mOnerVideoSinkWeakReference.get() ){
            mOnerVideoSinkWeakReference.get().onStop();
        }
    }

    public void onDispose(){
        if (null != mOnerVideoSinkWeakReference && null != mOnerVideoSinkWeakReference.get() ){
            mOnerVideoSinkWeakReference.get().onDispose();
        }
    }

    @Override
    public EGLContext getEGLContextHandle(){
        if (null != mOnerVideoSinkWeakReference && null != mOnerVideoSinkWeakReference.get() ){
          return   mOnerVideoSinkWeakReference.get().getEGLContextHandle();
        }
        return null;
    }


    /**
     * Both getBufferType and getPixelFormat are derived from the sink's single getPixelFormat
     * value, through different converters. Changing the sink's format therefore changes both
     * answers given to the engine.
     */
    public int getBufferType(){
        if (null != mOnerVideoSinkWeakReference && null != mOnerVideoSinkWeakReference.get() ){
            return   ByteAttributeConvertUtils.
                    convertToByteBufferType(  mOnerVideoSinkWeakReference.get().getPixelFormat());
        }
        return 0;
    }

    @Override
    public int getPixelFormat(){
        if (null != mOnerVideoSinkWeakReference && null != mOnerVideoSinkWeakReference.get() ){
            return   ByteAttributeConvertUtils.
                    convertToBytePixelFormat(  mOnerVideoSinkWeakReference.get().getPixelFormat());
        }
        return 0;
    }

    /**
     * Looked up per frame by user id through the engine wrapper. Returns null when no wrapper was
     * given or it has been collected.
     */
    private ByteBuffer getExternalDate(String userId){
        if (null != mByteRtcEngineWrapper && null != mByteRtcEngineWrapper.get()) {
               return mByteRtcEngineWrapper.get().getExternalDate(userId);
        }
        return null;
    }

}
