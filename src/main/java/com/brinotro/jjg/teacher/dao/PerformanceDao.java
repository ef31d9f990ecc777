/*
 * Reads the current account's performance records, and lists a class's records with one entry per
 * id.
 */
package com.brinotro.jjg.teacher.dao;

import com.brinotro.jjg.teacher.entity.PerformanceEntity;

import java.util.ArrayList;
import java.util.List;

public final class PerformanceDao extends BaseDao {
    public static PerformanceEntity findPerformance(String id) {
        return (PerformanceEntity) findFirst(PerformanceEntity.class, "id=? and account_id=?", new String[] {String.valueOf(id), String.valueOf(AccountDao.getCurrentNum())});
    }

    /**
     * Rows come newest first by create_at, so the first row seen for an id is kept. Nulls and
     * later rows with an id already seen are collected and removed with removeAll. For example,
     * with ids 7, 9, 7 the third row is collected.
     */
    public static List listUniquePerformances(String classId) {
        List performances = query(PerformanceEntity.class, false, "account_id=? and class_id=?", new String[] {String.valueOf(AccountDao.getCurrentNum()), classId}, "create_at desc", null);
        List deate = new ArrayList();
        List ids = new ArrayList();
        for (int i = 0; i < performances.size(); i++) {
            if (null == performances.get(i) || ids.contains(((PerformanceEntity) performances.get(i)).id)) {
                deate.add(performances.get(i));
            } else {
                ids.add(((PerformanceEntity) performances.get(i)).id);
            }
        }
        if (deate.size() > 0) {
            performances.removeAll(deate);
        }
        return performances;
    }
}
