/*
 * Caches the icon, title and subtitle views of one recycled row, with its owning MenuAdapter, so
 * the views are found once per inflated row.
 */
package com.brinotro.jjg.teacher.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class ImageTextViewHolder {
    ImageView icon;
    TextView title;
    TextView subtitle;

    final MenuAdapter adapter;

    ImageTextViewHolder(MenuAdapter adapter) {
        this.adapter = adapter;
    }
}
