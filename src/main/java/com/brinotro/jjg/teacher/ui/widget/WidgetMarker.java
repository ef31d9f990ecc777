package com.brinotro.jjg.teacher.ui.widget;

/**
 * 纯标记类接口
 */
public interface WidgetMarker {
}
