/*
 * Holds one PageEntry per chapter and derives page totals from them. setPageCount fills entries as
 * counts arrive. calcTotalPages sums them into totalPages, doubling each one when doublePages is
 * set, and getPageCountAt reads a single entry with the same doubling. hasLargePage marks a count
 * of 501 or more. While pages is null, the readers return null, 0, -1 or false and setPageCount
 * does nothing.
 */
package app.reader;

import app.background.AppConstants;

import java.util.ArrayList;

public final class PageCountTable {
    public boolean doublePages;
    public boolean fitWidth;
    public boolean hasLargePage;
    public PageEntry[] pages;
    public int scale;
    public int totalPages;

    /**
     * Sums every entry into totalPages and returns true. It returns false at the first null entry
     * or zero count, leaving totalPages at 0. For example, counts 10 and 20 with doublePages set
     * give 60.
     */
    public final boolean calcTotalPages() {
        PageEntry[] pageEntryArr = this.pages;
        if (pageEntryArr == null) {
            return false;
        }
        this.totalPages = 0;
        boolean z = false;
        int i2 = 0;
        for (PageEntry pageEntry : pageEntryArr) {
            if (pageEntry == null) {
                int level = AppConstants.logLevel;
                return false;
            }
            int i3 = pageEntry.pageCount;
            // A count of 501 or more raises hasLargePage at once, even if the pass later returns
            // false.
            if (i3 >= 501) {
                this.hasLargePage = true;
                z = true;
            }
            if (i3 == 0) {
                int level = AppConstants.logLevel;
                return false;
            }
            if (this.doublePages) {
                i3 *= 2;
            }
            i2 += i3;
        }
        // On success, hasLargePage is made to match this pass only. This clears a flag raised
        // earlier by setPageCount when no entry still has 501 or more.
        if (this.hasLargePage != z) {
            this.hasLargePage = z;
        }
        this.totalPages = i2;
        String.format("calcTotalPages() mTotalPageCount: %d", Integer.valueOf(i2));
        int i4 = AppConstants.logLevel;
        return true;
    }

    public final PageEntry getPage(int index) {
        PageEntry[] pages = this.pages;
        if (pages == null) {
            return null;
        }
        if (index < 0) {
            return null;
        }
        if (index >= pages.length) {
            return null;
        }
        return pages[index];
    }

    public final int getPageCount() {
        PageEntry[] pages = this.pages;
        if (pages == null) {
            return -1;
        }
        return pages.length;
    }

    /**
     * Returns the raw count times scale and ignores doublePages. For example, count 12 with scale
     * 3 gives 36.
     */
    public final int getScaledPageSize(int index) {
        PageEntry[] pageEntryArr = this.pages;
        if (pageEntryArr == null) {
            return 0;
        }
        if (index >= pageEntryArr.length) {
            return 0;
        }
        PageEntry pageEntry = pageEntryArr[index];
        if (pageEntry == null) {
            return 0;
        }
        int i = pageEntry.pageCount * this.scale;
        return i;
    }

    /**
     * Returns -1 for a missing entry or an out-of-range index. Otherwise the count is doubled
     * under doublePages, so count 15 reads as 30.
     */
    public final int getPageCountAt(int index) {
        PageEntry pageEntry = getPage(index);
        if (pageEntry == null) {
            return -1;
        }
        int pageCount = pageEntry.pageCount;
        if (this.doublePages) {
            pageCount *= 2;
        }
        return pageCount;
    }

    /**
     * Returns the indexes of null entries in ascending order. It also sets totalPages to 0, and
     * totalPages stays 0 until calcTotalPages runs again.
     */
    public final ArrayList findEmptyPages() {
        if (this.pages == null) {
            return null;
        }
        ArrayList arrayList = new ArrayList();
        this.totalPages = 0;
        int i = 0;
        while (true) {
            if (i < this.pages.length) {
                if (this.pages[i] == null) {
                    arrayList.add(Integer.valueOf(i));
                    StringBuilder sb = new StringBuilder();
                    sb.append(i);
                    sb.append(", ");
                }
                i++;
            } else {
                int i2 = AppConstants.logLevel;
                return arrayList;
            }
        }
    }

    public final void setPageCount(int index, int count) {
        int i = AppConstants.logLevel;
        PageEntry[] pageEntryArr = this.pages;
        if (pageEntryArr == null) {
            return;
        }
        // A zero count or an index past the end is ignored, so this method never stores 0. A null
        // slot is first filled with a new PageEntry.
        if (count == 0 || index >= pageEntryArr.length) {
            return;
        }
        if (pageEntryArr[index] == null) {
            PageEntry pageEntry = new PageEntry();
            pageEntry.pageCount = 0;
            pageEntryArr[index] = pageEntry;
        }
        pageEntryArr[index].getClass();
        // This method only raises the large-page flag and never clears it. calcTotalPages
        // recomputes the flag from all entries.
        if (count >= 501) {
            this.hasLargePage = true;
        }
        this.pages[index].pageCount = count;
    }

    // members used by PageController
    /** calcTotalPages, as PageController names it. */
    public final boolean calcTotalPages2() {
        return calcTotalPages();
    }
}
