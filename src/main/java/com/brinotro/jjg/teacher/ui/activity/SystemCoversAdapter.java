/*
 * Supplies the system cover list with one row per entry in the activity's covers. Each row's item
 * is that picture's url and its id is the position. Rows reuse recycled views, shrink the cover
 * image to fit availableHeight when needed, and load the thumbnail from the system image cache.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.brinotro.jjg.teacher.JJGApp;
import com.brinotro.jjg.teacher.R;
import com.brinotro.jjg.teacher.entity.Picture;
import com.brinotro.jjg.teacher.media.ImageLoader;
import com.brinotro.jjg.teacher.media.SysImageCache;
import com.brinotro.jjg.teacher.request.PictureSize;
import com.brinotro.jjg.teacher.util.ScreenUtil;

final class SystemCoversAdapter extends BaseAdapter {

    private SystemCoversAdapter(SystemCoversActivity activity) {
        this.activity = activity;
    }

    SystemCoversAdapter(SystemCoversActivity activity, byte b) {
        this(activity);
    }

    @Override
    public final int getCount() {
        return this.activity.covers.size();
    }

    @Override
    public final Object getItem(int position) {
        return ((Picture) this.activity.covers.get(position)).url;
    }

    @Override
    public final long getItemId(int position) {
        return (long) position;
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        View v = view;
        if (v == null) {
            v = LayoutInflater.from(JJGApp.appContext).inflate(R.layout.system_cover_item, parent, false);
        }
        if (v != null) {
            ImageView image = (ImageView) v.findViewById(R.id.cover_image);
            ViewGroup.LayoutParams params = image.getLayoutParams();
            // Resizing happens only when the layout height exceeds availableHeight. The side
            // becomes availableHeight but never less than 80dp; e.g. availableHeight 150px with
            // 80dp at 160px gives 160px.
            if (this.activity.availableHeight < params.height) {
                int preferredSize = ScreenUtil.dipToPx(this.activity, 80.0f);
                if (this.activity.availableHeight > preferredSize) {
                    preferredSize = this.activity.availableHeight;
                }
                params.height = preferredSize;
                // Width copies height so the cover stays square.
                params.width = params.height;
                image.setLayoutParams(params);
            }
            // getItem yields the url, and the loader fills the view from the cache at thumbnail
            // size.
            ImageLoader.setCachedImage(SysImageCache.getInstance(), (String) getItem(position), PictureSize.THUMBNAIL, image);
        }
        return v;
    }

    final SystemCoversActivity activity;
}
