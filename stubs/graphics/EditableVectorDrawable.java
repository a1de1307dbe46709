// Stand-in for the vector drawable of the VectorChildFinder library (not served by any registry):
// a vector drawable whose named paths can be edited. Drawing is handed on to androidx's
// VectorDrawableCompat; the stand-in exposes no paths, so callers that edit a path by name find none.
package graphics;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import java.util.HashMap;
import java.util.Map;

public class EditableVectorDrawable extends Drawable {

    public static class Renderer {
        public final Map<String, Object> targetsMap = new HashMap<>();
    }

    public static class State {
        public final Renderer renderer = new Renderer();
    }

    public boolean allowCaching = true;
    public final State state = new State();
    private final Drawable delegate;

    private EditableVectorDrawable(Drawable delegate) {
        this.delegate = delegate;
    }

    public static EditableVectorDrawable create(Resources resources, int resId) {
        return new EditableVectorDrawable(VectorDrawableCompat.create(resources, resId, null));
    }

    @Override
    public void draw(Canvas canvas) {
        if (delegate != null) delegate.draw(canvas);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        if (delegate != null) delegate.setBounds(bounds);
    }

    @Override
    public int getIntrinsicWidth() {
        return delegate == null ? -1 : delegate.getIntrinsicWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return delegate == null ? -1 : delegate.getIntrinsicHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        if (delegate != null) delegate.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        if (delegate != null) delegate.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return android.graphics.PixelFormat.TRANSLUCENT;
    }
}
