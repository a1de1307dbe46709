/*
 * Shows a book's notes (annotations read from the database) as a list in a dialog with a header
 * close button and an edit button. The constructor either takes the reader's-note list straight
 * from the database or, once the engine has paginated, loads bookmarks (type 1) and highlights
 * (type 2) through loadAnnotations. loadAnnotations gives each note a page number from the
 * engine's chapter page table. The combined list is sorted, a blank annotation is put at index 0,
 * and the list view gets a PelroNexAdapter built over this dialog. The up, down, top and bottom
 * callbacks move the list selection, dismiss leaves edit mode before it closes, and the static
 * accessors hand the list's rows and listeners the owning reader activity.
 */
package app.pelronex;

import app.book.query.BookInfoBundle;
import app.dispatch.ViewerController;
import app.reader.PageController;
import app.reader.PageCountTable;
import app.reader.PageEntry;
import app.reader.annotation.AnnotationManager;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.garvirio.crema.module.db.DBHelper;
import com.garvirio.crema.module.db.object.BookAnnotation;

import comparator.DepthComparator;

import annotation.AnnotationEntry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import kr.co.belrolor.epubreader.AppResources;
import kr.co.belrolor.epubreader.definition.HighlightStore;
import kr.co.belrolor.epubreader.readonbook.bookrender.ReadONBookRenderActivity;
import kr.co.belrolor.epubreader.readonbook.bookrender.ReadOnBookCallbacks;
import kr.co.belrolor.epubreader.readonbook.bookrender.TempUpDownDialog;
import kr.co.belrolor.lib.widget.ButtonHeader;
import kr.co.belrolor.lib.widget.MultiDialog;

/**
 * 리더 노트 다이얼로그
 */
public final class PelroNexDialog extends TempUpDownDialog {
  /**
   * Source of engine state for the whole dialog: epubEngine gives the pagination status and the
   * chapter page table, and dictionaryManager gives the bookmark and highlight layers.
   */
  public final ViewerController readerSession;
  public final BookInfoBundle bookData;
  public final ReadOnBookCallbacks bookRenderer;
  /**
   * Rows for the list. After construction index 0 holds a blank BookAnnotation, so real notes
   * start at position 1 and there are notes.size() - 1 of them.
   */
  public final ArrayList<BookAnnotation> notes;
  public AnnotationMemoDialog pelroNexHelper;
  public final ListView noteListView;
  public final Button editButton;
  /**
   * Checked by dismiss, which only calls resetEditMode while this is true; resetEditMode sets it
   * back to false.
   */
  public boolean isEditing = false;
  /**
   * -1 means no pending row. The constructor scrolls only when this is above 0, so row 0 (the
   * blank entry) is never scrolled to this way.
   */
  public int pendingSelection = -1;
  /**
   * True when the notes came from the database without going through loadAnnotations, so their
   * pageNo values were not recomputed from the engine.
   */
  public boolean fromDbOnly = false;

  /**
   * 리더 노트 다이얼로그 생성자
   */
  public PelroNexDialog(final ReadONBookRenderActivity context, final ViewerController readerSession, final BookInfoBundle lvBook, ReadOnBookCallbacks readONBookRenderer) {
    super(context, MultiDialog.DIALOG_AL_EDITCLOSE, AppResources.layout.al_reader_note_main_view, AppResources.string.viewerBottommenu_pelroNex, true);

    this.tempUpDownLayout = null;
    setupTempUpDown();
    this.mContext = context;
    this.bookData = lvBook;
    this.readerSession = readerSession;
    this.bookRenderer = readONBookRenderer;

    android.support.v4.media.EbookUtils.isEinkMode();

    // Page numbers need the engine's page table, so before pagination is done the list is read
    // from the database as stored.
    if (!readerSession.epubEngine.isPaginationDone()) {
      fromDbOnly = true;
      notes = DBHelper.getInstance(mContext).selectBookAnnotationListByReadersNote(lvBook.bookInfoRecord.getBookId());
    } else {
      this.notes = new ArrayList();
      //북마크는 페이지 번호가 필요한데, 어노테이션에 페이지번호가 없으므로 렌더링엔진에 페이지 번호를 조회해서 페이지 번호를 설정한다

      ArrayList bookmarks = this.loadAnnotations(1);
      this.notes.addAll(bookmarks);

      ArrayList highlights = this.loadAnnotations(2);
      this.notes.addAll(highlights);
    }

    // Sorting happens before the blank entry is added, so the comparator never sees that entry and
    // it stays first.
    Collections.sort(this.notes, new DepthComparator(23));

    BookAnnotation emptyAnnotation = new BookAnnotation();
    notes.add(0, emptyAnnotation);

    ButtonHeader closeBtn = (ButtonHeader) findViewById(AppResources.id.alTempHeader_button_back);
    closeBtn.setImageResource(AppResources.drawable.vic_close);
    closeBtn.setVisibility(View.VISIBLE);
    this.editButton = (Button) findViewById(AppResources.id.alTempHeader_button_edit);
    this.editButton.setVisibility(View.VISIBLE);

    this.editButton.setText(getContext().getString(AppResources.string.al_pelronex_edit_text));

    setOnDialogListener(new NoteDeleteListener(this));

    this.noteListView = (ListView) findViewById(AppResources.id.al_pelronex_listview);
    this.noteListView.setDivider(null);
    noteListView.setAdapter(new PelroNexAdapter(this));

    if (pendingSelection > 0) {
      // The gap dimension is a pixel value held as a float; it is truncated to int, and that many
      // pixels are left above the selected row.
      int count = (int)mContext.getResources().getDimension(AppResources.dimen.reader_note_start_scroll_gap);
      this.noteListView.setSelectionFromTop(pendingSelection, count);
    }
  }

  /**
   * 에디트 모드 종료
   */
  public final void resetEditMode() {
    // Edit mode is undone in four steps: the label is restored, the width is set back to the
    // header-height dimension, the edit panel is hidden and isEditing is cleared. requestLayout is
    // needed because changing the LayoutParams width in place does not by itself start a new
    // layout.
    Button btn = this.editButton;
    btn.setText(getContext().getString(AppResources.string.al_pelronex_edit_text));
    ViewGroup.LayoutParams params = btn.getLayoutParams();
    params.width = (int)mContext.getResources().getDimension(AppResources.dimen.layout_header_h);
    btn.requestLayout();

    findViewById(AppResources.id.al_pelronex_view_edit).setVisibility(View.GONE);

    isEditing = false;
  }

  /**
   * 어노테이션 리스트 로딩
   */
  public final ArrayList loadAnnotations(int type) {
    // The type is passed to the query as a string, so 1 becomes "1". Only rows with a usable
    // chapterNo (not null or "-1") and a startPath that is non-empty and not "null" get a new
    // pageNo; the rest keep what the database gave.
    ArrayList annotations = DBHelper.getInstance(mContext).selectBookAnnotationList(this.bookData.bookInfoRecord.getBookId(), "" + type, false);

    int count = annotations.size();

    for(int i = 0; i < count; ++i) {
      BookAnnotation bookMark = (BookAnnotation)annotations.get(i);
      String chapterNo = bookMark.chapterNo;

      if (chapterNo != null && !chapterNo.equals("-1") && !TextUtils.isEmpty(bookMark.startPath) && !bookMark.startPath.equals("null")) {
        ViewerController session = this.readerSession;
        AnnotationManager manager = session.dictionaryManager;
        // Type 1 reads the bookmark layer; any other type reads the highlight layer.
        HighlightStore highlightStore = type == 1 ? manager.bookmarkLayer : manager.highlightLayer;
        // Stays -1 if the layer is null, a parse or lookup throws, or the page sum is abandoned.
        // That -1 is still written to pageNo as "-1".
        int pageNo = -1;

        if (highlightStore != null) {
          // Any exception here is swallowed and leaves pageNo at -1, for example a
          // NumberFormatException from a non-numeric chapterNo or a null entry in the page table
          // for the note's own chapter.
          try {
            String textPos = bookMark.annotationId;
            int chapterNoInt = Integer.parseInt(bookMark.chapterNo);
            HashMap highlights = (HashMap) highlightStore.pages.get(chapterNoInt);
            float percentage;
            AnnotationEntry item;
            // The entry is looked up by annotationId in the chapter's map. Its start is the
            // fraction through the chapter, and a missing map or entry counts as 0, the chapter's
            // first page.
            if (highlights != null && (item = (AnnotationEntry) highlights.get(textPos)) != null) {
              percentage = item.start;
            } else {
              percentage = 0.0F;
            }

            // 앞 챕터들의 페이지 수를 더해 페이지 번호 계산, 중간 챕터 정보가 없으면 -1 유지
            calcPage: {
              if (percentage >= 0.0F) {
                int count2 = Integer.parseInt(bookMark.chapterNo);
                PageCountTable tbl2 = ((PageController) session.epubEngine.w0).settings;
                PageEntry[] pages = tbl2.pages;
                // A missing table, or a chapter index at or past its length, leaves pageNo at -1.
                if (pages != null && count2 < pages.length) {
                  int chapterLength = 0;
                  for (int j = 0; j < count2; ++j) {
                    PageEntry entry = tbl2.pages[j];
                    // A null entry at index 0 is skipped and counts as zero pages; a null at any
                    // later index leaves through the label.
                    if (entry == null) {
                      if (j != 0) {
                        break calcPage;
                      }
                    } else {
                      chapterLength += entry.pageCount;
                    }
                  }

                  // Example: chapters 0 and 1 have 10 and 12 pages, chapter 2 has 20, and start is
                  // 0.5, giving (int)(20 * 0.5 + 1 + 22) = 33. The +1 makes pages one-based and
                  // the cast truncates.
                  int page = (int) (tbl2.pages[count2].pageCount * percentage + 1.0F + chapterLength);
                  // With doublePages the number is mapped to 2 * page - 1, so 33 becomes 65.
                  if(tbl2.doublePages) {
                    page = page * 2 - 1;
                  }
                  pageNo = page;
                }
              }
            }
          } catch (Exception ignored) {

          }
        }
        bookMark.pageNo = "" + pageNo;
      }
    }

    return annotations;
  }

  @Override
  public final void dismiss() {
    // While editing, a dismiss only leaves edit mode; a second dismiss closes the dialog.
    if(isEditing) {
      resetEditMode();
    } else {
      super.dismiss();
    }
  }

  @Override
  public final void onDown() {
    // Selects two rows below the first visible row. First visible 5 gives 4 + 3 = 7; first visible
    // 1 gives 0, which is turned into -1, so the selection is 2, the same as for first visible 0
    // (-1 + 3).
    int firstIdx = this.noteListView.getFirstVisiblePosition() - 1;

    if (firstIdx == 0) {
      firstIdx = -1;
    }
    this.noteListView.setSelection(firstIdx + 3);
  }

  @Override
  public final void onBottom() {
    // notes.size() is one past the last list position; a null list selects 0.
    this.noteListView.setSelection(this.notes != null ? this.notes.size() : 0);
  }

  @Override
  public final void onUp() {
    // Selects one row above the first visible row, clamped at 0: first visible 4 selects 3, and
    // first visible 0 selects 0.
    int firstIdx = this.noteListView.getFirstVisiblePosition() - 1;
    if(firstIdx < 0){
      firstIdx = 0;
    }
    this.noteListView.setSelection(firstIdx);
  }

  @Override
  public final void onTop() {
    // Position 0 is the blank annotation added in the constructor.
    this.noteListView.setSelection(0 );
  }

  @Override
  public final void onCreate(Bundle bundle) {
    super.onCreate(bundle);
  }

  @Override
  public final void setOnShowListener(DialogInterface.OnShowListener listener) {
    super.setOnShowListener(listener);
  }

  // members used by the notes list's rows and listeners (PelroNexAdapter, DeleteAnnotationListener, DeleteFocusListener, NoteDeleteListener)
  /** The reader the notes list was opened from (the dialog's context). */
  public static ReadONBookRenderActivity getOwnerActivity(PelroNexDialog dialog) {
    // The constructor stored the ReadONBookRenderActivity in mContext, so this cast holds as long
    // as mContext is not reassigned.
    return (ReadONBookRenderActivity) dialog.mContext;
  }

  public static ReadONBookRenderActivity getParentActivity(PelroNexDialog dialog) {
    return getOwnerActivity(dialog);
  }

  // The same reader under the names the list's rows and listeners use.
  public static ReadONBookRenderActivity getAnchorActivity(PelroNexDialog dialog) {
    return getOwnerActivity(dialog);
  }

  public static ReadONBookRenderActivity getWindowActivity(PelroNexDialog dialog) {
    return getOwnerActivity(dialog);
  }

  public static ReadONBookRenderActivity getSourceActivity(PelroNexDialog dialog) {
    return getOwnerActivity(dialog);
  }

  public static ReadONBookRenderActivity getHolderActivity(PelroNexDialog dialog) {
    return getOwnerActivity(dialog);
  }

  public static ReadONBookRenderActivity getLinkedActivity(PelroNexDialog dialog) {
    return getOwnerActivity(dialog);
  }

  public static ReadONBookRenderActivity getDialogActivity(PelroNexDialog dialog) {
    return getOwnerActivity(dialog);
  }

  public static ReadONBookRenderActivity getViewActivity(PelroNexDialog dialog) {
    return getOwnerActivity(dialog);
  }

  public static ReadONBookRenderActivity getBaseActivity(PelroNexDialog dialog) {
    return getOwnerActivity(dialog);
  }

  public static ReadONBookRenderActivity getReaderActivity(PelroNexDialog dialog) {
    return getOwnerActivity(dialog);
  }

  public static ReadONBookRenderActivity getBookActivity(PelroNexDialog dialog) {
    return getOwnerActivity(dialog);
  }

  public static ReadONBookRenderActivity getTargetActivity(PelroNexDialog dialog) {
    return getOwnerActivity(dialog);
  }
}
