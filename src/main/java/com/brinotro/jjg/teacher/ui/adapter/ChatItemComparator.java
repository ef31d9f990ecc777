package com.brinotro.jjg.teacher.ui.adapter;

import com.brinotro.jjg.teacher.util.ContactActionHandler;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

final class ChatItemComparator implements Comparator<Object> {

    @Override
    public int compare(Object s1, Object s2) {
        ChatItem t1 = (ChatItem) s1;
        ChatItem t2 = (ChatItem) s2;

        ContactActionHandler ea1 = t1.sortKey;
        ContactActionHandler ea2 = t2.sortKey;

        // The collator is built on every comparison, which costs time during a sort.
        Collator ca = Collator.getInstance(Locale.ENGLISH);
        ca.setStrength(Collator.IDENTICAL);
        ca.setDecomposition(Collator.CANONICAL_DECOMPOSITION);

        String ps1 = ea1.text;
        String ps2 = ea2.text;
        int compareValue = ca.compare(ps1, ps2);

        // When the first letters match but the pinyin types differ, the order is flipped so that
        // type 1 sorts before type 2. For example, a type 2 "an" against a type 1 "ao" returns
        // positive. First letters are matched without regard to case.
        boolean condition_w_e = ea1.type == 2
                && ea2.type == 1 && compareValue <= 0;

        boolean condition_e_w = ea1.type == 1
                && ea2.type == 2 && compareValue >= 0;

        /**
         * 首字母相同（不区分大小写）而类型不同时，类型 1 排在前面
         */
        if ((condition_w_e || condition_e_w)
                && Character.toLowerCase(ps1.charAt(0)) == Character.toLowerCase(ps2.charAt(0))) {
            compareValue = ea1.type == 2 ? 1 : -1;
        }
        return compareValue;
    }
}
