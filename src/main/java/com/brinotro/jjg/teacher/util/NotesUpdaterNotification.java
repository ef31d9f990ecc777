/*
 * Parcelable record describing a batch of note updates: a code, an update type, a token, a raw
 * list of items, flags and an acknowledgement flag. writeToParcel writes them in a fixed order,
 * and the creator in NotesUpdaterNotificationCreator has to read them back in that same order.
 * toString renders the same fields as readable text.
 */
package com.brinotro.jjg.teacher.util;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Iterator;
import java.util.List;

public class NotesUpdaterNotification implements Parcelable {
	
	public static final Parcelable.Creator CREATOR = new NotesUpdaterNotificationCreator();
	
	public int code;
    public UpdateType updateType;
    public int token;
    @SuppressWarnings("unchecked")
    public List items;
    public int updateFlags;
    public Boolean acknowledged;

    public NotesUpdaterNotification(){}

    public int describeContents() {
        return 0;
    }

    @SuppressWarnings("unchecked")
	public void writeToParcel(final Parcel parcel, final int flags) {
        parcel.writeInt(code);
        // updateType is stored as its int code and must be non-null here, and likewise in
        // toString.
        parcel.writeInt(updateType.getCode());
        parcel.writeInt(token);
        // Each element must be a type Parcel can write, such as the Parcelable
        // NotesUpdaterNotificationItem.
        parcel.writeList(items);
        parcel.writeInt(updateFlags);
        // Only Boolean.TRUE is stored as 1; both null and false are stored as 0, so the two cannot
        // be told apart once read back.
        if (!Boolean.TRUE.equals(acknowledged)) {
            parcel.writeInt(0);
        } else {
            parcel.writeInt(1);
        }
    }

    @SuppressWarnings("unchecked")
	public String toString() {
        final StringBuilderWriter sbw = new StringBuilderWriter();
        try {
            final String str = "NotesUpaterNotification {\n" +
                               "   code: %d\n" +
                               "   updateType: %d\n" +
                               "   token: %d\n" +
                               "   updateFlags: %d\n";
            sbw.write(String.format(str, code, updateType.getCode(), token, updateFlags));
            if (items != null) {
                sbw.write("  items: {\n");
                final Iterator i = items.iterator();
                while (i.hasNext()) {
                    // Every element must be a NotesUpdaterNotificationItem, or this cast throws
                    // ClassCastException.
                    final NotesUpdaterNotificationItem item = (NotesUpdaterNotificationItem) i.next();
                    sbw.write("\t\t");
                    sbw.write(item.toString());
                    sbw.write("\n");
                }
                sbw.write("    }\n");
            }
            sbw.write("}\n");
            return sbw.toString();
        } finally {
            // The text has already been captured by the return expression before close runs.
            sbw.close();
        }
    }

}
