/*
 * Record for one file in a draft, keyed by noteId and fileIndex, keeping its path, upload result,
 * picture size and len.
 */
package com.brinotro.jjg.teacher.entity;

import com.brinotro.jjg.teacher.annotation.DbColumn;
import com.brinotro.jjg.teacher.annotation.DbTable;

@DbTable(table = "msg_draft_file")
public class MsgDraftFile extends AbstractEntity {

    public static final char TYPE_IMAGE = 'i';

    public static final char TYPE_AUDIO = 'a';

    public static final char TYPE_VIDEO = 'v';

    public static final char TYPE_BINARY = 'b';

    @DbColumn
    public String noteId;

    @DbColumn
    public int fileIndex;

    /**
     * An int, so a TYPE_ char constant stored here widens to its character code.
     */
    @DbColumn
    public int fileType;

    @DbColumn
    public String filePath;

    @DbColumn
    public String upResult;

    @DbColumn
    public int picWidth;

    @DbColumn
    public int picHeight;

    @DbColumn
    public int len;
}
