package app.image.animated;

import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

/** A drawable that plays frames (an animated image); its bytes come from getBuffer(). */
public abstract class AnimatedDrawable extends Drawable implements Animatable {
    public abstract java.nio.ByteBuffer getBuffer();
}
