/*
 * ImageView that pans and pinch-zooms its bitmap through an image matrix. initImage must run
 * first: it scales the bitmap to fit the view width, centres it and creates the matrices every
 * other method uses. zoom and drag rebuild currentMatrix from startMatrix on each move, so
 * startZoom or beginDrag must run at the start of each gesture, with adjustToBounds pulling the
 * image back afterwards. updateBounds records the displayed image edges in bounds after every
 * matrix change and on each draw.
 */
package com.brinotro.jjg.teacher.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.widget.ImageView;

public class ZoomImageView extends ImageView {

    /**
     * These hold the bitmap size at first, then updateBounds overwrites them with the displayed,
     * scaled size.
     */
    private float imageWidth;
    private float imageHeight;
    private int viewWidth;
    private int viewHeight;
    /**
     * currentMatrix is the one shown, fitMatrix keeps the initial fitted placement for
     * adjustToBounds to restore, and startMatrix is the snapshot each gesture works from. All
     * three are null until initImage runs.
     */
    Matrix currentMatrix, fitMatrix, startMatrix;
    /**
     * In zoom this is a factor relative to startMatrix, not an absolute zoom level.
     */
    float scale;
    /**
     * Initial fit scale: view width over image width, capped at 1 so that small images are not
     * enlarged.
     */
    float minScale;
    float lastScale;
    /**
     * Image size at the initial fit scale, which adjustToBounds compares against the current
     * displayed size.
     */
    float scaledWidth;
    float scaledHeight;
    /**
     * Edge thresholds for the extra check in adjustToBounds; the constructors set them to 0.
     */
    float minLeft, maxRight, minTop, maxBottom;
    float maxZoom;
    /**
     * Finger spacing when the pinch began; zoom divides by it.
     */
    float startSpacing;
    PointF lastPoint;
    Bitmap bitmap;
    /**
     * zoom sets this to small or enlarge, and adjustToBounds applies its shrink fallback only
     * after small.
     */
    String zoomState;

    /**
     * Scratch buffer for the nine matrix values read in updateBounds.
     */
    float matrixValues[];
    /**
     * Displayed image edges (startX, startY, lastX, lastY) in view pixels.
     */
    ZoomImageState bounds;

    public ZoomImageView(Context context) {
        // Both constructors set the same defaults; a change to one must be made in the other too.
        super(context);
        lastScale = 0;
        minScale = 0f;
        scale = 0f;
        scaledWidth = 0f;
        scaledHeight = 0f;
        minLeft = 0.0f;
        maxRight = 0.0f;
        minTop = 0.0f;
        maxBottom = 0.0f;
        maxZoom = 50;
        startSpacing = 0f;
        lastPoint = new PointF();
        bitmap = null;
        matrixValues = new float[9];
        bounds = new ZoomImageState(this, (byte) 0);
        zoomState = null;
        // setImageMatrix only affects drawing when the scale type is MATRIX.
        setScaleType(ScaleType.MATRIX);
    }

    public ZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        lastScale = 0;
        minScale = 0f;
        scale = 0f;
        scaledWidth = 0f;
        scaledHeight = 0f;
        minLeft = 0.0f;
        maxRight = 0.0f;
        minTop = 0.0f;
        maxBottom = 0.0f;
        maxZoom = 50;
        startSpacing = 0f;
        lastPoint = new PointF();
        bitmap = null;
        matrixValues = new float[9];
        bounds = new ZoomImageState(this, (byte) 0);
        zoomState = null;
        setScaleType(ScaleType.MATRIX);
    }

    public final float startZoom(MotionEvent motionEvent) {
        // The spacing is returned so the caller can tell whether a pinch began. startMatrix is
        // refreshed only when the fingers are more than 10 pixels apart.
        startSpacing = spacing(motionEvent);
        if (startSpacing > 10.0f) {
            startMatrix.set(currentMatrix);
        }

        return startSpacing;
    }

    /**
     * Distance between the first two pointers, or 0 for a single pointer. For example, pointers at
     * (0,0) and (30,40) give 50.
     */
    private static float spacing(MotionEvent motionEvent) {
        if (motionEvent.getPointerCount() == 1)
            return 0.0f;
        float f = motionEvent.getX(0) - motionEvent.getX(1);
        float f1 = motionEvent.getY(0) - motionEvent.getY(1);
        return FloatMath.sqrt(f * f + f1 * f1);
    }

    /**
     * Snapshot taken before a drag; drag measures its offsets from lastPoint.
     */
    public final void beginDrag(MotionEvent motionEvent) {
        startMatrix.set(currentMatrix);
        lastPoint.set(motionEvent.getX(), motionEvent.getY());
    }

    /**
     * Must be called before any gesture method, and the bitmap must not be null.
     */
    public final void initImage(int viewWidth, int viewHeight, Bitmap bitmap) {
        scale = 0f;
        this.bitmap = bitmap;
        super.setImageBitmap(this.bitmap);
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
        lastScale = scale;
        imageWidth = this.bitmap.getWidth();
        imageHeight = this.bitmap.getHeight();
        // For example, a 720-pixel-wide view and a 1440-pixel image give 0.5, while a 360-pixel
        // image gives 2, which is capped to 1.
        minScale = this.viewWidth / imageWidth;
        if (minScale > 1f) {
            minScale = 1f;
        }
        scale = minScale;
        lastScale = scale;
        currentMatrix = new Matrix();
        fitMatrix = new Matrix();
        startMatrix = new Matrix();
        // The halving is integer division before the conversion to float, so a 721-pixel width
        // gives a centre of 360.
        float cx = this.viewWidth / 2;
        float cy = this.viewHeight / 2;
        scaledWidth = imageWidth * scale;
        scaledHeight = imageHeight * scale;
        // An image shorter than the view after scaling is centred on both axes. A taller one is
        // centred horizontally, pinned to the top, and scaled about the top edge.
        if (scaledHeight < this.viewHeight) {
            currentMatrix.postTranslate((this.viewWidth - imageWidth) / 2, (this.viewHeight - imageHeight) / 2);
            currentMatrix.postScale(scale, scale, cx, cy);
        } else {
            currentMatrix.postTranslate((this.viewWidth - imageWidth) / 2, 0);
            currentMatrix.postScale(scale, scale, cx, 0);
        }
        // fitMatrix keeps this placement for adjustToBounds to fall back to.
        fitMatrix.set(currentMatrix);
        startMatrix.set(currentMatrix);
        setImageMatrix(currentMatrix);
    }

    private void updateBounds() {
        if (bitmap != null) {
            // Displayed size is the drawable bounds times matrix value 0, the x scale, used for
            // both axes because all scaling here is uniform. Values 2 and 5 are the translation.
            Rect rect = getDrawable().getBounds();
            getImageMatrix().getValues(matrixValues);
            imageWidth = rect.width() * matrixValues[0];
            imageHeight = rect.height() * matrixValues[0];
            bounds.startX = matrixValues[2];
            bounds.startY = matrixValues[5];
            bounds.lastX = bounds.startX + imageWidth;
            bounds.lastY = bounds.startY + imageHeight;
        }
    }

    /**
     * Every matrix change goes through here, so bounds stay current for drag and adjustToBounds.
     */
    private void applyMatrix() {
        setImageMatrix(currentMatrix);
        updateBounds();
    }

    public final void zoom(MotionEvent motionEvent) {
        float f = spacing(motionEvent);
        // A move with fingers 10 pixels apart or less leaves the matrix unchanged, though bounds
        // are still refreshed.
        if (f > 10f) {
            currentMatrix.set(startMatrix);
            // The scale is relative to the pinch start: fingers going from 100 to 150 pixels apart
            // give 1.5, applied to startMatrix about the view centre. Both branches scale alike
            // and differ only in the zoomState they record.
            scale = f / startSpacing;
            if (scale < 1.0f) {
                zoomState = "small";
                currentMatrix.postScale(scale, scale, viewWidth / 2, viewHeight / 2);
            } else {
                zoomState = "enlarge";
                currentMatrix.postScale(scale, scale, viewWidth / 2, viewHeight / 2);
            }
        }
        applyMatrix();
    }

    // moves the image only along the axes on which it reaches past the view
    public final void drag(MotionEvent motionEvent) {
        // Each move restarts from startMatrix and adds the total offset since beginDrag, so the
        // image follows the finger. The bounds tested come from the previous applyMatrix.
        currentMatrix.set(startMatrix);
        if ((bounds.startX <= -1f || bounds.lastX > (float) viewWidth)
                && (bounds.startY < 0f || bounds.lastY > viewHeight))
            currentMatrix.postTranslate(motionEvent.getX() - lastPoint.x, motionEvent.getY() - lastPoint.y);
        else if (bounds.startY < 0f || bounds.lastY > viewHeight)
            currentMatrix.postTranslate(0.0f, motionEvent.getY() - lastPoint.y);
        else if (bounds.startX <= -1f || bounds.lastX > (float) viewWidth)
            currentMatrix.postTranslate(motionEvent.getX() - lastPoint.x, 0.0f);
        applyMatrix();
    }

    // pulls the image edges back to the view edges, or restores the fitted matrix
    public final void adjustToBounds(int i) {
        // Handles a gap at the left while the right edge still overhangs: a wider-than-view image
        // shifts left by startX, so startX 40 moves it 40 pixels; otherwise the fit is restored.
        // All four checks use the bounds from before any shift.
        if (bounds.startX > 0f && bounds.lastX > (float) viewWidth) {
            if (imageWidth > viewWidth)
                currentMatrix.postTranslate(0.0f - bounds.startX, 0.0f);
            else
                currentMatrix.set(fitMatrix);
        }
        // This is the mirror case on the right: lastX 1000 in a 1080-pixel view shifts the image
        // right by 80.
        if (bounds.lastX < (float) viewWidth && bounds.startX < 0f) {
            if (imageWidth > viewWidth)
                currentMatrix.postTranslate((float) viewWidth - bounds.lastX, 0.0f);
            else
                currentMatrix.set(fitMatrix);
        }
        // The same two checks run vertically, using startY, lastY and viewHeight.
        if (bounds.startY > 0f && bounds.lastY > (float) viewHeight) {
            if (imageHeight > viewHeight)
                currentMatrix.postTranslate(0.0f, 0.0f - bounds.startY);
            else
                currentMatrix.set(fitMatrix);
        }
        if (bounds.lastY < (float) viewHeight && bounds.startY < 0f) {
            if (imageHeight > viewHeight)
                currentMatrix.postTranslate(0.0f, (float) viewHeight - bounds.lastY);
            else
                currentMatrix.set(fitMatrix);
        }
        // Only a move action gets the extra checks. Bounds are refreshed first, then the fit is
        // restored if the image is smaller than its fitted size on both axes, or if the last pinch
        // shrank it and its edges meet the 0 thresholds.
        if (i == MotionEvent.ACTION_MOVE) {
            applyMatrix();
            if (imageWidth < scaledWidth && imageHeight < scaledHeight)
                currentMatrix.set(fitMatrix);
            if (((bounds.startX >= minLeft) || (bounds.lastX <= maxRight))
                    && ((bounds.startY >= minTop) || (bounds.lastY <= maxBottom)) && "small".equals(zoomState))
                currentMatrix.set(fitMatrix);
        }
        // Final apply so the view and the bounds reflect whichever correction ran.
        applyMatrix();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Refreshing on each draw also gives bounds valid values before the first gesture.
        updateBounds();
    }
}
