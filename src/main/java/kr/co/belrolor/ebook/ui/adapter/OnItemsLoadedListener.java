/*
 * Callback that receives the loaded items as a raw, untyped ArrayList.
 */
package kr.co.belrolor.ebook.ui.adapter;

import java.util.ArrayList;

public interface OnItemsLoadedListener {
    void onItemsLoaded(ArrayList items);
}
