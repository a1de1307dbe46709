/*
 * Post-it listener that keeps a PDF fragment and a raw ArrayList and overrides no listener methods
 * in this class.
 */
package kr.co.belrolor.ebook.cpviewer;

import java.util.ArrayList;

import postit.PostItListener;

public final class FragmentListCallback implements PostItListener {

    public final CremaPDFMainFragment fragment;
    public final ArrayList items;

    public FragmentListCallback(CremaPDFMainFragment fragment, ArrayList items) {
        this.fragment = fragment;
        this.items = items;
    }
}
