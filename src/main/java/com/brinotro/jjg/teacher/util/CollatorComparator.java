/*
 * Orders strings by passing each through PinyinUtil.segment and comparing the resulting texts with
 * an English collator at identical strength. It then reverses the result in one case where the two
 * segment types differ.
 */
package com.brinotro.jjg.teacher.util;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

/**
 * Collator comparator
 */
final class CollatorComparator implements Comparator {
    @Override
	public int compare(final Object o1, final Object o2) {
        return compareWithCollator((String) o1, (String) o2);
    }

    public static int compareWithCollator(final String s1, final String s2) {
        final ContactActionHandler li1 = PinyinUtil.segment(s1);
        final ContactActionHandler li2 = PinyinUtil.segment(s2);

        final Collator collator = Collator.getInstance(Locale.ENGLISH);
        collator.setStrength(Collator.IDENTICAL);
        collator.setDecomposition(Collator.CANONICAL_DECOMPOSITION);

        final String str1 = li1.text;
        final String str2 = li2.text;
        final int result = collator.compare(str1, str2);
        // If one side has type 1 and the other type 2, their texts share a first char, and the
        // collator put the type-2 side first, the sign is flipped so the type-1 side sorts first,
        // e.g. -3 becomes 3.
        if (((li1.type == 2 && li2.type == 1 && result < 0) ||
                (li1.type == 1 && li2.type == 2 && result > 0)) &&
                (str1.charAt(0) == str2.charAt(0))) {
            return -result;
        }
        return result;
    }

}
