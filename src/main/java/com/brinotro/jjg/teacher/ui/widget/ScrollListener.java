/*
 * Receives the index that is selected after a scroll.
 */
package com.brinotro.jjg.teacher.ui.widget;

public interface ScrollListener {

    void onScroll(int selectedIndex);

}
