/*
 * Draws a circular outline with a filled pie wedge whose sweep is progress over max, starting at
 * the top and running clockwise.
 */
package com.brinotro.jjg.teacher.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class RoundProgressBar extends View
{
  private Paint paint = new Paint();

  private int circleColor = -1;

  private int progressColor = -1;

  private float strokeWidth = 5.0F;

  private int max;

  private int progress;

  public RoundProgressBar(Context context)
  {
    this(context, null);
  }

  public RoundProgressBar(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public RoundProgressBar(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    // Only the width is used, so the circle is sized and centred by width; width 100 and stroke 5
    // give centre 50 and radius (int)47.5 = 47, keeping the stroke inside the view.
    int centre = getWidth() / 2;
    int radius = (int)(centre - this.strokeWidth / 2.0F);
    this.paint.setColor(this.circleColor);
    this.paint.setStyle(Paint.Style.STROKE);
    this.paint.setStrokeWidth(this.strokeWidth);
    this.paint.setAntiAlias(true);
    canvas.drawCircle(centre, centre, radius, this.paint);
    this.paint.setStrokeWidth(this.strokeWidth);
    this.paint.setColor(this.progressColor);
    RectF oval = new RectF();
    oval.set(centre - radius, centre - radius, centre + 
      radius, centre + radius);
    this.paint.setStyle(Paint.Style.FILL);
    // Progress 25 of max 100 sweeps 90 degrees from -90, a quarter wedge; zero progress draws no
    // wedge.
    if (this.progress != 0)
      canvas.drawArc(oval, -90.0F, 360.0F * 
        ((float) this.progress / this.max), true, this.paint);
  }

  public final synchronized void setMaxToDefault()
  {
    this.max = 100;
  }

  /**
   * max starts at 0 and only setMaxToDefault sets it, so before that call every progress is
   * clamped to 0; negative values throw.
   */
  public final synchronized void setProgress(int progress) {
    if (progress < 0)
      throw new IllegalArgumentException("progress not less than 0");
    if (progress > this.max)
      progress = this.max;
    if (progress <= this.max) {
      this.progress = progress;
      postInvalidate();
    }
  }

  public void setOnKeyListener(View.OnKeyListener listener)
  {
    super.setOnKeyListener(listener);
  }
}
