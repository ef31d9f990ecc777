/*
 * Shows photos as thumbnails and marks the one that is the current icon or cover. type and group
 * decide which URL gets the mark, and setGroup can change the group later. addPhotos,
 * removePhotosByUrl and the URL, id and creation-time getters all work on the public photos list
 * in its current order, and none of them notifies the view.
 */
package com.brinotro.jjg.teacher.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.brinotro.jjg.teacher.JJGApp;
import com.brinotro.jjg.teacher.R;
import com.brinotro.jjg.teacher.dao.ProfileDao;
import com.brinotro.jjg.teacher.entity.Jgroup;
import com.brinotro.jjg.teacher.entity.Photo;
import com.brinotro.jjg.teacher.media.DownloadedImageCache;
import com.brinotro.jjg.teacher.media.ImageLoader;
import com.brinotro.jjg.teacher.request.PictureSize;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

public final class PhotoAdapter extends BaseAdapter {

    private int type;
    private Jgroup group;
    public List photos = new ArrayList();

    public PhotoAdapter(int type, Jgroup group) {
        this.type = type;
        this.group = group;
    }

    /**
     * 在指定位置插入照片；插入到最前面时，先移除URL相同的已有照片
     */
    public void addPhotos(List list, int index) {
        // Duplicates are removed only when inserting at the front. Each incoming photo removes at
        // most the first existing photo with the same trimmed url. Example: existing [a, b] plus
        // new [b, c] at index 0 first leaves [a], then gives [b, c, a].
        if (index == 0 && list != null && list.size() != 0) {
            for (int i = 0; i < list.size(); i++) {
                Photo photo = (Photo) list.get(i);
                for (int j = 0; j < photos.size(); j++) {
                    Photo selectedPhoto = (Photo) photos.get(j);
                    if (photo.url.trim().equals(selectedPhoto.url.trim())) {
                        photos.remove(j);
                        break;
                    }
                }
            }
        }
        photos.addAll(index, list);
    }

    @Override
    public int getCount() {
        return photos.size();
    }

    @Override
    public Object getItem(int position) {
        // An out-of-range position returns null instead of throwing.
        return (position < 0 || position >= photos.size()) ? null : photos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PhotoViewHolder holder = null;

        if (null == convertView) {
            LayoutInflater inflater = LayoutInflater.from(JJGApp.appContext);
            convertView = inflater.inflate(R.layout.list_item_photo, parent, false);
            holder = new PhotoViewHolder(this);
            holder.photoView = (ImageView) convertView.findViewById(R.id.photo);
            holder.selectedMark = (ImageView) convertView.findViewById(R.id.selected_mark);
            convertView.setTag(holder);
        } else {
            holder = (PhotoViewHolder) convertView.getTag();
        }

        String url = ((Photo) photos.get(position)).url;
        // type 0 marks the current icon, type 1 the current group cover
        if (type == 0) {
            // With no group, type 0 compares against the current profile's icon; with a group, it
            // compares against the group's icon.
            if (group == null && ProfileDao.getCurrentProfile().icon != null
                    && ProfileDao.getCurrentProfile().icon.equals(url)) {
                holder.selectedMark.setVisibility(View.VISIBLE);
            } else if (group != null && group.icon != null && group.icon.equals(url)) {
                holder.selectedMark.setVisibility(View.VISIBLE);
            } else {
                holder.selectedMark.setVisibility(View.GONE);
            }
        } else if (type == 1) {
            if (group != null && group.cover != null
                    && group.cover.equals(url)) {
                holder.selectedMark.setVisibility(View.VISIBLE);
            } else {
                holder.selectedMark.setVisibility(View.GONE);
            }
        } else {
            holder.selectedMark.setVisibility(View.GONE);
        }
        // Thumbnails load through the shared downloaded-image cache, and the default photo
        // drawable shows until the image arrives.
        ImageLoader.displayWithPlaceholder(
                DownloadedImageCache.getInstance(), url, PictureSize.THUMBNAIL,
                holder.photoView, (Activity) parent.getContext(),
                R.drawable.img_default_photo, false);
        return convertView;
    }

    public ArrayList getUrls() {
        ArrayList retList = new ArrayList();
        for (int i = 0; i < photos.size(); i++) {
            retList.add(((Photo) photos.get(i)).url);
        }
        return retList;
    }

    /**
     * 获取相册相片对应的ID
     */
    public ArrayList getIds() {
        ArrayList retList = new ArrayList();
        for (int i = 0; i < photos.size(); i++) {
            retList.add(((Photo) photos.get(i)).id);
        }
        return retList;
    }

    /**
     * 获取照片创建时间<br>
     * <b>e.g.</b>20140101120000000
     * @return 创建时间
     */
    public ArrayList getCreateTimes() {
        ArrayList retList = new ArrayList();
        for (int i = 0; i < photos.size(); i++) {
            Calendar createAt = ((Photo) photos.get(i)).createAt;
            // A formatter is made for each photo and uses the default time zone.
            String time = (new SimpleDateFormat("yyyyMMddHHmmssSSS")).format(createAt.getTime());
            retList.add(time);
        }
        return retList;
    }

    public void setGroup(Jgroup group) {
        this.group = group;
    }

    /**
     * 根据url删除相片，返回删除的数量
     */
    public int removePhotosByUrl(List urls) {
        // Returns 0 for null or empty urls. Matching uses the exact url string with no trimming,
        // unlike addPhotos, and every matching photo is removed. Removing through the iterator
        // avoids a ConcurrentModificationException during the loop.
        int removeCount = 0;
        if (urls != null && urls.size() > 0 && photos != null) {
            Iterator photoIte = photos.iterator();
            while (photoIte.hasNext()) {
                Photo photo = (Photo) photoIte.next();
                if (urls.contains(photo.url)) {
                    photoIte.remove();
                    removeCount++;
                }
            }
        }

        return removeCount;
    }

}
