/*
 * Holds one homework row from the Homework table, with its text, attachment, voice, sender, timing
 * and class data, and derives a download file name for the attachment. getAttachName uses the
 * stored name when one is set. Otherwise it joins the createAt time with the extension that
 * getAttachExt picks from attachType and contentType. The class list and the completion map are
 * not columns; only their string forms, classesString and completionString, are stored.
 */
package com.brinotro.jjg.teacher.entity;

import com.brinotro.jjg.teacher.annotation.DbColumn;
import com.brinotro.jjg.teacher.annotation.DbTable;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

@DbTable(table="Homework")
public class Homework extends TypedAbstractEntity {
    
    /**
     * Attachment kind codes kept in attachType. getAttachExt handles ATTACH_IMAGE and ATTACH_NONE
     * directly, and for any other value it reads contentType instead.
     */
    public static final int ATTACH_NONE = 0;//没有附件
    public static final int ATTACH_IMAGE = 1;//图片附件
    public static final int ATTACH_WORD = 2;//word
    public static final int ATTACH_EXCEL = 3;//excel
    public static final int ATTACH_PPT = 4;//ppt
    public static final int ATTACH_PDF = 5;//pdf
    
    public static final int STATE_NONE = 0;//未知状态
    public static final int STATE_COMPLETED = 1;//按时提交
    public static final int STATE_DELAY = 2;//延迟提交
    public static final int STATE_UNDONE = 3;//未提交
    
    /**
     * Grade codes order as D 1 < C 10 < B 20 < A 30, all above 0 for unmarked, so a plain numeric
     * comparison ranks grades.
     */
    public static final int  MARK_NONE = 0;//未批改
    public static final int  MARK_A = 30;//A
    public static final int  MARK_B = 20;// B
    public static final int  MARK_C = 10;// C
    public static final int  MARK_D = 1;// D
    
    /**
     * getAttachExt matches these MIME types with exact, case-sensitive equals, so a value with
     * extra parameters or different casing gets no extension.
     */
    private static final String CONTENT_TYPE_WORD = "application/msword";
    private static final String CONTENT_TYPE_OPEN_WORD = 
        "application/vnd.openxmlformats-officedocument.wordprocessingml.document";
    private static final String CONTENT_TYPE_EXCEL = "application/vnd.ms-excel";
    private static final String CONTENT_TYPE_OPEN_EXCEL = 
        "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet";
    private static final String CONTENT_TYPE_PPT = "application/vnd.ms-powerpoint";
    private static final String CONTENT_TYPE_OPEN_PPT = 
        "application/vnd.openxmlformats-officedocument.presentationml.presentation";
    private static final String CONTENT_TYPE_PDF = "application/pdf";
    
    @DbColumn
    public String id;
    
    @DbColumn
    public String accountId;
    
    @DbColumn
    public String name;
    
    @DbColumn
    public String subject;
    
    @DbColumn
    public String text;
    
    @DbColumn
    public int attachType;
    
    @DbColumn
    public int imageWidth;
    
    @DbColumn
    public int imageHeight;
    
    @DbColumn
    public String attachUrl;
    
    @DbColumn
    public String contentType;
    
    @DbColumn
    public String voice;
    
    @DbColumn
    public int voiceLen;
    
    @DbColumn
    public String sender;
    
    @DbColumn
    public Calendar publishAt;
    
    @DbColumn
    public Calendar createAt;
    
    @DbColumn
    public Calendar completeAt;
    
    @DbColumn
    public String classesString;
    
    /**
     * In-memory list form of the classes; only classesString is a stored column.
     */
    public List classes;

    @DbColumn
    public String completionString;

    /**
     * In-memory form of the completion data; only completionString is a stored column.
     */
    public HashMap completionMap;
    
    @DbColumn
    public boolean searchFlag;

    /**
     * Returns name when it is non-empty. Otherwise createAt must be non-null, because its time is
     * formatted into the result.
     */
    public String getAttachName() {
        if (name != null && name.length() > 0) {
            return name;
        } else {
            // The pattern yyyyMMddHHmmss gives 14 digits from year to second in the default time
            // zone, followed directly by the extension, such as .pdf for a PDF attachment.
            return String.format("%1$s%2$s", 
                new SimpleDateFormat("yyyyMMddHHmmss").format(createAt.getTime()), 
                getAttachExt());
        }
    }

    public String getAttachExt() {
        String ext;
        // Images always get .jpeg whatever contentType says, and ATTACH_NONE gets an empty string.
        if (attachType == ATTACH_IMAGE) {
            ext = ".jpeg";
        } else if (attachType == ATTACH_NONE) {
            ext = "";
        } else {
            // For any other attachType, contentType must be non-null or equals throws
            // NullPointerException. A type that matches none of the constants gets an empty
            // extension.
            if (contentType.equals(CONTENT_TYPE_WORD)) {
                ext = ".doc";
            } else if (contentType.equals(CONTENT_TYPE_OPEN_WORD)) {
                ext = ".docx";
            } else if (contentType.equals(CONTENT_TYPE_EXCEL)) {
                ext = ".xls";
            } else if (contentType.equals(CONTENT_TYPE_OPEN_EXCEL)) {
                ext = ".xlsx";
            } else if (contentType.equals(CONTENT_TYPE_PPT)) {
                ext = ".ppt";
            } else if (contentType.equals(CONTENT_TYPE_OPEN_PPT)) {
                ext = ".pptx";
            } else if (contentType.equals(CONTENT_TYPE_PDF)) {
                ext = ".pdf";
            } else {
                ext = "";
            }
        }
        return ext;
    }
}
