/*
 * Receives the text and position of the menu item the user tapped.
 */
package com.brinotro.jjg.teacher.ui.widget;

public interface MenuItemSelectListener {
    
    void onItemSelected(String itemText, int index);
    
}
