/*
 * Caches the avatar, name and two buttons of one homework appraisal row, so
 * HomeworkAppraiseAdapter looks them up once per inflated row and reuses them through the view
 * tag.
 */
package com.brinotro.jjg.teacher.ui.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

final class AppraiseViewHolder {
    final HomeworkAppraiseAdapter owner;
    ImageView avatar;
    TextView nameText;
    Button leftButton;
    Button rightButton;

    private AppraiseViewHolder(HomeworkAppraiseAdapter homeworkAppraiseAdapter) {
        this.owner = homeworkAppraiseAdapter;
    }

    AppraiseViewHolder(HomeworkAppraiseAdapter homeworkAppraiseAdapter, byte b) {
        this(homeworkAppraiseAdapter);
    }
}
