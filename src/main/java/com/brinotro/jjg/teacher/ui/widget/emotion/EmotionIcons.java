/*
 * Looks up drawable ids for emotions by index in fixed five-entry arrays: getEmotionIcon gives the
 * normal icon and getEmotionHighlightIcon gives the highlight icon.
 */
package com.brinotro.jjg.teacher.ui.widget.emotion;

import com.brinotro.jjg.teacher.R;

/**
 * Maps an emotion index to its drawable resource id.
 */
public final class EmotionIcons {
    private static final int[] emotionIconsPrimary = {R.drawable.emotion_icon_1, R.drawable.emotion_icon_2,
            R.drawable.emotion_icon_3, R.drawable.emotion_icon_4, R.drawable.emotion_icon_5};
    private static final int[] emotionIconsSecondary = {R.drawable.emotion_highlight_1, R.drawable.emotion_highlight_2,
            R.drawable.emotion_highlight_3, R.drawable.emotion_highlight_4, R.drawable.emotion_highlight_5};
    private static final int[] emotionIconsTertiary = {R.drawable.emotion_small_1, R.drawable.emotion_small_2,
            R.drawable.emotion_small_3, R.drawable.emotion_small_4, R.drawable.emotion_small_5};

    /**
     * Valid indices are 0 to 4; any other value throws ArrayIndexOutOfBoundsException, since no
     * range check is done here.
     */
    public static int getEmotionIcon(int index) {
        return emotionIconsPrimary[index];
    }

    public static int getEmotionHighlightIcon(int index) {
        return emotionIconsSecondary[index];
    }
}
