package theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.view.ContextThemeWrapper;

/**
 * Utility class for theme overlays.
 */
public abstract class ThemeOverlays {

  /**
   * Theme overlay attribute used for overlaying any theme attribute. Custom overlays are nested
   * styles that reference this attribute in order to overlay existing theme attributes.
   */
  public static final int[] THEME_OVERLAY_ATTRS = {com.google.android.material.R.attr.materialThemeOverlay};
  /**
   * Theme attributes read from the view's attributes: the platform one first, then AppCompat's.
   */
  public static final int[] THEME_ATTRS = {android.R.attr.theme, androidx.appcompat.R.attr.theme};

  /**
   * Applies the theme overlay without any custom overlays.
   *
   * @param context      The Context used to access the style resources and create themed contexts.
   * @param attrs        The attributes of the XML tag that is inflating the view.
   * @param defStyleAttr An attribute in the current theme that contains a
   *                     reference to a style resource that supplies default values for the view.
   *                     Can be 0 to not look for defaults.
   * @param defStyleRes  A resource identifier of a style resource that
   *                     supplies default values for the view, used only if
   *                     defStyleAttr is 0 or can not be found in the theme.
   */
  public static Context wrapWithTheme(
      Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    // Passes an empty array so only materialThemeOverlay and the view's own theme attribute are
    // applied.
    return applyThemeOverlay(context, attrs, defStyleAttr, defStyleRes, new int[0]);
  }

  /**
   * Applies a theme overlay to a context.
   *
   * @param context         The Context used to access the style resources and create themed contexts.
   * @param attrs           The attributes of the XML tag that is inflating the view.
   * @param defStyleAttr    An attribute in the current theme that contains a
   *                        reference to a style resource that supplies default values for the view.
   *                        Can be 0 to not look for defaults.
   * @param defStyleRes     A resource identifier of a style resource that
   *                        supplies default values for the view, used only if
   *                        defStyleAttr is 0 or can not be found in the theme.
   * @param customOverlays  Attributes whose style resources are applied on top of the overlay.
   */
  public static Context applyThemeOverlay(
      Context context,
      AttributeSet attrs,
      int defStyleAttr,
      int defStyleRes,
      int[] customOverlays) {
    // The overlay is resolved from the XML attributes first, then from defStyleAttr, then from
    // defStyleRes.
    TypedArray overlayArray =
        context.obtainStyledAttributes(attrs, THEME_OVERLAY_ATTRS, defStyleAttr, defStyleRes);
    int themeResId = overlayArray.getResourceId(0, 0);
    // TypedArrays are pooled and must be recycled once the value has been read.
    overlayArray.recycle();

    // Wrapping again with the same overlay is skipped, so repeated inflation through an already
    // wrapped context does not stack identical wrappers.
    boolean isAlreadyWrapped =
        context instanceof ContextThemeWrapper && ((ContextThemeWrapper) context).getThemeResId() == themeResId;

    // With no overlay, the view's own theme attribute is not applied either, and the caller's
    // context comes back unchanged.
    if (themeResId == 0 || isAlreadyWrapped) {
      return context;
    }

    // Wrap the context with the overlay theme.
    ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(context, themeResId);

    // Resolve the style ids of the custom overlays.
    int[] customOverlaysIds = new int[customOverlays.length];
    if (customOverlays.length > 0) {
      // Custom overlay ids are read from the caller's context, not from the new wrapper.
      TypedArray customThemeOverlays =
          context.obtainStyledAttributes(attrs, customOverlays, defStyleAttr, defStyleRes);
      for (int i = 0; i < customOverlays.length; i++) {
        customOverlaysIds[i] = customThemeOverlays.getResourceId(i, 0);
      }
      customThemeOverlays.recycle();
    }
    // Apply any custom theme overlays.
    for (int customOverlaysId : customOverlaysIds) {
      // Zero means the attribute was not set, and there is no style to apply.
      if (customOverlaysId != 0) {
        // Passing true as the second argument lets the style replace values that the wrapped theme
        // already defines.
        contextThemeWrapper.getTheme().applyStyle(customOverlaysId, true);
      }
    }
    // Apply the theme set on the view, preferring the platform attribute.
    TypedArray themeArray = context.obtainStyledAttributes(attrs, THEME_ATTRS);
    // Indices follow the order of THEME_ATTRS: 0 is android:theme and 1 is the AppCompat theme.
    int themeId = themeArray.getResourceId(0, 0);
    int appCompatThemeId = themeArray.getResourceId(1, 0);
    themeArray.recycle();

    if (themeId == 0) {
      themeId = appCompatThemeId;
    }
    // The view's theme is applied last, so it wins over both the material overlay and the custom
    // overlays.
    if (themeId != 0) {
      contextThemeWrapper.getTheme().applyStyle(themeId, true);
    }
    return contextThemeWrapper;
  }
}
