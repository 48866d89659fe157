/*
 * Builds an endlessly repeating 1250 ms animation that moves two float properties of a view
 * together from 0 to 1, with their timing bent by a piecewise-linear curve. The constructor fixes
 * the timing and stores the flag that picks how the curve opens. animate fills the animator set
 * inherited from BaseViewAnimator, and the interpolator reads isFadeIn on each frame.
 */
package com.miui.zeus.mimo.sdk;

import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.view.View;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;
import mimo_1011.text.decoder.StringDecoder;

public class FadeScaleAnimator extends BaseViewAnimator {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Picks the curve's first stage: true starts at 0 and climbs, false holds at 1.0 and rises to
     * about 1.01 by input 0.48.
     */
    private boolean isFadeIn;

    public FadeScaleAnimator(boolean isFadeIn) {
        this.isFadeIn = isFadeIn;
        setDuration(1250L);
        // The values -1 and 1 equal ValueAnimator.INFINITE and ValueAnimator.RESTART.
        setRepeatCount(-1);
        setRepeatMode(1);
    }

    @Override
    public void animate(View target) {
        if (PatchProxy.proxy(new Object[]{target}, this, changeQuickRedirect, false, 1838, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        getAnimatorSet().playTogether(ObjectAnimator.ofFloat(target, StringDecoder.decode(new byte[]{}, ""), 0.0F, 1.0F),
            ObjectAnimator.ofFloat(target, StringDecoder.decode(new byte[]{}, ""), 0.0F, 1.0F)
        );
        getAnimatorSet().setInterpolator(new TimeInterpolator() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public float getInterpolation(float input) {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Float(input)}, this, changeQuickRedirect, false, 1839, new Class[]{Float.TYPE}, Float.TYPE);
                if (proxy.isSupported) {
                    return ((Float) proxy.result).floatValue();
                }
                // Both animators run from 0 to 1, so the returned value is the property value.
                // With isFadeIn, input 0.3 gives 4.583*0.06≈0.275, and input 0.48 reaches about
                // 1.1, where the next stage starts.
                if (input < 0.24d) {
                    return isFadeIn ? 0 : 1.0F;
                } else if (0.24d <= input && input < 0.48d) {
                    return isFadeIn ? 4.583F * (input - 0.24F) : 1.0F + 0.042F * (input - 0.24F);
                } else if (input >= 0.48d && input < 0.664F) {
                    // Dips from 1.1 at input 0.48 to about 0.93 at input 0.664.
                    return (0.48F - input) * 0.924F + 1.1F;
                } else if (input < 0.664F || input >= 0.8F) {
                    return input < 0.8F || input >= 0.88F ? (input < 0.85F || input > 1.0F) ? input : (input - 0.85F) * 0.3F + 0.955F : (0.8F - input) * 1.06F + 1.04F;
                } else {
                    // Rises from 0.93 at input 0.664 to about 1.04 at input 0.8.
                    return (input - 0.664F) * 0.81F + 0.93F;
                }
            }
        });
    }
}
