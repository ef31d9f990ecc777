package com.brinotro.jjg.teacher.ui.widget.emotion;

/**
 * Maps an emotion index to its drawable resource id.
 */
public final class EmotionIcons {
    private static final int[] emotionIconsPrimary = {2130838144, 2130838147,
            2130838135, 2130838141, 2130838138};
    private static final int[] emotionIconsSecondary = {2130838145, 2130838148,
            2130838136, 2130838142, 2130838139};
    private static final int[] emotionIconsTertiary = {2130838143, 2130838146,
            2130838134, 2130838140, 2130838137};

    /**
     * Index must be 0 to 4 or the array access throws.
     */
    public static int getEmotionIcon(int index) {
        return emotionIconsPrimary[index];
    }

    public static int getEmotionHighlightIcon(int index) {
        return emotionIconsSecondary[index];
    }
}
