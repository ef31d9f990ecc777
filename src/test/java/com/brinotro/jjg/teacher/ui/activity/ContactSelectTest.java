package com.brinotro.jjg.teacher.ui.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.brinotro.jjg.teacher.AppTest;
import com.brinotro.jjg.teacher.R;
import com.brinotro.jjg.teacher.ui.adapter.ContactItem;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ContactSelectTest extends AppTest {

    static void dump(ListView l) {
        for (int i = 0; i < l.getAdapter().getCount(); i++) {
            ContactItem c = (ContactItem) l.getAdapter().getItem(i);
            System.out.println("ITEM " + i + " " + (c == null ? null : c.type + " " + c.key + " " + c.title + " " + c.selected));
        }
    }

    @Test
    public void explore() {
        signIn("100001", "teach123");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_pager_message_tab_btn).performClick();
        ContactSelectActivity select = startNext(main, ContactSelectActivity.class);
        ListView list = (ListView) select.findViewById(R.id.users_listview);
        waitFor(() -> list.getAdapter().getCount() > 0);
        dump(list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            ContactItem c = (ContactItem) list.getAdapter().getItem(i);
            if (c != null && c.type == 1) { list.performItemClick(null, i, 0); break; }
        }
        waitFor(() -> list.getAdapter().getCount() > 3);
        dump(list);
    }
}
