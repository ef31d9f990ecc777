package com.brinotro.jjg.teacher.ui.widget;

/**
 * 标识接口
 * 
 */
public interface Marker {

}
