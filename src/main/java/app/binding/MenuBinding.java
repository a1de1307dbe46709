/*
 * Holds the views of a menu panel: a LinearLayout root, four ButtonHeader items, a page container
 * frame and two nested PenSettingsBinding objects, contentList and proximity. The nested bindings
 * keep their own roots, so their views are reached through them, not through this root.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import kr.co.belrolor.lib.widget.ButtonHeader;

public final class MenuBinding implements ViewBinding {

  public final LinearLayout root;

  public final PenSettingsBinding contentList;

  public final ButtonHeader headerList;

  public final ButtonHeader headerSearch;

  public final ButtonHeader headerSetting;

  public final PenSettingsBinding proximity;

  public final FrameLayout pageContainer;

  public final ButtonHeader scrollContent;

  /**
   * Argument order differs from field order: pageContainer and proximity come before the four
   * ButtonHeader arguments.
   */
  public MenuBinding(
          LinearLayout root,
          PenSettingsBinding contentList,
          FrameLayout pageContainer,
          PenSettingsBinding proximity,
          ButtonHeader headerList,
          ButtonHeader headerSearch,
          ButtonHeader headerSetting,
          ButtonHeader scrollContent) {
    this.root = root;
    this.contentList = contentList;
    this.headerList = headerList;
    this.headerSearch = headerSearch;
    this.headerSetting = headerSetting;
    this.proximity = proximity;
    this.pageContainer = pageContainer;
    this.scrollContent = scrollContent;

  }

  @Override
  public View getRoot() {
    return root;
  }

}
