package app.ui.binding;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;

import kr.co.belrolor.lib.widget.FullHead;
import androidx.viewbinding.ViewBinding;

/**
 * Binding for a web page screen: a header, a progress bar and a WebView under a LinearLayout root.
 */
public final class WebPageBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final FullHead fullHead;

  @NonNull
  public final ProgressBar loadingBar;

  @NonNull
  public final WebView webView;

  /**
   * The constructor takes fullHead last, unlike the field order.
   */
  public WebPageBinding(@NonNull LinearLayout rootView, @NonNull ProgressBar loadingBar,
      @NonNull WebView webView, @NonNull FullHead fullHead) {
    this.rootView = rootView;
    this.fullHead = fullHead;
    this.loadingBar = loadingBar;
    this.webView = webView;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}
