/*
 * Parcelable entry for one changed note: its update type, its combinId and the previous combinId,
 * written as the type's integer code followed by both strings.
 */
package com.brinotro.jjg.teacher.util;

import android.os.Parcel;
import android.os.Parcelable;

public class NotesUpdaterNotificationItem implements Parcelable {
	
	public static final Parcelable.Creator CREATOR = new NotesUpdaterNotificationItemCreator();

    public NoteUpdateType updateType;
    public String combinId;
    public String oldCombinId;

    public NotesUpdaterNotificationItem(){}

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(final Parcel parcel, final int flags) {
        parcel.writeInt(updateType.getValue());
        parcel.writeString(combinId);
        parcel.writeString(oldCombinId);
    }

    public String toString() {
        final String str = "type: %s combinId: %s oldCombinId: %s";
        // The type placeholder receives the integer code, so ADDED prints as 1; a null oldCombinId
        // prints as the text null.
        return String.format(str, updateType.getValue(), combinId, oldCombinId == null ? "null" : oldCombinId);
    }

}
