/*
 * Holds the label and check box of one ContactSelectAdapter row, stored as the row view's tag for
 * reuse.
 */
package com.brinotro.jjg.teacher.ui.adapter;

import android.widget.CheckBox;
import android.widget.TextView;

final class CheckItemHolder {
    CheckBox checkBox;
    final ContactSelectAdapter owner;
    TextView label;

    private CheckItemHolder(ContactSelectAdapter contactSelectAdapter) {
        this.owner = contactSelectAdapter;
    }

    CheckItemHolder(ContactSelectAdapter contactSelectAdapter, byte b) {
        this(contactSelectAdapter);
    }
}
