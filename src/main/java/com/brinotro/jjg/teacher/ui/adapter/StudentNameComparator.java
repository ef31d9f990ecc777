/*
 * Orders appraisal items by the text of their sort keys with an English collator, treating a
 * missing key as "#" of type 1. When the two keys have types 1 and 2, start with the same
 * character, and the collator puts the type 2 key first, the result is negated, so the type 1 key
 * comes first.
 */
package com.brinotro.jjg.teacher.ui.adapter;

import com.brinotro.jjg.teacher.util.ContactActionHandler;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

final class StudentNameComparator implements Comparator {
    final HomeworkAppraiseAdapter owner;

    private StudentNameComparator(HomeworkAppraiseAdapter homeworkAppraiseAdapter) {
        this.owner = homeworkAppraiseAdapter;
    }

    StudentNameComparator(HomeworkAppraiseAdapter homeworkAppraiseAdapter, byte b) {
        this(homeworkAppraiseAdapter);
    }

    @Override
    public final int compare(Object lhs, Object rhs) {
        int compare = 0;
        StudentAppraiseItem olhs = (StudentAppraiseItem) lhs;
        StudentAppraiseItem orhs = (StudentAppraiseItem) rhs;
        // When either item is null, the result stays 0.
        if (!(olhs == null || orhs == null)) {
            ContactActionHandler l = olhs.sortKey;
            ContactActionHandler r = orhs.sortKey;
            if (l == null) {
                l = new ContactActionHandler();
                l.text = new String("#");
                l.type = 1;
            }
            if (r == null) {
                r = new ContactActionHandler();
                r.text = new String("#");
                r.type = 1;
            }
            Collator localeCollator = Collator.getInstance(Locale.ENGLISH);
            // Strength 3 is Collator.IDENTICAL and decomposition 1 is CANONICAL_DECOMPOSITION, so
            // case and accent differences still order keys.
            localeCollator.setStrength(3);
            localeCollator.setDecomposition(1);
            String left = l.text;
            String right = r.text;
            compare = localeCollator.compare(left, right);
            // Example: left "b" of type 2 against right "bc" of type 1 compares negative, both
            // start with b, so the flipped positive result puts the type 1 key first.
            if ((l.type != 2 || r.type != 1 || compare >= 0) && (l.type != 1 || r.type != 2 || compare <= 0)) {
                return compare;
            }
            // keys of different types that share the first character are ordered the other way round
            if (left.length() > 0 && right.length() > 0 && left.charAt(0) == right.charAt(0)) {
                return -compare;
            }
        }
        // Reached when the flip does not apply, e.g. "a" of type 2 against "b" of type 1 keeps the
        // collator order.
        return compare;
    }
}
