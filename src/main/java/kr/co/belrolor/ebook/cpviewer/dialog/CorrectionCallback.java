/*
 * Receives correction settings: an opacity level, a width and an on/off flag.
 */
package kr.co.belrolor.ebook.cpviewer.dialog;

public interface CorrectionCallback {
    void setOpacity(int opacity);
    void setWidth(int width);

    void setEnabled(boolean yes);
}
