/*
 * Click handler for one notification list item. Action 0 opens SchemeActivity, with the item's
 * link as the intent data and the MAIN action. Any other action calls
 * NotiListFragment.requestNotiUpdate with that item's notification id and the value 1.
 */
package kr.co.belrolor.ebook.ui.setting;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.fragment.app.Fragment;

import kr.co.belrolor.ebook.SchemeActivity;
import kr.co.belrolor.ebook.data.remote.model.noti.NotiItem;

public final class NotiItemClickListener implements View.OnClickListener {
    public final int action;
    public final NotiListFragment fragment;
    public final NotiItem notiItem;

    public NotiItemClickListener(NotiListFragment obj, NotiItem notiItem, int i) {
        this.action = i;
        this.fragment = obj;
        this.notiItem = notiItem;
    }

    @Override
    public final void onClick(View view) {
        NotiItem notiItem = this.notiItem;
        switch (this.action) {
            case 0: {
                Fragment fragment = this.fragment;
                Intent intent = new Intent(fragment.getActivity(), SchemeActivity.class);
                // setFlags replaces any flags already on the intent rather than adding to them.
                intent.setFlags(603979776);
                // Uri.parse does not validate its input, so a badly formed link still produces a
                // Uri, and the target activity gets it as is.
                intent.setData(Uri.parse(notiItem.getLink()));
                intent.setAction("android.intent.action.MAIN");
                // Started through the fragment, so the fragment must be attached to an activity
                // when the click arrives.
                fragment.startActivity(intent);
                return;
            }
            default: {
                String notiId = notiItem.getNotiId();
                // Only the id is sent, not the item, so the fragment works from the id alone.
                NotiListFragment.requestNotiUpdate(this.fragment, notiId, 1);
                return;
            }
        }
    }
}
