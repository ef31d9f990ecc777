/*
 * Caches one contact row's views: a single icon, a grid container, and four avatar slots for the
 * grid.
 */
package com.brinotro.jjg.teacher.ui.adapter;

import android.view.View;
import android.widget.ImageView;

final class ContactAvatarHolder {
    ImageView[] avatars;
    View gridView;
    ImageView iconView;

    private ContactAvatarHolder() {
        this.avatars = new ImageView[4];
    }

    ContactAvatarHolder(byte b) {
        this();
    }
}
