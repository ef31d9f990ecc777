/*
 * Tapping a row in the place list returns that row's point to the caller with -1 (RESULT_OK) and
 * closes the screen; the position indexes the adapter's current list directly.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class PlaceItemClickListener implements AdapterView.OnItemClickListener {
    final PublishPlaceActivity owner;

    PlaceItemClickListener(PublishPlaceActivity activity) {
        this.owner = activity;
    }

    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Intent intent = new Intent();
        intent.putExtra("com.brinotro.jjg.teacher.Object", this.owner.resultAdapter.getPoint(position));
        this.owner.setResult(-1, intent);
        this.owner.finish();
    }
}
