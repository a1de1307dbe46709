/*
 * Abstract data-binding base for a search dialog. Its constructor passes the binding component,
 * the root view and the constant 3 to ViewDataBinding, and stores four view references in final
 * fields. The view model, activity and two fragment fields are mutable and start out null.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import kr.co.belrolor.ebook.MainActivity;
import kr.co.belrolor.ebook.ui.max.MaxSearchDialogFragment;
import kr.co.belrolor.ebook.ui.max.MaxSearchDialogViewModel;
import kr.co.belrolor.lib.widget.DialogHead;
import kr.co.belrolor.lib.widget.SearchViewRect;

/**
 * 검색 다이얼로그 데이터 바인딩
 */
public abstract class SearchDialogBinding extends androidx.databinding.ViewDataBinding {

    public static final int DEFAULT_FLAG = 0;

    /** 검색 바 */
    public final SearchViewRect searchView;
    public final LinearLayout contentLayout;
    public final AppCompatTextView emptyText;
    public final DialogHead dialogHead;

    public MaxSearchDialogViewModel viewModel;

    public MainActivity activity;


    public MaxSearchDialogFragment searchFragment;

    public MaxSearchDialogFragment suggestFragment;

    /**
     * Unlike the ViewBinding classes, this does no lookup or null check. The four views are stored
     * exactly as the caller passes them.
     */
    public SearchDialogBinding(androidx.databinding.DataBindingComponent bindings, View view, DialogHead dialogHead, LinearLayout contentLayout, SearchViewRect searchView, AppCompatTextView emptyText) {
        super(bindings, view, 3);

        this.dialogHead = dialogHead;
        this.contentLayout = contentLayout;
        this.searchView = searchView;
        this.emptyText = emptyText;
    }
}
