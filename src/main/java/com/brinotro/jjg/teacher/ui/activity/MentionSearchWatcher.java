/*
 * Drives the mention search from the text box: a query that is empty or only whitespace resets the
 * search, and any other query shows the clear button and searches with the trimmed text.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class MentionSearchWatcher
    implements TextWatcher
{

    final PublishMentionActivity activity;

    private MentionSearchWatcher(PublishMentionActivity publishmentionactivity)
    {
        activity = publishmentionactivity;
    }

    /**
     * The byte argument is unused; it only selects this package-visible constructor.
     */
    MentionSearchWatcher(PublishMentionActivity publishmentionactivity, byte byte0)
    {
        this(publishmentionactivity);
    }

    @Override
    public final void afterTextChanged(Editable editable)
    {
        String s = editable.toString().trim();
        // trim never returns null, so only the length decides; e.g. "  " trims to empty and
        // resets.
        if (s == null || s.length() == 0)
        {
            PublishMentionActivity.resetSearch(activity);
            return;
        } else
        {
            // The clear button appears once there is a query.
            activity.clearButton.setVisibility(View.VISIBLE);
            PublishMentionActivity.onSearchTextChanged(activity, s);
            return;
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence charsequence, int i, int j, int k)
    {
    }

    @Override
    public final void onTextChanged(CharSequence charsequence, int i, int j, int k)
    {
    }
}
