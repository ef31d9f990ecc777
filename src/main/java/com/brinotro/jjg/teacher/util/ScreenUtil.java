package com.brinotro.jjg.teacher.util;

import com.brinotro.jjg.teacher.JJGApp;

public final class ScreenUtil {
    public static int getDialogWidth() {
        final int screenWidth = JJGApp.appContext.getResources().getDisplayMetrics().widthPixels;
        // Three fifths of the screen width, e.g. 1080 px gives 648.
        return screenWidth * 3 / 5;
    }
}
