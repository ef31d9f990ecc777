/*
 * Fills a message's emotion row with up to six reactions, each shown in fixed slot views as the
 * reacting user's avatar plus the emotion icon. Slots are filled in list order and skip users with
 * no stored icon; unused slots are hidden. Tapping an avatar opens that user's profile, and a long
 * press goes to PhotoLongClickListener with the icon.
 */
package com.brinotro.jjg.teacher.ui.widget.emotion;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brinotro.jjg.teacher.R;
import com.brinotro.jjg.teacher.dao.UserDao;
import com.brinotro.jjg.teacher.entity.Jmessage;
import com.brinotro.jjg.teacher.media.ImageLoader;
import com.brinotro.jjg.teacher.ui.BaseActivity;
import com.brinotro.jjg.teacher.ui.widget.PhotoLongClickListener;

import java.util.List;

public final class EmotionBinder {

    /**
     * Slot k of both arrays belongs to the same reaction, so the two arrays must keep the same
     * length and order.
     */
    private static int[] avatarViewIds = new int[] { R.id.emotion_avatar_one, R.id.emotion_avatar_two, R.id.emotion_avatar_three, R.id.emotion_avatar_four,
            R.id.emotion_avatar_five, R.id.emotion_avatar_six };
    
    private static int[] emotionViewIds = new int[] { R.id.emotion_one, R.id.emotion_two, R.id.emotion_three, R.id.emotion_four, R.id.emotion_five, R.id.emotion_six };
    
    public static void bindEmotions(BaseActivity activity, ViewGroup wrapper, List<Jmessage.Emotion> emotions) {
        // A null or empty list leaves the wrapper's visibility and all its slots untouched.
        if (emotions != null && emotions.size() > 0) {
            wrapper.setVisibility(View.VISIBLE);
            int index = 0;
            for (Jmessage.Emotion emotion : emotions) {
                // index counts filled slots, so the loop stops once six emotions are shown, even
                // if the list is longer.
                if (index > 5) {
                    break;
                }
                
                String userId = emotion.userId;
                String icon = UserDao.getUserIcon(userId);
                // A user without an icon is skipped and doesn't use a slot.
                if (icon != null) {
                    ImageView imageView = (ImageView) wrapper.findViewById(avatarViewIds[index]);
                    imageView.setVisibility(View.VISIBLE);
                    ImageLoader.displayImageAsync(imageView, activity, icon, 0);
                    imageView.setOnClickListener(new EmotionClickListener(activity, userId));
                    imageView.setOnLongClickListener(new PhotoLongClickListener(icon, activity));
                    
                    imageView = (ImageView) wrapper.findViewById(emotionViewIds[index]);
                    imageView.setVisibility(View.VISIBLE);
                    imageView.setImageResource(EmotionIcons.getEmotionIcon(emotion.emotion));
                    
                    index++;
                }
            }
            
            // Hides the slots left over. For example, 4 filled slots leaves slots 4 and 5 gone, so
            // slots shown by an earlier call on the same wrapper don't remain.
            for (int i = index; i < 6; i++) {
                ImageView imageView = (ImageView) wrapper.findViewById(avatarViewIds[i]);
                imageView.setVisibility(View.GONE);
                imageView = (ImageView) wrapper.findViewById(emotionViewIds[i]);
                imageView.setVisibility(View.GONE);
            }
        }
    }
    
}
