// Stand-in for com.devs.vectorchildfinder.VectorChildFinder (not served by any registry): only the
// members the PDF viewer calls. It puts the vector drawable on the image view and colours it; the
// paths are not told apart, so a named path's fill colour tints the whole drawable.
package com.devs.vectorchildfinder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.appcompat.content.res.AppCompatResources;

public class VectorChildFinder {
    private final Drawable drawable;

    public VectorChildFinder(Context context, int vectorRes, ImageView imageView) {
        Drawable loaded = AppCompatResources.getDrawable(context, vectorRes);
        drawable = loaded == null ? null : loaded.mutate();
        imageView.setImageDrawable(drawable);
    }

    public VFullPath findPathByName(String pathName) {
        return new VFullPath();
    }

    public class VFullPath {
        public void setFillColor(int fillColor) {
            if (drawable != null) {
                drawable.setTint(fillColor);
            }
        }
    }
}
