/*
 * Base for a five-item pop-up menu drawn on a translucent overlay and placed at a source view's
 * screen location. showFrom positions the container and wires each item to a PageClickListener
 * with its index from 0 to 4. It then starts the container and item animations, and toggle
 * collapses the menu. The animating and expanded flags are shared with the animation listeners
 * that receive this menu, and they decide which calls are ignored. Subclasses supply the expand
 * and collapse animations, the screen location and the item action.
 */
package com.brinotro.jjg.teacher.ui.widget.emotion;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import com.brinotro.jjg.teacher.R;
import com.brinotro.jjg.teacher.ui.BaseActivity;
import com.brinotro.jjg.teacher.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class ExpandableMenu {

    protected final View overlay;
    protected final ViewGroup menuContainer;
    private final View firstItem;
    private final View secondItem;
    private final View thirdItem;
    private final View fourthItem;
    private final View fifthItem;
    protected final BaseActivity activity;
    boolean animating;
    boolean expanded;
    
    public ExpandableMenu(BaseActivity activity, int layoutId) {
        this.activity = activity;
        // The overlay is found in the activity's own layout, so that layout must contain
        // translucent_overlay with grid_menu_container and the five item ids.
        this.overlay = this.activity.findViewById(R.id.translucent_overlay);
        this.menuContainer = (ViewGroup) this.overlay.findViewById(R.id.grid_menu_container);
        // layoutId is applied as a background resource.
        this.menuContainer.setBackgroundResource(layoutId);
        this.firstItem = menuContainer.findViewById(R.id.first_item);
        this.secondItem = menuContainer.findViewById(R.id.second_item);
        this.thirdItem = menuContainer.findViewById(R.id.third_item);
        this.fourthItem = menuContainer.findViewById(R.id.fourth_item);
        this.fifthItem = menuContainer.findViewById(R.id.fifth_item);
        
        this.overlay.setVisibility(View.GONE);
        // Any touch-down on the overlay goes to toggle, which collapses an open menu.
        this.overlay.setOnTouchListener(new TouchCollapseListener(this));
    }
    
    public void onBeforeCollapse() {
    }

    public final void toggle() {
        // Collapses only from an expanded, idle menu, so a touch during the open animation is
        // ignored.
        if (!expanded || animating) {
            return;
        }
        
        onBeforeCollapse();
        
        // Set before the animation starts so that a second touch can't start another collapse.
        animating = true;
        Animation animation = createCollapseAnimation();
        animation.setAnimationListener(new HideAnimationListener(this));
        menuContainer.startAnimation(animation);
    }

    public abstract Animation createCollapseAnimation();
    
    public abstract Animation createExpandAnimation();
    
    public final void resetAnimating() {
        animating = false;
    }
    
    public final boolean isExpanded() {
        return expanded;
    }
    
    public final void showFrom(View fromView, int deltaForTabs) {
        int[] fromLocation = getLocationOnScreen(fromView);
        // The size adjustment comes before the early returns, so it runs on every call, even when
        // the menu is already expanded.
        ScreenUtil.adjustViewSize(fromView, activity);
        int width = fromView.getLayoutParams().width;
        int height = fromView.getLayoutParams().height;
        int[] dimension = new int[] { width, height };
        
        if (expanded) {
            return;
        }
        
        // While it is animating but not expanded, the overlay and container become visible, but no
        // new animation starts.
        overlay.setVisibility(View.VISIBLE);
        menuContainer.setVisibility(View.VISIBLE);
        if (animating) {
            return;
        }
        
        animating = true;
        expanded = true;
        
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) menuContainer.getLayoutParams();
        // The container moves to the source view's location, lifted by deltaForTabs. A view at
        // (120, 600) with deltaForTabs 80 gives margins left 120 and top 520.
        marginLayoutParams.leftMargin = fromLocation[0];
        marginLayoutParams.rightMargin = -fromLocation[0];
        marginLayoutParams.topMargin = fromLocation[1] - deltaForTabs;
        marginLayoutParams.bottomMargin = -fromLocation[1];
        menuContainer.setLayoutParams(marginLayoutParams);
        
        firstItem.setOnClickListener(new PageClickListener(this, 0));
        secondItem.setOnClickListener(new PageClickListener(this, 1));
        thirdItem.setOnClickListener(new PageClickListener(this, 2));
        fourthItem.setOnClickListener(new PageClickListener(this, 3));
        fifthItem.setOnClickListener(new PageClickListener(this, 4));
        ShowAnimationListener showAnimationListener = new ShowAnimationListener(this);
        Animation animation = null;
        // With a tab offset, the container slides up by deltaForTabs over 500 ms instead of using
        // the subclass's expand animation.
        if (deltaForTabs > 0) {
            animation = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0, 
                    Animation.ABSOLUTE, deltaForTabs, Animation.ABSOLUTE, 0);
            animation.setDuration(500L);
            animation.setAnimationListener(showAnimationListener);
            menuContainer.startAnimation(animation);
        } else {
            animation = createExpandAnimation();
            menuContainer.startAnimation(animation);
            animation.setAnimationListener(showAnimationListener);
        }
        
        List<View> itemList = new ArrayList<View>();
        itemList.add(firstItem);
        itemList.add(1, secondItem);
        itemList.add(2, thirdItem);
        itemList.add(3, fourthItem);
        itemList.add(4, fifthItem);

        for (int i = 0; i < itemList.size(); i++) {
            // Each item scales up from its center with an overshoot, and the starts are staggered
            // by 10 ms: 100, 110, 120, 130 and 140 ms.
            animation = new ScaleAnimation(0.0F, 1.0F, 0.0F, 1.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
            animation.setDuration(100L);
            animation.setInterpolator(new OvershootInterpolator(3.0F));
            animation.setStartOffset(100 + i * 10);
            // Every item except the last gets a DismissAnimationListener.
            if (i != (itemList.size() -1)) {
                animation.setAnimationListener(new DismissAnimationListener(this));
            }
            
            itemList.get(i).startAnimation(animation);
        }

    }
    
    public abstract int[] getLocationOnScreen(View view);

    public abstract void onItemClick(int refPage);
    
}
