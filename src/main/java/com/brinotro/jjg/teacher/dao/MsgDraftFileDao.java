/*
 * Saves a message draft file, updating the row with the same file path if one exists and inserting
 * a new row otherwise.
 */
package com.brinotro.jjg.teacher.dao;

import com.brinotro.jjg.teacher.entity.MsgDraftFile;

public final class MsgDraftFileDao extends BaseDao {

    public static void saveMsgDraftFile(MsgDraftFile mf) {
        MsgDraftFile local;
        if ((local = (MsgDraftFile)findFirst(MsgDraftFile.class, "file_path=?", new String[]{mf.filePath})) != null) {
            mf.identity = local.identity;
            update(mf);
        } else {
            insert(mf);
        }
    }
}
