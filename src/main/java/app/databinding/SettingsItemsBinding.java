/*
 * Binds the settings_items layout: a LinearLayoutCompat root with a FullHead header and three
 * SettingItemK rows, and no progress bar. inflate builds the tree without attaching, adds it to
 * the parent only when asked and calls bind. bind checks four ids in order and throws a
 * NullPointerException naming the first absent one.
 */
package app.databinding;

import android.view.View;

import androidx.appcompat.widget.LinearLayoutCompat;

import androidx.viewbinding.ViewBinding;
import kr.co.belrolor.lib.widget.FullHead;
import kr.co.belrolor.lib.widget.SettingItemK;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;
import kr.co.belrolor.ebook.R;

public final class SettingsItemsBinding implements ViewBinding {

    public final LinearLayoutCompat container;

    public final FullHead header;

    public final SettingItemK settingItem1;

    public final SettingItemK settingItem2;

    public final SettingItemK settingItem3;

    /**
     * settingItem1 to settingItem3 share one type, so a caller that reorders them still compiles
     * and binds the wrong rows.
     */
    public SettingsItemsBinding(final LinearLayoutCompat container, final FullHead header,
                                final SettingItemK settingItem1, final SettingItemK settingItem2,
                                final SettingItemK settingItem3) {
        this.container = container;
        this.header = header;
        this.settingItem1 = settingItem1;
        this.settingItem2 = settingItem2;
        this.settingItem3 = settingItem3;
    }

    @Override
    public View getRoot() {
        return container;
    }

  @NonNull
  public static SettingsItemsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsItemsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent, when present, only supplies LayoutParams. Attaching is left to addView below so
    // that bind receives the layout's own root.
    View root = inflater.inflate(R.layout.settings_items, parent, false);
    // Needs a non-null parent when true, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsItemsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // header is checked first. If it is absent, the message names header even when every setting
      // row is also missing.
      id = R.id.header;
      FullHead header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.setting_item1;
      SettingItemK settingItem1 = ViewBindings.findChildViewById(rootView, id);
      if (settingItem1 == null) {
        break missingId;
      }

      id = R.id.setting_item2;
      SettingItemK settingItem2 = ViewBindings.findChildViewById(rootView, id);
      if (settingItem2 == null) {
        break missingId;
      }

      id = R.id.setting_item3;
      SettingItemK settingItem3 = ViewBindings.findChildViewById(rootView, id);
      if (settingItem3 == null) {
        break missingId;
      }
      // The root must be a LinearLayoutCompat, or this cast throws ClassCastException.
      return new SettingsItemsBinding((LinearLayoutCompat) rootView, header, settingItem1, settingItem2, settingItem3);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
