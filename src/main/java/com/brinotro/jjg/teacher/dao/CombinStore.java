/*
 * Keeps, per store row, an ordered index of combin ids in a table chosen by entity class, and
 * every query filters on that store_id. forGroup resolves or creates the Store for a group and
 * fixes the entity class and ordering. addIds then sorts incoming ids descending and merges them
 * against stored rows in one transaction, while remove, clearItems, insertDraft and insertItem
 * edit single rows or item types. Reads go through listRecent and queryItems, whose order depends
 * on the descending flag. All ids are compared as Strings, so ordering is lexicographic.
 */
package com.brinotro.jjg.teacher.dao;

import android.database.Cursor;

import com.brinotro.jjg.teacher.JJGApp;
import com.brinotro.jjg.teacher.database.TableMapper;
import com.brinotro.jjg.teacher.entity.AbstractStoreItem;
import com.brinotro.jjg.teacher.entity.MessageStoreItem;
import com.brinotro.jjg.teacher.entity.Store;
import com.brinotro.jjg.teacher.entity.Store.StoreType;
import com.brinotro.jjg.teacher.util.DataUtils;
import com.brinotro.jjg.teacher.util.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public final class CombinStore {

    /**
     * When true, listings and remove order by combin_id descending; otherwise they order by the
     * row identity.
     */
    private boolean descending;
    /**
     * Identity of the Store row that every query filters on through store_id.
     */
    private long storeId;
    private int itemType;
    /**
     * Entity class instantiated by reflection for inserts and mapped to a table name by
     * TableMapper; instances are cast to AbstractStoreItem.
     */
    private Class entityClass;

    /**
     * Builds a store bound to groupId under the current account; e.g. account 12 and group g5 give
     * the store name group_12_g5. An existing Store with that name is reused (the first returned
     * if several match); otherwise a new ENUM_ST_NOTE store is inserted and the identity returned
     * by the insert is kept.
     */
    public static CombinStore forGroup(
            String groupId) {
        String strStoreName = "group_" + AccountDao.getCurrentNum()
                + "_" + groupId;
        CombinStore cs = new CombinStore();
        StoreType storeType = StoreType.ENUM_ST_NOTE;
        Store store;
            List rets = BaseDao.query(Store.class, false,
                    "store_name=?", new String[] { strStoreName },
                    null, null);
            if (rets.size() == 0) {
                Logger.debugMessage("getStoreId, insert a new store");
                store = new Store();
                store.storeName = strStoreName;
                store.type = storeType;
                store.identity = BaseDao.insert(store);
            } else {
                store = (Store) rets.get(0);
            }
        cs.storeId = store.identity;
        // Group stores hold MessageStoreItem rows and list the highest combin id first.
        cs.entityClass = MessageStoreItem.class;
        cs.itemType = 0;
        cs.descending = true;
        return cs;
    }

    /**
     * Deletes by combin_id within this store only.
     */
    private boolean deleteCombin(String combinId) {
        // Returns true only when at least one row was removed, so an absent id gives false.
        return JJGApp.database.delete(
                TableMapper.tableName(entityClass), "store_id=? and combin_id=?",
                new String[] { String.valueOf(storeId), combinId }) > 0;
    }

    /**
     * True when this store has at least one row with the combin id, whatever its item type.
     */
    public final boolean contains(String combinId) {
        return BaseDao.count(entityClass,
                "store_id=? and combin_id=?",
                new String[] { String.valueOf(storeId), combinId }) > 0;
    }

    /**
     * Inserts the first num ids as new non-fracture rows, taking extId from the tail of each id.
     * It stops and returns false on the first insert that returns identity 0 or throws, leaving
     * earlier rows written; a caller inside a transaction rolls them back by not marking it
     * successful. A num of zero or less returns true with nothing written.
     */
    private boolean insertItems(List combinIdList, int num) {
        if (num > 0) {
            for (int i = 0; i < num; ++i) {
                try {
                    AbstractStoreItem item = (AbstractStoreItem) entityClass
                            .newInstance();
                    item.combinId = (String) combinIdList.get(i);
                    item.extId = DataUtils
                            .getIdTail(item.combinId);
                    item.storeId = storeId;
                    item.isFractureItem = false;

                    if (BaseDao.insert(item) == 0) {
                        return false;
                    }
                } catch (Exception e) {
                    Logger.error("insert error:" + e.getMessage());
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Merges a descending, duplicate-free id list into the stored rows between its smallest and
     * largest id: ids already stored have their row rewritten through update, new ids are
     * inserted, and stored ids with no match are left alone.
     */
    private boolean mergeIds(List idList) {
        // The list is sorted descending, so its first element is the upper bound of the range and
        // its last element the lower bound.
        String endCombinId = (String) idList.get(0);
        String beginCombinId = (String) idList.get(idList.size() - 1);

        List rawItems = BaseDao
                .query(entityClass,
                        false,
                        "store_id=? and combin_id>=? and combin_id<=?",
                        new String[] { String.valueOf(storeId),
                                beginCombinId, endCombinId }, "combin_id desc",
                        null);

        // No stored rows in the range, so every id is new.
        if (rawItems.size() == 0) {
            if (!insertItems(idList, idList.size())) {
                return false;
            }
        } else {
            int leftIdx = 0;
            int rightIdx = 0;
            List newItems = new ArrayList();
            // Two-pointer walk over two descending sequences. Example: ids 9,7,4 against stored
            // 9,5,4: 9 matches and is updated; 7 is greater than 5, so it is queued as new; 4 is
            // less than 5, so the stored 5 is skipped; 4 then matches. Only 7 is inserted.
            while (rightIdx < idList.size() && leftIdx < rawItems.size()) {
                String idRight = (String) idList.get(rightIdx);
                AbstractStoreItem itemLeft = (AbstractStoreItem) rawItems
                        .get(leftIdx);
                int result = idRight.compareTo(itemLeft.combinId);
                if (result == 0) {
                    if (BaseDao.update(itemLeft) == 0) {
                        return false;
                    }
                    ++rightIdx;
                    ++leftIdx;
                } else if (result > 0) {
                    newItems.add(idList.get(rightIdx));
                    ++rightIdx;
                } else {
                    // This stored id is not in the incoming list and is kept as is.
                    ++leftIdx;
                }
            }
            // If the stored rows run out first, each remaining incoming id is smaller than all of
            // them and is queued as new; leftover stored rows need no action.
            if (rightIdx == idList.size() && leftIdx < rawItems.size()) {
                // Fracture happens
            } else if (rightIdx < idList.size() && leftIdx == rawItems.size()) {
                // move all rightIdxs to new items
                for (; rightIdx < idList.size(); ++rightIdx) {
                    newItems.add(idList.get(rightIdx));
                }
            }
            if (newItems.size() > 0
                    && !insertItems(newItems, newItems.size())) {
                return false;
            }

        }
        return true;
    }

    /**
     * Largest combin id in this store, or null when the store is empty (MAX over no rows yields
     * NULL), the cursor is null, or reading fails; the cursor is always closed.
     */
    private String queryMaxId() {
        String ret = null;
        Cursor cursor = JJGApp.database.rawQuery(
                "SELECT MAX(combin_id) from "
                        + TableMapper
                                .tableName(entityClass)
                        + " WHERE store_id=?",
                new String[] { String.valueOf(storeId) });
        if (cursor != null) {
            try {
                if (cursor.moveToNext()) {
                    ret = cursor.getString(0);
                }
            } catch (Exception e) {
                Logger.errorWithException(e);
            } finally {
                cursor.close();
            }
        }
        return ret;
    }

    /**
     * Smallest combin id in this store, with the same null cases as queryMaxId.
     */
    private String queryMinId() {
        String ret = null;
        Cursor cursor = JJGApp.database.rawQuery(
                "SELECT MIN(combin_id) from "
                        + TableMapper
                                .tableName(entityClass)
                        + " WHERE store_id=?",
                new String[] { String.valueOf(storeId) });
        if (cursor != null) {
            try {
                if (cursor.moveToNext()) {
                    ret = cursor.getString(0);
                }
            } catch (Exception e) {
                Logger.errorWithException(e);
            } finally {
                cursor.close();
            }
        }
        return ret;
    }

    /**
     * Largest item_type 0 combin id strictly below combinId in this store, or null if there is
     * none.
     */
    private String queryPrevId(String combinId) {
        String ret = null;
        Cursor cursor = JJGApp
                .database
                .rawQuery(
                        "SELECT MAX(combin_id) from "
                                + TableMapper
                                        .tableName(entityClass)
                                + " WHERE store_id=? and combin_id<? and item_type=0",
                        new String[] { String.valueOf(storeId),
                                combinId });
        if (cursor != null) {
            try {
                if (cursor.moveToNext()) {
                    ret = cursor.getString(0);
                }
            } catch (Exception e) {
                Logger.errorWithException(e);
            } finally {
                cursor.close();
            }
        }
        return ret;
    }

    /**
     * Smallest item_type 0 combin id strictly above combinId in this store, or null if there is
     * none.
     */
    private String queryNextId(String combinId) {
        String ret = null;
        Cursor cursor = JJGApp
                .database
                .rawQuery(
                        "SELECT MIN(combin_id) from "
                                + TableMapper
                                        .tableName(entityClass)
                                + " WHERE store_id=? and combin_id>? and item_type=0",
                        new String[] { String.valueOf(storeId),
                                combinId });
        if (cursor != null) {
            try {
                if (cursor.moveToNext()) {
                    ret = cursor.getString(0);
                }
            } catch (Exception e) {
                Logger.errorWithException(e);
            } finally {
                cursor.close();
            }
        }
        return ret;
    }

    /**
     * Deletes every row of this store except those with item_type 1, the type insertDraft writes.
     * Returns false when nothing was deleted, including for an empty store.
     */
    public final boolean clearItems() {
        return JJGApp.database.delete(
                TableMapper.tableName(entityClass),
                "store_id=? and item_type!=1",
                new String[] { String.valueOf(storeId) }) > 0;
    }

    /**
     * Removes combinId from this store and returns false if it is absent or no row is deleted.
     * When item_type 0 neighbours exist on both sides, a neighbouring row may be deleted as well.
     */
    public final boolean remove(String combinId) {
        boolean success = false;
        if (contains(combinId)) {
            String nextCombinId = queryNextId(combinId);
            String prevCombinId = queryPrevId(combinId);
            if (nextCombinId != null && prevCombinId != null) {
                // Loads at most three item_type 0 rows from the lower neighbour to the upper one,
                // both included, in the store's listing order.
                List items = BaseDao.query(entityClass, false,
                        "store_id=? and combin_id>=? and combin_id<=? and item_type=0",
                        new String[] { String.valueOf(storeId),
                                prevCombinId, nextCombinId },
                        descending ? "combin_id desc" : "identity desc", "3");
                if (items.size() > 1) {
                    // With three rows the middle one is skipped and the first and third are
                    // compared; with two rows the first and second are compared.
                    AbstractStoreItem prevItem = (AbstractStoreItem) items.get(0);
                    AbstractStoreItem nextItem = items.size() == 3 ?
                            (AbstractStoreItem) items.get(2) : (AbstractStoreItem) items.get(1);
                    try {
                        // Both deletes share one transaction: if either returns false,
                        // setTransactionSuccessful is skipped and endTransaction rolls both back.
                        JJGApp.database.beginTransaction();
                        success = true;
                        // When both outer rows are fracture items, the first row's combin id is
                        // deleted before the target.
                        if (prevItem.isFractureItem && nextItem.isFractureItem) {
                            success = deleteCombin(prevItem
                                    .combinId);
                        }

                        if (success) {
                            success = deleteCombin(combinId);
                        }
                        if (success) {
                            JJGApp.database
                                    .setTransactionSuccessful();
                        }
                    } finally {
                        JJGApp.database.endTransaction();
                    }

                } else {
                    // Fewer than two rows came back, so only the target is deleted.
                    success = deleteCombin(combinId);
                }
            } else {
                // A neighbour is missing on at least one side, so only the target is deleted.
                success = deleteCombin(combinId);
            }
        }

        return success;
    }

    /**
     * Merges a batch of remote combin ids into the store in one transaction and returns whether it
     * committed. An empty list returns true with no database work.
     */
    public final boolean addIds(List newCombinIds) {
        if (newCombinIds.isEmpty()) {
            return true;
        }

        boolean success = false;
        // The set drops duplicates, and the rest are sorted descending; mergeIds and the max and
        // min picks below rely on that order.
        HashSet remoteIdSet = new HashSet(newCombinIds);
        List sortedIds = new ArrayList(remoteIdSet);
        // sort sortedIds in reverse order
        Collections.sort(sortedIds, new ReverseOrderComparator(this));

        String remoteMaxId = (String) sortedIds.get(0);
        String remoteMinId = (String) sortedIds
                .get(sortedIds.size() - 1);
        Logger.debugMessage("StoreMgr preprocessIds maxId:" + remoteMaxId
                + " minId:" + remoteMinId);

        int countAll = BaseDao.count(entityClass,
                "store_id=?", new String[] { String.valueOf(storeId) });
        Logger.debugMessage("StoreMgr current total count : " + countAll);

        try {
            JJGApp.database.beginTransaction();
            // Empty store: every id is inserted without a merge.
            if (countAll == 0) {
                success = insertItems(sortedIds, sortedIds.size());
            } else {
                String maxId = queryMaxId();
                String minId = queryMinId();

                Logger.debugMessage("StoreMgr storeMaxId:" + maxId
                        + " storeMinId:" + minId);
                // Each branch runs the same merge over the full list; they differ only in the
                // comment and the logging.
                if (remoteMaxId.compareTo(maxId) > 0) {
                    // some remote ids are newer than the stored ones
                    success = mergeIds(sortedIds);
                } else if (remoteMinId.compareTo(minId) < 0) {
                    // some remote ids are older than the stored ones
                    success = mergeIds(sortedIds);
                } else {
                    success = mergeIds(sortedIds);
                    Logger.debugMessage("StoreMgr mergeIds result:"
                            + success);
                }
            }
            // Without setTransactionSuccessful, endTransaction in the finally block rolls back
            // every insert and update made above.
            if (success) {
                JJGApp.database.setTransactionSuccessful();
            }
        } finally {
            JJGApp.database.endTransaction();
        }
        return success;
    }

    /**
     * Inserts an item_type 1 row from the map's combinId and id entries, with no duplicate check;
     * returns false if instantiation or the insert fails.
     */
    public final boolean insertDraft(Map metaMap) {
        boolean success = false;
        try {
            AbstractStoreItem item = (AbstractStoreItem) entityClass
                    .newInstance();
            item.combinId = (String) metaMap
                    .get("combinId");
            item.extId = (String) metaMap.get("id");
            item.storeId = storeId;
            item.isFractureItem = false;
            item.itemType = 1;

            success = (BaseDao.insert(item) != 0);
        } catch (Exception e) {
            Logger.error("insertDraft error:" + e.getMessage());
        }
        return success;
    }

    /**
     * Inserts an item_type 2 row keyed by the map's id entry. A null id returns false, and an id
     * already stored as ext_id in this store returns true without inserting.
     */
    public final boolean insertItem(Map metaMap) {
        boolean success = false;
        String extId = (String) metaMap.get("id");
        if (extId == null) {
            return success;
        }

        int count = BaseDao.count(entityClass,
                "ext_id=? and store_id=?",
                new String[] { extId, String.valueOf(storeId) });
        if (count > 0) {
            return true;
        }
        try {
            AbstractStoreItem item = (AbstractStoreItem) entityClass
                    .newInstance();
            item.combinId = (String) metaMap
                    .get("combinId");
            item.extId = extId;
            item.storeId = storeId;
            item.isFractureItem = false;
            item.itemType = 2;
            success = (BaseDao.insert(item) != 0);
        } catch (Exception e) {
            Logger.error("insertItem error:" + e.getMessage());
        }
        return success;
    }

    /**
     * Returns at most 25 rows of this store, ordered by combin id descending or by identity
     * ascending.
     */
    public final List listRecent() {
        String orderby = descending ? "combin_id desc"
                : "identity asc";

        List rets = BaseDao.query(entityClass, false,
                "store_id=?", new String[] { String.valueOf(storeId) },
                orderby, "25");
        return rets;
    }

    /**
     * whereString is appended as raw SQL after "and", so it must be a complete condition; null
     * adds nothing. Non-descending stores order by identity descending here, unlike listRecent. A
     * limit of zero or less returns all matching rows.
     */
    public final List queryItems(String whereString, int limit) {
        StringBuilder q = new StringBuilder();
        q.append("SELECT * FROM ").append(
                TableMapper.tableName(entityClass));
        q.append(" WHERE store_id=").append(String.valueOf(storeId));
        if (whereString != null) {
            q.append(" and ").append(whereString);
        }
        if (descending) {
            q.append(" ORDER BY combin_id desc");
        } else {
            q.append(" ORDER BY identity desc");
        }
        if (limit > 0) {
            q.append(" LIMIT ").append(limit);
        }
        return BaseDao.queryRaw(entityClass, q.toString());
    }
    
}
