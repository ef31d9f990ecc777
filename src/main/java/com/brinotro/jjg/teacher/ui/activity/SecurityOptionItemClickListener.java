/*
 * Applies a question picked from a row's suggestion list. It looks up the picked text in that
 * row's pendingValues list, clears the row's answer editor and writes the question into the target
 * view.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.brinotro.jjg.teacher.R;

import java.util.List;

final class SecurityOptionItemClickListener implements AdapterView.OnItemClickListener {
    final SecurityActivity activity;

    private TextView targetView;

    /**
     * index selects both the pendingValues entry and the inputRows row for this listener.
     */
    private int index;

    public SecurityOptionItemClickListener(final SecurityActivity anActivity,
                                           final TextView aTargetView,
                                           final int anIndex) {
        activity = anActivity;
        targetView = aTargetView;
        index = anIndex;
    }

    @Override
    public final void onItemClick(final AdapterView parent,
                                  final View view,
                                  final int position,
                                  final long id) {
        // The list at index is expected to match the adapter's items in order, since
        // SecurityTagClickListener builds both in one loop, so position picks the same text the
        // user tapped.
        final List pendingList = (List) activity.pendingValues.get(index);
        final String selected = (String) pendingList.get(position);
        if (!pendingList.equals(selected)) {
            // The answer editor in the same row is found through inputRows[index], so an answer
            // typed for an earlier question is not left in place.
            final EditText inputField = (EditText) activity.inputRows[index]
                    .findViewById(R.id.row_editor);
            inputField.setText("");
        }
        targetView.setText(selected);
    }
}
