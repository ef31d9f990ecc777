package com.brinotro.jjg.teacher.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The app's text view: layouts and AutoResizeTextView use it as a plain TextView.
 */
public class KTextView extends TextView {

    /**
     * Same constructors as TextView, so layouts can inflate it with or without a style.
     */
    public KTextView(Context context) {
        super(context);
    }

    public KTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
