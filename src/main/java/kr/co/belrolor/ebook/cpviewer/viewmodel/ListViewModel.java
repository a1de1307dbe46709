package kr.co.belrolor.ebook.cpviewer.viewmodel;

import androidx.lifecycle.C_2;
import androidx.lifecycle.D_2;
import androidx.lifecycle.W_2;

import java.util.ArrayList;

public final class ListViewModel extends W_2 {

    public final D_2 _items = new D_2();
    public final D_2 selectedItems= new D_2();

    public final void setItems(ArrayList items) {
        C_2 itemsData = _items;
        ArrayList value = (ArrayList) itemsData.d();
        // Empties the old list in place, which affects anyone still holding it.
        if (value != null) value.clear();
        // Null or empty input stores a new empty list, never null.
        if (items == null || items.isEmpty()) {
            itemsData.j(new ArrayList());
            return;
        }
        itemsData.j(new ArrayList(items));
    }

}
