/*
 * Checks the group list's sections and rows for user 100001 and opens a member group into
 * GroupEditActivity. It then searches for "club" and opens a non-member group into
 * GroupProfileActivity. shown() turns each row into one line, so the whole list can be compared as
 * a single string.
 */
package com.brinotro.jjg.teacher.ui.activity;

import static org.junit.Assert.*;

import android.widget.EditText;
import android.widget.ListView;

import com.brinotro.jjg.teacher.R;

import org.junit.Test;

/** Browse and search groups; open one. */
public class GroupListTest extends GroupTestBase {

    /**
     * Renders each row, collapses its line breaks to spaces and trims it; section headers come out
     * as lines too.
     */
    private static String shown(GroupListActivity list) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.adapter.getCount(); i++) {
            sb.append(AppTestViews.text(list.adapter.getView(i, null, list.listView)).replaceAll("\n+", " ").trim()).append('\n');
        }
        return sb.toString();
    }

    @Test
    public void browseSearchAndOpen() {
        GroupListActivity list = openList("100001");
        assertEquals("My groups\nEnglish Teachers Invited\nMaths Teaching Group 1\nSchool Bulletin\n"
                + "Grade 3 Class 1Class 3-1 Home and School\nSuggested groups\nReading Club\n", shown(list));
        ListView lv = list.listView;
        // Finds the row by group number, because the list mixes section headers with groups.
        int i = row(list, "900002");
        lv.performItemClick(null, i, i);
        assertEquals("900002", startNext(list, GroupEditActivity.class).group.num);

        ((EditText) list.searchBar.findViewById(R.id.search_input)).setText("club");
        // Waits until the search has finished before reading rows.
        waitFor(() -> !list.searchBar.isSearching());
        // The matching section is added after the suggested one, so Reading Club is listed twice;
        // row() returns the first match.
        assertEquals("Suggested groups\nReading Club\nGroups matching club\nReading Club\n", shown(list));
        i = row(list, "900003");
        lv.performItemClick(null, i, i);
        GroupProfileActivity profile = startNext(list, GroupProfileActivity.class);
        assertEquals("Reading Club", ((android.widget.TextView) profile.findViewById(R.id.group_name)).getText().toString());
    }
}
