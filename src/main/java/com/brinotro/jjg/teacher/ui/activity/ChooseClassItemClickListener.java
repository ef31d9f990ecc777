/*
 * Routes each tap on a class list row to HomeworkChooseClassActivity.toggleItem with the row
 * position; the row view and id are ignored.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.view.View;
import android.widget.AdapterView;

final class ChooseClassItemClickListener implements AdapterView.OnItemClickListener
{

    ChooseClassItemClickListener( final HomeworkChooseClassActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onItemClick( final AdapterView<?> parent, final View view, final int position, final long id)
    {
        HomeworkChooseClassActivity.toggleItem( this.activity, position);
    }

    final HomeworkChooseClassActivity activity;
    
} //~ class ChooseClassItemClickListener
