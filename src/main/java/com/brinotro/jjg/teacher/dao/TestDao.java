/*
 * Looks up the first Test with the given id under the current account number; a null id returns
 * null without a query.
 */
package com.brinotro.jjg.teacher.dao;

import com.brinotro.jjg.teacher.entity.Test;

public final class TestDao extends BaseDao {

    public static Test findTest(String id) {
        Test test = null;
        if (id != null) {
            test = (Test)findFirst(Test.class, "id=? and account_id=?",
                    new String[] { id, String.valueOf(AccountDao.getCurrentNum()) });
        }
        return test;
    }

}
