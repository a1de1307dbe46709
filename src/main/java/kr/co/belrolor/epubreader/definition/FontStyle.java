/*
 * Holds the reader's text style settings: font identity, size, line height, margin, paragraph
 * spacing, indent, alignment, colours, colour mode and bold. Values come in from
 * SharedPreferences, a BookSettingInfo or a copy of another instance, go back out through save,
 * and isDifferent compares two settings. Several settings keep a level, which is what gets saved,
 * next to a value; the font size value is derived from its level with
 * DrawableTintCompat.levelToSize. Static helpers read and write the "font_setting" preferences
 * file directly, apart from any instance.
 */
package kr.co.belrolor.epubreader.definition;

import styling.DrawableTintCompat;

import app.background.AppConstants;

import model.BookSettingInfo;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;

import androidx.annotation.Keep;

import com.garvirio.crema.module.db.object.FontInfo;

@Keep
public class FontStyle {
    private static FontStyle instance = null;
    /**
     * Lazily builds a shared default instance; after clearInstance the next call builds a new one.
     */
    public static FontStyle getInstance() {
        if (instance == null) {
            instance = new FontStyle();
        }

        return instance;
    }

    public static void clearInstance() {
        if (instance != null) {
            instance = null;
        }
    }

    public FontStyle() {
        m_szFontName = "원본 글꼴";
        m_szFontFace = "";
        m_szFontLocalPath = "";

        // Alignment starts as "justify" here, while loadFontStyle and initFontStyle use a
        // different literal as their default.
        mTextAlign = "justify";
        mBackgroundColor = "default";
        mForegroundColor = "default";
        mLineHeight = -1;
    }

    public void loadFontStyle(SharedPreferences pref, Context context) {
        m_szFontName = pref.getString("FONT_NAME", "원본 글꼴");
        // setDefaultFont runs before the face and local path are read, so when the saved name
        // matches a built-in font, the table's face and path are already committed to pref and are
        // what the two reads below return.
        setDefaultFont(m_szFontName, pref);

        mFontSizeLevel = pref.getInt("FONT_SIZE", -100);
        // Only levels are read for size, margin, paragraph height and indent; the size value is
        // recomputed from its level, and the pixel margin, paragraph height and indent fields keep
        // whatever they held.
        mFontSize = DrawableTintCompat.levelToSize(mFontSizeLevel);
        mLineHeightLevel = pref.getInt("LINE_HEIGHTLEVEL", -1);
        mLineHeight = pref.getInt("LINE_HEIGHT", -1);
        m_szFontFace = pref.getString("FONT_FontFace", "");
        m_szFontLocalPath = pref.getString("FONT_LOCAL_PATH", "");

        mMarginLevel = pref.getInt("MARGIN", -3);

        mParagraphHeightLevel = pref.getInt("PARAGRAPH_HEIGHT", -1);

        mTextIndentLevel = pref.getInt("TEXT_INDENT", -1);

        mTextAlign = pref.getString("TEXT_ALIGN", "원본");
        mBackgroundColor = pref.getString("BACKGROUND_COLOR", "default");
        mForegroundColor = pref.getString("FOREGROUND_COLOR", "default");
        mColorMode = pref.getInt("ColorMode", 1);
        mTextBold = pref.getBoolean("TEXT_BOLD", false);
    }

    /**
     * Sets only the three font fields; the alignment and colour strings stay null and the numbers
     * stay zero.
     */
    public FontStyle(String ePubFontName, String fontFace, String fontLocalPath) {
        m_szFontName = ePubFontName;
        m_szFontFace = fontFace;
        m_szFontLocalPath = fontLocalPath;
    }

    public FontStyle(int fontSize, int lineHeight, String fontFace, String fontLocalPath) {
        mFontSize = fontSize;
        mLineHeight = lineHeight;
        m_szFontFace = fontFace;
        m_szFontLocalPath = fontLocalPath;

        mTextAlign = "justify";
        mBackgroundColor = "default";
        mForegroundColor = "default";
    }

    /**
     * Copies all eighteen instance fields, so the copy can be edited and later checked against the
     * source with isDifferent.
     */
    public FontStyle(FontStyle src) {
        m_szFontName = src.m_szFontName;
        m_szFontFace = src.m_szFontFace;
        m_szFontLocalPath = src.m_szFontLocalPath;

        mFontSizeLevel = src.mFontSizeLevel;
        mLineHeightLevel = src.mLineHeightLevel;
        mMargin = src.mMargin;
        mParagraphHeight = src.mParagraphHeight;
        mTextIndent = src.mTextIndent;

        mMarginLevel = src.mMarginLevel;
        mParagraphHeightLevel = src.mParagraphHeightLevel;
        mTextIndentLevel = src.mTextIndentLevel;

        mTextAlign = src.mTextAlign;
        mBackgroundColor = src.mBackgroundColor;
        mForegroundColor = src.mForegroundColor;
        mFontSize = src.mFontSize;
        mLineHeight = src.mLineHeight;
        mColorMode = src.mColorMode;
        mTextBold = src.mTextBold;
    }

    public void loadFontStyle(BookSettingInfo drawInfo) {
        m_szFontName = drawInfo.fontName;
        m_szFontLocalPath = drawInfo.fontLocalPath;

        mFontSizeLevel = drawInfo.fontSizeLevel;
        mLineHeightLevel = drawInfo.lineHeightLevel;
        mMargin = drawInfo.margin;
        mParagraphHeight = drawInfo.paragraphHeight;
        mTextIndent = drawInfo.textIndent;
        m_szFontFace = drawInfo.fontFace;

        mMarginLevel = drawInfo.marginLevel;
        mParagraphHeightLevel = drawInfo.paragraphHeightLevel;
        mTextIndentLevel = drawInfo.textIndentLevel;

        mTextAlign = drawInfo.textAlign;
        mBackgroundColor = drawInfo.backgroundColor;
        mForegroundColor = drawInfo.foregroundColor;
        mFontSize = drawInfo.fontSize;
        mLineHeight = drawInfo.lineHeight;
        mColorMode = drawInfo.colorMode;
        // The book record stores bold as an int, and only 1 counts as bold.
        mTextBold = (drawInfo.textBold == 1);
    }

    /**
     * Resets all fields, using the same fallbacks as loadFontStyle where it has them, clears the
     * underline flag in the "font_setting" file, and then hands the reset style to
     * DrawableTintCompat.applyFontStyle.
     */
    public void initFontStyle(SharedPreferences pref, Context context) {
        m_szFontName = "원본 글꼴";
        setDefaultFont(m_szFontName, pref);
        m_szFontFace = "";
        m_szFontLocalPath = "";
        mFontSizeLevel = -100;
        mLineHeightLevel = -1;
        mMargin = 0;
        mParagraphHeight = 0;
        mTextIndent = 0;

        mMarginLevel = -3;
        mParagraphHeightLevel = -1;
        mTextIndentLevel = -1;

        mTextAlign = "원본";
        mBackgroundColor = "default";
        mForegroundColor = "default";
        mFontSize = DrawableTintCompat.levelToSize(mFontSizeLevel);
        mLineHeight = -1;
        mColorMode = 1;
        mTextBold = false;

        setTextUnderLine(context, false);

        DrawableTintCompat.applyFontStyle(this);
    }

    public int getFontSizeLevel() {
        return mFontSizeLevel;
    }

    public void setFontSizeLevel(int fontSizeLevel) {
        mFontSizeLevel = fontSizeLevel;
    }

    public void save(SharedPreferences pref) {
        SharedPreferences.Editor editor = pref.edit();

        // Keys mirror loadFontStyle: FONT_SIZE holds the size level and LINE_HEIGHT the raw line
        // height, while the pixel margin, paragraph height, indent and size are not stored. commit
        // writes synchronously.
        editor.putInt("FONT_SIZE", mFontSizeLevel);
        editor.putInt("LINE_HEIGHTLEVEL", mLineHeightLevel);
        editor.putString("FONT_NAME", m_szFontName);
        editor.putString("FONT_FontFace", m_szFontFace);
        editor.putString("FONT_LOCAL_PATH", m_szFontLocalPath);
        editor.putInt("MARGIN", mMarginLevel);
        editor.putInt("PARAGRAPH_HEIGHT", mParagraphHeightLevel);
        editor.putInt("TEXT_INDENT", mTextIndentLevel);

        editor.putString("TEXT_ALIGN", mTextAlign);
        editor.putString("BACKGROUND_COLOR", mBackgroundColor);
        editor.putString("FOREGROUND_COLOR", mForegroundColor);

        editor.putInt("ColorMode", mColorMode);
        editor.putInt("LINE_HEIGHT", mLineHeight);

        editor.putBoolean("TEXT_BOLD", mTextBold);

        editor.commit();
    }

    public int getBackgroundColor() {
        if (mBackgroundColor.equals("default"))
            return Color.WHITE;
        // Any value other than "default" goes to Color.parseColor, which throws
        // IllegalArgumentException on text it cannot parse; getBackColor below catches that case
        // and returns white instead.
        return Color.parseColor(mBackgroundColor);
    }

    /**
     * The "default" foreground maps to 0, the same int as Color.TRANSPARENT, rather than to a
     * visible colour.
     */
    public int getForegroundColor() {
        if (mForegroundColor.equals("default"))
            return 0;
        return Color.parseColor(mForegroundColor);
    }

    public void setDefaultFont(String font, SharedPreferences pref) {
        SharedPreferences.Editor editor = pref.edit();

        // The three default-font arrays are read in parallel by index. With no match, only an
        // empty edit is committed, and if a name appears twice the later index wins.
        for (int i = 0; i < FontInfo.DEFAULT_FONT_NAMES.length; ++i) {
            if (font.equals(FontInfo.DEFAULT_FONT_NAMES[i])) {
                editor.putString("FONT_NAME", FontInfo.DEFAULT_FONT_NAMES[i]);
                editor.putString("FONT_FontFace", FontInfo.DEFAULT_FONT_FAMILIES[i]);
                editor.putString("FONT_LOCAL_PATH", FontInfo.DEFAULT_FONT_PATHS[i]);
            }
        }
        editor.commit();
    }

    public static int getBackColor(Context ctx) {
        SharedPreferences pref = ctx.getSharedPreferences("font_setting", Context.MODE_PRIVATE);
        String backColorStr = pref.getString("BACKGROUND_COLOR", "default");

        if (backColorStr.equals("default"))
            return Color.WHITE;

        try {
            return Color.parseColor(backColorStr);
        } catch (Exception e) {
            return Color.WHITE;
        }
    }

    /**
     * 테마색 변경 가능한지 (사용자색) 선택인지?
     */
    public static boolean getISUserColorSelect(Context ctx) {
        SharedPreferences pref = ctx.getSharedPreferences("font_setting", Context.MODE_PRIVATE);
        // ColorMode defaults to 1 here, as in loadFontStyle, so a setting that was never saved
        // reads as false.
        int colorMode = pref.getInt("ColorMode", 1);
        return colorMode == 0;
    }

    public static boolean getTextUnderLine(Context ctx) {
        SharedPreferences pref = ctx.getSharedPreferences("font_setting", Context.MODE_PRIVATE);
        return pref.getBoolean("TEXT_UNDERLINE", false);
    }

    /**
     * Underline lives only in the "font_setting" file and is not covered by the fields, save or
     * isDifferent.
     */
    public static void setTextUnderLine(Context ctx, boolean use) {
        SharedPreferences pref = ctx.getSharedPreferences("font_setting", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("TEXT_UNDERLINE", use);
        editor.commit();
    }

    // 글자 속성
    public String m_szFontName;
    public String m_szFontFace;
    public String m_szFontLocalPath;

    /**
     * Levels are the persisted form: mFontSize is derived from mFontSizeLevel, while mLineHeight
     * is saved alongside its level.
     */
    public int mFontSizeLevel;
    public int mLineHeightLevel;
    public int mMargin = 0;
    public int mParagraphHeight;
    public int mTextIndent;

    public int mMarginLevel;
    public int mParagraphHeightLevel;
    public int mTextIndentLevel;

    public String mTextAlign;
    public String mBackgroundColor;
    public String mForegroundColor;
    public int mFontSize;
    public int mLineHeight;

    /**
     * getISUserColorSelect treats 0 as user colour selection; 1 is the default.
     */
    public int mColorMode;
    public boolean mTextBold;
    public static final int MIN_MARGIN = 0;
    public static final int MIN_INDENT = 5;

    /**
     * Compares the persisted settings only, leaving out the font name, mFontSize and the pixel
     * margin, paragraph height and indent, so two styles that differ only in those count as equal.
     * The argument's face, path, alignment and colour strings must be non-null because equals is
     * called on them.
     */
    public boolean isDifferent(FontStyle fontInfo) {
        int level = AppConstants.value;

        if (fontInfo.mLineHeightLevel != mLineHeightLevel
                || !fontInfo.m_szFontFace.equals(m_szFontFace)
                || !fontInfo.m_szFontLocalPath.equals(m_szFontLocalPath)
                || fontInfo.mFontSizeLevel != mFontSizeLevel
                || fontInfo.mLineHeight != mLineHeight
                || fontInfo.mMarginLevel != mMarginLevel
                || fontInfo.mParagraphHeightLevel != mParagraphHeightLevel
                || fontInfo.mTextIndentLevel != mTextIndentLevel
                || fontInfo.mColorMode != mColorMode
                || !fontInfo.mTextAlign.equals(mTextAlign)
                || !fontInfo.mBackgroundColor.equals(mBackgroundColor)
                || !fontInfo.mForegroundColor.equals(mForegroundColor)
                || fontInfo.mTextBold != mTextBold) {
            return true;
        } else {
            return false;
        }
    }
}
