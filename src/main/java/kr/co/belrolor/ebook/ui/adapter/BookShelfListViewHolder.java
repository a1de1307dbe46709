/*
 * Binds one list row of the bookshelf. bindItem merges an optional bundle record, then fills one
 * of two layouts: a bundle layout (volume count, bundle name, author) or a single-title layout
 * (title, author, rental marker). It derives the lock flag from lockPW and wires tap, first-button
 * and long-press listeners that carry that flag. Finally it hands the views to the adapter's
 * bindListItem.
 */
package kr.co.belrolor.ebook.ui.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;

import app.book.query.BookInfoBundle;
import app.book.query.BundleRecord;
import app.databinding.BookItemBinding;
import app.databinding.CircleProgressItemBinding;
import kr.co.belrolor.ebook.ClickHandler;
import kr.co.belrolor.ebook.data.local.dao.PurchaseRecord;
import kr.co.belrolor.lib.widget.EllipsizingTextView;
import kr.co.belrolor.lib.widget.LRImageButton;

public final class BookShelfListViewHolder extends BindingViewHolder {
    public static final int VIEW_TYPE;
    public final BookShelfAdapter adapter6;
    public final BookItemBinding binding;

    static {
        VIEW_TYPE = 0;
    }

    public BookShelfListViewHolder(BookShelfAdapter adapter, BookItemBinding binding) {
        super(adapter, binding);
        this.adapter6 = adapter;
        this.binding = binding;
    }

    public static final void bindItem(BookShelfListViewHolder holder, BookItemBinding binding, BundleRecord bundleRecord, BookInfoBundle bookInfo, int position, ItemClickDispatcher handler) {
        // The count is read before the bundle record is applied, and it feeds the volume label
        // below.
        int bundleGroupCount = bookInfo.getBundleGroupCount();
        if (bundleRecord != null) {
            bookInfo.applyBundleInfo(bundleRecord);
        }
        boolean bundleChanged = bookInfo.getBundleChanged();
        PurchaseRecord pr = bookInfo.purchaseRecord;
        // Bundle layout. The author text and info block are hidden (8 is View.GONE), and the
        // bookmark button is shown (0 is View.VISIBLE) as a volume counter.
        if (bundleChanged) {
            binding.authorText.setVisibility(8);
            binding.infoLayout.setVisibility(8);
            CircleProgressItemBinding pv = binding.includedItem;
            View tv1 = pv.image2;
            tv1.setVisibility(8);
            View tv2 = pv.image4;
            tv2.setVisibility(8);

            LRImageButton iv = binding.bookmarkButton;
            iv.setVisibility(0);
            // With bundleGroupCount 3 the label reads "총 3권".
            String str = "총 " + bundleGroupCount + "권";
            iv.setText(str);

            EllipsizingTextView ev = binding.subtitleText;
            // Only a bundle record supplies the author and a ClickHandler for the counter button.
            // Without one, the row shows the purchase record's bundle name if it is non-null.
            if (bundleRecord != null) {
                ev.setText(bundleRecord.getName());
                iv.setOnClickListener(new ClickHandler(handler, bookInfo, position));
                String author = bundleRecord.getAuthor();
                binding.titleText.setText(author);
            } else {
                String tstr = pr.getBundleName();
                if (tstr != null) {
                    ev.setText(tstr);
                }
            }
            tv1.setVisibility(8);
            tv2 = pv.image4;
            tv2.setVisibility(8);
            pv.textSecond.setVisibility(8);
            pv.textThird.setVisibility(8);
            pv.imageView2.setVisibility(8);
        } else {
            // Single-title layout. The author label is made visible only for rent or lease books,
            // and title and author come from the purchase record.
            boolean rl = bookInfo.isRentOrLease();
            if (rl) {
               binding.authorText.setVisibility(0);
            }
            binding.subtitleText.setText(pr.getTitle());
            String author = pr.getAuthor();
            binding.titleText.setText(author);
        }
        String lockPW = bookInfo.bookInfoRecord.getLockPW();
        // As in the adapter, a non-empty lockPW marks the row as locked.
        boolean isCoverUrl = lockPW == null || lockPW.length() == 0;
        // hasCoverUrl is therefore the lock flag: true for a lockPW such as "abc", false for null
        // or empty. It goes unchanged to all three listeners and to bindListItem.
        boolean hasCoverUrl = !isCoverUrl;
        
        LRImageButton bmb = binding.bookmarkButton;
        // Kind 0 makes a bookmark-button tap dispatch OPEN. Kind 1 on firstImageButton below
        // dispatches MORE.
        View.OnClickListener iclck = new BookShelfClickListener2(handler, bookInfo, position, hasCoverUrl, 0);
        bmb.setOnClickListener(iclck);
        
        View.OnClickListener iclk = new BookShelfClickListener2(handler, bookInfo, position, hasCoverUrl, 1);
        binding.firstImageButton.setOnClickListener(iclk);
        // long press opens the menu only when nothing is selected
        if (holder.adapter6.getSelected() == null) {
            View.OnLongClickListener iclcl = new BookShelfLongClickListener(handler, bookInfo, position, hasCoverUrl);
            binding.rootView.setOnLongClickListener(iclcl);
        }
        CircleProgressItemBinding pv = binding.includedItem;
        AppCompatImageView hv1 = pv.image5;
        bundleChanged = bookInfo.getBundleChanged();
        LinearLayoutCompat gv = binding.footerLayout;
        ImageView imageView1 = pv.imageView1;
        EllipsizingTextView titleText = binding.subtitleText;
        AppCompatImageView image1 = pv.image1;
        // The adapter finishes the row using the purchase record, the views, the re-read bundle
        // state and the lock flag. The third argument is always false from this holder.
        holder.adapter6.bindListItem(bookInfo.purchaseRecord, hv1, false, bundleChanged, gv, hasCoverUrl, imageView1, titleText, image1);
    }
}
