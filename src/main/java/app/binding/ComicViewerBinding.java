/*
 * Holds typed references to a comic viewer screen: a root FrameLayout with a close button, a cover
 * image, a loading frame with a progress bar, and three page views (list, pager, single page). The
 * caller supplies views it has already found, and getRoot returns the root so the binding can
 * stand wherever a ViewBinding is expected.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;

import androidx.viewbinding.ViewBinding;

import kr.co.belrolor.lib.viewer.comicview.ComicListView;
import kr.co.belrolor.lib.viewer.comicview.ComicSinglePageView;
import kr.co.belrolor.lib.viewer.comicview.ComicViewPager;

public final class ComicViewerBinding implements ViewBinding {


    public final FrameLayout root;

    public final AppCompatImageButton closeButton;

    public final AppCompatImageView coverImage;

    public final FrameLayout loadingFrame;

    public final ProgressBar progressBar;

    public final ComicListView listView;

    public final ComicViewPager viewPager;

    public final ComicSinglePageView singlePageView;

    /**
     * Arguments are stored as given, with no null checks. coverImage comes before closeButton
     * here, unlike the field order, so positional callers must follow this signature.
     */
    public ComicViewerBinding(
            FrameLayout root,
            AppCompatImageView coverImage,
            AppCompatImageButton closeButton,
            FrameLayout loadingFrame,
            ProgressBar progressBar,
            ComicListView listView,
            ComicViewPager viewPager,
            ComicSinglePageView singlePageView) {
        this.root = root;
        this.coverImage = coverImage;
        this.closeButton = closeButton;
        this.loadingFrame = loadingFrame;
        this.progressBar = progressBar;
        this.listView = listView;
        this.viewPager = viewPager;
        this.singlePageView = singlePageView;

    }

    @Override
    public View getRoot() {
        return root;
    }


}
