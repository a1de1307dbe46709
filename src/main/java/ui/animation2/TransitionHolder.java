/*
 * Mutable holder for one Transition reference, null until something assigns it.
 */
package ui.animation2;

import androidx.transition.Transition;

public final class TransitionHolder {

    public Transition transition;
}
