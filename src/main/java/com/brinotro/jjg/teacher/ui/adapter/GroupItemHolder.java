/*
 * Per-group row data copied out of a Jgroup by GroupListAdapter.setGroups: number, display name,
 * icon and unread count.
 */
package com.brinotro.jjg.teacher.ui.adapter;

final class GroupItemHolder {

    private GroupItemHolder(GroupListAdapter adapter) {
        this.adapter = adapter;
    }

    GroupItemHolder(GroupListAdapter adapter, byte unused) {
        this(adapter);
    }

    final GroupListAdapter adapter;

    String num;

    String name;

    String icon;

    int unread;
}
