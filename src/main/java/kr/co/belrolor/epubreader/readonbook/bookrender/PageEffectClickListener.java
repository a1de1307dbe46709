/*
 * Click handler in the environment settings dialog that opens the page-effect choice list. It
 * switches the settings panel to the page-effect sub view, sets the dialog title, and changes the
 * previous-button image. It then fills a RecyclerView with the effect names, marks the current
 * choice from the dialog's prefs, and gives the adapter a RefreshListener that holds the effect
 * label.
 */
package kr.co.belrolor.epubreader.readonbook.bookrender;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.render.RefreshListener;
import kr.co.belrolor.epubreader.AppResources;
import search.PageEffectAdapter;

public final class PageEffectClickListener implements View.OnClickListener {
    public final CharSequence[] effectNames;
    public final TextView effectLabel;
    public final EnvSettingDialog owner;

    public PageEffectClickListener(EnvSettingDialog owner, CharSequence[] effectNames, TextView effectLabel) {
        this.owner      = owner;
        this.effectNames = effectNames;
        this.effectLabel = effectLabel;
    }

    @Override public final void onClick(View v) {
        // The sub view is looked up in the dialog, and the list is looked up inside that sub view,
        // so the dialog's layout must contain both ids.
        ConstraintLayout view = owner.findViewById(AppResources.id.list_page_effect_selection_view);
        RecyclerView listView = view.findViewById(AppResources.id.list_page_effect_listview);

        owner.settingsPanel.showSubView(view, "SUBVIEWTAG_PAGE_EFFECT");
        owner.titleView.setText(owner.activity.getString(AppResources.string.al_envsetting_pageeffect));
        owner.prevButton.setImageResource(AppResources.drawable.vic_pre);

        // effectNames is indexed by prefs.pageEffect, so the stored effect must be a valid index.
        // With three names, for example, it must be 0 to 2, or the lookup throws
        // ArrayIndexOutOfBoundsException.
        PageEffectAdapter adapter = new PageEffectAdapter(effectNames, effectNames[owner.prefs.pageEffect],
                new RefreshListener(this, effectLabel, effectNames, 10));
        listView.setAdapter(adapter);
        listView.setLayoutManager(new LinearLayoutManager(owner.getContext()));
    }
}
