/*
 * Supplies the notes dialog's list view. Row 0 is a header with the book cover, title and author,
 * and every later row shows one BookAnnotation from the dialog's notes list. When it is created,
 * the adapter scans the notes once. The scan records the row where each chapter heading appears
 * and picks the note nearest the reader's position as the pending selection. getView reuses rows,
 * tags each clickable child with its position for the shared listeners, and switches the delete
 * controls according to the dialog's isEditing flag.
 */
package app.pelronex;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import coil.size.Scale;

import com.garvirio.crema.module.db.object.BookAnnotation;

import app.ui.postit.SwitchClickListener;

import image.ImageUrlResizer;

import java.io.File;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Date;

import kr.co.belrolor.ebook.NoteDeleteClickListener;
import kr.co.belrolor.ebook.ui.purchase.MultiActionClickListener;
import kr.co.belrolor.epubreader.AppResources;
import kr.co.belrolor.epubreader.definition.ChapterDefinition;

import app.background.CommonUtils;

public final class PelroNexAdapter extends BaseAdapter {

  /**
   * All shown data lives in the dialog; getCount and getItem read its notes list directly, so the
   * adapter keeps no copy.
   */
  public final PelroNexDialog dialog;
  /**
   * The array is indexed by chapter number and holds the row that shows that chapter's heading; 0
   * means no heading. It is sized to the book's chapter count, so chapters at or above that count
   * never get a heading.
   */
  public int[] splitterIndexes; // array of note list index exact at changing of chapter
  /**
   * Duration in milliseconds for every row slide animation.
   */
  public final int animDuration;

  public PelroNexAdapter(final PelroNexDialog dialog) {
    super();
    this.dialog = dialog;
    this.animDuration = 400;
    // computeSplitters may overwrite pendingSelection, so it must run before the fallback below.
    this.computeSplitters();
    // If the scan found no match, the selection falls back to the last index: 5 entries give 4. An
    // empty list leaves it at -1.
    if (this.dialog.pendingSelection == -1) {
      if (this.dialog.notes.size() > 0) {
        this.dialog.pendingSelection = this.dialog.notes.size() - 1;
      }
    }
  }

  public void computeSplitters() {
    // The position's first value is compared with chapter numbers, and -1 means unknown; its last
    // value is compared with page numbers.
    final int pageNo = this.dialog.readerSession.position.getFirst();
    final int pageOffset = this.dialog.readerSession.position.getLast();

    this.splitterIndexes = new int[this.dialog.readerSession.book.chapterCount];
    int prevChapter = -1, currentChapter, currentPage;
    BookAnnotation annotation;
    // Starts at 1 because index 0 is the header row, not a note.
    for (int i = 1; i < this.dialog.notes.size(); ++i) {
      annotation = (BookAnnotation)this.dialog.notes.get(i);
      try {
        // A note whose chapter number does not parse is skipped completely: it gets no selection,
        // no heading, and prevChapter does not change.
        currentChapter = Integer.parseInt(annotation.chapterNo);
      } catch (Exception ex) {
        continue;
      }
      currentPage = -1;
      try {
        // Page = chapter page count times the saved fraction, truncated, plus 1: 20 pages and 0.42
        // give 8 + 1 = 9. If either call fails, the page stays -1, which passes the paged test for
        // any offset of -1 or more.
        currentPage = (int)(this.dialog.readerSession.pager.getChapterPageCount(currentChapter)
                * Float.parseFloat(annotation.pagePercentApp)) + 1;
      } catch (Exception ignored) {
      }
      // Chapters outside the splitter array get neither a selection nor a heading.
      if (currentChapter < this.splitterIndexes.length) {
        // Paged mode selects notes in the reader's chapter at or before the current page; scroll
        // mode selects notes in any chapter at or before the current one. Later matches overwrite
        // earlier ones, so the last matching row in list order wins.
        if (this.dialog.readerSession.pager.isPaged()) {
          if (pageNo != -1 && pageNo == currentChapter && currentPage <= pageOffset) {
            this.dialog.pendingSelection = i;
          }
        }
        else if (pageNo != -1 && pageNo >= currentChapter) {
          this.dialog.pendingSelection = i;
        }
        // A heading is considered only where the chapter differs from the last in-range chapter,
        // and row 1 always gets one.
        if (prevChapter != currentChapter) {
          if (i == 1) {
            this.splitterIndexes[currentChapter] = i;
          }
          else {
            // Later rows compare titles with the note directly above, so if chapters 3 and 4 share
            // a title, the first chapter 4 row gets no heading.
            final BookAnnotation prevAnnotation = (BookAnnotation)this.dialog.notes.get(i - 1);
            int prevChapterNo = -1;
            try {
              prevChapterNo = Integer.parseInt(prevAnnotation.chapterNo);
            } catch (Exception ignored) {
            }
            // an unknown chapter on either side gets no splitter
            if (prevChapterNo != -1 && currentChapter != -1) {
              final ChapterDefinition prevChapterDef = this.dialog.readerSession.book.getChapter(prevChapterNo);
              final ChapterDefinition currentChapterDef = this.dialog.readerSession.book.getChapter(currentChapter);
              if (prevChapterDef != null && currentChapterDef != null && prevChapterDef.title != null) {
                if (!prevChapterDef.title.equals(currentChapterDef.title)) {
                  this.splitterIndexes[currentChapter] = i;
                }
              }
            }
          }
          // Updated only for in-range notes whose chapter changed, so it tracks the chapter of the
          // last heading candidate.
          prevChapter = currentChapter;
        }
      }
    }
  }

  @Override
  public int getCount() {
    return this.dialog.notes.size();
  }

  @Override
  public Object getItem(final int position) {
    return this.dialog.notes.get(position);
  }

  @Override
  public long getItemId(final int position) {
    return (long)position;
  }

  @Override
  public View getView(final int position, final View convertView, final ViewGroup parent) {

    View itemView = convertView;
    if (itemView == null) {
      final LayoutInflater inflater = LayoutInflater.from(PelroNexDialog.getSourceActivity(this.dialog));
      // With a null parent, the layout params of the item's XML root are not applied.
      itemView = inflater.inflate(AppResources.layout.al_reader_note_list_item, null);
    }
    // A new listener is attached on every bind, because a recycled view still has the previous
    // row's listeners.
    itemView.setOnClickListener(new SwitchClickListener(15, itemView));

    // Each branch sets the visibility of both the header and the info section, because a recycled
    // view may come from the other kind of row.
    if (position == 0) {
      itemView.findViewById(AppResources.id.al_readers_note_item_title).setVisibility(View.VISIBLE);
      final ImageView cover = itemView.findViewById(AppResources.id.book_cover);
      final coil.ImageLoader imageLoader = coil.Coil.imageLoader(PelroNexDialog.getHolderActivity(this.dialog));
      final coil.request.ImageRequest.Builder request = new coil.request.ImageRequest.Builder(PelroNexDialog.getLinkedActivity(this.dialog));
      // A cover path containing http is loaded as a URL passed through ImageUrlResizer with 400;
      // any other path is loaded as a local file.
      request.data(this.dialog.bookData.getCover().contains("http") ?
              ImageUrlResizer.resize(400, this.dialog.bookData.getCover()) :
              new File(this.dialog.bookData.getCover()));
      request.scale(Scale.FILL);
      request.target(cover);
      request.crossfade(true);
      imageLoader.enqueue(request.build());
      final TextView title = itemView.findViewById(AppResources.id.al_readers_note_item_title_textview);
      title.setText(this.dialog.bookData.getTitle());
      final TextView author = itemView.findViewById(AppResources.id.al_readers_note_item_author_textview);
      author.setText(this.dialog.bookData.getAuthor());
      itemView.findViewById(AppResources.id.al_readers_note_item_info).setVisibility(View.GONE);
    } else {
      itemView.findViewById(AppResources.id.al_readers_note_item_title).setVisibility(View.GONE);
      itemView.findViewById(AppResources.id.al_readers_note_item_info).setVisibility(View.VISIBLE);

      final View infoLayout = itemView.findViewById(AppResources.id.al_readers_note_item_info_layout);
      // The info area, edit icon and share icon get AnnotationItemClickListener with 0, 1 and 2,
      // and each reads the note index from its view's tag.
      infoLayout.setTag(position);
      infoLayout.setOnClickListener(new AnnotationItemClickListener(
              this,
              0
      ));

      final ImageView delIcon = itemView.findViewById(AppResources.id.al_readers_note_item_info_annotation_top_del_btn);
      final ConstraintLayout delButton = itemView.findViewById(AppResources.id.al_readers_note_item_info_annotation_top_delete_btn);
      // The focus listener slides the delete button away when it loses focus in edit mode; clicks
      // go to NoteDeleteClickListener with this row's position.
      delButton.setOnFocusChangeListener(new DeleteFocusListener(this, delButton, delIcon, infoLayout));
      delButton.setOnClickListener(new NoteDeleteClickListener(this, position, delButton, 3));

      // In edit mode the round delete icon is shown, tagged and wired. Outside edit mode, any
      // delete control left visible on a reused or previously edited row is animated away.
      if (this.dialog.isEditing) {
        delIcon.setVisibility(View.VISIBLE);
        delIcon.setTag(position);
        delIcon.setOnClickListener(new MultiActionClickListener(this, delButton, delIcon, infoLayout,
                2));
      }
      else {
        if (delButton.getVisibility() == View.VISIBLE) {
          // This is the same rightward slide by the delete-width dimension that
          // DeleteFocusListener uses.
          final int delBtnWidth = PelroNexDialog.getDialogActivity(this.dialog).getResources().getDimensionPixelOffset(AppResources.dimen.readnote_del_width);
          final TranslateAnimation trinslate = new TranslateAnimation(
                  Animation.ABSOLUTE, 0,
                  Animation.ABSOLUTE, delBtnWidth,
                  Animation.ABSOLUTE, 0,
                  Animation.ABSOLUTE, 0);
          trinslate.setDuration(this.animDuration);
          delButton.setAnimation(trinslate);
          delButton.startAnimation(trinslate);
          delButton.setVisibility(View.GONE);
        }
        if (delIcon.getVisibility() == View.VISIBLE) {
          delIcon.setAnimation(AnimationUtils.loadAnimation(this.dialog.getContext(), AppResources.anim.slide_left_out));
          delIcon.setVisibility(View.GONE);
        }
      }

      final View editIcon = itemView.findViewById(AppResources.id.al_readers_note_item_info_annotation_top_edit_icon);
      editIcon.setTag(position);
      editIcon.setOnClickListener(new AnnotationItemClickListener(this, 1));
      final View delete = itemView.findViewById(AppResources.id.al_readers_note_item_info_annotation_top_del_icon);
      delete.setTag(position);
      delete.setOnClickListener(new DeleteAnnotationListener(this));

      // Every row above 0 is cast to BookAnnotation.
      final BookAnnotation annotation = (BookAnnotation) this.dialog.notes.get(position);

			/* set splitter item show if chapter changed */
      final View splitter = itemView.findViewById(AppResources.id.al_readers_note_item_splitor_view);
      // Stays 0 when parsing fails, and chapter 0 never shows a heading; if splitterIndexes[3] is
      // 7, chapter 3's title appears only on row 7.
      int annotationChapter = 0;
      try {
        annotationChapter = Integer.parseInt(annotation.chapterNo);
      } catch (Exception ignored) {
      }
      if (annotationChapter > 0 && this.splitterIndexes.length > annotationChapter &&
              this.splitterIndexes[annotationChapter] == position) {
        splitter.setVisibility(View.VISIBLE);
        ((TextView)itemView.findViewById(AppResources.id.al_readers_note_item_splitor_chapter_text))
                .setText(this.dialog.readerSession.book.getChapter(Integer.parseInt(annotation.chapterNo)).title);
      }
      else {
        splitter.setVisibility(View.GONE);
      }
      final TextView annotationTextView = itemView.findViewById(AppResources.id.al_readers_note_item_info_annotation_text);
      annotationTextView.setTextColor(PelroNexDialog.getViewActivity(this.dialog).getColor(AppResources.color.font_black));
      String textStr = annotation.selectedText;
      if (textStr != null) {
        // Stored text contains literal backslash-n and backslash-t pairs, which become a real
        // newline and tab, so a stored a, backslash, n, b shows as two lines.
        textStr = textStr.replace("\\n", "\n").replace("\\t", "\t");
      }
      annotationTextView.setText(textStr);

      final View shareIcon = itemView.findViewById(AppResources.id.al_readers_note_item_info_annotation_top_share_icon);
      // Sync type "1" marks a bookmark, which gets no share button, a bookmark icon and no
      // selected text; any other type is shown as an underlined note.
      if (annotation.syncTypeCd.equals("1")) {
        itemView.findViewById(AppResources.id.al_readers_note_item_info_annotation_top_share_icon_layout).setVisibility(View.GONE);
      } else {
        itemView.findViewById(AppResources.id.al_readers_note_item_info_annotation_top_share_icon_layout).setVisibility(View.VISIBLE);
        shareIcon.setTag(position);
        shareIcon.setOnClickListener(new AnnotationItemClickListener(this, 2));
      }
      final ImageView annotationTypeIcon = itemView.findViewById(AppResources.id.al_readers_note_item_info_annotation_top_type_icon);
      boolean isBookMark = annotation.syncTypeCd.equals("1");
      annotationTypeIcon.setImageResource(isBookMark ? AppResources.drawable.vic_bookmark_fill : AppResources.drawable.vic_pen_underline);
      annotationTextView.setVisibility(isBookMark ? View.GONE : View.VISIBLE);
      final TextView pageNum = itemView.findViewById(AppResources.id.al_readers_note_item_info_annotation_top_pagenum);
      // The label is empty in database-only mode, or when pageNo is null, empty or contains -1.
      // For "3_12" it shows p.12, the part after the first underscore, and "12" also gives p.12.
      // For "5_" the split has no second part, so the label keeps whatever text it had before.
      if (this.dialog.fromDbOnly || annotation.pageNo == null ||
              annotation.pageNo.length() <= 0 || annotation.pageNo.contains("-1")) {
        pageNum.setText("");
      } else if (annotation.pageNo.contains("_")) {
        try {
          pageNum.setText("p." + annotation.pageNo.split("_")[1]);
        } catch (Exception ignored) {
        }
      } else {
        pageNum.setText("p." + annotation.pageNo);
      }
      final TextView date = itemView.findViewById(AppResources.id.al_readers_note_item_info_annotation_top_datetext);
      // If parsing fails, the date text is cleared. Month and day are shown without zero padding.
      Date parsedDate = CommonUtils.parseDate(annotation.regDt, "yyyy-MM-dd'T'HH:mm:ss");
      if (parsedDate != null) {
        // The parsed Date is converted to the device's default time zone before the year, month
        // and day are read.
        LocalDateTime dt = LocalDateTime.ofInstant(parsedDate.toInstant(), ZoneId.systemDefault());
        date.setText(dt.getYear() + "." + dt.getMonthValue() + "." + dt.getDayOfMonth());
      } else {
        date.setText("");
      }
      View memoView = itemView.findViewById(AppResources.id.al_readers_note_item_info_annotation_memo_view);
      // The memo box is shown only for a non-empty memo, and is hidden again on reused rows.
      if (annotation.memo == null || annotation.memo.length() <= 0) {
        memoView.setVisibility(View.GONE);
      } else {
        memoView.setVisibility(View.VISIBLE);
        TextView memoText = itemView.findViewById(AppResources.id.al_readers_note_item_info_annotation_memo_text);
        memoText.setText(annotation.memo);
      }
    }
    return itemView;
  }
}
