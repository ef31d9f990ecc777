/*
 * Opens a row's question picker. The clicked view's tag is the row's AutoCompleteTextView, whose
 * adapter is refilled with each question in activity.values that collectQuestions does not already
 * return. The same list is stored in pendingValues at this row's index for the item click
 * listener.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class SecurityTagClickListener implements View.OnClickListener {
    final SecurityActivity activity;

    int index;

    public SecurityTagClickListener(final SecurityActivity anActivity,
                                    final int theIndex) {
        activity = anActivity;
        index = theIndex;
    }

    @Override
    public final void onClick(final View v) {
        activity.hideKeyboard();
        final AutoCompleteTextView autoTextView = (AutoCompleteTextView) v
                .getTag();
        final ArrayAdapter adapter = (ArrayAdapter) autoTextView.getAdapter();
        // Built next to the adapter in the same order, so positions in the dropdown map straight
        // onto this list.
        final List pendingList = new ArrayList();
        adapter.clear();
        final List suggestions = SecurityActivity.collectQuestions(activity);
        // 只列出尚未被选用的问题
        for (final Iterator i = activity.values.iterator(); i.hasNext();) {
            final String value = (String) i.next();
            boolean unique = true;
            for (final Iterator k = suggestions.iterator(); k.hasNext();) {
                final String existed = (String) k.next();
                // Both sides are trimmed, so " Pet" and "Pet " count as the same question.
                if (existed.trim().equals(value.trim())) {
                    unique = false;
                    break;
                }
            }
            if (unique) {
                // A kept value such as "  Pet name " is stored as " Pet name": one space plus the
                // trimmed text.
                pendingList.add(new String(" " + value.trim()));
                adapter.add(new String(" " + value.trim()));
            }
        }
        adapter.notifyDataSetChanged();
        // The field is set to a single space, the same prefix every adapter entry carries.
        autoTextView.setText(" ");
        autoTextView.requestFocus();
        // Replaces this row's entry, so a later item click reads the list shown in this dropdown.
        activity.pendingValues.set(index, pendingList);
    }
}
