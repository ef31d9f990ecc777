/*
 * Lays children out in a fixed grid. setColumns and setRows must be called before measuring,
 * because onMeasure divides the content size by them. Each child is measured against a cell-sized
 * hint, and onLayout places child i at column i % columns and row i / columns, with spacing
 * between cells. The touch-down point is recorded so that pressed state goes only to the child
 * under the finger.
 */
package com.brinotro.jjg.teacher.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.brinotro.jjg.teacher.R;

public class ExpressionLayout extends ViewGroup {

    /**
     * columns and rows must be non-zero before measure and layout. The one-argument constructor
     * leaves spacing at 0.
     */
    private int columns;
    private int rows;
    private int spacing;
    private float touchY;
    private float touchX;

    public ExpressionLayout(Context context) {
        super(context);
    }

    public ExpressionLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Spacing is read from the SectionLayout styleable at index 0, with a default of 10
        // pixels.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SectionLayout);
        spacing = a.getDimensionPixelSize(0, 10);
        a.recycle();
    }

    public final void setColumns(int columns) {
        this.columns = columns;
    }

    public final void setRows(int rows) {
        this.rows = rows;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);

        int contentWidth = sizeWidth - getPaddingLeft() - getPaddingRight();
        int contentHeight = sizeHeight - getPaddingTop() - getPaddingBottom();

        // Example: 400 pixels of content width and 4 columns give 100-pixel cells. Spacing is not
        // taken out here; onLayout adds it between cells.
        int itemWidth = contentWidth / columns;
        int itemHeight = contentHeight / rows;

        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            // UNSPECIFIED mode lets each child choose its own size; the cell size is only a hint.
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(itemWidth, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.UNSPECIFIED));
        }
        // Takes the full size from the parent, whatever the spec modes are.
        setMeasuredDimension(sizeWidth, sizeHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int columns = this.columns;
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                // Example: with 4 columns, i = 6 gives column 2, row 1, and left = padding + 2 ×
                // width + 2 × spacing. A GONE child still keeps its index slot, which leaves a
                // gap.
                int colIndex = i % columns;
                int rowIndex = i / columns;

                int childLeft = left + (child.getMeasuredWidth() * colIndex)
                        + (colIndex == 0 ? 0 : colIndex * spacing) ;
                int childTop = top + (child.getMeasuredHeight() * rowIndex)
                        + (rowIndex == 0 ? 0 : rowIndex * spacing);
                child.layout(childLeft, childTop,
                        childLeft + child.getMeasuredWidth(),
                        childTop + child.getMeasuredHeight());
            }
        }
    }
    
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // Raw screen coordinates are kept because dispatchSetPressed compares them with
            // getLocationOnScreen.
            touchX = ev.getRawX();
            touchY = ev.getRawY();
        }
        return super.onInterceptTouchEvent(ev);
    }
    
    @Override
    protected void dispatchSetPressed(boolean pressed) {
        // Instead of pressing every child, presses only the child whose on-screen bounds strictly
        // contain the down point; a point exactly on an edge presses none.
        for(int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int[] lc = new int[2];
            child.getLocationOnScreen(lc);
            //TODO: 用rect.contains替代.
            if(lc[0] < touchX && touchX < lc[0] + child.getWidth()
                    && lc[1] < touchY && touchY < lc[1] + child.getHeight()) {
                child.setPressed(pressed);
            }
        }
    }
}
