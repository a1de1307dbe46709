/*
 * Binds a panel of 26 required views. These are a header (back, logo, layout, menu), an image,
 * five texts and five rows, then a note row with delete, share, chapter, content, sync, page, date
 * and memo views. The class has only bind, which ComposedBinding calls on its info_panel child, so
 * every id must sit under that child. One absent id aborts the whole bind with a
 * NullPointerException naming it.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;
import kr.co.belrolor.ebook.R;

public final class InfoPanelBinding implements ViewBinding {
    public final LinearLayout root;

    /**
     * Rows and texts are declared in alphabetical order of their number words (Five, Four, One,
     * Three, Two), not in numeric order. The constructor and bind follow the same order.
     */
    public final LinearLayout rowFive;
    public final LinearLayout rowFour;
    public final LinearLayout rowOne;
    public final LinearLayout rowThree;
    public final LinearLayout rowTwo;
    public final TextView textFive;
    public final TextView textFour;
    public final ConstraintLayout headerLayout;
    public final AppCompatImageButton backButton;
    public final AppCompatImageButton menuButton;
    public final TextView textThree;
    public final TextView textTwo;
    public final AppCompatImageView logoView;
    public final TextView textOne;
    public final ImageView imageView;
    // The reader-notes row (PelroNexAdapter).
    public final AppCompatImageButton deleteButton;
    public final LinearLayout shareLayout;
    public final LinearLayout chapterLayout;
    public final TextView chapterText;
    public final LinearLayout contentLayout;
    public final TextView contentText;
    public final LinearLayout syncLayout;
    public final TextView pageText;
    public final TextView dateText;
    public final LinearLayout memoLayout;
    public final TextView memoText;

    /**
     * Takes 27 positional arguments: root, the four header views, imageView, the five texts, the
     * five rows, then the eleven note-row views. Runs of same-typed arguments still compile when
     * swapped: the five TextViews, the five LinearLayouts, and the note row's layouts and texts.
     * For example, textOne is the ninth argument, not the seventh.
     */
    public InfoPanelBinding(final LinearLayout root, final AppCompatImageButton backButton,
            final AppCompatImageView logoView, final ConstraintLayout headerLayout,
            final AppCompatImageButton menuButton, final ImageView imageView, final TextView textFive,
            final TextView textFour, final TextView textOne, final TextView textThree, final TextView textTwo,
            final LinearLayout rowFive, final LinearLayout rowFour, final LinearLayout rowOne,
            final LinearLayout rowThree, final LinearLayout rowTwo, final AppCompatImageButton deleteButton, final LinearLayout shareLayout, final LinearLayout chapterLayout, final TextView chapterText, final LinearLayout contentLayout, final TextView contentText, final LinearLayout syncLayout, final TextView pageText, final TextView dateText, final LinearLayout memoLayout, final TextView memoText) {
        this.root = root;
        this.backButton = backButton;
        this.logoView = logoView;
        this.headerLayout = headerLayout;
        this.menuButton = menuButton;
        this.imageView = imageView;
        this.textFive = textFive;
        this.textFour = textFour;
        this.textOne = textOne;
        this.textThree = textThree;
        this.textTwo = textTwo;
        this.rowFive = rowFive;
        this.rowFour = rowFour;
        this.rowOne = rowOne;
        this.rowThree = rowThree;
        this.rowTwo = rowTwo;
        this.deleteButton = deleteButton;
        this.shareLayout = shareLayout;
        this.chapterLayout = chapterLayout;
        this.chapterText = chapterText;
        this.contentLayout = contentLayout;
        this.contentText = contentText;
        this.syncLayout = syncLayout;
        this.pageText = pageText;
        this.dateText = dateText;
        this.memoLayout = memoLayout;
        this.memoText = memoText;
    }

    @Override
    public final View getRoot() {
        return root;
    }

  /**
   * Unlike ComposedBinding, this class has no inflate. Callers pass an already-inflated view,
   * which must be a LinearLayout for the final cast.
   */
  @NonNull
  public static InfoPanelBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each lookup writes its id to id before searching, so a break carries the first missing id to
    // the throw below. The lookup order matches the constructor's argument order.
    missingId: {
      id = R.id.back_button;
      // findChildViewById searches the children of rootView and their descendants in child order
      // and returns the first match. The root itself is never matched, and a root that is not a
      // ViewGroup makes every lookup return null.
      AppCompatImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.logo_view;
      AppCompatImageView logoView = ViewBindings.findChildViewById(rootView, id);
      if (logoView == null) {
        break missingId;
      }

      id = R.id.header_layout;
      ConstraintLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.menu_button;
      AppCompatImageButton menuButton = ViewBindings.findChildViewById(rootView, id);
      if (menuButton == null) {
        break missingId;
      }

      id = R.id.image_view;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      // Texts are fetched in field order (five, four, one, three, two). If text_one and text_two
      // are both absent, only text_one is reported, because it comes first.
      id = R.id.text_five;
      TextView textFive = ViewBindings.findChildViewById(rootView, id);
      if (textFive == null) {
        break missingId;
      }

      id = R.id.text_four;
      TextView textFour = ViewBindings.findChildViewById(rootView, id);
      if (textFour == null) {
        break missingId;
      }

      id = R.id.text_one;
      TextView textOne = ViewBindings.findChildViewById(rootView, id);
      if (textOne == null) {
        break missingId;
      }

      id = R.id.text_three;
      TextView textThree = ViewBindings.findChildViewById(rootView, id);
      if (textThree == null) {
        break missingId;
      }

      id = R.id.text_two;
      TextView textTwo = ViewBindings.findChildViewById(rootView, id);
      if (textTwo == null) {
        break missingId;
      }

      id = R.id.row_five;
      LinearLayout rowFive = ViewBindings.findChildViewById(rootView, id);
      if (rowFive == null) {
        break missingId;
      }

      id = R.id.row_four;
      LinearLayout rowFour = ViewBindings.findChildViewById(rootView, id);
      if (rowFour == null) {
        break missingId;
      }

      id = R.id.row_one;
      LinearLayout rowOne = ViewBindings.findChildViewById(rootView, id);
      if (rowOne == null) {
        break missingId;
      }

      id = R.id.row_three;
      LinearLayout rowThree = ViewBindings.findChildViewById(rootView, id);
      if (rowThree == null) {
        break missingId;
      }

      id = R.id.row_two;
      LinearLayout rowTwo = ViewBindings.findChildViewById(rootView, id);
      if (rowTwo == null) {
        break missingId;
      }
      // The note-row views are required too. A panel layout with only the header, image, texts and
      // rows still fails here, naming delete_button.
      id = R.id.delete_button;
      AppCompatImageButton deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.share_layout;
      LinearLayout shareLayout = ViewBindings.findChildViewById(rootView, id);
      if (shareLayout == null) {
        break missingId;
      }

      id = R.id.chapter_layout;
      LinearLayout chapterLayout = ViewBindings.findChildViewById(rootView, id);
      if (chapterLayout == null) {
        break missingId;
      }

      // Each of these lookups is typed, so a view of an incompatible type under chapter_text or a
      // later id throws ClassCastException at assignment instead of returning null.
      id = R.id.chapter_text;
      TextView chapterText = ViewBindings.findChildViewById(rootView, id);
      if (chapterText == null) {
        break missingId;
      }

      id = R.id.content_layout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.content_text;
      TextView contentText = ViewBindings.findChildViewById(rootView, id);
      if (contentText == null) {
        break missingId;
      }

      id = R.id.sync_layout;
      LinearLayout syncLayout = ViewBindings.findChildViewById(rootView, id);
      if (syncLayout == null) {
        break missingId;
      }

      // ItemCellBinding also looks up page_text. Lookups are scoped to rootView, so the same id in
      // another layout does not clash.
      id = R.id.page_text;
      TextView pageText = ViewBindings.findChildViewById(rootView, id);
      if (pageText == null) {
        break missingId;
      }

      id = R.id.date_text;
      TextView dateText = ViewBindings.findChildViewById(rootView, id);
      if (dateText == null) {
        break missingId;
      }

      // memo_layout and memo_text are the last two checks; reaching the constructor means all 26
      // lookups returned a view.
      id = R.id.memo_layout;
      LinearLayout memoLayout = ViewBindings.findChildViewById(rootView, id);
      if (memoLayout == null) {
        break missingId;
      }

      id = R.id.memo_text;
      TextView memoText = ViewBindings.findChildViewById(rootView, id);
      if (memoText == null) {
        break missingId;
      }
      // rootView is cast to LinearLayout only after all lookups pass, so a wrong root type
      // surfaces as a ClassCastException, not as a missing-id error.
      return new InfoPanelBinding((LinearLayout) rootView, backButton, logoView, headerLayout, menuButton, imageView, textFive, textFour, textOne, textThree, textTwo, rowFive, rowFour, rowOne, rowThree, rowTwo, deleteButton, shareLayout, chapterLayout, chapterText, contentLayout, contentText, syncLayout, pageText, dateText, memoLayout, memoText);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message. It
    // throws Resources.NotFoundException if these resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
