package kr.co.belrolor.ebook.cpviewer.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.garvirio.crema.module.db.object.BookAnnotation;

import java.util.ArrayList;
import java.util.Collections;

import app.render.SortComparator;
import kotlin.Unit;

public final class CpViewerViewModel extends ViewModel {
    public final MutableLiveData _state = new MutableLiveData();
    /**
     * Both fields are final, so each instance keeps the same objects for its lifetime.
     */
    public final SortComparator pageCounter = new SortComparator(19);
    /** Posted when an annotation of the book was deleted elsewhere. */
    public final MutableLiveData<Unit> refreshEvent = new MutableLiveData<>();

    /** The reader's notes of the open book, in page order. */
    public final LiveData<ArrayList<BookAnnotation>> getState() {
        return _state;
    }

    public final void fillAnnotationList(ArrayList<BookAnnotation> annotations) {
        ArrayList<BookAnnotation> list = new ArrayList<>(annotations);
        Collections.sort(list, pageCounter);
        _state.setValue(list);
    }

    /** The list's first row is its header: an empty annotation stands in front of the notes. */
    public final void insertFirstEmptyItemOfAnnotationList() {
        ArrayList<BookAnnotation> list = (ArrayList<BookAnnotation>) _state.getValue();
        if (list == null) list = new ArrayList<>();
        list.add(0, new BookAnnotation());
        _state.setValue(list);
    }
}
