/*
 * Swipe progress, its start time and the FitScale animation it uses.
 */
package app.reader.page;

import app.viewer.state.FitScale;

public final class SwipeState {
    public float progress;
    public long startTime;
    public FitScale animation;
}
