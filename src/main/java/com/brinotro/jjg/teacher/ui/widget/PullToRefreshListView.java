/*
 * Extends ListView with a drag-down header that starts a refresh and a drag-up footer that starts
 * loading more. onTouchEvent turns finger movement, damped by 1.8, into header height or footer
 * bottom margin, and picks hint states against thresholds. On release it may start a refresh or
 * load, then resetHeader or resetFooter starts a Scroller animation that computeScroll applies
 * frame by frame, with scrollTarget choosing which view it drives. The view registers itself as
 * its own scroll listener to track totalItemCount and forwards events to the client listener.
 * Callers end the work with onRefreshComplete or onLoadMoreComplete.
 */
package com.brinotro.jjg.teacher.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.brinotro.jjg.teacher.R;

public class PullToRefreshListView
  extends ListView
  implements AbsListView.OnScrollListener
{
  /**
   * Pull distance in pixels past which the header switches to its release state; it is not
   * assigned within this class, so it reads 0 until set from elsewhere in the package.
   */
  int headerThreshold;
  RelativeLayout headerContent;
  private RelativeLayout footerContent;
  private int totalItemCount;
  /**
   * -1 marks that no finger position is known yet; onTouchEvent seeds it from the first event it
   * sees.
   */
  private float lastTouchY = -1.0F;
  private boolean footerHidden;
  private boolean adapterSet = false;
  private boolean refreshEnabled = true;
  private boolean loadMoreEnabled;
  private boolean refreshing = false;
  private boolean loadingMore;
  private boolean footerEnabled = true;
  private PullToRefreshListViewHeader header;
  private PullToRefreshListViewFooter footer;
  private AbsListView.OnScrollListener scrollListener;
  private SearchStateListener refreshListener;
  /**
   * 0 while idle, 1 while the current gesture stretches the header, 2 while it stretches the
   * footer; ACTION_UP uses it to know which end to settle.
   */
  private int touchState = 0;

  private Scroller scroller;

  /**
   * 0 makes computeScroll animate the header height, 1 the footer bottom margin.
   */
  private int scrollTarget;

  public final boolean isLoadMoreEnabled()
  {
    return this.loadMoreEnabled;
  }

  public final void setRefreshEnabled(boolean refreshEnabled)
  {
    this.refreshEnabled = refreshEnabled;
    if (!this.refreshEnabled)
      this.header.setVisibility(View.INVISIBLE);
    else
      this.header.setVisibility(View.VISIBLE);
  }

  public final void setLoadMoreEnabled(boolean loadMoreEnabled)
  {
    this.loadMoreEnabled = loadMoreEnabled;
    if (!this.loadMoreEnabled)
    {
      this.footerContent.setVisibility(View.GONE);
      this.footer.setOnClickListener(null);
    }
    else
    {
      this.loadingMore = false;
      if (this.footerHidden)
        this.footerContent.setVisibility(View.INVISIBLE);
      else
        this.footerContent.setVisibility(View.VISIBLE);
      this.footer.setState(0);
      this.footer.setOnClickListener(new PullToRefreshClickListener(this));
    }
  }

  public final void setHeaderText(String loading, String pull, String release)
  {
    this.header.setTexts(loading, pull, release);
  }

  public final void onRefreshComplete()
  {
    if (this.refreshing)
    {
      this.refreshing = false;
      resetHeader();
    }
  }

  public final void onLoadMoreComplete()
  {
    if (this.loadingMore)
    {
      this.loadingMore = false;
      this.footer.setState(0);
    }
  }

  private void notifyScroll()
  {
    if ((this.scrollListener instanceof ListScrollListener));

  }

  /**
   * Animates the header back over 400 ms: to 0 when not refreshing, or down to headerThreshold
   * while refreshing so the loading row stays shown. For example, refreshing with height 200 and
   * threshold 120 scrolls from 200 by -80. A refreshing header already at or below the threshold
   * is left as it is.
   */
  private void resetHeader()
  {
    int i = this.header.getVisibleHeight();
    if (i == 0)
      return;
    if ((this.refreshing) && (i <= this.headerThreshold))
      return;

    int j = 0;
    if ((this.refreshing) && (i > this.headerThreshold))
      j = this.headerThreshold;

    this.scrollTarget = 0;
    this.scroller.startScroll(0, i, 0, j - i,
      (400));

    invalidate();
  }

  private void resetFooter()
  {
    // Only a stretched footer is animated back to a zero margin.
    int i = this.footer.getBottomMargin();
    if (i > 0)
    {
      this.scrollTarget = 1;
      this.scroller.startScroll(0, i, 0, -i, 400);

      invalidate();
    }
  }

  /**
   * Marks loading, shows the footer's progress state and notifies the listener through onDismiss.
   */
  final void startLoadMore()
  {
    this.loadingMore = true;
    this.footer.setState(2);
    if (this.refreshListener != null)
      this.refreshListener.onDismiss();
  }

  public boolean onTouchEvent(MotionEvent e)
  {
    // A move can arrive without a preceding down reaching this view; seeding here makes the first
    // delta 0 instead of a jump measured from -1.
    if (this.lastTouchY == -1.0F)
    {
      this.lastTouchY = e.getRawY();
    }
    switch (e.getAction())
    {
    // ACTION_DOWN: record the start point and clear the gesture kind.
    case 0:
      this.lastTouchY = e.getRawY();
      this.touchState = 0;

      break;

    // ACTION_MOVE: the header branch wins while the list is at the top and the header is open or
    // the finger moves down; otherwise the footer branch runs at the last item when the footer is
    // stretched or the finger moves up.
    case 2:
      float ry = e.getRawY() - this.lastTouchY;
      this.lastTouchY = e.getRawY();
      if ((getFirstVisiblePosition() == 0) && ((this.header.getVisibleHeight() > 0) || (ry > 0.0F)))
      {
        // Damping: a 90 px drag grows the header by 50 px.
        float f = 1.8F;
        this.header.setVisibleHeight(this.header.getVisibleHeight() +
          (int)(ry / f));
        if ((this.refreshEnabled) && (!this.refreshing))
        {
          if (this.header.getVisibleHeight() > this.headerThreshold)
          {
            this.header.setState(1);
          }
          else
            this.header.setState(0);
        }

        // Pinning the first row keeps the list still while the header grows; the footer is
        // collapsed and put in its hint state so both ends are not stretched at once.
        setSelection(0);
        resetFooter();
        this.footer.setState(3);
        notifyScroll();
        this.touchState = 1;
      }
      else if ((getLastVisiblePosition() == this.totalItemCount - 
        1) && ((this.footer.getBottomMargin() > 0) || (ry < 0.0F)))
      {
        float f = 1.8F;
        // Dragging up 36 px from a 40 px margin gives 40 + 20 = 60, past the 50 px release point;
        // negative results are ignored by setBottomMargin.
        int xx = this.footer.getBottomMargin() + 
          (int)(-ry / f);
        if ((this.loadMoreEnabled) && (!this.loadingMore))
        {
          if (xx > 50)
            this.footer.setState(1);
          else
            this.footer.setState(0);

        }

        this.footer.setBottomMargin(xx);
        setSelection(this.totalItemCount - 1);
        resetHeader();

        this.header.setState(0);

        this.touchState = 2;
      }

      break;
    // ACTION_UP: a header released past the threshold with refresh enabled starts a refresh (state
    // 2, listener onReset) before resetHeader, which then holds it open at the threshold.
    case 1:
      this.lastTouchY = -1.0F;
      if ((getFirstVisiblePosition() == 0) && (this.touchState == 1))
      {
        if (this.refreshEnabled)
        {
          if (this.header.getVisibleHeight() > this.headerThreshold) {
            this.refreshing = true;
            this.header.setState(2);
            if (this.refreshListener != null)
              this.refreshListener.onReset();
          }
        }
        resetHeader();
        this.touchState = 0;
      } else {
        // A footer released with more than 50 px of margin starts loading; it is collapsed either
        // way.
        if ((getLastVisiblePosition() == this.totalItemCount - 
          1) && (this.touchState == 2)) {
          if ((this.loadMoreEnabled) && (this.footer.getBottomMargin() > 50)) {
            startLoadMore();
          }
          resetFooter();
        }

        this.touchState = 0;
      }break;
    }

    // Passing every event on keeps normal list scrolling and item clicks working.
    return super.onTouchEvent(e);
  }

  public void computeScroll()
  {
    // Each frame applies the Scroller's current Y to the view chosen by scrollTarget and requests
    // another frame until the animation ends.
    if (this.scroller.computeScrollOffset())
    {
      if (this.scrollTarget == 0)
        this.header.setVisibleHeight(this.scroller.getCurrY());
      else
        this.footer.setBottomMargin(this.scroller.getCurrY());

      postInvalidate();
      notifyScroll();
    }
    super.computeScroll();
  }

  /**
   * Stores the client listener instead of installing it, because the constructor made this view
   * the ListView's real scroll listener.
   */
  public void setOnScrollListener(AbsListView.OnScrollListener l)
  {
    this.scrollListener = l;
  }

  public void onScrollStateChanged(AbsListView view, int scrollState)
  {
    if (this.scrollListener != null)
      this.scrollListener.onScrollStateChanged(view, scrollState);
  }

  public void onScroll(AbsListView view, int firstVisiableItem, int visibleItemCount, int totalItemCount)
  {
    // Kept for the last-item checks in onTouchEvent; the count includes header and footer rows.
    this.totalItemCount = totalItemCount;

    if (this.scrollListener != null)
      this.scrollListener.onScroll(view, firstVisiableItem, visibleItemCount, totalItemCount);
  }

  public final void setOnRefreshListener(SearchStateListener listener)
  {
    this.refreshListener = listener;
  }

  public PullToRefreshListView(Context context) {
    this(context, null, -1);
  }

  public PullToRefreshListView(Context context, AttributeSet attrs) {
    this(context, attrs, -1);
  }

  public PullToRefreshListView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    boolean disableFooter = false;
    if (attrs != null)
    {
      // Attribute index 0 of the styleable disables the footer; without attributes the footer
      // stays enabled.
      TypedArray a = getContext().obtainStyledAttributes(attrs, 
        R.styleable.PullToRefreshListView);
      disableFooter = a.getBoolean(0, false);
      a.recycle();
    }
    this.footerEnabled = (!disableFooter);

    this.scroller = new Scroller(context, new DecelerateInterpolator());

    super.setOnScrollListener(this);

    this.header = new PullToRefreshListViewHeader(context);
    this.headerContent = ((RelativeLayout)this.header.findViewById(R.id.pull_to_refresh_content));

    addHeaderView(this.header);

    this.footer = new PullToRefreshListViewFooter(context);
    this.footerContent = ((RelativeLayout)this.footer.findViewById(R.id.pull_to_refresh_footer_content));

    this.header.getViewTreeObserver().addOnGlobalLayoutListener(new PullToRefreshLayoutListener(this));
  }

  public void setAdapter(ListAdapter adapter)
  {
    // The footer is added only on the first call and before super.setAdapter, so later adapter
    // changes never add a second footer.
    if (!this.adapterSet) {
      this.adapterSet = true;
      if (this.footerEnabled) {
        addFooterView(this.footer);
      }
    }
    super.setAdapter(adapter);
  }
}
