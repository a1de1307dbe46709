/*
 * Defers an annotation update to a later run: run() forwards the stored BookAnnotation to the
 * activity's applyAnnotation with a first argument of 2.
 */
package kr.co.belrolor.epubreader.readonbook.bookrender;

import com.garvirio.crema.module.db.object.BookAnnotation;

public final class AnnotationRunnable implements Runnable {
    public final ReadONBookRenderActivity activity;
    public final BookAnnotation annotation;
    public final int type;

    public AnnotationRunnable(ReadONBookRenderActivity activity, BookAnnotation annotation, int type) {
        this.activity   = activity;
        this.annotation = annotation;
        this.type       = type;
    }

    @Override
    public final void run() {
        // A type of 0 passes 0 as the second argument, and every other type value, negatives
        // included, passes 1.
        if (this.type == 0) activity.applyAnnotation(2, 0, annotation);
        else                activity.applyAnnotation(2, 1, annotation);
    }
}
