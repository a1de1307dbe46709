/*
 * Holds up to five untyped arguments and a flag so that one call can run later as a Runnable. The
 * action code decides how the slots are cast and where they go: action 0 hands an adapter, a
 * layout manager, two strings and the fragment to updateDownloadResult, and any other code
 * forwards a load error event.
 */
package kr.co.belrolor.ebook.ui.purchase;

import android.util.Pair;

import androidx.media3.exoplayer.source.LoadEventInfo;
import androidx.media3.exoplayer.source.MediaLoadData;
import androidx.media3.exoplayer.source.MediaSource;
import androidx.recyclerview.widget.LinearLayoutManager;

import java.io.IOException;

import kr.co.belrolor.ebook.ui.adapter.PurchaseAdapter;

import player.EventHolder;

import s0.d_2;

public final class DeferredFragmentAction implements Runnable {
    /**
     * The slots first to fifth have no fixed type; their meaning depends on action, and the caller
     * must fill them in the order the matching case casts them.
     */
    public final int action;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    public final Object fifth;
    public final boolean flag;

    public DeferredFragmentAction(Object first, Object second, Object third, Object fourth, Object fifth, boolean flag, int action) {
        this.action = action;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
        this.flag = flag;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.action) {
            case 0:
                // Action 0 reads first as the adapter, second as the layout manager, third and
                // fourth as strings and fifth as the owning fragment; a mismatched slot throws
                // ClassCastException before updateDownloadResult runs.
                PurchaseAdapter purchaseAdapter = (PurchaseAdapter) this.first;
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) this.second;
                String str = (String) this.third;
                String secondStr = (String) this.fourth;
                PurchaseBaseFragment.updateDownloadResult(purchaseAdapter, linearLayoutManager, str, secondStr, (PurchaseBaseFragment) this.fifth, this.flag);
                return;
            default:
                // forwards a load error with the window index and period id held in the pair
                Pair eventParameters = (Pair) this.second;
                ((d_2) ((EventHolder) this.first).eventSource.listener).z((Integer) eventParameters.first, (MediaSource.MediaPeriodId) eventParameters.second, (LoadEventInfo) this.third, (MediaLoadData) this.fourth, (IOException) this.fifth, this.flag);
                return;
        }
    }
}
