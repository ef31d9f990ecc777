/*
 * Maps each update type to a fixed integer code and back from codes, as
 * NotesUpdaterNotificationCreator does when reading a Parcel. The explicit switches keep the codes
 * 0 to 9 stable even if the constants are reordered.
 */
package com.brinotro.jjg.teacher.util;

public enum UpdateType {
	UPDATE_TYPE_NONE, UPDATE_TYPE_LATEST, UPDATE_TYPE_MORE, UPDATE_TYPE_FRACTURE, UPDATE_TYPE_UPDATE, 
	UPDATE_TYPE_REVIEW, UPDATE_TYPE_DRAFT_UPDATED, UPDATE_TYPE_DELETED, UPDATE_TYPE_NOTE_UPDATED, UPDATE_TYPE_SLEEP_NOTE_ADDED;

	public final int getCode() {
		int code = 0;
		switch (this) {
		case UPDATE_TYPE_NONE:
			break;
		case UPDATE_TYPE_LATEST:
			code = 1;
			break;
		case UPDATE_TYPE_MORE:
			code = 2;
			break;
		case UPDATE_TYPE_FRACTURE:
			code = 3;
			break;
		case UPDATE_TYPE_REVIEW:
			code = 5;
			break;
		case UPDATE_TYPE_UPDATE:
			code = 4;
			break;
        case UPDATE_TYPE_DRAFT_UPDATED:
            code = 6;
            break;
        case UPDATE_TYPE_DELETED:
            code = 7;
            break;
        case UPDATE_TYPE_NOTE_UPDATED:
            code = 8;
            break;
        case UPDATE_TYPE_SLEEP_NOTE_ADDED:
            code = 9;
            break;
		}
		// UPDATE_TYPE_NONE keeps the initial 0.
		return code;
	}

	public static UpdateType fromCode(int code) {
		switch (code) {
		case 0:
			return UPDATE_TYPE_NONE;
		case 1:
			return UPDATE_TYPE_LATEST;
		case 2:
			return UPDATE_TYPE_MORE;
		case 3:
			return UPDATE_TYPE_FRACTURE;
		case 5:
			return UPDATE_TYPE_REVIEW;
		case 4:
			return UPDATE_TYPE_UPDATE;
        case 6:
            return UPDATE_TYPE_DRAFT_UPDATED;
        case 7:
            return UPDATE_TYPE_DELETED;
        case 8:
            return UPDATE_TYPE_NOTE_UPDATED;
        case 9:
            return UPDATE_TYPE_SLEEP_NOTE_ADDED;
		// Unknown codes, negatives included, fall back to UPDATE_TYPE_NONE, so after decoding they
		// cannot be told apart from code 0.
		default:
			return UPDATE_TYPE_NONE;
		}
	}

}
