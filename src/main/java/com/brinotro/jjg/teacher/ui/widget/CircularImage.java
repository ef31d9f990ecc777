/*
 * Builds the mask bitmap for this MaskedImage subclass: an anti-aliased black oval filling the
 * view's current width and height on an ARGB_8888 bitmap, transparent elsewhere.
 */
package com.brinotro.jjg.teacher.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

public class CircularImage extends MaskedImage {

    public CircularImage(Context context) {
        super(context);
    }

    public CircularImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircularImage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public final Bitmap createMask() {

        final int width = getWidth();
        final int height = getHeight();

        // getWidth and getHeight are 0 before layout, and createBitmap throws for a zero size, so
        // this needs a measured view.
        final Bitmap mask = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        if (mask == null) {
            return null;
        }

        final Canvas canvas = new Canvas(mask);

        final Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.BLACK);

        // A square view gives a circle, and any other shape an ellipse touching all four edges.
        canvas.drawOval(new RectF(0, 0, width, height), paint);

        return mask;
    }
}
