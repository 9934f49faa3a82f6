/*
 * Gives a tapped view a short springy scale-up while recording the click with ClickAgent. The
 * nested interpolator drives the animation with a decaying sine, so the view grows from 80% size,
 * overshoots full size slightly and then settles.
 */
package com.ss.android.ex.component.videoplayer;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.ScaleAnimation;

import com.bytedance.apm.agent.v2.instrumentation.ClickAgent;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class ScaleClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onClick(View v) {
        // When the PatchProxy result reports isSupported, the call is handled there and the body
        // is skipped; the same guard opens most methods in these files.
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 23254).isSupported) {
            return;
        }
        ClickAgent.onClick(v);
        // The scale runs from 0.8 to 1.0 on both axes, pivoting on the view's own center, so the
        // view grows outward evenly.
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.8F, 1.0F, 0.8F, 1.0F,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setInterpolator(new ElasticInterpolator(0.6f));
        scaleAnimation.setDuration(400);
        v.startAnimation(scaleAnimation);
    }

    static class ElasticInterpolator implements Interpolator {
        public static ChangeQuickRedirect changeQuickRedirect;
        private float period = 1.f;

        public ElasticInterpolator(float period) {
            // A period of 0 would divide by zero in getInterpolation, so it falls back to 1.
            if (period == 0) {
                this.period = 1;
            } else {
                this.period = period;
            }
        }

        @Override
        public float getInterpolation(float input) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{new Float(input)}, this, changeQuickRedirect, false, 23255);
            if (result.isSupported) {
                return (Float) result.result;
            }
            // The formula is 1 + 2^(-10x) * sin((x - p/4) * 2π / p). At x = 0 it gives 1 +
            // sin(-π/2) = 0. At x = 1 with p = 0.6, the 2^-10 factor leaves about 1.0005. In
            // between the value swings past 1 and shrinks, which makes the bounce.
            return (float) (1 + Math.pow(2, -10 * input) * Math.sin((input - period / 4)
                    * (2 * Math.PI) / period));
        }
    }
}
