/*
 * Notice list response built on ResBaseObject. The list is null until parsed or set, and the
 * getter returns the stored list itself.
 */
package kr.co.belrolor.ebook.sync.object;

import java.util.ArrayList;

import kr.co.belrolor.ebook.data.remote.model.noti.NotiItem;

public final class NotiResponse extends ResBaseObject {
    private ArrayList<NotiItem> notiMessageList;

    public final ArrayList<NotiItem> getNotiMessageList() {
        return this.notiMessageList;
    }

    public final void setNotiMessageList(ArrayList<NotiItem> arrayList) {
        this.notiMessageList = arrayList;
    }
}
