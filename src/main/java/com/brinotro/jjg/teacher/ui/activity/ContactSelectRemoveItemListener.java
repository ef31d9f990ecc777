/*
 * Removes a tapped contact from the selected-contacts bar and from both selection sets, then
 * refreshes the contact list and the confirm button.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.view.View;
import android.widget.AdapterView;

import com.brinotro.jjg.teacher.ui.adapter.ContactRow;

final class ContactSelectRemoveItemListener implements AdapterView.OnItemClickListener {
	final ContactSelectActivity activity;

	ContactSelectRemoveItemListener(ContactSelectActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent,
			View view, int position,
			long id) {
		// With no adapter, or at most one row, nothing is removed and the confirm button is not
		// updated.
		if ((this.activity.selectedAdapter == null)
				|| (this.activity.selectedAdapter.getCount() <= 1))
			return;
		ContactRow row = (ContactRow) this.activity.selectedAdapter.getItem(position);
		if ((row != null) && (!row.footer) && (row.key != null)) {
			// The key is kept before removal so it can still be cleared from both sets afterwards.
			String key = row.key;
			this.activity.selectedAdapter.removeItemAt(position);

			if (this.activity.selectedIds != null)
				this.activity.selectedIds.remove(key);
			ContactSelectActivity.updateSelectedBar(this.activity, false);
			this.activity.contactAdapter.selectedIds.remove(key);
			this.activity.contactAdapter.notifyDataSetChanged();
		}
		// Runs even when the tapped row was a footer or had no key.
		ContactSelectActivity.updateConfirmButton(this.activity);
	}
}
