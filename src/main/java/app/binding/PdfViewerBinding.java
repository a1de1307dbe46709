/*
 * Holds the views of the PDF reader screen: a ConstraintLayout root, a PDFLayoutView inside its
 * own container, a thumbnail image, a back button, a SurfaceView and a toolbar. Two nested
 * bindings complete it: menuBinding for the menu panel, and sidebar, a TtsFooterBinding. Their
 * views are reached through those bindings.
 */
package app.binding;

import android.view.SurfaceView;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.ui.binding.TtsFooterBinding;
import androidx.viewbinding.ViewBinding;

import com.radaee.reader.PDFLayoutView;

public final class PdfViewerBinding implements ViewBinding {

  public final ConstraintLayout root;

  public final AppCompatImageButton backButton;

  public final SurfaceView surfaceView;

  public final LinearLayoutCompat toolbar;

  public final MenuBinding menuBinding;

  public final PDFLayoutView pdfView;

  public final ConstraintLayout pdfContainer;

  public final TtsFooterBinding sidebar;

  public final AppCompatImageView thumbnailImage;

  /**
   * Every argument is stored as given. thumbnailImage comes second, before the PDF container and
   * view, so positional callers must match this order rather than the field order.
   */
  public PdfViewerBinding(
      ConstraintLayout root,
      AppCompatImageView thumbnailImage,
      ConstraintLayout pdfContainer,
      PDFLayoutView pdfView,
      AppCompatImageButton backButton,
      TtsFooterBinding sidebar,
      SurfaceView surfaceView,
      LinearLayoutCompat toolbar,
      MenuBinding menuBinding) {
    this.root = root;
    this.thumbnailImage = thumbnailImage;
    this.pdfContainer = pdfContainer;
    this.pdfView = pdfView;
    this.backButton = backButton;
    this.sidebar = sidebar;
    this.surfaceView = surfaceView;
    this.toolbar = toolbar;
    this.menuBinding = menuBinding;
  }

  @Override
  public View getRoot() {
    return root;
  }


}
