/*
 * Fetches the init endpoint with a GET and brings the stored default cover pictures in line with
 * the cover URLs it returns. Local covers missing from the response are deleted. New remote covers
 * get thumbnail and medium downloads started when the cache has no copy yet, and are then
 * inserted.
 */
package com.brinotro.jjg.teacher.request;

import android.os.Bundle;

import com.brinotro.jjg.teacher.JJGApp;
import com.brinotro.jjg.teacher.dao.PictureDao;
import com.brinotro.jjg.teacher.entity.Picture;
import com.brinotro.jjg.teacher.media.SysImageCache;
import com.brinotro.jjg.teacher.util.Logger;
import com.brinotro.jjg.teacher.util.NetworkUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public final class InitRequest extends EntityParser {

    /**
     * The only constructor sets this to true, so thumbnails are fetched even when offline, while
     * medium images still require a network.
     */
    private boolean forceDownload = false;

    public InitRequest() {
        forceDownload = true;
        method = HttpMethod.GET;
    }

    @Override
    protected final String getPath() {
        return JJGApp.apiBaseUrl + "init";
    }

    @Override
    protected final void addBodyParams(final Map bodyParams) {

    }

    @Override
    protected final void handleJson(JSONObject json) {
        JSONObject dataJson = json.optJSONObject("data");
        JSONArray remoteCoverUrls = dataJson.optJSONArray("covers");
        List<Picture> localCovers = PictureDao.listDefaultPictures();
        List<Picture> remoteCovers = new ArrayList<Picture>();
        for (int i = 0; i < remoteCoverUrls.length(); i++) {
            String url = remoteCoverUrls.optString(i);
            // The retainAll and contains calls below compare these covers with local ones through
            // Picture's equals.
            Picture _cover = new Picture(0, url);
            remoteCovers.add(_cover);
        }
        // The retained list keeps the local covers that also appear remotely. For example, local
        // {a,b} and remote {b,c} leave {b}, so a is deleted and c is downloaded and inserted.
        List<Picture> retained = new ArrayList<Picture>(localCovers);
        retained.retainAll(remoteCovers);
        for (Picture cover : localCovers) {
            if (!retained.contains(cover)) {
                PictureDao.delete(cover);
            }
        }

        for (Picture cover : remoteCovers) {
            if (!retained.contains(cover)) {
                try {
                    if ((NetworkUtil.isOnline() || forceDownload)
                            && SysImageCache.getInstance().getExistingPath(
                            cover.url, PictureSize.THUMBNAIL) == null) {
                        // 网络可用且不存在||强制重新下载
                        new PictureDownloadTask(SysImageCache.getInstance(), cover.url, PictureSize.THUMBNAIL).execute((Bundle) null);
                    }
                    // Medium downloads are never forced, so an offline run only queues thumbnails.
                    if (NetworkUtil.isOnline() &&
                            SysImageCache.getInstance().getExistingPath(
                            cover.url, PictureSize.MEDIUM) == null) {
                        // 网络可用且不存在
                        new PictureDownloadTask(SysImageCache.getInstance(), cover.url, PictureSize.MEDIUM).execute((Bundle) null);
                    }

                    // The insert does not wait for the download results. An exception from the
                    // cache lookups, task creation or insert skips this cover and is only logged.
                    PictureDao.insert(cover);
                } catch (Exception e) {
                    Logger.error("Download picture failed. " + cover.url);
                }
            }
        }
    }

}
