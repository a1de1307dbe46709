package kr.co.belrolor.epubreader.readonbook.bookrender;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import callback.SingleFlingListener;
import kr.co.belrolor.epubreader.R;
import search.OptionAdapter;

/**
 * TextAlignClickListener - 문단 정렬 선택 버튼 클릭 리스너.
 * 서브 패널에 RecyclerView 를 표시해 정렬 옵션 중 하나를 선택하게 한다.
 */
public final class TextAlignClickListener implements View.OnClickListener {

    /** 정렬 옵션 이름 배열 */
    public final CharSequence[] items;

    /** 연결된 FontSettingDialog 인스턴스 */
    public final FontSettingDialog owner;

    /**
     * @param owner 연결할 FontSettingDialog 인스턴스
     * @param items 표시할 문단 정렬 옵션 이름 배열
     */
    public TextAlignClickListener(FontSettingDialog owner, CharSequence[] items) {
        this.owner = owner;
        this.items = items;
    }

    @Override
    public final void onClick(View v) {
        View layoutTextAlignSel = owner.findViewById(R.id.list_text_align_selection_view);
        RecyclerView list_text_align = (RecyclerView) layoutTextAlignSel.findViewById(R.id.list_text_align_listview);
        // The sub view is shown first, and its list is filled in the same click.
        owner.subViewHolder.showSubView(layoutTextAlignSel, "SUBVIEWTAG_TEXT_ALIGN");
        owner.titleText.setText(owner.activity.getString(R.string.al_fontsetting_paragraph_alignment));

        String selectedValue = owner.getTextAlignLabel();     // 현재 선택값
        SingleFlingListener singleFlingListener = new SingleFlingListener(15, this, this.items);        // 선택 후 콜백
        // A new adapter and layout manager are made on every click. They replace whatever the list
        // held from the previous opening.
        list_text_align.setAdapter(new OptionAdapter(this.items, selectedValue, singleFlingListener));
        list_text_align.setLayoutManager(new LinearLayoutManager(owner.getContext()));
    }
}
