package com.brinotro.jjg.teacher.ui.widget.emotion;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds the views of one cell in the emotion grid.
 */
final class GridItemHolder {
    ImageView avatar;
    ImageView emotionBadge;
    TextView countLabel;

    /**
     * Kept only to tie the holder to its adapter; no view data depends on it.
     */
    final EmotionGridAdapter adapter;

    GridItemHolder(EmotionGridAdapter adapter) {
        this.adapter = adapter;
    }
}
