/*
 * Builds the binding for the web_page layout: a LinearLayout root holding a FullHead header, a
 * ProgressBar and a WebView. The inflate overloads inflate without attaching, add the root to
 * parent when asked, and pass it to bind. bind resolves loading_bar, web_view and full_head in
 * that order and throws NullPointerException for the first one not found.
 */
package app.ui.binding;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;

import kr.co.belrolor.lib.widget.FullHead;
import androidx.viewbinding.ViewBinding;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;
import kr.co.belrolor.ebook.R;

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
   * Parameter order is loadingBar, webView, fullHead, while the fields list fullHead first, so
   * callers must follow the parameters.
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

  @NonNull
  public static WebPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WebPageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is false here, so the call returns the layout root itself; attaching is done
    // separately below.
    View root = inflater.inflate(R.layout.web_page, parent, false);
    // A true flag with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WebPageBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      id = R.id.loading_bar;
      ProgressBar loadingBar = ViewBindings.findChildViewById(rootView, id);
      if (loadingBar == null) {
        break missingId;
      }

      id = R.id.web_view;
      // The web view takes its type from the assignment. A view of another class under web_view
      // throws ClassCastException instead of reaching the missing-id message.
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      id = R.id.full_head;
      FullHead fullHead = ViewBindings.findChildViewById(rootView, id);
      if (fullHead == null) {
        break missingId;
      }
      return new WebPageBinding((LinearLayout) rootView, loadingBar, webView, fullHead);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
