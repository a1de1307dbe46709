/*
 * Selects the purchase records that still need downloading and passes them to the fragment's
 * tryDownload, either on the calling thread or on a new thread. A non-empty query narrows the
 * view-model lookup by the query and by whether the tab at index 1 is selected, and an empty query
 * loads every not-downloaded record.
 */
package kr.co.belrolor.ebook.ui.purchase;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.account.SnsLoginStore;
import app.background.AppConstants;

import kotlin.collections.CollectionsKt;

import kr.co.belrolor.ebook.data.local.dao.PurchaseRecord;

public final class DownloadCheckRunnable implements Runnable {
    public final String query;
    public final PurchaseBaseFragment fragment;

    public DownloadCheckRunnable(PurchaseBaseFragment purchaseBaseFragment, String str) {
        this.query = str;
        this.fragment = purchaseBaseFragment;
    }

    @Override // java.lang.Runnable
    public final void run() {
        List<PurchaseRecord> list;
        String str = this.query;
        if (str.length() > 0) {
            PurchaseViewModel viewmodel = this.fragment.getViewmodel();
            Integer num = this.fragment.getViewmodel().getSelectedTabIndex().getValue();
            boolean secondTabSelected = false;
            // A null tab value counts as not selected, so the lookup then gets false.
            if (num != null && num.intValue() == 1) {
                secondTabSelected = true;
            }
            list = viewmodel.getPurchaseNotDownBundleChild(str, secondTabSelected);
        } else {
            list = this.fragment.getViewmodel().purchaseRecordLoadNotDown();
        }
        if (list != null) {
            list.size();
        }
        int baseCode = AppConstants.BASE_CODE;
        if (list != null) {
            Iterable<PurchaseRecord> iterable = list;
            // Each record's isMax result is collected in list order, so records returning false
            // then true give [false, true]. Only the first true matters: with an active max user
            // the download moves to a new thread and the method returns, otherwise the loop stops
            // and falls through.
            ArrayList<Boolean> arrayList = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(iterable, 10));
            Iterator<PurchaseRecord> it = iterable.iterator();
            while (it.hasNext()) {
                arrayList.add(Boolean.valueOf(it.next().isMax()));
            }
            if (!arrayList.isEmpty()) {
                Iterator<Boolean> it2 = arrayList.iterator();
                while (it2.hasNext()) {
                    if (it2.next().booleanValue()) {
                        // a record needing the max check is downloaded in the background when allowed
                        if (SnsLoginStore.INSTANCE.isMaxUserActive()) {
                            List<PurchaseRecord> records = list;
                            new Thread(() -> this.fragment.tryDownload(records)).start();
                            return;
                        }
                        break;
                    }
                }
            }
        }
        // Reached with a null list, with no record flagged, or with a flag but an inactive max
        // user; tryDownload then runs on this thread and may receive null.
        this.fragment.tryDownload(list);
    }
}
