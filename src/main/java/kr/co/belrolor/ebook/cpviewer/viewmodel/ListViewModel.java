/*
 * Holds a list of items and a selected-item string as LiveData; setItems empties the current list
 * in place, so any holder of the old list sees it cleared, then publishes either a fresh empty
 * list or a copy of the input.
 */
package kr.co.belrolor.ebook.cpviewer.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.ArrayList;

public final class ListViewModel extends ViewModel {

    public final MutableLiveData<ArrayList> items = new MutableLiveData<>();
    public final MutableLiveData<String> selectedItems= new MutableLiveData<>();

    public final void setItems(ArrayList items) {
        MutableLiveData<ArrayList> itemsData = this.items;
        ArrayList value = itemsData.getValue();
        if (value != null) value.clear();
        if (items == null || items.isEmpty()) {
            itemsData.setValue(new ArrayList());
            return;
        }
        itemsData.setValue(new ArrayList(items));
    }

}
