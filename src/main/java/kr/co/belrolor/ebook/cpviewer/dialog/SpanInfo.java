/*
 * Mutable record of one text span: its range, style, text and builder.
 */
package kr.co.belrolor.ebook.cpviewer.dialog;

import android.text.SpannableStringBuilder;

public final class SpanInfo{
    public int startIndex;
    public int endIndex;
    public SpannableStringBuilder spannable;
    public int style;
    public String text;
}
