package com.brinotro.jjg.teacher.link;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.brinotro.jjg.teacher.dao.BaseDao;
import com.brinotro.jjg.teacher.entity.Jmessage;
import com.brinotro.jjg.teacher.ui.BaseActivity;
import com.brinotro.jjg.teacher.ui.activity.JmessageDetailsActivity;
import com.brinotro.jjg.teacher.ui.activity.PlaceActivity;
import com.brinotro.jjg.teacher.ui.widget.SafeAlertBuilder;
import com.brinotro.jjg.teacher.util.UpdateChecker;

import java.util.List;

/**
 * Click handler for a message's text: with links it lets the user pick one to open; without links
 * it opens the message details when openDetails is set. A tap on a link span in the text opens
 * that link itself and reports it through onLinkClicked, so the click that follows on the text
 * view is skipped.
 */
public final class LinkClickListener implements View.OnClickListener {

    private final BaseActivity activity;
    private final List links;
    private final boolean openDetails;
    /**
     * The row identity of the message the links belong to.
     */
    private final long identity;
    private final boolean supported;
    private boolean linkClicked = false;

    public LinkClickListener(BaseActivity activity, List links, boolean openDetails, long identity,
            boolean supported) {
        this.activity = activity;
        this.links = links;
        this.openDetails = openDetails;
        this.identity = identity;
        this.supported = supported;
    }

    public final void onLinkClicked() {
        linkClicked = true;
    }

    @Override
    public final void onClick(View v) {
        if (linkClicked) {
            linkClicked = false;
            return;
        }
        // Messages this version cannot show offer an update instead, as the details link does.
        if (!supported) {
            UpdateChecker.checkUpdate(activity, false);
            return;
        }
        if (links != null && links.size() > 0) {
            final String[] items = (String[]) links.toArray(new String[links.size()]);
            new SafeAlertBuilder(activity).setItems(items, new LinkItemClickListener(this, items)).show();
        } else if (openDetails) {
            Jmessage message = BaseDao.findFirst(Jmessage.class, "identity=?",
                    new String[] { String.valueOf(identity) });
            if (message != null) {
                Intent intent = new Intent(activity, JmessageDetailsActivity.class);
                intent.putExtra("com.brinotro.jjg.teacher.String", message.id);
                // Request code 14 is the one the details screen reports its result under.
                activity.startForResultWithTitleOrPic(intent, 14, activity.defaultTitle, activity.cameraPicId);
            }
        }
    }

    /**
     * A geo link opens the in-app place screen; anything else goes to the system viewer.
     */
    final void openLink(String link) {
        if (link.startsWith("geo:")) {
            Intent intent = new Intent(activity, PlaceActivity.class);
            intent.putExtra("com.brinotro.jjg.teacher.String", link);
            intent.putExtra("com.brinotro.jjg.teacher.flag", 0);
            activity.startWithTitleOrPic(intent, activity.defaultTitle, activity.cameraPicId);
        } else {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        }
    }
}
