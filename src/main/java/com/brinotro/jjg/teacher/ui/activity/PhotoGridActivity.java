/*
 * Shows a grid of album photos or icons and uploads new ones chosen through ImageChooseActivity.
 * Every load goes through loadPhotos, whose two times bound the request: a start fetches photos
 * newer than it, an end fetches older ones for paging, and neither fetches the first page.
 * loadMorePhotos pages backwards, using the loading and hasMore flags under a lock; clearLoading
 * and clearHasMore reset those flags. Results for request 10 remove deleted photos or fetch newer
 * ones. Results for request 20, from the chooser, refresh the grid or start an upload handled by
 * PhotoGridRefreshCallback.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.brinotro.jjg.teacher.R;
import com.brinotro.jjg.teacher.dao.AccountDao;
import com.brinotro.jjg.teacher.dao.JgroupDao;
import com.brinotro.jjg.teacher.entity.Jgroup;
import com.brinotro.jjg.teacher.entity.Photo;
import com.brinotro.jjg.teacher.task.runner.TaskHandle;
import com.brinotro.jjg.teacher.task.runner.TaskRunner;
import com.brinotro.jjg.teacher.request.ImageUploadRequest;
import com.brinotro.jjg.teacher.request.PhotoRequest;
import com.brinotro.jjg.teacher.ui.BaseActivity;
import com.brinotro.jjg.teacher.ui.adapter.PhotoAdapter;
import com.brinotro.jjg.teacher.ui.widget.TitleActionBar;
import com.brinotro.jjg.teacher.ui.widget.TitleAlignment;
import com.brinotro.jjg.teacher.ui.widget.TitleAlignmentListener;
import com.brinotro.jjg.teacher.util.StoragePaths;

import java.util.ArrayList;
import java.util.Calendar;

public class PhotoGridActivity extends BaseActivity implements TitleAlignmentListener {
	
	private TitleActionBar titleBar;
	private GridView gridView;
	
	PhotoAdapter adapter;

	/**
	 * Album kind from the intent, -1 when the extras lack it; values other than 0 and 1 get no
	 * title text and no add action.
	 */
	int type;
	String groupId;
	Jgroup group;
	int loadedCount;
	/**
	 * Cleared by clearHasMore to stop paging, and set again in onCreate.
	 */
	boolean hasMore = true;
	private Object lock = new Object();
	/**
	 * Set once a page request is sent and cleared by clearLoading; together with hasMore it limits
	 * loadMorePhotos to one request at a time.
	 */
	boolean loading = false;
	
	TextView emptyView;

	/** Loads the photos newer than the given time. */
	static void loadNewerPhotos(PhotoGridActivity activity, Calendar since) {
		activity.loadPhotos(since, null);
	}

	/**
	 * Both reset helpers return false after clearing their flag.
	 */
	static boolean clearHasMore(PhotoGridActivity activity) {
		activity.hasMore = false;
		return false;
	}

	static boolean clearLoading(PhotoGridActivity activity) {
		activity.loading = false;
		return false;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photo_grid);
		
		Bundle b = getIntent().getExtras();
		if (b != null) {
			type = b.getInt("com.brinotro.jjg.teacher.Type", -1);
			groupId = b.getString("com.brinotro.jjg.teacher.String");
			
			if (groupId != null) {
				group = JgroupDao.findJgroup(groupId);
			} else {
				group = null;
			}
		}
		
		String alignTitle = null;

		// type 1 is the user's album, type 0 the group's
		if(type == 1) {
			defaultTitle = getString(R.string.title_profile_photo_grid);
			alignTitle = getResources().getString(R.string.btn_friend_add_photo);
		} else if(type == 0) {
			if(groupId != null) {
				defaultTitle = getString(R.string.title_group_icon_grid);
				alignTitle = getResources().getString(R.string.btn_group_add_icon);
			} else {
				defaultTitle = getString(R.string.title_group_logo_grid);
				alignTitle = getResources().getString(R.string.btn_group_add_logo);
			}
		}
		
		int titleStyle = 1;
		
		// A group whose settings the current account may not change gets title style 3 instead of
		// 1.
		if(group != null  && !group.isOkToSetting(AccountDao.getCurrentNum()))
			titleStyle = 3;
		
		// Without a title or picture from the caller, the left button shows the back text.
		if(title == null && titlePicId <= 0)
			title = getString(R.string._back);
		titleBar = (TitleActionBar) findViewById(R.id.layout_title);
		titleBar.setTitleBar(titleStyle, title, titlePicId, defaultTitle, 0, alignTitle, 0);
		titleBar.setOnActionListener(this);
		
		emptyView = (TextView) findViewById(R.id.no_photo_description);
		gridView = (GridView) findViewById(R.id.photo_grid);
		gridView.setOnItemClickListener(new PhotoGridItemClickListener(this));
		
		hasMore = true;
		adapter = new PhotoAdapter(type, group);
		gridView.setAdapter(adapter);
		gridView.setOnScrollListener(new PhotoGridScrollListener(this));
		
		loadPhotos(null, null);
	}
	
	private void loadPhotos(Calendar s, Calendar e) {
		PhotoRequest req;
		
		// With no group id the icon list is requested; with one, type 1 asks for the group's cover
		// album and any other type for its icon album.
		if(groupId == null) {
			req = PhotoRequest.getIcons(s, e);
		} else {
			String albumType = (type == 1) ? "cover" : "icon";
			req = PhotoRequest.photosOfAlbum(groupId, albumType, s, e);
		}
		
		TaskHandle th = TaskRunner.execute(req, new PhotoGridLoadCallback(this, req, s, e));

		// Every load, paging included, runs under the retrieving dialog.
		runTaskWithDialog(R.string.mtips_retrieving_photos, th);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onBackPressed() {
		// Always returns RESULT_OK with the type, even when the user leaves by the back key.
		Intent intent = new Intent();
		intent.putExtra("com.brinotro.jjg.teacher.Type", type);

		setResult(RESULT_OK, intent);
		finish();
	}
	
	@Override
	public final void onAlignmentChanged(TitleAlignment alignment) {
		Intent intent = null;
		
		switch(alignment) {
		case LEFT:
			onBackPressed();
			
			break;
		case RIGHT:
			// Adding needs external storage; without it, a toast is shown and nothing is launched.
			if(!StoragePaths.isMounted()) {
				toaster.showMessageRes(R.string.toast_no_sdcard, Toast.LENGTH_LONG);
				break;
			}
			
			intent = new Intent(this, ImageChooseActivity.class);
			
			// Types other than 0 and 1 do not open the chooser.
			if(type == 1) {
				intent.putExtra("com.brinotro.jjg.teacher.Type", 1);
			} else if(type == 0) {
				intent.putExtra("com.brinotro.jjg.teacher.Type", 0);
			} else
				break;
			
			if(groupId != null)
				intent.putExtra("com.brinotro.jjg.teacher.String", groupId);
			
			intent.putExtra("com.brinotro.jjg.teacher.flag", true);
			
			// onActivityResult handles request code 20 as the chooser's result.
			startForResultWithTitleOrPic(intent, 20, defaultTitle, cameraPicId);
			break;
		}
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void onActivityResult(final int reqCode, final int resultCode, final Intent data) {
		if (RESULT_OK != resultCode) {
			return;
		}
		
		switch(reqCode) {
		case 10:
			if(data == null) break;
			
			// This local type shadows the field, which is why the upload branch below reads
			// this.type. Type 1 lists the URLs of removed photos; type 2 fetches photos newer than
			// the first grid item and reloads the group.
			int type = data.getIntExtra("com.brinotro.jjg.teacher.Type", 0);
			if(type == 1) {
				ArrayList photoUrlList = data.getStringArrayListExtra("com.brinotro.jjg.teacher.Object");
				
				adapter.removePhotosByUrl(photoUrlList);
				adapter.notifyDataSetChanged();
			} else if(type == 2) {
				if(adapter.getCount() > 0) {
					Photo latestPic = (Photo) adapter.getItem(0);
					loadPhotos(latestPic.lastModified, null);
				}
				
				if(groupId != null) {
					group = JgroupDao.reloadJgroup(groupId);
					adapter.setGroup(group);
				}
			}
			
			break;
		case 20:
			if(resultCode != RESULT_OK) return;
			if(data == null) break;
			
			String selectedImageId = data.getStringExtra("com.brinotro.jjg.teacher.String");
			int echoType = data.getIntExtra("com.brinotro.jjg.teacher.Type", -1);
			
			// An echo type of 10 skips the upload and only refreshes: it fetches photos newer than
			// the first item, or does a full first load when the grid is empty.
			if(echoType == 10) {
				if(adapter.getCount() > 0) {
					Photo latestPic = (Photo) adapter.getItem(0);
					loadPhotos(latestPic.lastModified, null);
				} else
					loadPhotos(null, null);
				
				if(groupId != null) {
					group = JgroupDao.reloadJgroup(groupId);
					adapter.setGroup(group);
				}
				
				break;
			}
			
			int msgId;
			int uploadType;

			// The upload message and kind follow the album type; for type 0, the message also
			// depends on whether a group id is set.
			if(this.type == 1) {
				msgId = R.string.mtips_uploading_photo;
				uploadType = 1;
			} else if(this.type == 0) {
				msgId = (groupId != null) ? R.string.mtips_upload_icon : R.string.mtips_upload_logo;
				uploadType = 0;
			} else {
				break;
			}
			
			ImageUploadRequest request;
			
			// Without a group id, only type 0 uploads, using the file id alone; type 1 with no
			// group stops here and uploads nothing.
			if(groupId == null) {
				if(this.type == 1)
					break;
				
				request = ImageUploadRequest.ofFile(selectedImageId);
			} else {
				request = ImageUploadRequest.of(uploadType, selectedImageId, groupId);
			}
			
			TaskHandle th = TaskRunner.execute(request, new PhotoGridRefreshCallback(this));

			runTaskWithDialog(msgId, th);
			addThread(th);
			
			break;
		}
	}
	
	/**
	 * Uses the last grid item's time as the end bound, since the code treats later items as older.
	 * The lock makes checking and setting loading one step, so two calls cannot both send a
	 * request; an empty grid loads nothing.
	 */
	public final void loadMorePhotos() {
		synchronized(lock) {
			if (!loading && hasMore && adapter.getCount() > 0) {
				Photo lastPic = (Photo) adapter.getItem(adapter.getCount() - 1);
				
				if(lastPic != null) {
					loadPhotos(null, lastPic.lastModified);
					// loading is set only when a request was actually sent, so a null last item
					// leaves paging open.
					loading = true;
				}
			}
		}
	}
}
