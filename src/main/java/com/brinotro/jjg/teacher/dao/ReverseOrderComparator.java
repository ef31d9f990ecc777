/*
 * Orders two String ids in descending lexicographic order by comparing the second argument to the
 * first; arguments that are not Strings throw ClassCastException.
 */
package com.brinotro.jjg.teacher.dao;

import java.util.Comparator;

final class ReverseOrderComparator implements Comparator {
    final CombinStore store;

    ReverseOrderComparator(CombinStore combinstore) {
        store = combinstore;
    }

    @Override
    public final int compare(Object obj, Object obj1) {
        String s = (String) obj;
        String s1 = (String) obj1;
        return s1.compareTo(s);
    }
}
