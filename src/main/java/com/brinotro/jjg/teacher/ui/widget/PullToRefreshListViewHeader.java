/*
 * Header row for the pull-to-refresh list whose inner container height, starting at 0, is how far
 * it is pulled open. setState moves among pull (0), release (1) and loading (2), flipping the
 * arrow with 180 ms rotations or swapping it for a progress bar, and sets the matching text.
 * setTexts replaces the three texts, which show on the next state change or a repeated state 0.
 */
package com.brinotro.jjg.teacher.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brinotro.jjg.teacher.R;

public class PullToRefreshListViewHeader extends LinearLayout
{
  private static final int rotateDuration = 180;
  private LinearLayout container;
  private ImageView arrowIcon;
  private ProgressBar progressBar;
  private TextView statusText;
  private int state = 0;

  private Animation rotateUp;
  private Animation rotateDown;
  private String loadingText;
  private String pullText;
  private String releaseText;

  public PullToRefreshListViewHeader(Context context)
  {
    super(context);
    initView(context);
  }

  public PullToRefreshListViewHeader(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    initView(context);
  }

  private void initView(Context context)
  {
    // Zero height keeps the header hidden until the list grows it.
    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, 0);
    this.container = ((LinearLayout)LayoutInflater.from(context).inflate(
      R.layout.pull_to_refresh_listview_header, null));
    addView(this.container, lp);
    // Gravity.BOTTOM places the container at the bottom of this layout.
    setGravity(80);

    this.arrowIcon = ((ImageView)findViewById(R.id.header_arrow));
    this.statusText = ((TextView)findViewById(R.id.header_status_text));
    this.progressBar = ((ProgressBar)findViewById(R.id.header_progress));

    // Both rotations pivot on the arrow's own centre (relative-to-self 0.5, 0.5); fillAfter keeps
    // the arrow where the animation leaves it.
    this.rotateUp = new RotateAnimation(0.0F, -180.0F, 1, 0.5F, 1, 
      0.5F);

    this.rotateUp.setDuration(180L);
    this.rotateUp.setFillAfter(true);
    this.rotateDown = new RotateAnimation(-180.0F, 0.0F, 1, 0.5F, 
      1, 0.5F);

    this.rotateDown.setDuration(180L);
    this.rotateDown.setFillAfter(true);

    this.pullText = getResources().getString(R.string.pull_to_refresh_pull_label);
    this.loadingText = getResources().getString(R.string.pull_to_refresh_loading_label);
    this.releaseText = getResources().getString(R.string.pull_to_refresh_release_label);
  }

  public final void setTexts(String loading, String pull, String release)
  {
    this.loadingText = loading;
    this.pullText = pull;
    this.releaseText = release;
  }

  public final void setState(int newState)
  {
    // Repeating a state changes nothing except re-applying the pull text in state 0, which picks
    // up texts given to setTexts.
    if (newState == this.state) {
      if (this.state == 0) {
        this.statusText.setText(this.pullText);
      }
      return;
    }

    if (newState == 2) {
      this.arrowIcon.clearAnimation();
      this.arrowIcon.setVisibility(View.INVISIBLE);
      this.progressBar.setVisibility(View.VISIBLE);
    } else {
      this.arrowIcon.setVisibility(View.VISIBLE);
      this.progressBar.setVisibility(View.INVISIBLE);
    }

    switch (newState)
    {
    case 0:
      // Only coming back from release plays the reverse rotation; coming back from loading clears
      // any leftover rotation instead.
      if (this.state == 1)
        this.arrowIcon.startAnimation(this.rotateDown);

      if (this.state == 2) {
        this.arrowIcon.clearAnimation();
      }
      this.statusText.setText(this.pullText);

      break;
    case 1:
      if (this.state != 1) {
        this.arrowIcon.clearAnimation();
        this.arrowIcon.startAnimation(this.rotateUp);
        this.statusText.setText(this.releaseText);
      }
      break;

    case 2:
      this.statusText.setText(this.loadingText);
    }

    this.state = newState;
  }

  public final void setVisibleHeight(int height)
  {
    // Negative heights clamp to 0.
    if (height < 0) {
      height = 0;
    }
    android.widget.LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)this.container
      .getLayoutParams();
    lp.height = height;
    this.container.setLayoutParams(lp);
  }

  /**
   * Returns the laid-out height, which follows setVisibleHeight only after the next layout pass.
   */
  public final int getVisibleHeight() {
    return this.container.getHeight();
  }
}
