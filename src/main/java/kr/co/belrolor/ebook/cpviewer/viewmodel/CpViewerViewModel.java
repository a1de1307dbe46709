package kr.co.belrolor.ebook.cpviewer.viewmodel;

import androidx.lifecycle.D_2;
import androidx.lifecycle.W_2;

import app.render.SortComparator;

public final class CpViewerViewModel extends W_2 {
    public final D_2 _state = new D_2();
    /**
     * Both fields are final, so each instance keeps the same objects for its lifetime.
     */
    public final SortComparator pageCounter = new SortComparator(19);
}
