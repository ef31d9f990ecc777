/*
 * Orders rows by their sortKey text with an English collator at identical strength, so both rows
 * need a sortKey.
 */
package com.brinotro.jjg.teacher.ui.adapter;

import com.brinotro.jjg.teacher.util.ContactActionHandler;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

final class AdapterRowComparator implements Comparator<Object> {

    @Override
    public int compare(Object s1, Object s2) {
        AdapterRow t1 = (AdapterRow) s1;
        AdapterRow t2 = (AdapterRow) s2;

        ContactActionHandler ea1 = t1.sortKey;
        ContactActionHandler ea2 = t2.sortKey;

        Collator ca = Collator.getInstance(Locale.ENGLISH);
        ca.setStrength(Collator.IDENTICAL);
        ca.setDecomposition(Collator.CANONICAL_DECOMPOSITION);

        String ps1 = ea1.text;
        String ps2 = ea2.text;
        int compareValue = ca.compare(ps1, ps2);

        // Each flag is set only when the collator put a type 2 key before a type 1 key; with equal
        // first characters the sign is flipped so the type 1 row comes first.
        boolean condition_w_e = ea1.type == 2
                && ea2.type == 1 && compareValue < 0;

        boolean condition_e_w = ea1.type == 1
                && ea2.type == 2 && compareValue > 0;

        // 首字母相同而类型不同时，反转比较结果
        if ((condition_w_e || condition_e_w) && ps1.charAt(0) == ps2.charAt(0)) {
            compareValue = -compareValue;
        }

        return compareValue;
    }
}
