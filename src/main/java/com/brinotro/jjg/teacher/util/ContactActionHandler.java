package com.brinotro.jjg.teacher.util;

/**
 * 拼音切分结果
 */
public final class ContactActionHandler {
    /** 关键词类型 **/
    public int type;
    /** 关键词内容 **/
    public String text;
}
