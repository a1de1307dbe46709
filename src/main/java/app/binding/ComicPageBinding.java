/*
 * Pairs a FrameLayout root with the ComicImageView it contains. Page code reaches the image
 * through comicImage and the container through getRoot.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;

import kr.co.belrolor.lib.viewer.comicview.ComicImageView;

import androidx.viewbinding.ViewBinding;

public final class ComicPageBinding implements ViewBinding {
    public final FrameLayout root;

    public final ComicImageView comicImage;

    public ComicPageBinding(final FrameLayout root, final ComicImageView comicImage) {
        this.root = root;
        this.comicImage = comicImage;
    }

    @Override
    public final View getRoot() {
        return root;
    }
}
