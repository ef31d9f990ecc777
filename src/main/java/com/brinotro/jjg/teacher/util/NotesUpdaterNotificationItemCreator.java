/*
 * Rebuilds a NotesUpdaterNotificationItem by reading its update type as an int, then combinId and
 * oldCombinId, matching the order they were written to the Parcel.
 */
package com.brinotro.jjg.teacher.util;

import android.os.Parcel;
import android.os.Parcelable;

final class NotesUpdaterNotificationItemCreator implements
		Parcelable.Creator {

	@Override
	public final Object createFromParcel(Parcel source) {
		NotesUpdaterNotificationItem notificationItem = new NotesUpdaterNotificationItem();
		notificationItem.updateType = NoteUpdateType.fromValue(source
				.readInt());
		notificationItem.combinId = source.readString();
		notificationItem.oldCombinId = source.readString();
		return notificationItem;
	}

	@Override
	public final Object[] newArray(int size) {
		return null;
	}

}
