/*
 * Callback that receives the index of a page when that page is selected.
 */
package kr.co.belrolor.epubreader.readonbook.bookrender;

public interface PageSelectionListener {
    void onPageSelected(int pageIndex);
}
