/*
 * Caches the child views of a group search row; GroupSearchAdapter.getView stores it in the row's
 * tag.
 */
package com.brinotro.jjg.teacher.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class GroupSearchViewHolder {

    ImageView icon;

    TextView nameView;

    TextView joinerCountView;

    TextView statusView;

    TextView headerView;

    View container;
}
