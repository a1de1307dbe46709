/*
 * A WebView base for book chapters. Construction applies fixed settings and the FontStyle text
 * zoom, and loadHtml reads that zoom again before each chapter load. decryptResourceRequest
 * answers requests for encrypted book files with decrypted bytes from the book's DRM helper. The
 * view also tracks the chapter index, page count, last size and a scale cached on the main thread.
 * It moves pages through TTSCalc.movePage in page script and toggles window fullscreen using the
 * activity stored at setup.
 */
package web.bridge;

import app.background.CommonUtils;

import storage.BookDbHolder;

import app.background.AppConstants;

import app.dispatch.ReaderEventHandler;
import listener.ViewerListener;

import android.graphics.Canvas;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.bdb.UnDrmHelper;

import java.io.ByteArrayInputStream;
import java.util.HashMap;

import kr.co.belrolor.ebook.data.EbookConfig;
import kr.co.belrolor.epubreader.definition.FontStyle;
import kr.co.belrolor.epubreader.readonbook.bookrender.ReadONBookRenderActivity;

import app.reader.render.TouchBlockingFrameLayout;

public abstract class ReadOnWebView extends WebView {

  /**
   * decryptResourceRequest uses this handler's DRM helper. While it is null, the method returns
   * null.
   */
  public ReaderEventHandler bookData = null;

  public int lastWidth;
  public int lastHeight;
  public BookDbHolder chapterNavigator;
  public ViewerListener webViewListener;
  public ReadONBookRenderActivity activity;
  /**
   * The index stays -1 until setCurrentChapterIndex runs, and that call also resets the page count
   * to 0.
   */
  public int currentChapterIndex = -1;
  public int currentPageCount = 0;
  /**
   * This is volatile because getCachedScale writes it on the main thread, while other threads only
   * read the last value, which is 0.0 before any main-thread call.
   */
  public volatile float cachedScale = 0.0f;
  public TouchBlockingFrameLayout pageLoader;
  public boolean fullscreen = false;

  public View customView;
  public WebChromeClient.CustomViewCallback customViewCallback;
  /**
   * Both -1 values are MATCH_PARENT, so a view using these params fills its container.
   */
  public final FrameLayout.LayoutParams fullscreenLayoutParams =
      new FrameLayout.LayoutParams(-1, -1);
  public int savedSystemUiFlags;

  public void loadHtml(String html) {
    // Each chapter is laid out at the text zoom in force (a pooled or counting view keeps the one it had).
    updateTextZoom();
    String url = "file:///";
    loadDataWithBaseURL(url, html, "text/html", "UTF-8", null);
  }

  public final void movePageOnly(int page) {
    getWidth();
    CommonUtils.trace();
    // Pages are 1-based here but 0-based in the script, so page 1 calls TTSCalc.movePage(0).
    evaluateJavascript("TTSCalc.movePage(" + (page - 1) + ")", null);
    String.format(
        "movePageOnly chapter=%d, page=%d",
        Integer.valueOf(currentChapterIndex),
        Integer.valueOf(page));
    int i = AppConstants.LOG_LEVEL;
  }

  public ReadOnWebView(ReadONBookRenderActivity activity, ReaderEventHandler bookData) {
    super(activity);
    this.bookData = bookData;
    // Settings are applied during construction, so the view is configured before any loadHtml
    // call.
    setupSettings(activity);
  }

  public void setupSettings(ReadONBookRenderActivity activity) {
    // setFullscreen needs this activity for its window, so setupSettings must run first.
    this.activity = activity;
    String rootPath = EbookConfig.rootPath;
    setHorizontalScrollBarEnabled(false);
    setVerticalScrollBarEnabled(false);
    setScrollContainer(false);
    final WebSettings settings = getSettings();
    settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS); // 텍스트 레이아웃을 항상 폭에 맞춰서 배치
    settings.setSupportZoom(false);
    settings.setAllowFileAccess(true);
    settings.setSaveFormData(false); // 폼 데이터를 저장하지 않음
    settings.setJavaScriptEnabled(true); // JS 사용 활성화
    settings.setJavaScriptCanOpenWindowsAutomatically(true); // window.open 활성화
    settings.setLoadsImagesAutomatically(true);
    settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
    settings.setGeolocationEnabled(false); // 위치 기반 서비스 비활성화
    settings.setSupportMultipleWindows(false); // 팝업창을 사용하지 않음
    settings.setRenderPriority(WebSettings.RenderPriority.HIGH); // 렌더링 우선순위를 높게 설정
    settings.setAllowContentAccess(true);
    settings.setPluginState(WebSettings.PluginState.ON); // 플러그인 컨텐츠를 허용

    settings.setDomStorageEnabled(true);
    settings.setLoadWithOverviewMode(true);

    // Page scripts reach getAndroidVersion under the name "AndroidBridge".
    addJavascriptInterface(new AndroidVersionBridge(), "AndroidBridge");

    setLayerType(View.LAYER_TYPE_HARDWARE, null);

    settings.setUseWideViewPort(true);
    // Any exception from these two setters is swallowed, and setup continues with the text zoom.
    try {
      settings.setAllowUniversalAccessFromFileURLs(false);
      settings.setAllowFileAccessFromFileURLs(false);
    } catch (Exception e) {
      // ignore
    }

    FontStyle fontStyle = FontStyle.getInstance();
    int fontSizeLevel = fontStyle.getFontSizeLevel();

    // negative levels other than -1 hold the text zoom percentage
    if (fontSizeLevel < 0) {
      if (fontSizeLevel == -1) {
        settings.setTextZoom(100);
      } else {
        settings.setTextZoom(-fontSizeLevel);
      }
    } else {
      settings.setTextZoom(100);
    }
  }

  /**
   * This uses the same mapping as setupSettings: a level of -130 gives a zoom of 130, while -1 or
   * any level of 0 or more gives 100.
   */
  public final void updateTextZoom() {
    WebSettings settings = getSettings();
    FontStyle fontStyle = FontStyle.getInstance();
    int fontSizeLevel = fontStyle.getFontSizeLevel();

    int zoom;
    if (fontSizeLevel == -1 || fontSizeLevel >= 0) {
      zoom = 100;
    } else {
      zoom = -fontSizeLevel;
    }
    int i = AppConstants.LOG_LEVEL;
    settings.setTextZoom(zoom);
  }

  /**
   * Returns null unless the URL has a known MIME type, a DRM helper exists, and the path is both
   * encrypted for the helper's file version and of a DRM MIME type.
   */
  public final WebResourceResponse decryptResourceRequest(WebResourceRequest webResourceRequest) {
    WebResourceResponse webResourceResponse = null;
    String url = webResourceRequest != null ? webResourceRequest.getUrl().toString() : null;
    String fileExtensionFromUrl = MimeTypeMap.getFileExtensionFromUrl(url);
    if (fileExtensionFromUrl.isEmpty()) {
      // fall back to the text after the last dot
      String[] split = url.split("\\.");
      fileExtensionFromUrl = split[split.length - 1];
    }
    MimeTypeMap singleton = MimeTypeMap.getSingleton();
    String mimeTypeFromExtension = singleton.getMimeTypeFromExtension(fileExtensionFromUrl);
    if (!TextUtils.isEmpty(mimeTypeFromExtension)) {
      ReaderEventHandler daoDataSource = this.bookData;
      if (daoDataSource != null && daoDataSource.controller.getDrmHelper() != null) {
        String path = CommonUtils.decodePath(url.replace("file://", ""));
        UnDrmHelper drmHelper = this.bookData.controller.getDrmHelper();
        String bookVer = drmHelper.getFileVersion();
        if (drmHelper.isEncrypt(path, bookVer)
            && drmHelper.isDrmMimeType(mimeTypeFromExtension)) {
          int i = AppConstants.LOG_LEVEL;
          HashMap<String, String> hashMap = new HashMap<>();
          // This header lets pages with any origin read the decrypted response.
          hashMap.put("Access-Control-Allow-Origin", "*");
          try {
            return new WebResourceResponse(
                mimeTypeFromExtension,
                "utf-8",
                200,
                "OK",
                hashMap,
                new ByteArrayInputStream(drmHelper.getFileContent(path)));
          } catch (Exception e) {
            // If the full form with status and headers throws, this shorter form is returned
            // instead, and it reads the file content a second time.
            return new WebResourceResponse(
                mimeTypeFromExtension,
                "utf-8",
                new ByteArrayInputStream(drmHelper.getFileContent(path)));
          }
        }
      }
    }
    return webResourceResponse;
  }

  public float getCachedScale() {
    // WebView calls belong on the main thread, so only that thread refreshes the cache.
    if (Looper.myLooper() == Looper.getMainLooper()) {
      cachedScale = getScale();
    }
    return cachedScale;
  }

  public int getCurItemChapterIndex() {
    return this.currentChapterIndex;
  }

  public int getCurPageCount() {
    return this.currentPageCount;
  }

  @Override
  public void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    // Focusability is cleared after every draw.
    setFocusable(false);
  }

  @Override
  public final void onFinishInflate() {
    super.onFinishInflate();
  }

  @Override
  public final void onSizeChanged(
      int newWidth,
      int newHeight,
      int oldWidth,
      int oldHeight) {
    super.onSizeChanged(newWidth, newHeight, oldWidth, oldHeight);
    // These record the latest size from each size change.
    this.lastWidth = newWidth;
    this.lastHeight = newHeight;
  }

  public void setCurrentChapterIndex(int i) {
    this.currentPageCount = 0;
    this.currentChapterIndex = i;
  }

  public void setFullscreen(boolean fullscreen) {
    Window window = this.activity.getWindow();
    WindowManager.LayoutParams attributes = window.getAttributes();
    if (fullscreen) {
      // Flag 1024 is FLAG_FULLSCREEN, and -1025 clears just that bit. Leaving fullscreen also
      // resets the custom view's system UI visibility to 0.
      attributes.flags |= 1024;
    } else {
      attributes.flags &= -1025;
      View view = this.customView;
      if (view != null) {
        view.setSystemUiVisibility(0);
      }
    }
    window.setAttributes(attributes);
    this.fullscreen = fullscreen;
  }

  public void setOnWebViewListener(ViewerListener webViewListener) {
    this.webViewListener = webViewListener;
  }
}
