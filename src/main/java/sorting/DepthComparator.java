package sorting;

import java.util.Comparator;

/**
 * Orders the chapter indexes in the page loader's cache (its executor) from the lowest up, so that
 * of three cached chapters the first and the third are the two ends.
 */
public final class DepthComparator implements Comparator<Integer> {
    @Override
    public int compare(Integer a, Integer b) {
        return Integer.compare(a, b);
    }
}
