/*
 * Paints one wide background bitmap behind the pages of a ViewPager and slides it as the pages
 * scroll, so the background moves more slowly than the pages. loadImage or loadDefaultImage hands
 * a stream to decodeImage. decodeImage reads the image size, downsamples the image so its height
 * roughly matches the view height, works out mScale and the per-page scroll step, and then
 * replaces the held bitmap. onPageScrolled and setCurrentItem record the page position, and onDraw
 * turns it into a window of the bitmap that is stretched over the visible area. setViewHeight and
 * the page count must be set before any image is loaded, because decodeImage divides by both.
 */
package com.brinotro.jjg.teacher.ui.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.brinotro.jjg.teacher.R;
import com.brinotro.jjg.teacher.util.Logger;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class CustomViewPager extends ViewPager {
    
    /**
     * Path of the last file given to loadImage, which lets a repeat call skip decoding; it is
     * cleared when reading the stream fails.
     */
    private String mImagePath = null;
    
    private Bitmap mImage;
    private int mImageWidth;
    private int mImageHeight;
    /**
     * Bitmap pixels per view pixel in height, worked out again after downsampling.
     */
    private float mScale;
    private int mViewHeight = 0;
    private int mPageCount = 0;
    /**
     * Number of bitmap pixels the source window moves for each page scrolled.
     */
    private float mScrollStep;
    
    private final Rect mSrcRect = new Rect();
    private final Rect mDstRect = new Rect();
    
    /**
     * -1 means no position has been recorded yet, and onDraw then falls back to getCurrentItem().
     */
    private int mCurrentPosition = -1;
    private float mPositionOffset = 0;

    /**
     * Touch tracking for onTouchEvent: the last point, and the summed absolute movement on each
     * axis since ACTION_DOWN.
     */
    private float mLastX = 0;
    private float mLastY = 0;
    private float mTotalDx = 0;
    private float mTotalDy = 0;

    public CustomViewPager(Context context) {
        super(context);
    }
    
    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    /**
     * Needs a stream that supports mark/reset, because the stream is read twice: once for the
     * bounds and once for the pixels. Returns true only when a bitmap is held at the end.
     */
    private boolean decodeImage(InputStream is) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // Read and decode the image stream once to retrieve the image size.
            is.mark(8192);
            BitmapFactory.decodeStream(is, null, options);
            is.reset();
            mImageHeight = options.outHeight;
            mImageWidth = options.outWidth;
            Logger.info("Original mImageHeight=" + mImageHeight + ", mImageWidth="
                    + mImageWidth +"mViewHeight" + mViewHeight);
            // Resize and scale the mImage, to avoid out of memory
            mScale = mImageHeight / (float) mViewHeight;
            options.inJustDecodeBounds = false;
            // inSampleSize is kept to a power of two. A scale of 4.0 gives 4, and 3.4 rounds to 3,
            // which gives 2. A scale below 1.5 rounds to 1, or to 0, which leaves the sizes
            // undivided.
            options.inSampleSize = Integer.highestOneBit(Math.round(mScale));
            if (options.inSampleSize > 1) {
                mImageHeight /= options.inSampleSize;
                mImageWidth /= options.inSampleSize;
            }
            Logger.info("Scaled mImageHeight=" + mImageHeight + ", mImageWidth="
                    + mImageWidth +"mViewHeight" + mViewHeight);
            // Recomputed from the downsampled height: 2000 / 4 = 500 pixels against a 500-pixel
            // view gives a scale of 1.0.
            mScale = mImageHeight / (float) mViewHeight;
            // In view pixels, the part of the image wider than the view is spread over the gaps
            // between pages, and the step is capped at half the view width, then converted back to
            // bitmap pixels. Example: a 3000-pixel-wide image at scale 1.0, a 1000-pixel view and
            // 3 pages give (3000 - 1000) / 2 = 1000, capped to 500.
            mScrollStep = mScale * Math.min(Math.max(mImageWidth / mScale - getWidth(), 0.0F) / (mPageCount - 1), getWidth() / 2);
            // The old bitmap is freed before the new decode, so two full bitmaps are not held at
            // once.
            if (mImage != null && !mImage.isRecycled()) {
                mImage.recycle();
                mImage = null;
            }
            mImage = BitmapFactory.decodeStream(is, null, options);
        } catch (IOException e) {
            Logger.error("Failed to access stream: " + e.getMessage());
            mImagePath = null;
        }
        // Repaints with the new image.
        if (mImage != null) {
            invalidate();
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void onPageScrolled(int position, float offset,
            int offsetPixels) {
        super.onPageScrolled(position, offset, offsetPixels);
        // position is the leftmost visible page and offset is the fraction from 0 to 1 toward the
        // next page; onDraw uses their sum.
        mCurrentPosition = position;
        mPositionOffset = offset;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mImage != null && !mImage.isRecycled()) {
            if(mCurrentPosition == -1) {
                mCurrentPosition = getCurrentItem();
            }
            // The window starts at step × (position + offset) and spans the view width × mScale,
            // over the full bitmap height. Example: step 500, position 1 and offset 0.5 give a
            // left edge of 750; with a 1000-pixel view at scale 1.0 the right edge is 1750.
            mSrcRect.set(
                    (int) (mScrollStep * (mCurrentPosition + mPositionOffset)),
                    0,
                    (int) (mScrollStep * (mCurrentPosition + mPositionOffset) + (getWidth() * mScale)),
                    mImageHeight);

            // The pager's canvas scrolls with its pages, so offsetting by getScrollX keeps the
            // bitmap over the visible area rather than letting it scroll away.
            mDstRect.set(getScrollX(),
                    0,
                    getScrollX() + canvas.getWidth(),
                    canvas.getHeight());
            canvas.drawBitmap(mImage, mSrcRect, mDstRect, null);
        }
    }

    /**
     * Must be called before an image is loaded, because decodeImage divides by this height.
     */
    public final void setViewHeight(int height) {
        mViewHeight = height;
        Logger.info("mViewHeight" + mViewHeight);
    }
    
    /**
     * Sets the page count to 3, which decodeImage uses for the scroll step; call it before
     * loading.
     */
    public final void useDefaultPageCount() {
        mPageCount = 3;
    }
    
    /**
     * Returns false when the resource is missing or decoding produces no bitmap.
     */
    public final boolean loadDefaultImage() {
        boolean done = false;
        try {
            InputStream is = getContext().getResources().openRawResource(R.drawable.default_bg);
            if (is != null) {
                done = decodeImage(is);
                is.close();
            }
        } catch (Resources.NotFoundException e) {
            Logger.error("When openRawResource(R.drawable.default_bg):" + e.getMessage());
        } catch (IOException e) {
            Logger.error("When close stream: " + e.getMessage());
        }
        return done;
    }
    
    /**
     * The same path with a bitmap already held returns true at once. mImagePath is set before
     * decoding, but because the check also needs mImage to be non-null, a failed load is retried
     * on the next call.
     */
    public final boolean loadImage(String path) {
        boolean done = false;
        if (path != null) {
            if (path.equals(mImagePath) && mImage != null) {
                done = true;
            } else {
                mImagePath = path;
                try {
                    InputStream is = new FileInputStream(path);
                    is = new BufferedInputStream(is);
                    done = decodeImage(is);
                    is.close();
                } catch (FileNotFoundException e) {
                    Logger.error("When open image file(" + path + "):" + e.getMessage());
                } catch (IOException e) {
                    Logger.error("When close stream: " + e.getMessage());
                }
            }
        }
        return done;
    }
    
    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item);
        // Keeps the drawing position in step with a page change made in code, so onDraw shows the
        // matching part of the bitmap.
        mCurrentPosition = item;
    }
    
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        try {
            super.onLayout(changed, l, t, r, b);
        } catch (IndexOutOfBoundsException e) {
            // index errors during layout are ignored
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        // During ACTION_MOVE, when the summed vertical travel is at least the horizontal travel,
        // the method returns false without calling ViewPager, so the pager does not handle that
        // move. Example: dx 30 and dy 30 returns false, because equal amounts count as vertical.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mTotalDx = 0;
                mTotalDy = 0;
                // record the position
                mLastX = ev.getX();
                mLastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // let the event pass to parent if left/right scroll mTotalDx
                // is not greater than up/down scroll mTotalDy
                float x = ev.getX();
                float y = ev.getY();
                mTotalDx += Math.abs(x - mLastX);
                mTotalDy += Math.abs(y - mLastY);
                mLastX = x;
                mLastY = y;
                if (mTotalDy < mTotalDx) {
                    break;
                } else {
                    return false;
                }
        }

        return super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Once the pager claims a gesture, the parents are asked not to intercept the rest of it,
        // so an enclosing scroll container cannot take over a horizontal swipe.
        boolean result = super.onInterceptTouchEvent(ev);
        if (result) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return result;
    }
    
    @Override
    protected void onDetachedFromWindow() {
        // Frees the bitmap memory when the view leaves the window; onDraw then skips drawing,
        // because mImage is null.
        if (mImage != null && !mImage.isRecycled()) {
            mImage.recycle();
            mImage = null;
        }
        super.onDetachedFromWindow();
    }
}
