/*
 * Covers icon and group album photo calls: paged listing of icons or album photos, choosing a
 * photo as the profile icon or as a group cover or icon, and deleting photos. The type set by each
 * factory decides the HTTP method, URL and body, and how the response is used. Listings fill the
 * photos list read through getPhotos, choices store the returned URL through ProfileDao or
 * JgroupDao, and deletions skip response parsing.
 */
package com.brinotro.jjg.teacher.request;

import com.brinotro.jjg.teacher.JJGApp;
import com.brinotro.jjg.teacher.dao.JgroupDao;
import com.brinotro.jjg.teacher.dao.ProfileDao;
import com.brinotro.jjg.teacher.entity.Photo;
import com.brinotro.jjg.teacher.util.Logger;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PhotoRequest extends EntityParser {
    
    /**
     * Filled by handleJson for types 1 and 3; stays empty for the other types.
     */
    private List photos;
    private int type;
    private String groupId;
    private String albumId;
    private String photoId;
    private Calendar startTime;
    private Calendar endTime;
    /**
     * Number of photos asked for per listing page, set to 32 by the listing constructor.
     */
    private int pageSize;
    
    /**
     * Used by types 2, 4, 5 and 6, and each of them sets method here.
     */
    private PhotoRequest(int type, String groupId, String albumId, String photoId) {
        this.photos = new ArrayList();

        this.type = type;
        this.albumId = albumId;
        this.photoId = photoId;
        this.groupId = groupId;
        if (this.type == 2 || this.type == 4) {
            method = HttpMethod.POST;
        } else if (this.type == 5 || this.type == 6) {
            method = HttpMethod.DELETE;
        }
    }
    
    /**
     * Listing constructor for types 1 and 3, always a GET with a page size of 32.
     */
    private PhotoRequest(int type, String groupId, String albumId, Calendar startTime, Calendar endTime) {
        super();
        this.photos = new ArrayList();

        this.type = type;
        this.albumId = albumId;
        this.groupId = groupId;
        this.startTime = startTime;
        this.endTime = endTime;
        this.pageSize = 32;
        method = HttpMethod.GET;
    }
    
    public static PhotoRequest getIcons(Calendar startTime, Calendar endTime) {
        return new PhotoRequest(1, null, null, startTime, endTime);
    }
    
    public static PhotoRequest useIcon(String id) {
        return new PhotoRequest(2, null, null, id);
    }
    
    public static PhotoRequest photosOfAlbum(String groupId, String albumId, Calendar startTime, Calendar endTime) {
        return new PhotoRequest(3, groupId, albumId, startTime, endTime);
    }
    
    public static PhotoRequest useAlbum(String groupId, String albumId, String photoId) {
        return new PhotoRequest(4, groupId, albumId, photoId);
    }
    
    public static PhotoRequest deletePhoto(String groupId, String albumId, String photoId) {
        return new PhotoRequest(5, groupId, albumId, photoId);
    }
    
    /**
     * The first argument is stored as albumId and the second as photoId; only photoId appears in
     * the type-6 URL.
     */
    public static PhotoRequest deleteIconPhoto(String photoId, String photoId1) {
        return new PhotoRequest(6, null, photoId, photoId1);
    }
    
    @Override
    protected final void handleJson(JSONObject jobj) throws JSONException {
        if (this.type == 1 || this.type == 3) {
            JSONArray jsonArray = jobj.optJSONArray("data");
            if (jsonArray == null) {
                return;
            }

            int i = 0;
            for (int len = jsonArray.length(); i < len; i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                Photo photo = new Photo();
                photo.id = jsonObject.optString("id");
                photo.url = jsonObject.optString("url");
                photo.createAt = Calendar.getInstance();
                // optLong gives 0 for a missing field, so such a timestamp becomes the epoch.
                photo.createAt.setTimeInMillis(jsonObject.optLong("createAt"));
                photo.lastModified = Calendar.getInstance();
                photo.lastModified.setTimeInMillis(jsonObject.optLong("lastModified"));
                // owner is the group id, which is null for icon listings.
                photo.owner = this.groupId;
                this.photos.add(photo);
            }
        }
        else if (this.type == 2 || this.type == 4) {
            // Both choice responses return the chosen photo's URL in data.url.
            String url = jobj.optJSONObject("data").optString("url");
            if (this.type == 2) {
                ProfileDao.setProfileIcon(url);
            }
            else if (this.albumId.equals("cover")) {
                JgroupDao.setJgroupCover(this.groupId, url);
            }
            else if (this.albumId.equals("icon")) {
                JgroupDao.setJgroupIcon(this.groupId, url);
            }
        }
    }

    @Override
    protected final String getPath() {
        // Relative path; the base URL is added after the switch, so a type with no case yields
        // only the base URL.
        String path = "";
        switch (this.type) {
        case 1 :
            // buildTimeQuery appends the time window and page size as the query.
            path = (new StringBuilder("s/icons")).append(buildTimeQuery(startTime, endTime, pageSize)).toString();
            break;
        case 2 :
            path = "s/use/icon";
            break;
        case 3 :
            path = String.format("s/group/%1$s/album/%2$s/photos", new Object[] { this.groupId, this.albumId });
            path = (new StringBuilder(path)).append(buildTimeQuery(startTime, endTime, pageSize)).toString();
            break;
        case 4 :
            path = String.format("s/group/%1$s/album/use/%2$s", new Object[] { this.groupId, this.albumId });
            break;
        case 5 :
            path = String.format("s/group/%1$s/album/%2$s/photo/%3$s", new Object[] { this.groupId, this.albumId, this.photoId });
            break;
        case 6 :
            path = String.format("s/icon/photo/%1$s", new Object[] { this.photoId });
            break;
        }
        return (new StringBuilder(JJGApp.apiBaseUrl)).append(path).toString();
    }

    @Override
    protected final void addBodyParams(Map params) {
        if (this.type == 2 || this.type == 4) {
            params.put("photoId", this.photoId);
        }
    }

    @Override
    protected final void parseBody(InputStream is) {
        // Delete responses are not parsed; only a debug message is logged.
        if (this.type == 6 || this.type == 5)
            Logger.debugMessage("done");
        else
            super.parseBody(is);
    }

    /**
     * Returns the internal list itself, so callers see the photos added by handleJson.
     */
    public final List getPhotos() {
        return photos;
    }

}
