/*
 * Sorts book info bundles by a name key that prefers the bundle's field over the book's own. Each
 * operand resolves its key on its own through the same steps: an optional map lookup by bundle
 * code, then the bundle's field, then the purchase record's field. The two keys then go to the
 * natural-order comparator.
 */
package app.book.query;

import app.background.NaturalOrderComparator;

import java.util.Comparator;
import java.util.Map;

/**
 * Compares books by title or author in natural order. When {@code bundleLookup} is set and the
 * book's bundle code is in {@code bundleMap}, the bundle's name or author is used instead of the
 * book's own, as long as it is not null.
 */
public final class BundleNameComparator implements Comparator {

    /**
     * 0 compares titles; every other value compares authors.
     */
    private final int kind;
    /**
     * Held as Object and cast to Map at each lookup; it must be non-null whenever bundleLookup is
     * true and a book has a bundle code, or the get call throws NullPointerException.
     */
    private final Object bundleMap;
    private final boolean bundleLookup;

    public BundleNameComparator(final boolean bundleLookup, final Map bundleMap, final int kind) {
        this.kind = kind;
        this.bundleLookup = bundleLookup;
        this.bundleMap = bundleMap;
    }

    @Override
    public int compare(final Object Obj1, final Object Obj2) {
        switch (this.kind) {
            case 0: {
                final BookInfoBundle item1 = (BookInfoBundle) Obj1;
                BundleRecord bundle1 = null;
                String bundleCode1;
                // The assignment inside the condition runs only when lookup is on, so disabled
                // lookup or a null bundle code leaves bundle1 null and never touches the map.
                if (this.bundleLookup && (bundleCode1 = item1.purchaseRecord.getBundleCode()) != null) {
                    bundle1 = (BundleRecord) ((Map) this.bundleMap).get(bundleCode1);
                }
                String name1;
                // Example: a book whose bundle code maps to a bundle with a null name still sorts
                // by its own purchase title, as does a book whose code has no entry in the map.
                if (bundle1 == null || (name1 = bundle1.getName()) == null) {
                    name1 = item1.purchaseRecord.getTitle();
                }
                final BookInfoBundle item2 = (BookInfoBundle) Obj2;
                BundleRecord bundle2 = null;
                // Same resolution as for the first item, written with nested checks instead of an
                // assignment inside the condition.
                if (this.bundleLookup) {
                    final String bundleCode2 = item2.purchaseRecord.getBundleCode();
                    if (bundleCode2 != null) {
                        bundle2 = (BundleRecord) ((Map) this.bundleMap).get(bundleCode2);
                    }
                }
                String name2;
                if (bundle2 == null || (name2 = bundle2.getName()) == null) {
                    name2 = item2.purchaseRecord.getTitle();
                }
                return NaturalOrderComparator.INSTANCE.compare(name1, name2);
            }
            default: {
                final BookInfoBundle item1 = (BookInfoBundle) Obj1;
                BundleRecord bundle1 = null;
                String bundleCode1;
                if (this.bundleLookup && (bundleCode1 = item1.purchaseRecord.getBundleCode()) != null) {
                    bundle1 = (BundleRecord) ((Map) this.bundleMap).get(bundleCode1);
                }
                String author1;
                if (bundle1 == null || (author1 = bundle1.getAuthor()) == null) {
                    author1 = item1.purchaseRecord.getAuthor();
                }
                final BookInfoBundle item2 = (BookInfoBundle) Obj2;
                BundleRecord bundle2 = null;
                if (this.bundleLookup) {
                    final String bundleCode2 = item2.purchaseRecord.getBundleCode();
                    if (bundleCode2 != null) {
                        bundle2 = (BundleRecord) ((Map) this.bundleMap).get(bundleCode2);
                    }
                }
                String author2;
                if (bundle2 == null || (author2 = bundle2.getAuthor()) == null) {
                    author2 = item2.purchaseRecord.getAuthor();
                }
                return NaturalOrderComparator.INSTANCE.compare(author1, author2);
            }
        }
    }
}
