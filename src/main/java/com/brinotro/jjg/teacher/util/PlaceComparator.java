/*
 * Orders ContactItem objects by the text of their ContactActionHandler using an English collator;
 * an item without a handler sorts as "#" with type 1.
 */
package com.brinotro.jjg.teacher.util;

import com.brinotro.jjg.teacher.ui.adapter.ContactItem;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

public final class PlaceComparator implements Comparator<Object> {

    public final int compare(final Object object1, final Object object2) {
        int result = 0;
        // If either object is null the result is 0, so a null compares equal to everything.
        if (object1 != null && object2 != null) {
            ContactItem ci1 = (ContactItem)object1;
            ContactItem ci2 = (ContactItem)object2;
            ContactActionHandler u1 = ci1.callback;
            ContactActionHandler u2 = ci2.callback;
            if (u1 == null) {
                u1 = new ContactActionHandler();
                u1.text = new String("#");
                u1.type = 1;
            }
            if (u2 == null) {
                u2 = new ContactActionHandler();
                u2.text = new String("#");
                u2.type = 1;
            }
            final Collator comparator = Collator.getInstance(Locale.ENGLISH);
            // Strength 3 is Collator.IDENTICAL and decomposition 1 is CANONICAL_DECOMPOSITION, so
            // even case and accent differences decide the order.
            comparator.setStrength(3);
            comparator.setDecomposition(1);
            final String s1 = u1.text;
            final String s2 = u2.text;
            result = comparator.compare(s1, s2);


            // reverse the order when the groups differ but the keys share their first character
            boolean swap = (u1.type == 2 && u2.type == 1 && result < 0) || (u1.type == 1 && u2.type == 2 && result > 0);
            
            // Example: type 2 "Ab" against type 1 "Ac" collates below 0, so swap is true; both
            // start with 'A', so the result turns positive and the type 1 item sorts first.
            if (swap && s1.length() > 0 && s2.length() > 0) {
                if (s1.charAt(0) == s2.charAt(0)) {
                	result = -result;
                }
            }
        }
        return result;
    }
}
