/*
 * Camera preview view that runs a ScanDecoder thread over its frames and delivers a successful
 * result to one listener. The crop area, model provider and scan mode are kept in fields. They are
 * pushed into a running decoder when set and copied into each new decoder before it starts. The
 * decoder is given this view's Handler, and handlerCallback turns decode_succeeded messages into
 * onResult calls on the handler's thread. decodeSingle installs the listener and starts the
 * decoder, while stopDecoding clears the listener before stopping it.
 */
package com.ss.android.ex.business.scan.widgets;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ss.android.ex.base.log.LogDispatcher;
import com.ss.android.ex.base.mvp.model.ModelProvider;
import com.ss.android.ex.business.scan.R;
import com.ss.android.ex.business.scan.ScanDecoder;
import com.ss.android.ex.business.scan.ScanMode;
import com.ss.android.ex.business.scan.ScanResultListener;
import com.ss.android.ex.business.scan.beans.Result;
import com.ss.android.ex.business.scan.beans.ScanArea;

public class BarcodeView extends CameraPreview {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Null until startDecoderThread and again after stopDecoderThread; the setters check it before
     * forwarding.
     */
    private ScanDecoder decoderThread;

    /**
     * Written by decodeSingle and stopDecoding and read in handleMessage; volatile makes the
     * cleared value visible there.
     */
    private volatile ScanResultListener decodeCallback = null;

    /**
     * Makes startDecoderThread and stopDecoderThread idempotent: a second start does not create
     * another decoder.
     */
    private boolean started;

    private Handler handler;

    private ModelProvider presenter;

    /**
     * Kept so that a decoder created later still receives the latest area.
     */
    private ScanArea decodeArea;

    private ScanMode scanMode;

    // Forwards successful decode results from the decoder thread to the current callback.
    private final Handler.Callback handlerCallback = new Handler.Callback() {

        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public boolean handleMessage(Message message) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 21360);
            if (proxy.isSupported) {
                return (Boolean) proxy.result;
            } else {
                if (message.what == R.id.decode_succeeded) {
                    // A result that arrives after stopDecoding finds a null listener and is
                    // dropped.
                    if (BarcodeView.this.decodeCallback != null) {
                        BarcodeView.this.decodeCallback.onResult((Result)message.obj);
                    }
                }
                // Returning false lets the Handler fall through to its own handleMessage.
                return false;
            }

        }
    };

    public BarcodeView(Context context) {
        super(context);
        initHandler();
    }

    public BarcodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHandler();
    }

    public BarcodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initHandler();
    }

    private void initHandler() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 21350);
        if (proxy.isSupported) {
        } else {
            // A Handler built without a Looper binds to the constructing thread's Looper, so
            // results are delivered on that thread.
            this.handler = new Handler(this.handlerCallback);
        }
    }

    public void setPresenter(ModelProvider provider) {
        this.presenter = provider;
    }

    public void setDecodeArea(ScanArea decodeArea) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{decodeArea}, this, changeQuickRedirect, false, 21351);
        if (proxy.isSupported) {
        } else {
            LogDispatcher.info("BarcodeView", "[setDecodeArea]");
            if (decoderThread != null) {
                decoderThread.setCropArea(decodeArea);
            }
            this.decodeArea = decodeArea;
        }
    }

    public void decodeSingle(ScanResultListener callback) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{callback}, this, changeQuickRedirect, false, 21352);
        if (proxy.isSupported) {
        } else {
            LogDispatcher.info("BarcodeView", "[decodeSingle]");
            // If the decoder is already running, only the listener is swapped and no new thread is
            // started.
            this.decodeCallback = callback;
            this.startDecoderThread();
        }
    }

    @Override
    public void previewStarted() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 21353);
        if (proxy.isSupported) {
        } else {
            LogDispatcher.info("BarcodeView", "[previewStarted]");
            super.previewStarted();
        }
    }

    public void stopDecoding() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 21354);
        if (proxy.isSupported) {
        } else {
            LogDispatcher.info("BarcodeView", "[stopDecoding]");
            synchronized (this) {
                // Cleared before the thread stops so that results still queued on the handler are
                // ignored.
                this.decodeCallback = null;
            }
            this.stopDecoderThread();
        }
    }

    public void startDecoderThread() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 21355);
        if (proxy.isSupported) {
        } else {
            LogDispatcher.info("BarcodeView", "[startDecoderThread]");
            if (!this.started) {
                this.started = true;
                // Each start builds a fresh decoder and configures it before start(), so its first
                // frames already use the stored crop area, model and mode.
                this.decoderThread = new ScanDecoder(this.getContext(), this, this.handler);
                this.decoderThread.setCropArea(this.decodeArea);
                this.decoderThread.setModelManager(this.presenter);
                this.decoderThread.changeScanMode(this.scanMode);
                this.decoderThread.start();
            }
        }
    }

    public void stopDecoderThread() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 21356);
        if (proxy.isSupported) {
        } else {
            LogDispatcher.info("BarcodeView", "[stopDecoderThread]");
            if (this.started) {
                this.started = false;
                if (this.decoderThread != null) {
                    this.decoderThread.stop();
                    // Dropping the reference keeps setDecodeArea and setScanMode from touching a
                    // stopped decoder.
                    this.decoderThread = null;
                }

            }
        }
    }

    @Override
    public void resume() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 21357);
        if (proxy.isSupported) {
        } else {
            LogDispatcher.info("BarcodeView", "[resume]");
            super.resume();
        }
    }

    @Override
    public void pause() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 21358);
        if (proxy.isSupported) {
        } else {
            LogDispatcher.info("BarcodeView", "[pause]");
            super.pause();
        }
    }

    public void setScanMode(ScanMode scanMode) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{scanMode}, this, changeQuickRedirect, false, 21359);
        if (proxy.isSupported) {
        } else {
            // Stored as well as forwarded, so a decoder started later picks it up.
            this.scanMode = scanMode;
            if (decoderThread != null) {
                this.decoderThread.changeScanMode(scanMode);
            }
        }
    }
}
