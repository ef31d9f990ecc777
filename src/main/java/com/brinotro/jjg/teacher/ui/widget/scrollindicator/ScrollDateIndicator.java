/*
 * Drives a floating date bar over a message ListView. During touch or fling scrolling, onScroll
 * places the bar at a height proportional to the scroll position and shows the date of the row
 * beside it. It also queues hour and minute hand rotations from the previous row's time to the new
 * one; HandRotationListener plays them in turn, then the bar fades out. When scrolling stops,
 * onScrollStateChanged marks visible unread messages read while online and trims the image cache
 * to images near the screen. List position 0 is a header and the last position a footer, so a
 * message's index is its position minus one.
 */
package com.brinotro.jjg.teacher.ui.widget.scrollindicator;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinotro.jjg.teacher.R;
import com.brinotro.jjg.teacher.dao.ProfileDao;
import com.brinotro.jjg.teacher.entity.Jgroup;
import com.brinotro.jjg.teacher.entity.Jmessage;
import com.brinotro.jjg.teacher.media.DownloadedImageCache;
import com.brinotro.jjg.teacher.request.MessageRequest;
import com.brinotro.jjg.teacher.request.PictureSize;
import com.brinotro.jjg.teacher.ui.BaseActivity;
import com.brinotro.jjg.teacher.ui.activity.bases.StringPairListener;
import com.brinotro.jjg.teacher.ui.adapter.AbstractMessageAdapter;
import com.brinotro.jjg.teacher.util.DateFormats;
import com.brinotro.jjg.teacher.util.NetworkUtil;
import com.brinotro.jjg.teacher.task.runner.TaskRunner;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

public final class ScrollDateIndicator implements AbsListView.OnScrollListener {
	
	/**
	 * Distance in pixels from the top within which a fling sends ACTION_CANCEL to the list; 0
	 * turns that off.
	 */
	private int overscrollThreshold = 0; //overscroll dispatch threshold

    private ListView listView;

    private StringPairListener host;

    private AbstractMessageAdapter adapter;
    
    private BaseActivity activity;
    
    RelativeLayout dateBar;

    private RelativeLayout.LayoutParams dateBarParams;
    
    private TextView dateText;

    private TextView weekText;

    /**
     * Set when a fling reaches the top and starts the fade, so the fade starts only once. Every
     * scroll state change resets it.
     */
    private boolean headerAnimating = false;

    private int scrollState = 0;

    /**
     * Lets exactly one onScroll run outside touch or fling states; cleared as soon as it is used.
     */
    private boolean forceShow = false;
    
    /**
     * Space kept free below the bar's lowest position.
     */
    private int bottomOffset = 0;

    private Jgroup group;

    private boolean markReadEnabled = true;

    /**
     * List position of the row the bar pointed at last time; -1 before the first update.
     */
    private int lastIndex = -1;

    ImageView minuteHand;
    
    ImageView hourHand;
    
    /**
     * Queue parallel to minuteAnimations. The pair at index 0 is playing, and HandRotationListener
     * removes it when it finishes.
     */
    List hourAnimations;
    
    List minuteAnimations;
    
    Animation fadeOutAnimation;
    
    boolean animationStarted = false;
    
    private boolean enableDateHeader;
    
    /**
     * Counts hand-animation ends within the current pair, toggling between 0 and 1.
     */
    int repeatCount = 0;
    
    
    public ScrollDateIndicator(BaseActivity activity, StringPairListener host, AbstractMessageAdapter adapter,
            ListView listView, Jgroup group, Boolean enableDateHeader) {
        super();
        this.listView = listView;
        this.group = group;
        // enableDateHeader must not be null, because it is unboxed here.
        this.enableDateHeader = enableDateHeader;
        this.adapter = adapter;
        this.activity = activity;
        this.host = host;
        this.dateBar = (RelativeLayout) this.activity.findViewById(R.id.date_bar);
        this.dateBar.setVisibility(View.GONE);
        this.dateBarParams = (RelativeLayout.LayoutParams) this.dateBar.getLayoutParams();
        this.dateText = (TextView) this.activity.findViewById(R.id.date_bar_text);
        this.weekText = (TextView) this.activity.findViewById(R.id.week_bar_text);
        this.minuteHand = (ImageView) this.activity.findViewById(R.id.minute);
        this.hourHand = (ImageView) this.activity.findViewById(R.id.hour);
        this.hourAnimations = new ArrayList();
        this.minuteAnimations = new ArrayList();
        // One instance is reused for every fade: it waits 1 s, then fades over 1 s.
        fadeOutAnimation = new AlphaAnimation(1.0f, 0.0f);
        fadeOutAnimation.setDuration(1000);
        fadeOutAnimation.setStartOffset(1000);
        fadeOutAnimation.setAnimationListener(new FadeOutAnimationListener(this));
    }

    public final void forceShowOnNextScroll() {
        this.forceShow = true;
    }

    /**
     * Linear scan of the visit list for num; a null or empty list counts as not visited.
     */
    private static Boolean hasVisited(Jmessage message, String num) {
        if (message.visits == null || message.visits.size() == 0) {
            return false;
        } else {
            for (Iterator iter = message.visits.iterator(); iter.hasNext();) {
                String uid = (String) iter.next();
                if (uid.equals(num)) {
                    return true;
                }
            }
            return false;
        }
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        this.scrollState = scrollState;
        if (this.scrollState == SCROLL_STATE_IDLE) {
            // Fades only when no hand rotation is queued; otherwise HandRotationListener starts
            // the fade after the last pair.
            if (hourAnimations.size() == 0 && minuteAnimations.size() == 0) {
                this.dateBar.startAnimation(fadeOutAnimation);
            }
            if (NetworkUtil.isOnline()) {
                int firstVisiblePosition = listView.getFirstVisiblePosition();
                int count = listView.getChildCount();
                int capacity = listView.getCount();
                // Exclusive end, so the loop covers exactly the attached children.
                int lastVisiblePosition = count + firstVisiblePosition;
                List ids = new ArrayList();
                for (int i = firstVisiblePosition; i < lastVisiblePosition; i++) {
                    if (i == 0) {  //first item is not a message
                        continue;
                    } else if (i == capacity - 1) {  //last item is not a message
                        break;
                    } else {
                        int index = i - 1; //-1 because of the header view
                        Jmessage message = this.adapter.getMessage(index);
                        if (message != null && !ScrollDateIndicator.hasVisited(message, ProfileDao.getCurrentProfile().num)) {
                            ids.add(message.id);
                        }
                    }
                }
                if (ids.size() != 0 && markReadEnabled) {
                    // All unvisited ids on screen go in one request.
                    TaskRunner.execute(MessageRequest.forIds(ids), null);
                }
            }
            if (this.activity != null && this.activity.isRunning()) {
                this.loadVisibleImages();
            }
        }
        this.headerAnimating = false;
    }

    @Override
    public final void onScroll(final AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        
        // Scrolls caused by code, rather than by touch or fling, are ignored unless
        // forceShowOnNextScroll asked for one update.
        if (this.scrollState != SCROLL_STATE_FLING && this.scrollState != SCROLL_STATE_TOUCH_SCROLL && !this.forceShow) return;
        this.forceShow = false;
        if (this.adapter.getCount() <= 0) return;
        // On a fling that reaches the header while the bar is already at the top, the bar is faded
        // out rather than moved.
        if (firstVisibleItem == 0 && this.scrollState == SCROLL_STATE_FLING && this.dateBarParams.topMargin == 0) { //handling header separately
            if (!this.headerAnimating && hourAnimations.size() == 0 && minuteAnimations.size() == 0) {
                this.headerAnimating = true;
                this.dateBar.startAnimation(fadeOutAnimation);
            }
            return;
        }
        // Cancels a fade in progress so the bar stays visible while scrolling continues.
        if (this.animationStarted) {
            this.dateBar.clearAnimation();
            this.animationStarted = false;
        }
        float dateBarHeight = this.dateBar.getHeight();
        float listHeight = this.listView.getHeight();
        float paddingTop = this.listView.getPaddingTop();
        // How far the first child has moved past the top padding. When that child sits below the
        // list's top edge, the divider height is first subtracted from its top.
        float paddingOffset = paddingTop - (this.listView.getChildAt(0).getTop() > 0 ? this.listView.getChildAt(0).getTop() - (float)this.listView.getDividerHeight() : (float)this.listView.getChildAt(0).getTop());
        int threshold = 6;
        while (totalItemCount <= threshold) threshold--;
        // Fractional first position scaled to the bar's travel. Example: first item 10, half
        // scrolled (0.5), a travel of 1000px and 106 items give 10.5 * 1000 / 100 = 105px.
        float topMargin = ((float) firstVisibleItem + paddingOffset / this.listView.getChildAt(0).getHeight()) * (listHeight - dateBarHeight - paddingTop - this.bottomOffset) / (totalItemCount - threshold);
        // With the last item on screen, the bar is pinned to the bottom of its travel.
        if (firstVisibleItem + visibleItemCount == totalItemCount) { //last item is visible
            this.dateBarParams.topMargin = (int) (listHeight - dateBarHeight - paddingTop - this.bottomOffset);
        } else {
            if (topMargin > listHeight - dateBarHeight - paddingTop - this.bottomOffset) topMargin = (int) (listHeight - dateBarHeight - paddingTop - this.bottomOffset);
            this.dateBarParams.topMargin = (int) (topMargin);
        }
        this.dateBar.setLayoutParams(this.dateBarParams);
        this.dateBar.setVisibility(View.VISIBLE);

        int messIndex = 0;
        // Chooses the first visible child whose bottom lies below the bar's vertical centre. The
        // result is capped at the adapter count, because the footer's position is count + 1.
        for (int i = 0; i < visibleItemCount; i++) {
            if (listView.getChildAt(i).getBottom() - paddingTop - dateBarHeight/2 - listView.getDividerHeight()/2 > dateBarParams.topMargin) {
            	messIndex = firstVisibleItem + i;
            	if (messIndex > adapter.getCount()) {
            		messIndex = adapter.getCount();
            	}
            	break;
            }
        }
        
        // Same row as before, so nothing changes; a row index of 0 is always recomputed.
        if (messIndex == lastIndex && lastIndex != 0) {
        	return;
        }
        
        
        Calendar now = Calendar.getInstance();
        Jmessage message = null;
        
        Calendar remainderMinute = now;
        // Row 0 is the header, so it keeps the current time; other rows use message messIndex - 1.
        if (messIndex > 0) {
        	message = this.adapter.getMessage(messIndex - 1);
        	if (message != null && message.createdAt != null) {
        		remainderMinute = message.createdAt;
        	}
        }
        
        int minute = remainderMinute.get(Calendar.MINUTE);
        // HOUR is the 12-hour field, 0 to 11, matching one turn of the hour hand.
        int hour = remainderMinute.get(Calendar.HOUR);
        int lastHour = now.get(Calendar.HOUR);
        int lastMinute = now.get(Calendar.MINUTE);
        // The animation starts from the previous row's time, or from now if there was none.
        if (lastIndex > 0) {
        	if (lastIndex > adapter.getCount()) {
        		lastIndex = adapter.getCount();
        	}
        	message = this.adapter.getMessage(lastIndex - 1);
            if (message != null && message.createdAt != null) {
                lastHour = message.createdAt.get(Calendar.HOUR);
                lastMinute = message.createdAt.get(Calendar.MINUTE);
            }
        }
        
        Animation hourAnim = null;
        Animation minuteAnim = null;
        
        // Hour angle is 30 degrees per hour plus half a degree per minute; minute angle is 6
        // degrees per minute. Moving to a later row, the target is shifted down 360 degrees
        // whenever it is larger, so the hands only turn toward lower angles, counterclockwise.
        if (messIndex > lastIndex) {
            int lastAngle = lastHour * 30 + lastMinute/2;
            int angle = hour * 30 + minute/2;
            angle = angle > lastAngle ? angle - 360 : angle;
            hourAnim = this.createRotation(lastAngle, angle);
            lastAngle = lastMinute * 6;
            angle = minute * 6;
            angle = angle > lastAngle ? angle - 360 : angle;
            minuteAnim = this.createRotation(lastAngle, angle);
        } else if (messIndex < lastIndex) {
            int lastAngle = lastHour * 30 + lastMinute/2;
            int angle = hour * 30 + minute/2;
            lastAngle = angle < lastAngle ? lastAngle - 360 : lastAngle;
            hourAnim = this.createRotation(lastAngle, angle);
            lastAngle = lastMinute * 6;
            angle = minute * 6;
            lastAngle = angle < lastAngle ? lastAngle - 360 : lastAngle;
            minuteAnim = this.createRotation(lastAngle, angle);
        }
        
        if (hourAnim != null && minuteAnim != null) {
            hourAnimations.add(hourAnim);
            minuteAnimations.add(minuteAnim);
            // Starts at once only if the queue was empty; otherwise HandRotationListener starts
            // this pair when its turn comes.
            if (hourAnimations.size() == 1 && minuteAnimations.size() == 1) {
                this.hourHand.startAnimation(hourAnim);
                this.minuteHand.startAnimation(minuteAnim);
            }
        }
        
        String dateStr = DateFormats.getDateFormat().format(remainderMinute.getTime());
        String weekStr;
        
        int yearDiff = now.get(Calendar.YEAR) - remainderMinute.get(Calendar.YEAR);
        int dateDiff = now.get(Calendar.DAY_OF_YEAR) - remainderMinute.get(Calendar.DAY_OF_YEAR);
        // Same year: 0 days ago hides the label, 1 shows the yesterday string, 2 to 6 show the
        // weekday name, and anything else, including future days, shows month and day. A different
        // year shows a medium-length date.
        int visibility = View.GONE;
        if (yearDiff == 0) {
        	if (dateDiff < 7 && dateDiff >= 0) {
        		if (dateDiff == 1) {
        			weekStr = this.activity.getString(R.string.yesterday);
        			visibility = View.VISIBLE;
        		} else if (dateDiff == 0){
        			weekStr = "";
        			visibility = View.GONE;
        		} else {
        			weekStr = new java.text.SimpleDateFormat("EEEE").format(remainderMinute.getTime());
        			visibility = View.VISIBLE;
        		}
        	} else {
        		weekStr = new java.text.SimpleDateFormat("MMM dd").format(remainderMinute.getTime());
        		visibility = View.VISIBLE;
        	}
        } else {
		    java.text.DateFormat dFormat = java.text.DateFormat.getDateInstance( java.text.DateFormat.MEDIUM );
		    weekStr = dFormat.format(remainderMinute.getTime());
		    visibility = View.VISIBLE;
        }
        
        this.dateText.setText(dateStr);
        this.weekText.setText(weekStr);
        this.weekText.setVisibility(visibility);
        
        // Saved so the next scroll can skip the same row and animate from this row's time.
        this.lastIndex = messIndex;
        
        // On a fling near the top, the condition measures how much of the header is still hidden
        // above the padding; within the threshold a synthetic ACTION_CANCEL is sent to the list.
        // Any exception from the dispatch is ignored.
        if (this.scrollState == SCROLL_STATE_FLING && this.overscrollThreshold != 0 && this.listView.getFirstVisiblePosition() == 0 && this.listView.getCount() > 2
				&& (this.listView.getChildAt(0).getHeight() - this.listView.getChildAt(0).getBottom() + this.listView.getPaddingTop()) <= this.overscrollThreshold) {
			try {
				this.listView.dispatchTouchEvent(
						MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_CANCEL, 0, 0, 0));
			} catch (Exception e) {
			}
		}
    }

    /**
     * Rotates about the view's centre for 2 ms per degree, so 315 degrees takes 630 ms. Fill-after
     * keeps the hand at its end angle until the next rotation, and each rotation gets its own
     * HandRotationListener.
     */
    private Animation createRotation(float from, float to) {
        Animation rotation = new RotateAnimation(from, to, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotation.setDuration((int)Math.abs(to-from)*2);
        rotation.setFillEnabled(true);
        rotation.setFillAfter(true);
        rotation.setAnimationListener(new HandRotationListener(this));
        return rotation;
    }

    /**
     * Positions from 3 rows above the screen to 3 below are checked, starting no lower than 1 and
     * stopping before the footer. Example: first 10, 8 children and 100 items give positions 7 to
     * 20, that is messages 6 to 19.
     */
    private void loadVisibleImages() {
        int firstViewIndex = this.listView.getFirstVisiblePosition();
        int visibleChildCount = this.listView.getChildCount();
        int totalChildCount = this.listView.getCount();
        int startIndex = firstViewIndex - 3 > 0 ? firstViewIndex - 3 : 1;
        int endIndex = firstViewIndex + visibleChildCount + 3 > totalChildCount - 1 ? totalChildCount - 1 : firstViewIndex + visibleChildCount + 3;
        List urls = new ArrayList();
        if (this.group != null) {
            // The group cover is kept along with the message images.
            urls.add(this.group.cover);
        }
        for (int i = startIndex; i < endIndex; i++) {
            Jmessage message = this.adapter.getMessage(i - 1);
            if (message == null) continue;
            // Type 2 uses the image URL as is; type 4 adds "/i". The finished list goes to
            // evictCacheExcept at MEDIUM size.
            if (message.type == 2 || message.type == 4) { //pre-load images
                if (message.img != null && message.img.length() > 0) {
                    if (message.type == 2) {
                        urls.add(message.img);
                    } else {
                        urls.add(message.img + "/i");
                    }
                }
            }
        }
        DownloadedImageCache.getInstance().evictCacheExcept(urls, PictureSize.MEDIUM);
    }
}
