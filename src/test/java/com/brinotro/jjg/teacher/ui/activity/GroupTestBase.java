package com.brinotro.jjg.teacher.ui.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.ListView;

import com.brinotro.jjg.teacher.AppTest;
import com.brinotro.jjg.teacher.entity.Jgroup;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** Groups tests: sign in, open the group list and a group from it, as a user would. */
abstract class GroupTestBase extends AppTest {

    /**
     * Every test user signs in with the same password.
     */
    GroupListActivity openList(String num) {
        signIn(num, "teach123");
        return list();
    }

    static GroupListActivity list() {
        GroupListActivity list = Robolectric.buildActivity(GroupListActivity.class).setup().get();
        // The list counts as loaded only with the progress hidden and at least one row.
        waitFor(() -> list.progressBar.getVisibility() != View.VISIBLE && list.adapter.getCount() > 0);
        return list;
    }

    /** Row of the list showing the group with that number, or -1. */
    static int row(GroupListActivity list, String groupNum) {
        for (int i = 0; i < list.adapter.getCount(); i++) {
            // Section header rows have no group, so getGroup gives null for them.
            Jgroup g = list.adapter.getGroup(i);
            if (g != null && g.num.equals(groupNum)) return i;
        }
        return -1;
    }

    /** Signs in, taps the group in the group list and starts the screen it opens. */
    <T extends Activity> T open(String user, String groupNum, Class<T> expected) {
        return open(openList(user), groupNum, expected);
    }

    static <T extends Activity> T open(GroupListActivity list, String groupNum, Class<T> expected) {
        ListView lv = list.listView;
        int i = row(list, groupNum);
        lv.performItemClick(null, i, i);
        return startNext(list, expected);
    }

    /** Clicks the dialog list item whose text is given. */
    static void clickItem(AlertDialog d, String text) {
        ListView lv = d.getListView();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            // String.valueOf lets CharSequence items compare with the given text.
            if (text.equals(String.valueOf(lv.getAdapter().getItem(i)))) {
                shadowOf(d).clickOnItem(i);
                return;
            }
        }
        throw new AssertionError("no item " + text);
    }

    /**
     * This is the latest dialog shown anywhere, possibly an old one, so callers compare it with a
     * saved reference.
     */
    static AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    static JSONObject group(long num) {
        // The server's groups are read under its lock, and reparsing the text gives a copy that
        // later server changes do not touch.
        synchronized (server) {
            try {
                return new JSONObject(server.groups.get(num).toString());
            } catch (org.json.JSONException e) {
                throw new AssertionError(e);
            }
        }
    }

    static boolean has(JSONObject g, String key, int num) {
        // Word boundaries match whole numbers only, so 10000 does not match inside 100001; the key
        // must exist, since optJSONArray returns null otherwise.
        return g.optJSONArray(key).toString().matches(".*\\b" + num + "\\b.*");
    }
}
