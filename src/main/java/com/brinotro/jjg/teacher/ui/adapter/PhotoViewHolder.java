/*
 * Caches the thumbnail and selection-mark image views of one recycled photo row, along with its
 * owning PhotoAdapter.
 */
package com.brinotro.jjg.teacher.ui.adapter;

import android.widget.ImageView;

final class PhotoViewHolder {
    public ImageView photoView;
    public ImageView selectedMark;

    final PhotoAdapter adapter;

    PhotoViewHolder(PhotoAdapter adapter) {
        this.adapter = adapter;
    }
}
