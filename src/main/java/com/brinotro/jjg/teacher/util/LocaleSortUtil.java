package com.brinotro.jjg.teacher.util;

public final class LocaleSortUtil {
    // ==== OPERATIONS =========================================================

    /**
     * Removes whitespace from the end of a string.
     *
     * @param s the string from which to remove white space
     * @return the trimmed version of the string
     */
    public static String trimTrailingWhitespace(String s) {
        // Only the tail is cut and leading whitespace is kept. Any char at or below ' ' counts as
        // blank, so "  ab \n" becomes "  ab". An all-blank string yields "", and a null string
        // throws.
        int length = s.length();
        int i = 0;

        while (i < length && s.charAt(i) <= ' ') {
            i++;
        }
        if (i == length) {
            return "";
        }
        int lastNonblank = 0;
        while (i < length) {
            if (s.charAt(i) > ' ') {
                lastNonblank = i;
            }
            i++;
        }
        return s.substring(0, lastNonblank + 1);
    }

    private static CollatorComparator comparator = new CollatorComparator();

    /**
     * Compares the sort keys of two strings with an English collator. Note that this
     * is much slower than String.compareTo(),
     *
     * @param s1
     * @param s2
     * @return negative value if s1 is less than s2; 0 if equal; positive
     *         otherwise
     */
    public static int compareStrings(String s1, String s2) {
        // Ordering follows the pinyin sort keys, not the raw strings.
        return CollatorComparator.compareWithCollator(s1, s2);
    }

}
