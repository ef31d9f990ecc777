/*
 * Builds page-indicator dot strips as a level list. For count pages it draws count bitmaps, and
 * the bitmap for level i shows the selected dot at slot i and normal dots in every other slot.
 * setLevel(i) then displays the strip for page i. Resources come from the application context, so
 * no activity is needed.
 */
package com.brinotro.jjg.teacher.ui.widget;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.LevelListDrawable;
import android.util.DisplayMetrics;

import com.brinotro.jjg.teacher.JJGApp;
import com.brinotro.jjg.teacher.R;

public final class SelectorDrawable extends LevelListDrawable {
    public SelectorDrawable(int count) {
        Bitmap button = BitmapFactory.decodeResource(JJGApp.appContext.getResources(), R.drawable.page_dot_normal);
        Bitmap select = BitmapFactory.decodeResource(JJGApp.appContext.getResources(), R.drawable.page_dot_selected);
        int height = button.getHeight();
        // The gap between dots is twice the dot width, and each slot is one dot height plus this
        // gap.
        int space = button.getWidth() * 2;
        DisplayMetrics metrics = JJGApp.appContext.getResources().getDisplayMetrics();
        Canvas cav = new Canvas();
        Paint paint = new Paint();
        for (int i = 0; i < count; i++) {
            // Width example: count 3 with a 10 by 10 pixel dot gives 3*10 + 3*20 = 90 pixels.
            // ARGB_4444 keeps the transparent background.
            Bitmap b = Bitmap.createBitmap(height * count + space * count, height, Bitmap.Config.ARGB_4444);
            cav.setBitmap(b);
            cav.drawColor(Color.TRANSPARENT);
            // Drawing starts one dot height from the left edge, so in the example above the dots
            // sit at x = 10, 40 and 70.
            int index = height;
            for (int j = 0; j < count; j++) {
                if (i == j)
                    cav.drawBitmap(select, index, 0, paint);
                else
                    cav.drawBitmap(button, index, 0, paint);
                index += space + height;
            }
            final BitmapDrawable bd2 = new BitmapDrawable(b);
            bd2.setTargetDensity(metrics);
            // Each bitmap is bound to exactly one level, with both minimum and maximum set to i.
            addLevel(i, i, bd2);
        }
    }
}
