/*
 * Compares strings by membership in a set, so non-members sort before members and ties compare
 * equal.
 */
package kr.co.belrolor.ebook.manager.download.pipeline;

import java.util.Comparator;
import java.util.Set;

public final class SetMembershipComparator implements Comparator {

    public final Set members;

    public SetMembershipComparator(Set set) {
        this.members = set;
    }

    @Override
    public final int compare(Object p0, Object p1) {
        String left = (String) p0;
        Set set = this.members;
        // Both arguments are cast to String, so other element types throw ClassCastException; a
        // member against a non-member compares 1 to 0, giving positive.
        return Integer.compare(set.contains(left) ? 1 : 0, set.contains((String) p1) ? 1 : 0);
    }
}
