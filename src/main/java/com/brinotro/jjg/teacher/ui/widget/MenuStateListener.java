/*
 * Receives a menu and whether that menu is now showing.
 */
package com.brinotro.jjg.teacher.ui.widget;

public interface MenuStateListener {
    
    void onVisibilityChanged(MagicMenu menu, boolean isShowing);
    
}
