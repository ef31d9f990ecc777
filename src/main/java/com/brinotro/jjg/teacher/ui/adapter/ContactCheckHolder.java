/*
 * Caches one checkable contact row's views: an avatar, a checkbox, a name label and four grid
 * avatars, and keeps a ContactListAdapter2 reference.
 */
package com.brinotro.jjg.teacher.ui.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

final class ContactCheckHolder {
    ImageView avatar;
    final ContactListAdapter2 owner;
    ImageView[] avatars;
    CheckBox checkBox;
    TextView nameView;

    private ContactCheckHolder(ContactListAdapter2 adapter) {
        this.owner = adapter;
        this.avatars = new ImageView[4];
    }

    ContactCheckHolder(ContactListAdapter2 adapter, byte b) {
        this(adapter);
    }
}
