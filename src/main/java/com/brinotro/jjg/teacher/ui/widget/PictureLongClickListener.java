/*
 * Long-press handler for a picture or video item that asks the user whether to save it. Type 2
 * (TYPE_ORIGINAL) gets the picture prompt and type 4 the video prompt; any other type consumes the
 * press with no dialog. DeleteConfirmListener reads this listener's package-private fields.
 */
package com.brinotro.jjg.teacher.ui.widget;

import android.view.View;

import com.brinotro.jjg.teacher.media.VideoCache;
import com.brinotro.jjg.teacher.ui.BaseActivity;
import com.brinotro.jjg.teacher.R;

public final class PictureLongClickListener implements View.OnLongClickListener {
    /**
     * VideoCache singleton used by the video save and copy steps.
     */
    VideoCache manager = VideoCache.getInstance();

    private final int TYPE_IMAGE = 1;
    private final int TYPE_ORIGINAL = 2;

    BaseActivity activity;

    int type;

    String path;

    /**
     * This may be null; in that case the external picture path is derived from path instead.
     */
    String originalPath;

    public PictureLongClickListener(BaseActivity activity, int type, String path, String originalPath) {
        this.activity = activity;
        this.type = type;
        this.path = path;
        this.originalPath = originalPath;
    }

    public final boolean onLongClick(View view) {
        int stringId;
        if (type == TYPE_ORIGINAL)
            stringId = R.string.picture_save_confirm;
        else if (type == 4)
            stringId = R.string.video_save_confirm;
        else
            return true;
        SafeAlertBuilder builder = new SafeAlertBuilder(activity);
        builder.setTitle(R.string.save_title);
        builder.setMessage(stringId);
        builder.setPositiveButton(R.string.ok, new DeleteConfirmListener(this));
        builder.setNegativeButton(R.string.cancel, new DeleteCancelListener(this));
        builder.show();
        return true;
    }
}
