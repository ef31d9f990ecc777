/*
 * Orders Users by type, then by name through LocaleSortUtil, as User.orgUserComparator.
 */
package com.brinotro.jjg.teacher.entity;

import com.brinotro.jjg.teacher.util.LocaleSortUtil;

import java.util.Comparator;

/**
 * 按人员的类型进行排序，同类型的再按名字进行排序
 */
final class UserTypeNameComparator implements Comparator {

    @Override
    public final int compare(Object first, Object second) {
        User a = (User) first;
        User b = (User) second;
        if (a.type != b.type) {
            // b.type - a.type puts the higher type first, e.g. a teacher (3) before a student (1).
            return b.type - a.type;
        } else {
            return LocaleSortUtil.compareStrings(a.name == null ? "" : a.name,
                    b.name == null ? "" : b.name);
        }
    }

}
