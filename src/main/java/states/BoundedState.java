/*
 * Keeps a lower bound, an upper bound and their source, each set once in the constructor and final
 * after that.
 */
package states;

import com.google.android.gms.internal.measurement.K1_2;

/** A State between two bounds, built by RenderHelper.createState. */
public final class BoundedState implements State {
    public final int minValue;
    public final int maxValue;
    public final K1_2 source;

    public BoundedState(int minValue, int maxValue, K1_2 source) {
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.source = source;
    }
}
