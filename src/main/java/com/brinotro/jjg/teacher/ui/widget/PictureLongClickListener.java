package com.brinotro.jjg.teacher.ui.widget;

import android.view.View;

import com.brinotro.jjg.teacher.media.VideoCache;
import com.brinotro.jjg.teacher.ui.BaseActivity;

public final class PictureLongClickListener implements View.OnLongClickListener {
    VideoCache manager = VideoCache.getInstance();

    private final int TYPE_IMAGE = 1;
    private final int TYPE_ORIGINAL = 2;

    BaseActivity activity;

    int type;

    String path;

    String originalPath;

    public PictureLongClickListener(BaseActivity activity, int type, String path, String originalPath) {
        this.activity = activity;
        this.type = type;
        this.path = path;
        this.originalPath = originalPath;
    }

    /**
     * Only type 2 (original picture) and type 4 (video) show a save dialog. Any other type
     * consumes the long click silently.
     */
    public final boolean onLongClick(View view) {
        int stringId;
        if (type == TYPE_ORIGINAL)
            stringId = 2131296764;
        else if (type == 4)
            stringId = 2131297000;
        else
            return true;
        // SafeAlertBuilder swallows show() failures, for example when the activity is already
        // gone.
        SafeAlertBuilder builder = new SafeAlertBuilder(activity);
        builder.setTitle(2131296763);
        builder.setMessage(stringId);
        builder.setPositiveButton(2131296426, new DeleteConfirmListener(this));
        builder.setNegativeButton(2131296352, new DeleteCancelListener(this));
        builder.show();
        return true;
    }
}
