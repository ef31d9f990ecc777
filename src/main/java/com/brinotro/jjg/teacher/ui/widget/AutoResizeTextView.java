/*
 * Text view that, on layout after a text or size change, shrinks its text size in 2-pixel steps
 * from the recorded base size. It stops when the wrapped text fits the padded height or the size
 * reaches 10. The size and line-spacing setters record the values the fit loop needs, and the
 * change callbacks set a flag that onLayout clears. When even the minimum size overflows and
 * ellipsizing is on, the text is cut at the last visible line.
 */
package com.brinotro.jjg.teacher.ui.widget;

import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;

/**
 * Text is automatically sized to fit the layout.
 * Overflowed text is truncated with ellipses.
 */
public class AutoResizeTextView extends KTextView {
    /**
     * The one-argument constructor does not record originalTextSize; with it the size stays 0 and
     * onLayout skips resizing.
     */
    public AutoResizeTextView(Context context) {
        super(context);
    }

    public AutoResizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // getTextSize returns pixels, so the base size is kept in the paint's units.
        originalTextSize = getTextSize();
    }

    public AutoResizeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        originalTextSize = getTextSize();
    }

    private Marker listener;

    /**
     * Set by text or size changes and cleared only after a fit runs, so a skipped pass retries on
     * a later layout.
     */
    private boolean needsResize = false;

    /**
     * A positive value caps the starting size below originalTextSize; 0 means no cap.
     */
    private float maxTextSize = 0.0f;
    /**
     * Lower bound, in pixels, for the shrink loop.
     */
    private float minTextSize = 10.0f;
    private float originalTextSize;

    /**
     * Copies of the spacing passed to setLineSpacing, reused when measuring with StaticLayout.
     */
    private float lineSpacingMultiplier = 1.0f;
    private float lineSpacingAdd = 0.0f;

    private boolean ellipsize = true;

    @Override
    protected void onTextChanged(final CharSequence text, final int start, final int before, final int after) {
        needsResize = true;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (w != oldw || h != oldh) {
            needsResize = true;
        }
    }

    @Override
    public void setTextSize(float size) {
        super.setTextSize(size);
        // Reading back after super stores pixels; for example, setTextSize(14) with a scaled
        // density of 2 stores 28.
        originalTextSize = getTextSize();
    }

    @Override
    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
        originalTextSize = getTextSize();
    }

    @Override
    public void setLineSpacing(float add, float mult) {
        super.setLineSpacing(add, mult);
        lineSpacingMultiplier = mult;
        lineSpacingAdd = add;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (changed || needsResize) {

            // Usable area excludes compound padding; for example, a 200-pixel-wide view with 10
            // padding on each side gives widthLimit 180.
            final int widthLimit = (right - left) - getCompoundPaddingLeft() - getCompoundPaddingRight();
            final int heightLimit = (bottom - top) - getCompoundPaddingBottom() - getCompoundPaddingTop();
            // A zero base size, as after the one-argument constructor, or an empty area skips
            // fitting and leaves needsResize set.
            if (widthLimit > 0 && heightLimit > 0 && originalTextSize != 0.0f) {


                final CharSequence text = getText();
                if (text != null && text.length() != 0) {
                    final TextPaint paint = getPaint();
                    float oldTextSize = paint.getTextSize();

                    float targetTextSize = oldTextSize;
                    // Fitting always starts from the base size, not the current paint size, so
                    // text can grow back after an earlier shrink. With base 28 and maxTextSize 20,
                    // the start is 20.
                    if (maxTextSize > 0) {
                        targetTextSize = Math.min(originalTextSize, maxTextSize);
                    } else {
                        targetTextSize = originalTextSize;
                    }

                    // Shrink the text in steps of 2 until it fits or the minimum size is reached
                    int textHeight = 0;
                    while (true) {
                        paint.setTextSize(targetTextSize);
                        StaticLayout layout = new StaticLayout(text, paint, widthLimit, Layout.Alignment.ALIGN_NORMAL, lineSpacingMultiplier,
                                lineSpacingAdd, true);
                        textHeight = layout.getHeight();
                        // Example: with base 28, minimum 10 and text too tall at every size, the
                        // loop tries 28, 26, down to 12, then stops at 10. A start of 11 goes
                        // straight to 10 through Math.max.
                        if (textHeight > heightLimit && targetTextSize > minTextSize) {
                            targetTextSize = Math.max(targetTextSize - 2, minTextSize);
                        } else {
                            break;
                        }
                    }

                    // The loop clamps to minTextSize, so equality shows the minimum was reached.
                    if (ellipsize && targetTextSize == minTextSize && textHeight > heightLimit) {
                        // This layout is built without font padding (last argument false) to find
                        // the line at the height limit.
                        StaticLayout layout = new StaticLayout(text, paint, widthLimit, Layout.Alignment.ALIGN_NORMAL, lineSpacingMultiplier,
                                lineSpacingAdd, false);

                        if (layout.getLineCount() > 0) {
                            // The line containing heightLimit is only partly visible, so the line
                            // before it is the last one kept. A result of -1 means no line fits,
                            // and the text is cleared.
                            int lastLine = layout.getLineForVertical(heightLimit) - 1;

                            if (lastLine < 0) {
                                setText("");
                            } else {
                                int start = layout.getLineStart(lastLine);
                                int end = layout.getLineEnd(lastLine);
                                float lineWidth = layout.getLineWidth(lastLine);
                                float ellipseWidth = paint.measureText("...");

                                // Each pass decrements end and remeasures from the line start,
                                // stopping once the measured width plus the ellipsis fits
                                // widthLimit.
                                while (widthLimit < lineWidth + ellipseWidth) {
                                    lineWidth = paint.measureText(text.subSequence(start, --end + 1).toString());
                                }

                                // The shortened text replaces the view's text, so the full text is
                                // not kept. setText also sets needsResize again through
                                // onTextChanged.
                                setText(text.subSequence(0, end) + "...");
                            }
                        }
                    }

                    paint.setTextSize(targetTextSize);
                    setLineSpacing(lineSpacingAdd, lineSpacingMultiplier);

                    if (listener != null) {
                        final Marker marker = listener;
                    }

                    // Cleared after any setText above, so the truncation does not trigger another
                    // fit.
                    needsResize = false;
                }
            }
        }
        // The superclass layout runs whether or not a fit took place.
        super.onLayout(changed, left, top, right, bottom);
    }
}
