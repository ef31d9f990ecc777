/*
 * Prepares the system cover list. It reads the default pictures from the local store into the
 * activity's covers field. When none are stored it starts the initial request; otherwise it
 * downloads the thumbnail of each cover the image cache does not yet hold.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.os.Bundle;

import com.brinotro.jjg.teacher.dao.PictureDao;
import com.brinotro.jjg.teacher.entity.Picture;
import com.brinotro.jjg.teacher.media.SysImageCache;
import com.brinotro.jjg.teacher.request.InitRequest;
import com.brinotro.jjg.teacher.request.PictureDownloadTask;
import com.brinotro.jjg.teacher.request.PictureSize;
import com.brinotro.jjg.teacher.task.BackgroundTask;

final class CoverLoadTask extends BackgroundTask {
    final SystemCoversActivity activity;

    CoverLoadTask(SystemCoversActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void loadInBackground(Bundle params) {
        activity.covers = PictureDao.listDefaultPictures();
        int length = activity.covers.size();
        // With no stored covers nothing is downloaded here, and InitRequest is run with a null
        // bundle instead.
        if(length == 0){
       		new InitRequest().execute((Bundle) null);
        }else{
        	// 本地没有缩略图的封面先下载缩略图
            for (int i = 0; i < length; i++) {
            	String url = ((Picture) activity.covers.get(i)).url;
            	if(SysImageCache.getInstance()
                		.getExistingPath(url, PictureSize.THUMBNAIL)==null){
                	new PictureDownloadTask(SysImageCache.getInstance(), url, PictureSize.THUMBNAIL).execute(null);
                }
            }
        }
    }
}
