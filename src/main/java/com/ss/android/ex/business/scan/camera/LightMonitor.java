package com.ss.android.ex.business.scan.camera;

/**
 * Tells dark from bright by the average luminance of the preview frames, with a gap between the two
 * thresholds so the state does not flicker; the listener hears only changes.
 */
public class LightMonitor {
    private static final int DARK_BELOW = 60;
    private static final int BRIGHT_ABOVE = 90;

    public interface LightListener {
        void onDark();

        void onBright();
    }

    private LightListener listener;
    private Boolean dark;

    public void setListener(LightListener listener) {
        this.listener = listener;
    }

    /** Samples the Y plane of an NV21 frame (the first width * height bytes). */
    public void onFrame(byte[] nv21, int width, int height) {
        if (nv21 == null || width <= 0 || height <= 0) {
            return;
        }
        int pixels = Math.min(nv21.length, width * height);
        long sum = 0;
        int count = 0;
        for (int i = 0; i < pixels; i += 10) {
            sum += nv21[i] & 0xff;
            count++;
        }
        if (count == 0) {
            return;
        }
        long average = sum / count;
        if (average < DARK_BELOW && !Boolean.TRUE.equals(dark)) {
            dark = true;
            if (listener != null) {
                listener.onDark();
            }
        } else if (average > BRIGHT_ABOVE && !Boolean.FALSE.equals(dark)) {
            dark = false;
            if (listener != null) {
                listener.onBright();
            }
        }
    }
}
