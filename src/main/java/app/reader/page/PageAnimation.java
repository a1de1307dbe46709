/*
 * Holds the FitScale animations for the current, left and right pages, with offset and progress.
 */
package app.reader.page;

import app.viewer.state.FitScale;

public final class PageAnimation {
    public FitScale currentAnim;
    public FitScale leftAnim;
    public FitScale rightAnim;
    public float offset;
    public float progress;

}
