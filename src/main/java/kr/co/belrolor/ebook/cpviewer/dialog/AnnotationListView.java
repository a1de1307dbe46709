/*
 * Describes a screen listing BookAnnotation entries that callers can replace, add to, update,
 * remove from by position, query for the selection and dismiss.
 */
package kr.co.belrolor.ebook.cpviewer.dialog;

import com.garvirio.crema.module.db.object.BookAnnotation;

import java.util.ArrayList;

public interface AnnotationListView {
    void showAnnotations(ArrayList annotations);

    void addAnnotation(BookAnnotation annotation);
    void updateAnnotation(BookAnnotation annotation);

    void dismiss();

    void removeAt(int position);
    int getSelectedIndex();
}
