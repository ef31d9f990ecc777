/*
 * Footer row for the pull-to-refresh list: the bottom margin of its content view is the stretch
 * distance the list reads and animates, and setState swaps between a hint text and a progress
 * view.
 */
package com.brinotro.jjg.teacher.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinotro.jjg.teacher.R;

public class PullToRefreshListViewFooter extends LinearLayout
{
  private View contentView;
  private TextView hintText;
  private View progressView;
  private String readyText;
  private Context context;

  private void initView(Context context)
  {
    this.context = context;
    LinearLayout moreView = (LinearLayout)LayoutInflater.from(this.context)
      .inflate(R.layout.pull_to_refresh_listview_footer, null);
    addView(moreView);
    // Match parent width, wrap content height.
    moreView.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));

    this.readyText = context.getResources().getString(R.string.loading_hint);

    this.contentView = moreView.findViewById(R.id.pull_to_refresh_footer_content);
    this.progressView = moreView.findViewById(R.id.footer_progressbar);
    this.hintText = ((TextView)moreView.findViewById(R.id.footer_hint_text));
  }

  /**
   * 1 shows the release label, 2 shows only the progress view, and any other value, including the
   * 0 and 3 the list passes, shows the loading hint text.
   */
  public final void setState(int state)
  {
    this.hintText.setVisibility(View.INVISIBLE);
    this.progressView.setVisibility(View.INVISIBLE);
    this.hintText.setVisibility(View.INVISIBLE);
    if (state == 1) {
      this.hintText.setVisibility(View.VISIBLE);
      this.hintText.setText(R.string.pull_to_refresh_release_label);
    } else if (state == 2) {
      this.progressView.setVisibility(View.VISIBLE);
    } else {
      this.hintText.setVisibility(View.VISIBLE);
      this.hintText.setText(this.readyText);
    }
  }

  public final void setBottomMargin(int height) {
    // Negative heights are ignored, so the margin keeps its last value instead of going below
    // zero.
    if (height < 0) return;
    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)this.contentView
      .getLayoutParams();
    lp.bottomMargin = height;
    this.contentView.setLayoutParams(lp);
  }

  public final int getBottomMargin() {
    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)this.contentView
      .getLayoutParams();
    return lp.bottomMargin;
  }

  public PullToRefreshListViewFooter(Context context)
  {
    super(context);
    initView(context);
  }

  public PullToRefreshListViewFooter(Context context, AttributeSet attrs) {
    super(context, attrs);
    initView(context);
  }
}
