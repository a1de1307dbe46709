package fontpicker;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

/**
 * The viewers' environment settings. An instance holds one set of values (the EPUB reader keeps
 * the applied, stored and edited sets); loadFrom and save move them to and from a preferences file
 * ("epub_env_setting" for EPUB, "cpub_env_setting" for the PDF/comic viewer). The shared instance
 * from getInstance reads and writes single settings of a named file, and the static helpers answer
 * the layout and network questions the viewers ask.
 */
public class ConnectivityHelper {
    public static final String EPUB_SETTING = "epub_env_setting";
    private static final int DEFAULT_HIGHLIGHT = 0xFF8BDC3A;
    private static ConnectivityHelper instance;

    public boolean lockScreen;
    public boolean showPageNum = true;
    public boolean showTopTitle;
    public boolean bookmarkLinkMemo;
    /** Two pages side by side in landscape: 1 on, 0 off. */
    public int landscapeTwoPage;
    /** Two pages side by side in portrait: 1 on, 0 off. */
    public int portraitTwoPage;
    /** Page-turn effect, an index in the effect_type array; 0 is none. */
    public int pageEffect;
    /** Vertical writing is on; the dialog disables the items it overrides. */
    public boolean disabledOverlays;
    public boolean gestureBrightness = true;
    public boolean userBrightness;
    public boolean borderBottom;
    public boolean flingRefresh;
    public int highlightColor = DEFAULT_HIGHLIGHT;
    public int brightness = 50;
    /** Chapter loading speed takes priority over the page count. */
    public boolean pageInfoEnabled = true;
    public int fontStyleIndex;
    public boolean showLargeTitle = true;
    public int brightnessMode;
    public boolean tapZoom = true;
    public boolean isContinuousScroll;
    public int bgColor;

    // The names the reader's settings test (ReadOnBookCallbacks.applyEnvSetting) compares between
    // the applied and the edited set, for the values the dialog sets: a change of any of them
    // stores the set, and the page-info, reload and page-mode steps follow the ones they name.
    public boolean getResumeOnOpen() { return bookmarkLinkMemo; }
    public boolean getKeepAwake() { return flingRefresh; }
    public boolean isScrollMode() { return disabledOverlays; }
    public int getLayoutType() { return pageEffect; }
    public int getTextAlign() { return showPageNum ? 1 : 0; }
    public int getLineHeight() { return showTopTitle ? 1 : 0; }
    public int getMarginTop() { return highlightColor; }
    public int getMarginBottom() { return pageInfoEnabled ? 1 : 0; }
    public boolean getAutoHide() { return borderBottom; }
    public int getSaturation() { return gestureBrightness ? 1 : 0; }
    public int getTextColor() { return userBrightness ? 1 : 0; }

    public ConnectivityHelper() {
    }

    public ConnectivityHelper(ConnectivityHelper src) {
        lockScreen = src.lockScreen;
        showPageNum = src.showPageNum;
        showTopTitle = src.showTopTitle;
        bookmarkLinkMemo = src.bookmarkLinkMemo;
        landscapeTwoPage = src.landscapeTwoPage;
        portraitTwoPage = src.portraitTwoPage;
        pageEffect = src.pageEffect;
        disabledOverlays = src.disabledOverlays;
        gestureBrightness = src.gestureBrightness;
        userBrightness = src.userBrightness;
        borderBottom = src.borderBottom;
        flingRefresh = src.flingRefresh;
        highlightColor = src.highlightColor;
        brightness = src.brightness;
        pageInfoEnabled = src.pageInfoEnabled;
        fontStyleIndex = src.fontStyleIndex;
        showLargeTitle = src.showLargeTitle;
        brightnessMode = src.brightnessMode;
        tapZoom = src.tapZoom;
        isContinuousScroll = src.isContinuousScroll;
        bgColor = src.bgColor;
    }

    public static synchronized ConnectivityHelper getInstance() {
        if (instance == null) {
            instance = new ConnectivityHelper();
        }
        return instance;
    }

    /** Reads every value from prefs; a missing key keeps the default. */
    public ConnectivityHelper loadFrom(SharedPreferences prefs) {
        ConnectivityHelper d = new ConnectivityHelper();
        lockScreen = prefs.getBoolean("LockScreen2019", d.lockScreen);
        showPageNum = prefs.getBoolean("PageNumView", d.showPageNum);
        showTopTitle = prefs.getBoolean("ToptitleView", d.showTopTitle);
        bookmarkLinkMemo = prefs.getBoolean("BookmarkLinkMemo", d.bookmarkLinkMemo);
        landscapeTwoPage = prefs.getInt("PageTwoPageType", d.landscapeTwoPage);
        portraitTwoPage = prefs.getInt("PageTwoPageType_vertical", d.portraitTwoPage);
        pageEffect = prefs.getInt("PageEffect", d.pageEffect);
        disabledOverlays = prefs.getBoolean("VerticalOn", d.disabledOverlays);
        gestureBrightness = prefs.getBoolean("GestureBright_ALADIN", d.gestureBrightness);
        userBrightness = prefs.getBoolean("BrighInViewer_ALADIN", d.userBrightness);
        borderBottom = prefs.getBoolean("BorderBottom", d.borderBottom);
        flingRefresh = prefs.getBoolean("FLINGREFRESH", d.flingRefresh);
        highlightColor = prefs.getInt("HighlightColor", d.highlightColor);
        brightness = prefs.getInt("Brightness", d.brightness);
        pageInfoEnabled = prefs.getBoolean("SpeedChapterLoading", d.pageInfoEnabled);
        fontStyleIndex = prefs.getInt("FontStyleIndex", d.fontStyleIndex);
        showLargeTitle = prefs.getBoolean("LargeTitle", d.showLargeTitle);
        brightnessMode = prefs.getInt("BrightnessMode", d.brightnessMode);
        tapZoom = prefs.getBoolean("TapZoom", d.tapZoom);
        isContinuousScroll = prefs.getBoolean("ContinuousScroll", d.isContinuousScroll);
        bgColor = prefs.getInt("BgColor", d.bgColor);
        return this;
    }

    /** Writes every value to prefs (synchronously, so a reader right after sees them). */
    public void save(SharedPreferences prefs) {
        prefs.edit()
                .putBoolean("LockScreen2019", lockScreen)
                .putBoolean("PageNumView", showPageNum)
                .putBoolean("ToptitleView", showTopTitle)
                .putBoolean("BookmarkLinkMemo", bookmarkLinkMemo)
                .putInt("PageTwoPageType", landscapeTwoPage)
                .putInt("PageTwoPageType_vertical", portraitTwoPage)
                .putInt("PageEffect", pageEffect)
                .putBoolean("VerticalOn", disabledOverlays)
                .putBoolean("GestureBright_ALADIN", gestureBrightness)
                .putBoolean("BrighInViewer_ALADIN", userBrightness)
                .putBoolean("BorderBottom", borderBottom)
                .putBoolean("FLINGREFRESH", flingRefresh)
                .putInt("HighlightColor", highlightColor)
                .putInt("Brightness", brightness)
                .putBoolean("SpeedChapterLoading", pageInfoEnabled)
                .putInt("FontStyleIndex", fontStyleIndex)
                .putBoolean("LargeTitle", showLargeTitle)
                .putInt("BrightnessMode", brightnessMode)
                .putBoolean("TapZoom", tapZoom)
                .putBoolean("ContinuousScroll", isContinuousScroll)
                .putInt("BgColor", bgColor)
                .commit();
    }

    /** Saves the values and the brightness the screen uses under the EPUB settings file. */
    public void applyPrefsWithContext(SharedPreferences prefs, Context context) {
        save(prefs);
        saveBrightness(context, EPUB_SETTING, brightness);
    }

    // ---- single settings of a named preferences file ----

    private static SharedPreferences prefs(Context context, String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public SharedPreferences.Editor getEditor(Context context, String name) {
        return prefs(context, name).edit();
    }

    public boolean isTwoPageEnabled(Context context, String name) {
        return prefs(context, name).getInt("PageTwoPageType", 0) == 1;
    }

    public boolean isTwoPageVerticalEnabled(Context context, String name) {
        return prefs(context, name).getInt("PageTwoPageType_vertical", 0) == 1;
    }

    public boolean getLandscapeBoolean(Context context, String name) {
        return isTwoPageEnabled(context, name);
    }

    public boolean getPortraitBoolean(Context context, String name) {
        return isTwoPageVerticalEnabled(context, name);
    }

    public void savePageType(Context context, String name, int value) {
        getEditor(context, name).putInt("PageTwoPageType", value).commit();
    }

    public void savePageVerticalType(Context context, String name, int value) {
        getEditor(context, name).putInt("PageTwoPageType_vertical", value).commit();
    }

    /** Puts the two-page settings of both orientations back to the device's default. */
    public void savePageSetting(Context context, String name, int twoPageDefault) {
        getEditor(context, name).putInt("PageTwoPageType", twoPageDefault)
                .putInt("PageTwoPageType_vertical", 0).commit();
    }

    public void saveBrightInviewer(Context context, String name, boolean value) {
        getEditor(context, name).putBoolean("BrighInViewer_ALADIN", value).commit();
    }

    /** Blank first page before a comic's pages (read by ComicPager). */
    public void addEmptyPage(Context context, String name, boolean value) {
        getEditor(context, name).putBoolean("AddEmptyPage", value).commit();
    }

    /** E-ink: the screen is refreshed after a fling page turn. */
    public void saveUseFlingRefresh(Context context, String name, boolean value) {
        getEditor(context, name).putBoolean("FLINGREFRESH", value).commit();
    }

    /** The PDF viewer's fling refresh, on unless its settings switched it off. */
    public boolean isFlingRefreshEnable(Context context) {
        return prefs(context, "pdf_env_setting").getBoolean("FLINGREFRESH", true);
    }

    public int getBrightness(Context context, String name) {
        return prefs(context, name).getInt("Brightness", 50);
    }

    public void saveBrightness(Context context, String name, int value) {
        getEditor(context, name).putInt("Brightness", value).commit();
    }

    /** The stored brightness of the named file, for the brightness bar. */
    public static int load(Context context, String name) {
        return getInstance().getBrightness(context, name);
    }

    /** Page-turn effects are switched off for every book. */
    public boolean isPageEffectOff(Context context) {
        return prefs(context, EPUB_SETTING).getBoolean("PageEffectOff", false);
    }

    /** The chapter-loading-speed item can't be changed. */
    public boolean isSpeedLoadingLocked(Context context) {
        return prefs(context, EPUB_SETTING).getBoolean("SpeedChapterLoadingLock", false);
    }

    public boolean isVerticalMode(Context context) {
        return prefs(context, EPUB_SETTING).getBoolean("VerticalOn", false);
    }

    /** Fixed-layout (image) pages: the menu shows the page slider. */
    public boolean isImageMode(Context context) {
        return prefs(context, EPUB_SETTING).getBoolean("ImageMode", false);
    }

    /** Neither page number nor title is shown over the page. */
    public boolean isPageInfoHidden(Context context) {
        SharedPreferences p = prefs(context, EPUB_SETTING);
        return !p.getBoolean("PageNumView", true) && !p.getBoolean("ToptitleView", false);
    }

    /** Pages are read by scrolling instead of turning (the settings' vertical switch). */
    public static boolean isScrollMode(Context context) {
        return prefs(context, EPUB_SETTING).getBoolean("VerticalOn", false);
    }

    /** Scrolling is not allowed here, so the reader stays in touch (page) mode. */
    public static boolean isBlocked(Context context) {
        return prefs(context, EPUB_SETTING).getBoolean("ScrollBlocked", false);
    }

    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /** The named preferences file holds any setting yet. */
    public static boolean hasSetting(Context context, String name) {
        return !prefs(context, name).getAll().isEmpty();
    }

    /** A network that reaches the internet is up. */
    public static boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        Network network = cm.getActiveNetwork();
        NetworkCapabilities caps = network == null ? null : cm.getNetworkCapabilities(network);
        return caps != null && caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
    }
}
