/*
 * Maps animation progress through one of three curves chosen by mode: identity, a
 * piecewise-parabola curve, or that curve mirrored about its midpoint.
 */
package ui.animation2;

import android.animation.TimeInterpolator;

public final class EasingInterpolator implements TimeInterpolator {

    /**
     * Fixed at construction; the only constructor sets 0, so getInterpolation returns t unchanged.
     */
    public final int mode;

    public EasingInterpolator() {
        this.mode = 0;
    }

    @Override
    public final float getInterpolation(float t) {
        switch (mode) {
            case 0: {
                return t;
            }
            case 1: {
                // Mirrors the default curve by evaluating it at 1 - t and subtracting from 1, so t
                // = 0.5 gives 1 - 0.765625 = 0.234375.
                float inverted = 1.0f - t;
                float value;
                if (inverted < 0.36363637f) {
                    value = 7.5625f * inverted * inverted;
                } else if (inverted < 0.72727275f) {
                    float temp = inverted - 0.54545456f;
                    value = (7.5625f * temp * temp) + 0.75f;
                } else if (inverted < 0.90909094f) {
                    float temp = inverted - 0.8181818f;
                    value = (7.5625f * temp * temp) + 0.9375f;
                } else {
                    float temp = inverted - 0.95454544f;
                    value = (7.5625f * temp * temp) + 0.984375f;
                }
                return 1.0f - value;
            }
            default: {
                // Four parabolas share one factor, and each reaches exactly 1.0 at both ends of
                // its segment; e.g. t = 0.5 gives 7.5625 * 0.0454545^2 + 0.75 = 0.765625.
                if (t < 0.36363637f) {
                    return 7.5625f * t * t;
                } else if (t < 0.72727275f) {
                    float temp = t - 0.54545456f;
                    return (7.5625f * temp * temp) + 0.75f;
                } else if (t < 0.90909094f) {
                    float temp = t - 0.8181818f;
                    return (7.5625f * temp * temp) + 0.9375f;
                } else {
                    float temp = t - 0.95454544f;
                    return (7.5625f * temp * temp) + 0.984375f;
                }
            }
        }
    }
}
