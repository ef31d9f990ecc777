package com.brinotro.jjg.teacher.link;

import android.content.DialogInterface;

/**
 * Opens the link picked from the list dialog.
 */
final class LinkItemClickListener implements DialogInterface.OnClickListener {
    final LinkClickListener owner;
    private final String[] links;

    LinkItemClickListener(LinkClickListener owner, String[] links) {
        this.owner = owner;
        this.links = links;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (which >= 0 && which < links.length) {
            owner.openLink(links[which]);
        }
        dialog.dismiss();
    }
}
