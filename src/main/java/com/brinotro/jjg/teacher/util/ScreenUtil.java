/*
 * Pixel and layout helpers that read display metrics and resources from a given Context or from
 * JJGApp.appContext.
 */
package com.brinotro.jjg.teacher.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.brinotro.jjg.teacher.JJGApp;

public final class ScreenUtil {
    public static int getDialogWidth() {
        final int screenWidth = JJGApp.appContext.getResources().getDisplayMetrics().widthPixels;
        // Three fifths of the screen width, e.g. 1080 px gives 648.
        return screenWidth * 3 / 5;
    }

    public static int dipToPx(Context context, float dip) {
        // Adding 0.5 before the int cast rounds to nearest, e.g. 3 dip at density 1.5 is 4.5, plus
        // 0.5 is 5.0, so 5.
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getDensity(Context context) {
        return context.getResources().getDisplayMetrics().densityDpi;
    }

    public static int getStatusBarHeight() {
        int id = JJGApp.appContext.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when there is no such dimen, and 0 is returned then.
        return id > 0 ? JJGApp.appContext.getResources().getDimensionPixelSize(id) : 0;
    }

    /**
     * The letter hint stands left of the letter bar at the screen's right edge.
     */
    public static int getHintLeftMargin() {
        // E.g. a screen 1080 px wide at density 3 gives 1080 - 240 = 840.
        return getScreenWidth(JJGApp.appContext) - dipToPx(JJGApp.appContext, 80);
    }

    /**
     * The view's x and y on the screen.
     */
    public static int[] getLocation(View view, Activity activity) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return location;
    }

    /**
     * Gives the view's layout params its measured size in pixels, measuring it first if needed.
     */
    public static void adjustViewSize(View view, Activity activity) {
        // A view not laid out yet reports 0 for width or height, so it is measured with
        // unspecified specs to get the size it wants.
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        }
        // Only the existing params object is changed; nothing here requests a new layout.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = view.getWidth() > 0 ? view.getWidth() : view.getMeasuredWidth();
        params.height = view.getHeight() > 0 ? view.getHeight() : view.getMeasuredHeight();
    }
}
