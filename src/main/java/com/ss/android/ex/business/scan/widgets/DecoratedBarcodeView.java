/*
 * Scanner screen layout that inflates a BarcodeView and a ViewfinderView plus overlays: a scan
 * animation, a mask, a network reminder, hint text and a lazily inflated torch switch. It forwards
 * camera and decoding calls to the BarcodeView. Each time the preview starts,
 * cameraPreviewListener maps the on-screen scan box into preview coordinates through getDecodeArea
 * and hands that area to the BarcodeView for cropping. decodeSingle starts the scan animation and
 * wraps the caller's listener, and stopDecoding stops both. The torch follows the switch, the
 * volume keys and an intent extra, and torchOn and torchOff report to an optional TorchListener.
 */
package com.ss.android.ex.business.scan.widgets;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.apm.agent.v2.instrumentation.ClickAgent;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ss.android.ex.base.log.LogDispatcher;
import com.ss.android.ex.business.scan.R;
import com.ss.android.ex.business.scan.ScanMode;
import com.ss.android.ex.business.scan.ScanResultListener;
import com.ss.android.ex.business.scan.beans.Result;
import com.ss.android.ex.business.scan.beans.ScanArea;
import com.ss.android.ex.business.scan.beans.Size;
import com.ss.android.ex.business.scan.camera.CameraSettings;
import com.ss.android.ex.business.scan.camera.LightMonitor;

public class DecoratedBarcodeView extends RelativeLayout implements View.OnClickListener{

    public static ChangeQuickRedirect changeQuickRedirect;
    private ViewfinderView viewfinder;
    private BarcodeView barcodeView;
    private ScanTranslationAnimatorView scanAnimateView;
    private LinearLayout scanAreaLayout;
    /**
     * Null until showLightSwitch inflates its ViewStub, together with lightSwitchText and
     * lightIcon. Its selected state is flipped only by toggleLight, not by torchOn or torchOff.
     */
    private LinearLayout lightSwitchLayout;
    private TextView lightSwitchText;
    private ImageView lightIcon;
    private View mask;
    private TextView remindNetworkText;
    private TorchListener torchListener;
    private TextView tintText;

    /**
     * The one-argument constructor reaches initViews with null attributes, so the default scanner
     * layout is used. Field initializers such as cameraPreviewListener run right after super(), so
     * they are set before initViews registers them.
     */
    public DecoratedBarcodeView(Context context) {
        super(context);
        this.initDefault();
    }

    public DecoratedBarcodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initViews(attrs);
    }

    public DecoratedBarcodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initViews(attrs);
    }

    public void setDecodeArea(ScanArea scanArea) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{scanArea}, this, changeQuickRedirect, false, 21446);
        if (proxy.isSupported) {
        } else {
            this.barcodeView.setDecodeArea(scanArea);
        }
    }

    public void setLightListener(LightMonitor.LightListener lightListener) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{lightListener}, this, changeQuickRedirect, false, 21447);
        if (proxy.isSupported) {
        } else {
            this.barcodeView.setLightListener(lightListener);
        }
    }

    private void initViews(AttributeSet attrs) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{attrs}, this, changeQuickRedirect, false, 21448);
        if (proxy.isSupported) {
        } else {
            // The layout comes from the scanner_layout attribute and defaults to
            // smash_barcode_scanner, which also covers null attrs. The id is read before recycle,
            // because the TypedArray must not be used after it is recycled.
            TypedArray styledAttributes = this.getContext().obtainStyledAttributes(attrs, R.styleable.scan_view);
            int scannerLayout = styledAttributes.getResourceId(R.styleable.scan_view_scanner_layout, R.layout.smash_barcode_scanner);
            styledAttributes.recycle();
            // Inflated straight into this layout, so the lookups below search its children.
            inflate(this.getContext(), scannerLayout, this);
            this.barcodeView = (BarcodeView) this.findViewById(R.id.scan_barcode_surface);
            // The surface and the viewfinder are required, and a missing one throws
            // IllegalArgumentException. The other views are looked up without a check and stay
            // null if absent.
            if (this.barcodeView == null) {
                throw new IllegalArgumentException("There is no a BarcodeView on provided layout with the id \"scan_barcode_surface\".");
            } else {
                // The same attrs are passed on so that the BarcodeView reads its own settings from
                // this tag.
                this.barcodeView.initializeAttributes(attrs);
                this.viewfinder = (ViewfinderView) this.findViewById(R.id.scan_viewfinder_view);
                if (this.viewfinder == null) {
                    throw new IllegalArgumentException("There is no a ViewfinderView on provided layout with the id \"scan_viewfinder_view\".");
                } else {
                    this.viewfinder.setCameraPreview(this.barcodeView);
                    this.scanAnimateView = (ScanTranslationAnimatorView) this.findViewById(R.id.scan_animate_view);
                    this.scanAreaLayout = (LinearLayout) this.findViewById(R.id.ll_scan_area);
                    this.mask = this.findViewById(R.id.mask);
                    this.remindNetworkText = (TextView) this.findViewById(R.id.tv_remind_network);
                    // Registering the listener makes getDecodeArea run on every preview start.
                    this.barcodeView.addStateListener(this.cameraPreviewListener);
                    this.tintText = (TextView) this.findViewById(R.id.tv_tint);
                }
            }
        }
    }

    private void initDefault() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 21449);
        if (proxy.isSupported) {
        } else {
            this.initViews((AttributeSet) null);
        }
    }

    /**
     * Starts from a new CameraSettings on each call, so earlier settings are replaced.
     * SCAN_CAMERA_ID applies only when the extra is present and non-negative. A TORCH_ENABLED
     * value of true turns the torch on before the settings are handed to the BarcodeView.
     */
    public void applyIntent(Intent intent) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{intent}, this, changeQuickRedirect, false, 21450);
        if (proxy.isSupported) {
        } else {
            CameraSettings settings = new CameraSettings();
            if (intent.hasExtra("SCAN_CAMERA_ID")) {
                int cameraId = intent.getIntExtra("SCAN_CAMERA_ID", -1);
                if (cameraId >= 0) {
                    settings.setCameraId(cameraId);
                }
            }

            if (intent.hasExtra("TORCH_ENABLED") && intent.getBooleanExtra("TORCH_ENABLED", false)) {
                this.torchOn();
            }

            this.barcodeView.setCameraSettings(settings);
        }
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int right, int b) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{changed ? (byte)1 : (byte)0, l, t, right, b}, this, changeQuickRedirect, false, 21451);
        if (proxy.isSupported) {
        } else {
            super.onLayout(changed, l, t, right, b);
            // Once the children are placed, the scan box's top edge is given to both the
            // viewfinder and the surface so they line up with it.
            this.viewfinder.setScanAreaTop(this.scanAreaLayout.getTop());
            this.barcodeView.setScanAreaTop(this.scanAreaLayout.getTop());
        }
    }

    /**
     * Prefers the framing rects the BarcodeView has already computed and otherwise derives them
     * from scanAreaLayout. Returns null only when neither is available.
     */
    public ScanArea getDecodeArea(View scanAreaLayout) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{scanAreaLayout}, this, changeQuickRedirect, false, 21452);
        if (proxy.isSupported) {
            return (ScanArea) proxy.result;
        } else {
            ScanArea scanArea = new ScanArea();
            if (this.barcodeView.getPreviewFramingRect() != null) {
                scanArea.setScanViewRect(this.barcodeView.getFramingRect());
                scanArea.setPreviewScanRect(this.barcodeView.getPreviewFramingRect());
            } else {
                if (scanAreaLayout == null) {
                    return null;
                }

                // Map the on-screen scan area into preview frame coordinates.
                Rect rect = this.barcodeView.getSurfaceRect();
                Size size = this.barcodeView.getPreviewSize();
                int smallDimen = this.getResources().getDimensionPixelSize(R.dimen.ex_scan_preview_size);
                // The ratio of preview height to surface height scales both axes, and the box is a
                // square of the ex_scan_preview_size dimension rather than the layout's own width.
                // Example: a surface at left 0, top 0 with height 1920 and a preview height of
                // 1080 gives scale 0.5625. A box at left 140, top 400 with side 800 then becomes
                // view rect (140,400,940,1200) and preview rect (78,225,528,675), with the cast
                // truncating 78.75 to 78.
                float scale = (float)size.height / (float) rect.height();
                Rect frameRect = new Rect(scanAreaLayout.getLeft(), scanAreaLayout.getTop(), scanAreaLayout.getLeft() + smallDimen, scanAreaLayout.getTop() + smallDimen);
                int l = (int)((float)(scanAreaLayout.getLeft() - rect.left) * scale);
                int t = (int)((float)(scanAreaLayout.getTop() - rect.top) * scale);
                Rect previewFrameRect = new Rect(l, t, (int)((float)l + (float)smallDimen * scale), (int)((float)t + (float)smallDimen * scale));
                scanArea.setScanViewRect(frameRect);
                scanArea.setPreviewScanRect(previewFrameRect);
            }

            LogDispatcher.debug("DecoratedBarcodeView", "[getDecodeArea] scanViewRect: " + scanArea.getScanViewRect() + " previewScanRect: " + scanArea.getPreviewScanRect());
            return scanArea;
        }
    }

    public void pause() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 21453);
        if (proxy.isSupported) {
        } else {
            this.barcodeView.pause();
        }
    }

    public void pauseAndWait() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 21454);
        if (proxy.isSupported) {
        } else {
            this.barcodeView.pauseAndWait();
        }
    }

    public void resume() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 21455);
        if (proxy.isSupported) {
        } else {
            this.barcodeView.resume();
        }
    }

    public void stopDecoding() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 21456);
        if (proxy.isSupported) {
        } else {
            // The animation is stopped together with decoding, so it runs from decodeSingle until
            // stopDecoding.
            this.scanAnimateView.stop();
            this.barcodeView.stopDecoding();
        }
    }

    public BarcodeView getBarcodeView() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 21457);
        // Looks the surface up by id on each call instead of returning the barcodeView field.
        return proxy.isSupported ? (BarcodeView)proxy.result : (BarcodeView)this.findViewById(R.id.scan_barcode_surface);
    }

    public ViewfinderView getViewFinder() {
        return this.viewfinder;
    }

    public void decodeSingle(ScanResultListener callback) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{callback}, this, changeQuickRedirect, false, 21458);
        if (proxy.isSupported) {
        } else {
            // The caller's listener is wrapped in DecodeCallbackWrapper before it reaches the
            // BarcodeView.
            this.scanAnimateView.start();
            this.barcodeView.decodeSingle(new DecoratedBarcodeView.DecodeCallbackWrapper(callback));
        }
    }

    public void torchOn() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 21460);
        if (proxy.isSupported) {
        } else {
            // The torch is switched before TorchListener is told, and neither torchOn nor torchOff
            // changes the light switch's selected state.
            this.barcodeView.setTorch(true);
            if (this.torchListener != null) {
                this.torchListener.onTorchOn();
            }
        }
    }

    public void torchOff() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 21461);
        if (proxy.isSupported) {
        } else {
            this.barcodeView.setTorch(false);
            if (this.torchListener != null) {
                this.torchListener.onTorchOff();
            }
        }
    }

    private final CameraPreview.CameraPreviewListener cameraPreviewListener = new CameraPreview.CameraPreviewListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onPreviewStarted() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 21473);
            if (proxy.isSupported) {
            } else {
                // Recomputed at every preview start so the crop follows the current surface and
                // preview size. A null area from getDecodeArea is passed on to setDecodeArea
                // unchanged.
                ScanArea decodeArea = DecoratedBarcodeView.this.getDecodeArea(scanAreaLayout);
                DecoratedBarcodeView.this.barcodeView.setDecodeArea(decodeArea);
            }
        }

        // The remaining callbacks do nothing.
        @Override
        public void onPreviewStopped() {
        }

        @Override
        public void onCameraClosed() {
        }

        @Override
        public void onPreviewError(Exception error) {
        }

        @Override
        public void onPreviewReady() {
        }
    };

    // Volume up turns the torch on, volume down turns it off; camera and focus keys are consumed.
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{keyCode, event}, this, changeQuickRedirect, false, 21463);
        if (proxy.isSupported) {
            return (Boolean) proxy.result;
        } else {
            // Returning true consumes the key so the system does not also handle it, for example
            // by changing the volume; other keys get the default handling.
            switch(keyCode) {
                case 24:
                    this.torchOn();
                    return true;
                case 25:
                    this.torchOff();
                    return true;
                case 27:
                case 80:
                    return true;
                default:
                    return super.onKeyDown(keyCode, event);
            }
        }
    }

    public void showOfflineReminder(boolean isOfflineReminder) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{isOfflineReminder ? (byte)1 : (byte)0}, this, changeQuickRedirect, false, 21464);
        if (proxy.isSupported) {
        } else {
            // When offline, the reminder text and mask appear and the torch switch is hidden. The
            // torch is toggled off first because hideLightSwitch leaves a selected switch visible,
            // so hiding a lit switch would otherwise do nothing.
            if (isOfflineReminder) {
                this.remindNetworkText.setVisibility(View.VISIBLE);
                this.setMaskVisibility(View.VISIBLE);
                if (DecoratedBarcodeView.this.isLightSwitchOn()) {
                    DecoratedBarcodeView.this.toggleLight();
                }

                DecoratedBarcodeView.this.hideLightSwitch();
            } else {
                // Going online hides the mask and text but does not bring the light switch back;
                // showLightSwitch has to be called for that.
                this.setMaskVisibility(View.INVISIBLE);
                this.remindNetworkText.setVisibility(View.INVISIBLE);
            }

        }
    }

    private void setMaskVisibility(int visibility) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{visibility}, this, changeQuickRedirect, false, 21465);
        if (proxy.isSupported) {
        } else {
            // Skips setVisibility when the state already matches.
            if (this.mask.getVisibility() != visibility) {
                this.mask.setVisibility(visibility);
            }

        }
    }

    public boolean isMaskVisible() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 21466);
        return proxy.isSupported ? (Boolean) proxy.result : this.mask != null && this.mask.getVisibility() == View.VISIBLE;
    }

    private boolean isLightSwitchOn() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 21467);
        // True only when the switch exists, is visible and is selected.
        return proxy.isSupported ? (Boolean) proxy.result : this.lightSwitchLayout != null && this.lightSwitchLayout.getVisibility() == View.VISIBLE && this.lightSwitchLayout.isSelected();
    }

    private void toggleLight() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 21468);
        if (proxy.isSupported) {
        } else {
            // lightIcon is set only by showLightSwitch, so before that call this method does
            // nothing.
            if (this.lightIcon == null) {
                return;
            }

            // light holds the state before the flip. A selected switch turns the torch off and
            // shows the ex_scan_torch_off icon with the torch_on text; an unselected one does the
            // reverse.
            boolean light = this.lightSwitchLayout.isSelected();
            this.lightSwitchLayout.setSelected(!light);
            if (light) {
                this.torchOff();
            } else {
                this.torchOn();
            }

            int iconRes = light ? R.drawable.ex_scan_torch_off : R.drawable.ex_scan_torch_on;
            this.lightIcon.setImageResource(iconRes);
            int text = light ? R.string.torch_on : R.string.torch_off;
            this.lightSwitchText.setText(text);
        }
    }

    public void showLightSwitch() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 21469);
        if (proxy.isSupported) {
        } else {
            if (this.lightSwitchLayout == null) {
                // A ViewStub can be inflated only once, so the inflated layout is kept and later
                // calls reuse it. Clicks on it are handled by onClick.
                this.lightSwitchLayout = (LinearLayout) ((ViewStub) this.findViewById(R.id.ll_scan_light_switch)).inflate();
                this.lightSwitchText = (TextView) this.findViewById(R.id.tv_scan_light_switch);
                this.lightIcon = (ImageView) this.findViewById(R.id.light_icon);
                this.lightSwitchLayout.setOnClickListener(this);
            }

            if (this.lightSwitchLayout.getVisibility() != View.VISIBLE) {
                this.lightSwitchLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    public void hideLightSwitch() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 21470);
        if (proxy.isSupported) {
        } else {
            // A selected switch stays visible so the torch can still be turned off from it.
            if (this.lightSwitchLayout != null && this.lightSwitchLayout.getVisibility() == View.VISIBLE && !this.lightSwitchLayout.isSelected()) {
                this.lightSwitchLayout.setVisibility(View.INVISIBLE);
            }

        }
    }

    @Override
    public void onClick(View v) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 21471);
        if (proxy.isSupported) {
        } else {
            // Every click is reported to ClickAgent, but only a view with id ll_remind_light
            // toggles the torch.
            ClickAgent.onClick(v);
            if (v.getId() == R.id.ll_remind_light) {
                this.toggleLight();
            }

        }
    }

    public void setScanMode(ScanMode scanMode) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{scanMode}, this, changeQuickRedirect, false, 21472);
        if (proxy.isSupported) {
        } else {
            // Both views are null-checked. MODE_QRCODE gets one hint text and every other mode
            // gets the other.
            if (this.barcodeView != null) {
                this.barcodeView.setScanMode(scanMode);
            }

            if (this.tintText != null) {
                this.tintText.setText(scanMode == ScanMode.MODE_QRCODE ? "将二维码放入框内扫描后将播\n放音频或视频" : "将练习册或卡片中的图片放入框内扫描后\n将播放音频或视频");
            }

        }
    }

    public void setTorchListener(TorchListener listener) {
        this.torchListener = listener;
    }

    /**
     * Called from torchOn and torchOff after the BarcodeView's torch state has been set.
     */
    public interface TorchListener {
        void onTorchOn();

        void onTorchOff();
    }

    /**
     * Passes each result to the caller's listener unchanged, behind the PatchProxy hook.
     */
    private class DecodeCallbackWrapper implements ScanResultListener {

        public static ChangeQuickRedirect changeQuickRedirect;
        private ScanResultListener delegate;

        DecodeCallbackWrapper(ScanResultListener delegate) {
            this.delegate = delegate;
        }

        @Override
        public void onResult(Result result) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 21474);
            if (proxy.isSupported) {
            } else {
                this.delegate.onResult(result);
            }
        }
    }
}
