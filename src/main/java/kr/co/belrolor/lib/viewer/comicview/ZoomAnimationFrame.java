/*
 * One step of an animated zoom that reposts itself on the owner's view until the interpolated time
 * reaches 1. Each run recomputes progress from the start time, so a late frame jumps ahead rather
 * than slowing the animation. The result is handed to the owner's transformer around a fixed
 * target point.
 */
package kr.co.belrolor.lib.viewer.comicview;

import compat.Util;

public final class ZoomAnimationFrame implements Runnable {

    public final float endScale;
    public final float startScale;
    public final float targetX;
    public final float targetY;

    public final ImageMatrixHelper owner;
    public final long startTime;

    public ZoomAnimationFrame(ImageMatrixHelper owner, float baseScale, float endScale, float targetX, float targetY) {

        this.owner = owner;
        this.targetX = targetX;
        this.targetY = targetY;
        // The clock starts at construction, so any delay before the first post counts as elapsed
        // time.
        this.startTime = System.currentTimeMillis();
        this.endScale = baseScale;
        this.startScale = endScale;
    }

    @Override
    public final void run() {
        ImageMatrixHelper owner = this.owner;
        float elapsedTime = (System.currentTimeMillis() - this.startTime) * 1.0f;
        // Elapsed time over duration, clamped to 1; 150 ms into a 300 ms duration gives 0.5.
        float normalizedTime = Math.min(1.0f, elapsedTime / owner.duration);
        float t = owner.interpolator.getInterpolation(normalizedTime);
        float scale = Util.lerpScaled(this.startScale, this.endScale, t, this.endScale);
        // The interpolated scale is divided by the owner's base scale before applyZoomTransform
        // receives it with the fixed target point.
        float s = scale / owner.getBaseScale();
        owner.transformer.applyZoomTransform(s, this.targetX, this.targetY, 0.0f, 0.0f);
        // Reposts only while t is below 1, so the last frame applies the final scale and stops.
        if (t < 1.0f) {
            owner.view.postOnAnimation(this);
        }
    }
}
