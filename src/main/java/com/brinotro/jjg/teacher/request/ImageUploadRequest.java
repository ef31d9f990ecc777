/*
 * Uploads an image and sets it as the icon or cover of the current profile or of a group. execute
 * uploads the file, keeps the returned file info as attachment and posts it to the change endpoint
 * built by getPath. handleJson then stores the returned url and deletes the local file.
 */
package com.brinotro.jjg.teacher.request;

import android.os.Bundle;

import com.brinotro.jjg.teacher.JJGApp;
import com.brinotro.jjg.teacher.dao.JgroupDao;
import com.brinotro.jjg.teacher.dao.ProfileDao;
import com.brinotro.jjg.teacher.util.FileUtil;

import java.io.FileNotFoundException;
import java.util.Map;

import org.json.JSONObject;

public final class ImageUploadRequest extends EntityParser{
public static final int MODE_ICON = 0;
public static final int MODE_COVER = 1;

private int mode;
private String filePath;
private String groupId;
private String attachment;
private String url;

public static ImageUploadRequest of(int mode, String filePath, String groupId) {
	return new ImageUploadRequest(mode, filePath, groupId);
}

public static ImageUploadRequest ofFile(String filePath) {
	return new ImageUploadRequest(MODE_ICON, filePath);
}

public ImageUploadRequest(int mode, String filePath) {
	this(mode, filePath, null);
}

private ImageUploadRequest(int mode, String filePath, String groupId) {
	this.mode = mode;
	this.groupId = groupId;
	this.filePath = filePath;
	this.method = HttpMethod.POST;
}

@Override
protected final String getPath() {
	String p = "";
	if(groupId != null) {
		p += String.format("s/group/%s/change/", groupId);
	} else {
		p += "s/change/";
	}
	// Any mode other than MODE_COVER is treated as an icon. With groupId g1 and MODE_COVER, the
	// path ends in s/group/g1/change/cover.
	if(mode == MODE_COVER) {
		p += "cover";
	} else {
		p += "icon";
	}
	return JJGApp.apiBaseUrl + p;
}

@Override
public final void execute(Bundle bundle) {
	if(this.filePath != null && filePath.length() > 0) {
		// The last argument is 2 * 1024 * 1024 for covers and 256 * 1024 otherwise.
		final FileUploader fu = new FileUploader(105, filePath, -1, -1, null, mode == MODE_COVER ? 2 * 1024 * 1024L : 256 * 1024L);
		fu.uploadFile(null);
		this.attachment = fu.getFileInfo().toString();
	}
	// A missing file path or an empty upload result stops with FileNotFoundException before any
	// request is sent.
	if(attachment == null || attachment.length() <= 0) {
		throw sneakyThrow(new FileNotFoundException(filePath));
	}
	super.execute(bundle);
}

@Override
protected final void addBodyParams(Map params) {
	if(mode == MODE_COVER || mode == MODE_ICON) {
		if(attachment != null && attachment.length() > 0) {
			params.put("attachment", attachment);
		}
	}
}

@Override
protected final void handleJson(JSONObject json) {
	JSONObject obj = json.optJSONObject("data");
	String url = obj.optString("url");
	this.url = url;
	if(this.groupId == null) {
		// For the user's own profile, a new cover does not store the url and calls
		// ensureProfileLoaded instead, while an icon url is saved directly.
		if(this.mode == MODE_COVER){
			ProfileDao.ensureProfileLoaded();
		} else {
			ProfileDao.setProfileIcon(url);
		}
	} else {
		if(this.mode == MODE_COVER){
			JgroupDao.setJgroupCover(groupId, url);
		} else {
			JgroupDao.setJgroupIcon(groupId, url);
		}
	}
	FileUtil.deleteFile(filePath);
}

// rethrows a checked exception without declaring it
@SuppressWarnings("unchecked")
private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
	// Because of generic erasure the cast is unchecked, so the checked exception escapes. The
	// RuntimeException return type only lets callers write throw sneakyThrow(...).
	throw (T) thrown;
}

}
