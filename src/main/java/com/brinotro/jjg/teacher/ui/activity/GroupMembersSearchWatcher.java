/*
 * Watches the member search box and, after each edit, either filters the member list by the
 * trimmed text or resets the filter when nothing is left. The other two watcher callbacks do
 * nothing.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;

final class GroupMembersSearchWatcher implements TextWatcher
{
    private final GroupMembersActivity activity;

    private GroupMembersSearchWatcher(GroupMembersActivity activity)
    {
        this.activity = activity;
    }

    /**
     * Package-visible constructor; the byte argument is ignored and construction goes through the
     * private constructor.
     */
    GroupMembersSearchWatcher(GroupMembersActivity activity, byte unused)
    {
        this(activity);
    }

    @Override
    public final void afterTextChanged(Editable s)
    {
        String text = s.toString().trim();
        // Whitespace-only input trims to an empty string, so "   " resets the filter just like
        // clearing the box.
        if ((text == null) || (text.length() == 0))
        {
            activity.resetFilter();
        }
        else
        {
            activity.filterMembers(text);
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int before,
            int count)
    {
        // 什么也不干 
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before,
            int count)
    {
        // 什么也不干
    }

}
