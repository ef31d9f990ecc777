/*
 * Runnable that calls removeMember with its text, but only if the search box's trimmed content
 * still equals that text when it runs.
 */
package com.brinotro.jjg.teacher.ui.activity;

/** 仅当输入框内容未变化时才执行搜索 */
final class GroupMembersSearchTask implements Runnable
{
    private final GroupMembersActivity activity;
    private final String text;

    GroupMembersSearchTask(GroupMembersActivity activity, String text)
    {
        this.activity = activity;
        this.text = text;
    }

    @Override
    public final void run()
    {
        if (activity.searchInput.getText().toString().trim().equals(text))
            activity.removeMember(text);
    }
}
