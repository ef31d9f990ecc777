/*
 * Rebuilds a NotesUpdaterNotification from a Parcel by reading, in this fixed order, the code,
 * update type, token, item list, flags and acknowledged flag, which must match the order they were
 * written.
 */
package com.brinotro.jjg.teacher.util;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

final class NotesUpdaterNotificationCreator implements
		Parcelable.Creator {

	@Override
	public final Object createFromParcel(Parcel source) {
		NotesUpdaterNotification notification = new NotesUpdaterNotification();
		notification.code = source.readInt();
		notification.updateType = UpdateType.fromCode(source.readInt());
		notification.token = source.readInt();
		notification.items = new ArrayList<NotesUpdaterNotificationItem>();
		source.readList(notification.items, getClass().getClassLoader());
		notification.updateFlags = source.readInt();
		int acknowledged = source.readInt();
		// Any nonzero int reads as true.
		if (acknowledged != 0) {
			notification.acknowledged = true;
		} else {
			notification.acknowledged = false;
		}
		return notification;
	}

	@Override
	public final Object[] newArray(int size) {
		return null;
	}

}
