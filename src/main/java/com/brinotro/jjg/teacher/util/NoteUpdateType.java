/*
 * Kinds of change a note update can carry, each with a fixed integer code: getValue maps NONE
 * through REPLACED to 0 through 4, and fromValue maps those codes back.
 */
package com.brinotro.jjg.teacher.util;

public enum NoteUpdateType {
	
    NOTE_UPDATE_TYPE_NONE,
    NOTE_UPDATE_TYPE_ADDED,
    NOTE_UPDATE_TYPE_DELETED,
    NOTE_UPDATE_TYPE_UPDATED,
    NOTE_UPDATE_TYPE_REPLACED;

    public final int getValue() {
        int value = 0;
        switch (this) {
            case NOTE_UPDATE_TYPE_NONE:     value = 0; break;
            case NOTE_UPDATE_TYPE_ADDED:    value = 1; break;
            case NOTE_UPDATE_TYPE_DELETED:  value = 2; break;
            case NOTE_UPDATE_TYPE_UPDATED:  value = 3; break;
            case NOTE_UPDATE_TYPE_REPLACED: value = 4; break;
        }
        return value;
    }
    
    public static NoteUpdateType fromValue(int value) {
        NoteUpdateType noteUpateType;
        switch (value) {
        case 0: noteUpateType = NOTE_UPDATE_TYPE_NONE; break;
        case 1: noteUpateType = NOTE_UPDATE_TYPE_ADDED; break;
        case 2: noteUpateType = NOTE_UPDATE_TYPE_DELETED; break;
        case 3: noteUpateType = NOTE_UPDATE_TYPE_UPDATED; break;
        case 4: noteUpateType = NOTE_UPDATE_TYPE_REPLACED; break;
        // Unknown codes such as 7 or -1 become NONE instead of failing, so every constant
        // round-trips but not every int does.
        default : noteUpateType = NOTE_UPDATE_TYPE_NONE;
        }
        return noteUpateType;
    }
}
