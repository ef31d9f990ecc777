/*
 * Handles taps in the contact picker list. Type 2 rows toggle selection, keeping selectedAdapter,
 * selectedIds and the adapter's own selection in step. Type 1 rows choose a contact source and
 * move the picker to its second state.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.view.View;
import android.widget.AdapterView;

import com.brinotro.jjg.teacher.ui.adapter.ContactItem;

final class ContactSelectItemClickListener implements AdapterView.OnItemClickListener {
	final ContactSelectActivity activity;

	ContactSelectItemClickListener(ContactSelectActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent,
			View view, int position,
			long id) {
		ContactItem item = (ContactItem) activity.contactAdapter.getItem(position);
		if (item != null) {
			if (item.type == 2) {
				// The selected state is read before toggleSelection flips it, so a selected
				// contact is removed and any other is inserted; the contains check keeps duplicate
				// keys out of selectedIds.
				if (activity.contactAdapter.isSelected(item.key)) {
					activity.selectedAdapter.removeItemByKey(item.key);

					if (activity.selectedIds != null) {
						activity.selectedIds.remove(item.key);
					}
				} else {
					activity.selectedAdapter.insertContactItem(item, position);

					if ((activity.selectedIds != null)
							&& (!activity.selectedIds.contains(item.key)))
						activity.selectedIds.add(item.key);
				}
				ContactSelectActivity.updateSelectedBar(activity, true);
				activity.contactAdapter.toggleSelection(position);
				ContactSelectActivity.updateConfirmButton(activity);
			} else if (item.type == 1) {
				activity.placeholderView.setVisibility(View.GONE);
				// A selected type 1 row switches to the group source; otherwise its key becomes
				// classId. The choice is saved before contacts reload.
				if (item.selected) {
					activity.useGroupSource = true;
				} else {
					activity.useGroupSource = false;
					activity.classId = item.key;
				}
				activity.saveSelection();
				ContactSelectActivity.hideLetterBar(activity);
				activity.state = SelectState.STATE_SECOND;
				ContactSelectActivity.reloadContacts(activity);
			}
		}
	}
}
