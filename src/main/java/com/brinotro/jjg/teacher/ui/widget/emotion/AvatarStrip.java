/*
 * Fills a chat-setting container with member avatars in a grid at most two rows high, each with an
 * optional emotion badge. When more members exist than fit, the grid ends with a count tile.
 * renderAvatars works out how many 40 dp avatars fit beside the add icon and clears the container.
 * It then inflates one item per known user and places each item with placeInGrid, using
 * RelativeLayout rules keyed on small view ids. The tile opens VisitorActivity for visitorId
 * through OverflowClickListener.
 */
package com.brinotro.jjg.teacher.ui.widget.emotion;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinotro.jjg.teacher.R;
import com.brinotro.jjg.teacher.dao.AccountDao;
import com.brinotro.jjg.teacher.dao.UserDao;
import com.brinotro.jjg.teacher.entity.User;
import com.brinotro.jjg.teacher.media.ImageLoader;
import com.brinotro.jjg.teacher.ui.BaseActivity;
import com.brinotro.jjg.teacher.ui.widget.PhotoLongClickListener;
import com.brinotro.jjg.teacher.util.ScreenUtil;

import java.util.List;
import java.util.Map;

public final class AvatarStrip {

    private View selfView;
    private LayoutInflater inflater;
    
    public AvatarStrip(BaseActivity activity, Boolean clickable, String visitorId) {
        this.activity = activity;
        this.clickable = clickable;
        this.visitorId = visitorId;
    }
    
    BaseActivity activity;
    String visitorId;
    private int overflowCount = 0;
    private Boolean clickable = false;
    
    // Each view gets id position + 1 so the next views can be placed relative to it
    private static void placeInGrid(View view, int position, int avatarsPerRow) {
        int id = position + 1;
        view.setId(id);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
        // A row starts here. The first view pins to the parent's top-left. A later row start goes
        // below the view one row earlier: with 7 per row, position 7 gets id 8 and sits below id
        // 1, which is position 0.
        if (position % avatarsPerRow == 0) {
            if (position == 0) {
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            } else {
                layoutParams.addRule(RelativeLayout.BELOW, id - avatarsPerRow);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            }
        } else {
            // Other views sit to the right of, and top-aligned with, the previous view, whose id
            // equals this position. For example, position 3 follows id 3, the view at position 2.
            layoutParams.addRule(RelativeLayout.ALIGN_TOP, position);
            layoutParams.addRule(RelativeLayout.RIGHT_OF, position);
        }
        
        view.setLayoutParams(layoutParams);
    }

    public final void renderAvatars(BaseActivity activity, ViewGroup container, List<String> userNumList, Map<String, Integer> userEmotions, int count) {
        inflater = activity.getLayoutInflater();
        View addIcon = container.findViewById(R.id.chat_setting_add_avatar);
        RelativeLayout relativeLayout = (RelativeLayout)container.findViewById(R.id.chat_setting_avatar_container);
        
        RelativeLayout.LayoutParams addIconLayoutParams = (RelativeLayout.LayoutParams) addIcon.getLayoutParams();
        // Horizontal space used by the container padding and by the add icon with its margins. The
        // avatars share the rest of the screen width.
        int wrapperWidth = (relativeLayout.getPaddingLeft() + relativeLayout.getPaddingRight() + addIconLayoutParams.leftMargin + addIconLayoutParams.rightMargin);
        wrapperWidth += addIconLayoutParams.width;
        
        int screenWidth = ScreenUtil.getScreenWidth(this.activity);
        int avatarWidth = ScreenUtil.dipToPx(this.activity, 40.0F);
        // Integer division. For example, a 1080 px screen with 200 px of wrapper and 40 dp coming
        // to 120 px gives 880 / 120 = 7 per row.
        int avatarsPerRow = (screenWidth - wrapperWidth) / avatarWidth;
        
        relativeLayout.removeAllViews();
        
        // With more entries than two full rows, one slot is kept for the count tile. With 7 per
        // row and 20 entries, 13 avatars are tried.
        int max = userNumList.size() > avatarsPerRow * 2 ? (avatarsPerRow * 2 - 1) : userNumList.size();
        int displayIndex = 0;
        for (int i = 0; i < max; i++) {
            // Unknown users are skipped without taking a grid slot, because displayIndex advances
            // only for views that were added.
            User user = UserDao.getUser(userNumList.get(i));
            if (user != null) {
                Integer emotion = null;
                if (userEmotions != null && !userEmotions.isEmpty()) {
                    emotion = userEmotions.get(user.num);
                }
                
                View avView = inflater.inflate(R.layout.avatar_item, null);
                // The current account's item is remembered in selfView.
                if(AccountDao.getCurrentAccount().num.equals(user.num)) {
                    selfView = avView;
                }
                
                ImageView avImg = (ImageView) avView.findViewById(R.id.avatar_image);
                avImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ImageLoader.displayUserIcon(avImg, activity, user);
                avImg.setOnClickListener(new AvatarClickListener(activity, user.num, clickable));
                avImg.setOnLongClickListener(new PhotoLongClickListener(user.icon, activity));
                
                if (emotion != null) {
                    ImageView emoImageView = (ImageView) avView.findViewById(R.id.avatar_emotion);
                    emoImageView.setImageResource(EmotionIcons.getEmotionHighlightIcon(emotion));
                }
                relativeLayout.addView(avView);
                // The view is inflated with no parent, so it gets RelativeLayout params only from
                // addView. placeInGrid must therefore come after addView.
                placeInGrid(avView, displayIndex, avatarsPerRow);
                displayIndex++;
            }
        }
        
        // The tile depends on count, the total passed in, and not on the list size.
        if (count > avatarsPerRow * 2) {
            // Members left out of the avatars. With 7 per row and count 20, 20 - 13 = 7.
            overflowCount = count - (avatarsPerRow * 2 - 1);
            View moreView = inflater.inflate(R.layout.avatar_item_add, null);
            ImageView avImg = (ImageView) moreView.findViewById(R.id.avatar_image);
            avImg.setScaleType(ImageView.ScaleType.FIT_XY);
            avImg.setImageResource(R.drawable.member_more);
            moreView.setOnClickListener(new OverflowClickListener(this));
            
            TextView overflowText = (TextView) moreView.findViewById(R.id.avatar_overflow_text);
            // Counts above 99 show as 99+.
            if (overflowCount > 99) {
                overflowText.setText("99+");
            } else {
                overflowText.setText(String.valueOf(overflowCount));
            }
            relativeLayout.addView(moreView);
            placeInGrid(moreView, displayIndex, avatarsPerRow);
        }
    }

}
