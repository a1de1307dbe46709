/*
 * Orders either purchase sort rows or book info bundles, with the integer passed to the
 * constructor picking the key and the direction. Kinds 0 to 3 expect PurchaseSortRow operands and
 * compare a row's sort title, sort author or sort pay date, falling back to the record's value
 * when that field is null. Kinds 4 and above expect BookInfoBundle operands and compare only the
 * purchase record's pay date.
 */
package app.book.query;

import app.background.NaturalOrderComparator;

import java.util.Comparator;

/**
 * Comparators for purchase rows and books: by title, by author, and by pay date
 * ascending or descending. A row's own sort value is used when set, otherwise the record's.
 */
public final class BookComparator implements Comparator {

    /**
     * Fixed at construction; a row kind given bundle operands, or the reverse, fails with
     * ClassCastException inside compare.
     */
    private final int kind;

    public BookComparator(final int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(final Object Obj1, final Object Obj2) {
        switch (this.kind) {
            case 0: {
                String t1 = ((PurchaseSortRow) Obj1).sortTitle;
                if (t1 == null) { t1 = ((PurchaseSortRow) Obj1).record.getTitle(); }
                String t2 = ((PurchaseSortRow) Obj2).sortTitle;
                if (t2 == null) { t2 = ((PurchaseSortRow) Obj2).record.getTitle(); }
                return NaturalOrderComparator.INSTANCE.compare(t1, t2);
            }
            case 1: {
                String t1 = ((PurchaseSortRow) Obj1).sortAuthor;
                if (t1 == null) { t1 = ((PurchaseSortRow) Obj1).record.getAuthor(); }
                String t2 = ((PurchaseSortRow) Obj2).sortAuthor;
                if (t2 == null) { t2 = ((PurchaseSortRow) Obj2).record.getAuthor(); }
                return NaturalOrderComparator.INSTANCE.compare(t1, t2);
            }
            case 2: {
                String t1 = ((PurchaseSortRow) Obj1).sortPayDate;
                if (t1 == null) { t1 = ((PurchaseSortRow) Obj1).record.getPayDate(); }
                String t2 = ((PurchaseSortRow) Obj2).sortPayDate;
                if (t2 == null) { t2 = ((PurchaseSortRow) Obj2).record.getPayDate(); }
                // Kotlin's compareValues puts null before any non-null value and otherwise uses
                // String order, so dates sort chronologically only when every one shares a single
                // fixed-width, most-significant-first format.
                return kotlin.comparisons.ComparisonsKt.compareValues(t1, t2);
            }
            // descending: operands swapped
            case 3: {
                String t1 = ((PurchaseSortRow) Obj2).sortPayDate;
                if (t1 == null) { t1 = ((PurchaseSortRow) Obj2).record.getPayDate(); }
                String t2 = ((PurchaseSortRow) Obj1).sortPayDate;
                if (t2 == null) { t2 = ((PurchaseSortRow) Obj1).record.getPayDate(); }
                return kotlin.comparisons.ComparisonsKt.compareValues(t1, t2);
            }
            case 4: return kotlin.comparisons.ComparisonsKt.compareValues(((BookInfoBundle) Obj1).purchaseRecord.getPayDate(), ((BookInfoBundle) Obj2).purchaseRecord.getPayDate());
            // Any kind other than 0 to 4 lands here; the operands are swapped, so the newest pay
            // date comes first.
            default: return kotlin.comparisons.ComparisonsKt.compareValues(((BookInfoBundle) Obj2).purchaseRecord.getPayDate(), ((BookInfoBundle) Obj1).purchaseRecord.getPayDate());
        }
    }
}
