/*
 * Opens the profile screen for a long-pressed contact, passing the item's key and the picker's
 * default title. It returns true, so the long press is consumed.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.brinotro.jjg.teacher.ui.adapter.ContactItem;

final class ContactSelectItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final ContactSelectActivity activity;

    ContactSelectItemLongClickListener(ContactSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onItemLongClick(AdapterView<?> parent,
            View view, int position, long id) {
        ContactItem item = (ContactItem) this.activity.contactAdapter.getItem(position);
        Intent intent = new Intent(this.activity, UserProfileActivity.class);
        intent.putExtra("com.brinotro.jjg.teacher.String", item.key);
        this.activity.startWithTitleOrPic(intent, this.activity.defaultTitle, 0);
        return true;
    }
}
