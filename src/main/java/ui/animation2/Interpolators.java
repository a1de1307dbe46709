/*
 * Shared interpolator instance; LINEAR has mode 0, so it returns progress unchanged.
 */
package ui.animation2;

public abstract class Interpolators {

    public static final EasingInterpolator LINEAR = new EasingInterpolator();
}
