/*
 * Inflates adapter_toc_cell using ids from AppResources rather than R, then builds the binding
 * from the page and title texts. Each required view is checked right after its lookup. inflate
 * therefore throws on the first absent id among text_page, text_sub and text_title, in that order.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBindings;

import kr.co.belrolor.ebook.cpviewer.AppResources;

import androidx.viewbinding.ViewBinding;

public final class TocCellBinding implements ViewBinding {
    public final LinearLayout root;

    public final LinearLayout contentLayout;
    public final AppCompatTextView textPage;
    public final AppCompatTextView textTitle;

    public TocCellBinding(final LinearLayout root, final AppCompatTextView textPage,
            final AppCompatTextView textTitle, final LinearLayout contentLayout) {
        this.root = root;
        this.textPage = textPage;
        this.textTitle = textTitle;
        this.contentLayout = contentLayout;
    }

    @Override
    public final View getRoot() {
        return root;
    }

    /**
     * The cell is always inflated detached. parent only supplies layout params, and the caller
     * must add the view itself.
     */
    public static TocCellBinding inflate(final LayoutInflater inflater, final ViewGroup parent) {
        final var root = inflater.inflate(AppResources.layout.adapter_toc_cell, parent, false);
        // The explicit cast makes a view of another type under this id throw ClassCastException
        // before the null check.
        final var textPage = (AppCompatTextView) ViewBindings.findChildViewById(root, AppResources.id.text_page);
        if (textPage == null) {
            final var missingId = root.getResources().getResourceName(AppResources.id.text_page);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // text_sub is required as well; a layout without it fails here before text_title is
        // checked.
        final var textSub = (AppCompatTextView) ViewBindings.findChildViewById(root, AppResources.id.text_sub);
        if (textSub == null) {
            final var missingId = root.getResources().getResourceName(AppResources.id.text_sub);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        final var textTitle = (AppCompatTextView) ViewBindings.findChildViewById(root, AppResources.id.text_title);
        if (textTitle == null) {
            final var missingId = root.getResources().getResourceName(AppResources.id.text_title);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // The root is cast to LinearLayout; another root type throws ClassCastException here,
        // after all three ids were found.
        final var linearLayout = (LinearLayout) root;
        return new TocCellBinding(linearLayout, textPage, textTitle, linearLayout);
    }
}
