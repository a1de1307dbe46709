/*
 * Maps layout resources to their binding classes for androidx DataBinding. getLayoutId turns a
 * root view's tag string into a layout resource id through InnerLayoutIdLookup. getDataBinder
 * converts a resource id into a local constant through INTERNAL_LAYOUT_ID_LOOKUP, checks the
 * view's tag against the one expected variant and constructs the binding class assigned to that
 * layout. Layouts that are not listed here yield 0 or null, and collectDependencies names the
 * base-adapters mapper for DataBinding to consult as well. convertBrIdToString answers only for BR
 * id 0.
 */
package kr.co.belrolor.ebook;

import app.databinding.CircleProgressItemBinding;
import app.databinding.EmptyStateBinding;
import app.databinding.MaxProductDetailLandBinding;
import app.databinding.MaxProductDetailFragmentBinding;
import app.databinding.MaxProductDetailPortraitBinding;
import app.databinding.MaxSearchDialogBinding;
import app.databinding.MaxTabBinding;
import app.databinding.OverviewHeaderBinding;
import app.databinding.ProductDetailBinding;
import app.databinding.ProductDetailBinding3;
import app.databinding.ProductDetailListBinding;
import app.databinding.ProductItemBinding;
import app.databinding.ProductListItemBinding;
import app.databinding.ProductListItemBinding2;
import app.databinding.SeriesListDialogBinding2;
import app.databinding.SingleTextBinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.progressindicator.LinearProgressIndicator;

import java.util.ArrayList;
import java.util.List;

import kr.co.belrolor.lib.widget.DialogHead;
import kr.co.belrolor.lib.widget.EllipsizingTextView;

public class DataBinderMapperImpl extends DataBinderMapper {
    
    /**
     * Local ids start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 must stay
     * free to mean that the layout has no entry here.
     */
    private static final int LAYOUT_DIALOGFRAGMENTMAXBOOKINFO = 1;
    private static final int LAYOUT_DIALOGMAXCONTENTS = 2;
    private static final int LAYOUT_FRAGMENTDIALOGMAXSEARCH = 3;
    private static final int LAYOUT_FRAGMENTMAX = 4;
    private static final int LAYOUT_FRAGMENTMAXCONTENTS = 5;
    private static final int LAYOUT_FRAGMENTMAXPRODUCTDETAIL = 6;
    private static final int LAYOUT_FRAGMENTMAXPRODUCTDETAIL750LAND = 7;
    private static final int LAYOUT_FRAGMENTMAXPRODUCTDETAILPORTRAIT = 8;
    private static final int LAYOUT_FRAGMENTSERISE = 9;
    private static final int LAYOUT_ITEMAUTHOR = 10;
    private static final int LAYOUT_ITEMMAXTAGSEARCHLIST = 11;
    private static final int LAYOUT_ITEMSERIES = 12;
    private static final int LAYOUT_ITEMTEXT = 13;
    /**
     * Keyed by R.layout id, with the constants above as values. The capacity of 13 equals the
     * number of entries put below, and any layout added to this table needs a matching tag in
     * InnerLayoutIdLookup.
     */
    public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(13);

    static {
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_fragment_max_book_info, LAYOUT_DIALOGFRAGMENTMAXBOOKINFO);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_max_contents, LAYOUT_DIALOGMAXCONTENTS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_dialog_max_search, LAYOUT_FRAGMENTDIALOGMAXSEARCH);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_max, LAYOUT_FRAGMENTMAX);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_max_contents, LAYOUT_FRAGMENTMAXCONTENTS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_max_product_detail, LAYOUT_FRAGMENTMAXPRODUCTDETAIL);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_max_product_detail_750_land, LAYOUT_FRAGMENTMAXPRODUCTDETAIL750LAND);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_max_product_detail_portrait, LAYOUT_FRAGMENTMAXPRODUCTDETAILPORTRAIT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_serise, LAYOUT_FRAGMENTSERISE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_author, LAYOUT_ITEMAUTHOR);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_max_tag_search_list, LAYOUT_ITEMMAXTAGSEARCHLIST);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_series, LAYOUT_ITEMSERIES);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_text, LAYOUT_ITEMTEXT);
    }

    @Override
    public final List<DataBinderMapper> collectDependencies() {
        // Sized for its single entry.
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        // Including the base-adapters mapper lets lookups for layouts outside this list be
        // answered there instead of ending at this class's null return.
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }
    @Override
    public final ViewDataBinding getDataBinder(final DataBindingComponent component, final View view, final int layoutId) {
        // For example, R.layout.item_text maps to 13 and reaches LAYOUT_ITEMTEXT, while a resource
        // id missing from the table maps to 0, skips the whole block and returns null.
        final int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if(localizedLayoutId > 0) {
            // The root view's tag records which layout variant was inflated, so no binding can be
            // chosen without it. An untagged view from a listed layout throws here instead of
            // returning null.
            final Object tag = view.getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch(localizedLayoutId) {
                case  LAYOUT_DIALOGFRAGMENTMAXBOOKINFO: {
                    // Each case accepts only the _0 variant tag. For example, item_text inflated
                    // with the tag layout/item_text_0 yields a SingleTextBinding, while any other
                    // tag text throws IllegalArgumentException quoting the received tag.
                    if ("layout/dialog_fragment_max_book_info_0".equals(tag)) {
                        return new ProductItemBinding(view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_fragment_max_book_info is invalid. Received: " + tag);
                }
                case  LAYOUT_DIALOGMAXCONTENTS: {
                    if ("layout/dialog_max_contents_0".equals(tag)) {
                        return new EmptyStateBinding(view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_max_contents is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTDIALOGMAXSEARCH: {
                    if ("layout/fragment_dialog_max_search_0".equals(tag)) {
                        return new MaxSearchDialogBinding(view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_dialog_max_search is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTMAX: {
                    if ("layout/fragment_max_0".equals(tag)) {
                        return new MaxTabBinding(view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_max is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTMAXCONTENTS: {
                    if ("layout/fragment_max_contents_0".equals(tag)) {
                        return new OverviewHeaderBinding(view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_max_contents is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTMAXPRODUCTDETAIL: {
                    if ("layout/fragment_max_product_detail_0".equals(tag)) {
                        return new MaxProductDetailFragmentBinding(view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_max_product_detail is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTMAXPRODUCTDETAIL750LAND: {
                    if ("layout/fragment_max_product_detail_750_land_0".equals(tag)) {
                        return new MaxProductDetailLandBinding(view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_max_product_detail_750_land is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTMAXPRODUCTDETAILPORTRAIT: {
                    if ("layout/fragment_max_product_detail_portrait_0".equals(tag)) {
                        return new MaxProductDetailPortraitBinding(view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_max_product_detail_portrait is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTSERISE: {
                    if ("layout/fragment_serise_0".equals(tag)) {
                        return new SeriesListDialogBinding2(view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_serise is invalid. Received: " + tag);
                }
                case  LAYOUT_ITEMAUTHOR: {
                    if ("layout/item_author_0".equals(tag)) {
                        return new ProductDetailBinding3(view);
                    }
                    throw new IllegalArgumentException("The tag for item_author is invalid. Received: " + tag);
                }
                case  LAYOUT_ITEMMAXTAGSEARCHLIST: {
                    if ("layout/item_max_tag_search_list_0".equals(tag)) {
                        return new ProductListItemBinding2(view);
                    }
                    throw new IllegalArgumentException("The tag for item_max_tag_search_list is invalid. Received: " + tag);
                }
                case  LAYOUT_ITEMSERIES: {
                    if ("layout/item_series_0".equals(tag)) {
                        return new ProductListItemBinding(view);
                    }
                    throw new IllegalArgumentException("The tag for item_series is invalid. Received: " + tag);
                }
                case  LAYOUT_ITEMTEXT: {
                    if ("layout/item_text_0".equals(tag)) {
                        return new SingleTextBinding(view);
                    }
                    throw new IllegalArgumentException("The tag for item_text is invalid. Received: " + tag);
                }
                // Reached only if the table holds a value outside 1 to 13; the switch then ends in
                // the shared null return.
                default:
                    break;
            }
        }
        // Null tells the caller that this mapper does not handle layoutId.
        return null;
    }
    @Override
    public final ViewDataBinding getDataBinder(final DataBindingComponent component, final View[] views, final int layoutId) {
        // views.length is tested first so that an empty array never reaches views[0]. Only the
        // first view's tag is inspected, and only for layouts in the table.
        if(views.length != 0 && INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId) > 0 && views[0].getTag() == null) {
            throw new RuntimeException("view must have a tag");
        }
        // After the tag check, this overload returns null for every layout id.
        return null;
    }

    @Override
    public final int getLayoutId(final String tag) {
        // A null tag maps to 0, the value DataBinding treats as no layout, without touching the
        // map.
        if (tag == null) {
            return 0;
        }
        // Unboxing happens only after the null check, so an unknown tag such as layout/other_0
        // returns 0 instead of throwing NullPointerException.
        final Integer id = InnerLayoutIdLookup.sKeys.get(tag);
        return id == null ? 0 : id;
    }

    @Override
    public final String convertBrIdToString(final int localId) {
        // SparseArray.get returns null for any id other than 0.
        return InnerBrLookup.sKeys.get(localId);
    }

    /**
     * Keeping the table in a nested class means it is built only when convertBrIdToString first
     * touches it.
     */
    private static class InnerBrLookup {
        static final android.util.SparseArray<String> sKeys = new android.util.SparseArray<String>(1);

        static {
            // BR id 0 is the catch-all name DataBinding uses when notifying a change to every
            // property.
            sKeys.put(0, "_all");
        }
    }

    /**
     * Uses the same lazy holder pattern. Its 13 keys mirror the tags tested in getDataBinder, so a
     * tag changed in one place must change in the other.
     */
    private static class InnerLayoutIdLookup {
        static final java.util.HashMap<String, Integer> sKeys = new java.util.HashMap<String, Integer>(13);

        static {
            sKeys.put("layout/dialog_fragment_max_book_info_0", R.layout.dialog_fragment_max_book_info);
            sKeys.put("layout/dialog_max_contents_0", R.layout.dialog_max_contents);
            sKeys.put("layout/fragment_dialog_max_search_0", R.layout.fragment_dialog_max_search);
            sKeys.put("layout/fragment_max_0", R.layout.fragment_max);
            sKeys.put("layout/fragment_max_contents_0", R.layout.fragment_max_contents);
            sKeys.put("layout/fragment_max_product_detail_0", R.layout.fragment_max_product_detail);
            sKeys.put("layout/fragment_max_product_detail_750_land_0", R.layout.fragment_max_product_detail_750_land);
            sKeys.put("layout/fragment_max_product_detail_portrait_0", R.layout.fragment_max_product_detail_portrait);
            sKeys.put("layout/fragment_serise_0", R.layout.fragment_serise);
            sKeys.put("layout/item_author_0", R.layout.item_author);
            sKeys.put("layout/item_max_tag_search_list_0", R.layout.item_max_tag_search_list);
            sKeys.put("layout/item_series_0", R.layout.item_series);
            sKeys.put("layout/item_text_0", R.layout.item_text);
        }
    }
}
