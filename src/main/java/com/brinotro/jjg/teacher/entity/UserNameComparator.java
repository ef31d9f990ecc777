/*
 * Orders users by their name fields, leaving the string comparison itself to
 * LocaleSortUtil.compareStrings.
 */
package com.brinotro.jjg.teacher.entity;

import com.brinotro.jjg.teacher.util.LocaleSortUtil;

import java.util.Comparator;

final class UserNameComparator implements Comparator<User> {

    @Override
    public final int compare(User lhs, User rhs) {
        return LocaleSortUtil.compareStrings(lhs.name, rhs.name);
    }

}
