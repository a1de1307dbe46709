package kr.co.belrolor.epubreader.readonbook.bookrender;

/**
 * Told when the reading surface really changed size.
 */
public interface BookRenderListener {
    void onSurfaceSizeChanged(int width, int height, int oldWidth, int oldHeight);
}
