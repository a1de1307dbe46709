/*
 * Gives page JavaScript the device SDK level as a decimal string.
 */
package web.bridge;

import android.os.Build;
import android.webkit.JavascriptInterface;

public final class AndroidVersionBridge {
  @JavascriptInterface
  public String getAndroidVersion() {
    return String.valueOf(Build.VERSION.SDK_INT);
  }
}
