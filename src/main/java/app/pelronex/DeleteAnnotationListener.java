/*
 * Handles taps on a note row's delete icon: it looks up the annotation at the position stored in
 * the view's tag and shows a confirmation alert with an empty title.
 */
package app.pelronex;

import android.view.View;

import com.garvirio.crema.module.db.object.BookAnnotation;

import listeners.CancelClickListener;

import kr.co.belrolor.ebook.DialogClickHandler;
import kr.co.belrolor.epubreader.AppResources;
import kr.co.belrolor.lib.ui.Alert;

public final class DeleteAnnotationListener implements View.OnClickListener {

  public final PelroNexAdapter adapter;

  public DeleteAnnotationListener(final PelroNexAdapter adapter) {
    this.adapter = adapter;
  }

  @Override
  public void onClick(View view) {
    // The tag must be the Integer position that getView set on this view.
    final BookAnnotation item = (BookAnnotation) this.adapter.dialog.notes.get((Integer)view.getTag());
    // The alert only asks; the removal itself is done by the DialogClickHandler, which gets this
    // listener, the view and the annotation.
    Alert.alert(
            PelroNexDialog.getAnchorActivity(this.adapter.dialog), "",
            PelroNexDialog.getWindowActivity(this.adapter.dialog).getResources().getString(AppResources.string.al_readers_note_delete_question),
            new DialogClickHandler(this, view, item, 7),
            new CancelClickListener(14)
    );
  }
}
