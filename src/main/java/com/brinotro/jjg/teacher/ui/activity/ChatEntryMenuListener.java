/*
 * Acts on the long-press menu for one chat entry. When the first item is picked, text entries
 * (type 1) are copied to the clipboard, and entries of type 2 or 4 are passed to saveMedia with
 * their content. Other types and other menu items do nothing.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.text.ClipboardManager;

import com.brinotro.jjg.teacher.JJGApp;
import com.brinotro.jjg.teacher.entity.ChatEntry;

public final class ChatEntryMenuListener implements DialogInterface.OnClickListener {
    final ChatActivity activity;
    private final ChatEntry entry;

    public ChatEntryMenuListener(ChatActivity activity, ChatEntry entry) {
        this.activity = activity;
        this.entry = entry;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (which == 0) {
            if (entry.type == 1) {
                ClipboardManager cm = (ClipboardManager) JJGApp.appContext.
                        getSystemService(Context.CLIPBOARD_SERVICE);
                cm.setText(entry.content);
            }
            else if (entry.type == 4 || entry.type == 2) {
                activity.saveMedia(entry.type, entry.content);
            }
        }
        // Runs for every choice, so the menu closes even when nothing was done.
        dialog.dismiss();
    }
}
