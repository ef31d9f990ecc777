/*
 * Passes the captured entry id to the activity's publishWithText when the edit icon or edit text
 * of an entry is tapped.
 */
package com.brinotro.jjg.teacher.ui.adapter;

import android.view.View;

final class EntryClickListener implements View.OnClickListener {

    final PerformanceAdapter adapter;
    private String entryId;

    public EntryClickListener(PerformanceAdapter adapter, String entryId) {
        this.adapter = adapter;
        this.entryId = entryId;
    }

    @Override
    public void onClick(View v) {
        adapter.activity.publishWithText(entryId);
    }

}
