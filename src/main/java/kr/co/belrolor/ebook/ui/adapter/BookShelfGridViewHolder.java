/*
 * Binds one grid cell of the bookshelf. bindItem merges an optional bundle record into the book
 * and switches the progress panel to a bundle layout when the book is bundled. It then hands the
 * cover views and the lock flag to the adapter's bindCover. The adapter draws the cover; this
 * method only sets visibility and title text before that call.
 */
package kr.co.belrolor.ebook.ui.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import app.book.query.BookInfoBundle;
import app.book.query.BundleRecord;
import app.databinding.CircleProgressItemBinding;
import app.databinding.ProgressPanelBinding;

public final class BookShelfGridViewHolder extends BindingViewHolder {
    public static final int VIEW_TYPE;
    public final BookShelfAdapter adapter5;
    public final ProgressPanelBinding binding;
    
    static {
        // Set to 0 in the static initializer, the same value the other shelf and product holders
        // here assign.
        VIEW_TYPE = 0;
    }

    public BookShelfGridViewHolder(BookShelfAdapter adapter, ProgressPanelBinding binding) {
        super(adapter, binding);
        this.adapter5 = adapter;
        this.binding = binding;
    }

    /**
     * bookInfo must be non-null. bundleRecord may be null.
     */
    public static final void bindItem(BookShelfGridViewHolder holder, ProgressPanelBinding binding, BundleRecord bundleRecord, BookInfoBundle bookInfo) {
        // The bundle record is applied before getBundleChanged and getBundleGroupCount are read,
        // so both reads happen after the merge.
        if (bundleRecord != null) {
            bookInfo.applyBundleInfo(bundleRecord);
        }
        boolean bundleChanged = bookInfo.getBundleChanged();
        boolean defaultValue = false;
        // Bundle layout. The panel's image indicators are hidden (8 is View.GONE, 0 is
        // View.VISIBLE) and textFirst is shown. The title comes from the bundle record or, without
        // one, from the purchase record's bundle name.
        if (bundleChanged) {
            binding.progressPanel.image1.setVisibility(8);
            CircleProgressItemBinding pv = binding.progressPanel;
            View tv1 = pv.image2;
            tv1.setVisibility(8);
            View tv2 = pv.image4;
            tv2.setVisibility(8);
            pv.textFirst.setVisibility(0);
            AppCompatTextView tv = binding.textView;
            if (bundleRecord != null) {
                tv.setText(bundleRecord.getName());
            } else {
                String tstr = bookInfo.purchaseRecord.getBundleName();
                // A null bundle name leaves whatever text the recycled view already held.
                if (tstr != null) {
                    tv.setText(tstr);
                }
            }
            tv1.setVisibility(8);
            tv2 = pv.image4;
            tv2.setVisibility(8);
            pv.textSecond.setVisibility(8);
            pv.textThird.setVisibility(8);
            pv.imageView2.setVisibility(8);
        }
        int bundleGroupCount = bookInfo.getBundleGroupCount();
        CircleProgressItemBinding pv = binding.progressPanel;
        AppCompatImageView hv1 = pv.image5;
        AppCompatTextView textFirst = pv.textFirst;
        String lockPW = bookInfo.bookInfoRecord.getLockPW();
        int len = lockPW.length();
        // defaultValue (the lock flag) becomes true only for a non-empty lockPW, as in the adapter.
        if (len > 0) {
            defaultValue = true;
        }
        ImageView imageView1 = pv.imageView1;
        AppCompatTextView textView = binding.textView;
        AppCompatImageView image1 = pv.image1;
        // Cover drawing is delegated to the owning adapter. It receives the purchase record, the
        // group count read after any merge, five panel views and the lock flag, which is true for
        // a lockPW such as "1234".
        holder.adapter5.bindCover(bookInfo.purchaseRecord, bundleGroupCount, hv1, textFirst, defaultValue, imageView1, textView, image1);
    }
}
