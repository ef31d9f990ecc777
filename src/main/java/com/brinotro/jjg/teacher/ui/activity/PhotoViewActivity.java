/*
 * Shows one picture full screen in a zoomable view, or pages through a list of photo URLs passed
 * in the launching intent. onCreate reads the extras and, when a list is present, shows the title
 * bar with a page counter and the bottom action bar before calling loadPhoto. loadPhoto picks the
 * picture size and cacheability from the type, tries the per-URL soft-reference cache, then a
 * direct load, and otherwise starts a background download under a progress dialog. Paging moves
 * currentIndex cyclically, records nearby URLs in recentUrls and evicts cached bitmaps whose URL
 * is not in that list. The album icon and cover types can also delete the current photo or make it
 * the one in use.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.brinotro.jjg.teacher.R;
import com.brinotro.jjg.teacher.exception.AppException;
import com.brinotro.jjg.teacher.media.DownloadedImageCache;
import com.brinotro.jjg.teacher.media.ImageCache;
import com.brinotro.jjg.teacher.media.ImageLoader;
import com.brinotro.jjg.teacher.request.PhotoRequest;
import com.brinotro.jjg.teacher.request.PictureSize;
import com.brinotro.jjg.teacher.task.runner.TaskHandle;
import com.brinotro.jjg.teacher.task.runner.TaskRunner;
import com.brinotro.jjg.teacher.ui.BaseActivity;
import com.brinotro.jjg.teacher.ui.widget.PictureLongClickListener;
import com.brinotro.jjg.teacher.ui.widget.SafeAlertBuilder;
import com.brinotro.jjg.teacher.ui.widget.TitleAlignment;
import com.brinotro.jjg.teacher.ui.widget.TitleAlignmentListener;
import com.brinotro.jjg.teacher.ui.widget.TitleActionBar;
import com.brinotro.jjg.teacher.ui.widget.ZoomImageView;
import com.brinotro.jjg.teacher.util.BitmapUtils;
import com.brinotro.jjg.teacher.util.ScaleMode;

import java.io.FileNotFoundException;
import java.lang.ref.SoftReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

public class PhotoViewActivity extends BaseActivity implements TitleAlignmentListener {

	/**
	 * Values of the "Type" extra; loadPhoto also accepts 0, which has no constant here, and
	 * finishes the activity for anything outside 0 to 5.
	 */
	private static final int TYPE_MY_ALBUM_ICON = 1;

	private static final int TYPE_PIC_GALLARY = 2;
	private static final int TYPE_STAMP_GALLARY = 3;

	private static final int TYPE_TEACHER_HEADER = 4;

	private static final int TYPE_MY_ALBUM_COVER = 5;

	/**
	 * Passed to loadPlaceholderBitmap for the teacher header type; defaults to 0 when the extra is
	 * absent.
	 */
	private int flag;
	String currentUrl;
	int type;
	PictureSize imageSize;
	/**
	 * When no bitmap is found, true starts a download task while false makes loadPhoto show a
	 * failure toast and finish.
	 */
	private boolean cacheable = true;
	Bitmap bitmap;
	boolean isLoading = false;
	boolean hasPhotoList = false;
	/**
	 * Read with the same currentIndex as photoIds and photoCreateTimes, so those lists need an
	 * entry at every index of this one.
	 */
	List photoUrls;

	List photoIds;
	List photoCreateTimes;

	/**
	 * Returned as the activity result by finish only when non-empty.
	 */
	ArrayList selectedItems = new ArrayList();
	int currentIndex = 0;
	private TitleActionBar titleBar;

	ZoomImageView imageView;

	/**
	 * Maps a URL to a SoftReference of its bitmap; filled only when a photo list is shown, and an
	 * entry whose referent was collected counts as a miss.
	 */
	HashMap bitmapCache = new HashMap();
	static ImageCache imageUrlResolver = DownloadedImageCache.getInstance();
	/**
	 * Holds up to three URLs around the current position; clearUnusedCache keeps cache entries
	 * only for these.
	 */
	List recentUrls = new ArrayList();
	String studentId;
	boolean isGroup;

	void showSetPhotoDialog() {
		new SafeAlertBuilder(this).setTitle(R.string.photo_set_title)
			.setPositiveButton(R.string.reload, new PhotoViewReloadListener(this))
			.setNegativeButton(R.string.cancel_btn, new PhotoViewCancelListener(this)).show();
	}

	void showDeletePhotoDialog() {
		// The icon type picks a group or profile title from isGroup; every other type gets the
		// cover title.
		int titleId = type == TYPE_MY_ALBUM_ICON ? (isGroup ? R.string.photo_title_group_icon : R.string.photo_title_profile) : R.string.photo_title_cover;
		new SafeAlertBuilder(this).setTitle(titleId)
			.setPositiveButton(R.string.reload, new PhotoViewDeleteConfirmListener(this))
			.setNegativeButton(R.string.cancel_btn, new PhotoViewDismissListener(this)).show();
	}

	void deletePhoto() {
		String category;
		int messageId;
		if (type == TYPE_MY_ALBUM_ICON) {
			category = "icon";
			messageId = isGroup ? R.string.setting_group_icon : R.string.setting_profile_photo;
		} else if (type == TYPE_MY_ALBUM_COVER) {
			category = "cover";
			messageId = R.string.setting_cover_photo;
		} else {
			throw new AppException(30000, "bad type");
		}
		// With one photo or fewer no request is sent and only a message is shown.
		if (photoUrls.size() <= 1) {
			toaster.showMessageRes(R.string.operation_done, Toast.LENGTH_LONG);
		} else {
			PhotoRequest request;
			if (isGroup) {
				request = PhotoRequest.deletePhoto(studentId, category, (String) photoIds.get(currentIndex));
			} else {
				// A non-group cover returns here without sending anything.
				if (category.equals("cover")) {
					return;
				}
				request = PhotoRequest.deleteIconPhoto(category, (String) photoIds.get(currentIndex));
			}
			// PhotoDeleteCallback receives the result while a dialog shows messageId.
			runTaskWithDialog(messageId, TaskRunner.executeRequest(request, new PhotoDeleteCallback(this)));
		}
	}

	void setCurrentPhoto() {
		String category;
		if (type == TYPE_MY_ALBUM_ICON) {
			category = "icon";
		} else if (type == TYPE_MY_ALBUM_COVER) {
			category = "cover";
		} else {
			throw new AppException(30000, "bad type");
		}
		// The request is built, reading photoIds at currentIndex, before the size check decides
		// whether to send it; the non-group branch ignores category.
		PhotoRequest request = isGroup
				? PhotoRequest.useAlbum(studentId, category, (String) photoIds.get(currentIndex))
				: PhotoRequest.useIcon((String) photoIds.get(currentIndex));
		if (photoUrls.size() <= 1) {
			Toast.makeText(this, R.string.photo_delete_last, Toast.LENGTH_SHORT).show();
		} else {
			TaskRunner.executeRequest(request, new PhotoShareCallback(this));
		}
	}

	void showNextPhoto() {
		// Wraps around: with three photos, index 2 goes to 0.
		if (currentIndex == photoUrls.size() - 1) {
			currentIndex = 0;
		} else {
			currentIndex++;
		}
		// currentUrl must be set before recordHistory, which stores it, and before loadPhoto,
		// which caches under it.
		currentUrl = (String) photoUrls.get(currentIndex);
		recordHistory(1);
		loadPhoto(currentUrl);
		clearUnusedCache(recentUrls);
		updatePageIndex();
	}

	void showPreviousPhoto() {
		// Wraps the other way: index 0 goes to the last photo.
		if (currentIndex == 0) {
			currentIndex = photoUrls.size() - 1;
		} else {
			currentIndex--;
		}
		currentUrl = (String) photoUrls.get(currentIndex);
		recordHistory(2);
		loadPhoto(currentUrl);
		clearUnusedCache(recentUrls);
		updatePageIndex();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photo_view);

		Bundle b = getIntent().getExtras();
		if (b != null) {
			currentUrl = b.getString("com.brinotro.jjg.teacher.String");
			type = b.getInt("com.brinotro.jjg.teacher.Type");
			flag = b.getInt("com.brinotro.jjg.teacher.flag", 0);
			studentId = b.getString("com.brinotro.jjg.medal_grid.student_id");
			isGroup = b.getBoolean("com.brinotro.jjg.photo_grid.is_group");
			currentIndex = b.getInt("com.brinotro.jjg.photo_grid.index", 0);

			photoUrls = b.getStringArrayList("com.brinotro.jjg.photo_grid.photo_url_list");
			photoIds = b.getStringArrayList("com.brinotro.jjg.photo_grid.photo_id_list");
			photoCreateTimes = b.getStringArrayList("com.brinotro.jjg.photo_grid.photo_createAt_list");
			if (photoUrls != null && photoUrls.size() > 0) {
				hasPhotoList = true;
			}
			// Nothing to show without a single URL or a non-empty list, so the activity closes.
			if (currentUrl == null && (photoUrls == null || photoUrls.size() == 0)) {
				finish();
				return;
			}

			titleBar = (TitleActionBar) findViewById(R.id.titlebar);
			if (hasPhotoList) {
				titleBar.setTitleBar(1,
					title, titlePicId, defaultTitle, 0, null,
					R.drawable.common_icon_operation);
				titleBar.setOnActionListener(this);
				updatePageIndex();
				LinearLayout bottomBar = (LinearLayout) findViewById(R.id.view_bottom_action_bar);
				bottomBar.setVisibility(View.VISIBLE);
				final Button bottomBarActionButton = (Button) findViewById(R.id.bottom_bar_btn_action);
				bottomBarActionButton.setOnClickListener(new PhotoViewActionClickListener(this));
				final Button bottomBarLongClickButton = (Button) findViewById(R.id.bottom_bar_btn_long_click);
				bottomBarLongClickButton.setOnClickListener(new PhotoViewLongClickListener(this));
				// With a list, the URL at the starting index replaces the single-URL extra and
				// seeds the recent history.
				currentUrl = (String) photoUrls.get(currentIndex);
				recentUrls.add(currentUrl);
			} else {
				titleBar.setVisibility(View.GONE);
				if (type == TYPE_PIC_GALLARY || type == TYPE_STAMP_GALLARY) {
					LinearLayout bottomBar = (LinearLayout) findViewById(R.id.bottom_bar);
					bottomBar.setVisibility(View.VISIBLE);
					Button closeBtn = (Button) findViewById(R.id.backBtn);
					closeBtn.setOnClickListener(new PhotoViewFinishClickListener(this));
				}
			}
			loadPhoto(currentUrl);
		} else {
			finish();
		}
	}

	final void updatePageIndex() {
		if (titleBar != null) {
			// For example index 0 of five photos shows "1/5".
			titleBar.setMiddleText((currentIndex + 1) + "/" + photoUrls.size());
		}
	}

	private void loadPhoto(String urlStr) {
		// The teacher header type leaves imageSize and cacheable at their previous values; the
		// stamp type swaps urlStr for the existing local path of currentUrl.
		switch (type) {
		case 0:
			imageSize = PictureSize.MEDIUM;
			cacheable = true;
			break;
		case 1:
		case TYPE_MY_ALBUM_COVER:
			imageSize = PictureSize.ORIGINAL;
			cacheable = true;
			break;
		case 2:
			imageSize = PictureSize.MEDIUM;
			cacheable = false;
			break;
		case 3:
			imageSize = PictureSize.MEDIUM;
			cacheable = false;
			urlStr = imageUrlResolver.getExistingPath(currentUrl, imageSize);
			break;
		case TYPE_TEACHER_HEADER:
			break;
		default:
			finish();
			return;
		}
		
		// A cache hit shows the stored bitmap and skips every load below.
		if (hasPhotoList) {
			SoftReference ref = (SoftReference) bitmapCache.get(currentUrl);
			if (ref != null) {
				bitmap = (Bitmap) ref.get();
				if (bitmap != null) {
					showBitmap();
					return;
				}
			}
		}
		try {
			if (type == TYPE_PIC_GALLARY) {
				// Decodes a local file sampled to the screen width; any failure shows a toast and
				// leaves bitmap null, which then throws below because this type is not cacheable,
				// reaching the outer catch that finishes the activity.
				try {
					bitmap = BitmapUtils.loadSampledBitmap(urlStr, getWindowManager().getDefaultDisplay()
							.getWidth(), ScaleMode.MAX_SIZE);
				} catch (AppException e) {
					if (e.getCause() instanceof FileNotFoundException) {
						showToast(R.string.image_file_nonexists, Toast.LENGTH_SHORT);
					} else {
						showToast(R.string.log_out_of_memory, Toast.LENGTH_SHORT);
					}
					bitmap = null;
				} catch (Exception e) {
					showToast(R.string.log_out_of_memory, Toast.LENGTH_SHORT);
					bitmap = null;
				}
			} else if (type == TYPE_TEACHER_HEADER) {
				bitmap = ImageLoader.loadPlaceholderBitmap(this, flag);
			} else {
				bitmap = ImageLoader.getCachedBitmap(imageUrlResolver, urlStr, imageSize);
			}
			// A null bitmap either starts the download task and returns, or fails the load.
			if (bitmap == null) {
				if (cacheable) {
					TaskHandle task = TaskRunner.execute(new PhotoLoadTask(this), new PhotoLoadCallback(this));
					addThread(task);
					runTaskWithDialog(R.string.image_file_download, task);
				} else {
					throw new AppException(30000);
				}
				return;
			}
			if (hasPhotoList) {
				bitmapCache.put(currentUrl, new SoftReference(bitmap));
			}
		} catch (Exception e) {
			Toast.makeText(this, R.string.photo_load_failed, Toast.LENGTH_LONG).show();
			finish();
			return;
		}
		showBitmap();
	}

	final void showBitmap() {
		// Stays 0 when the reflective lookup fails, so the image is then fitted to the full
		// display height.
		int statusBarHeight = 0;
		// Status bar height from the internal dimension resource
		try {
			Class<?> dimenClazz = Class.forName("com.android.internal.R$dimen");
			Object dimenObj = dimenClazz.newInstance();
			Field fld = dimenClazz.getField("status_bar_height");
			Object valObj = fld.get(dimenObj);
			int dimenId = Integer.parseInt(valObj.toString());
			statusBarHeight = getResources().getDimensionPixelSize(dimenId);
		} catch (Exception e) {
		}

		imageView = (ZoomImageView) findViewById(R.id.photo_view);
		Display d = getWindowManager().getDefaultDisplay();
		imageView.initImage(d.getWidth(), d.getHeight() - statusBarHeight, bitmap);
		// Listeners are set again each time a bitmap is shown; a tap closes the activity.
		imageView.setOnTouchListener(new PhotoTouchListener(this));
		imageView.setOnClickListener(new PhotoViewFinishClickListener(this));

		// Long-press options are offered only for types 0, 1 and 5.
		if (this.type == TYPE_MY_ALBUM_ICON || this.type == TYPE_MY_ALBUM_COVER || this.type == 0) {
			imageView.setOnLongClickListener(new PictureLongClickListener(this,
					2, currentUrl, getPhotoKey()));
		}
	}

	final String getPhotoKey() {
		// For a cover with create time T at currentIndex the key is "cover" followed by T; without
		// a list, or for other types, it stays null.
		String key = null;
		if (hasPhotoList) {

			if (type == TYPE_MY_ALBUM_COVER) {
				key = "cover" + ((String) photoCreateTimes.get(currentIndex));
			} else if (type == TYPE_MY_ALBUM_ICON) {
				key = "icon" + ((String) photoCreateTimes.get(currentIndex));
			}
		}
		return key;
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	public void finish() {
		// A result is set only when items were selected; otherwise the caller gets the default
		// result.
		if (selectedItems != null && selectedItems.size() > 0) {
			Intent i = new Intent();
			i.putExtra("com.brinotro.jjg.teacher.Object", selectedItems);
			i.putExtra("com.brinotro.jjg.teacher.Type", 1);
			setResult(RESULT_OK, i);
		}
		super.finish();
		// Must follow super.finish so the fade applies to this activity's exit.
		overridePendingTransition(0, R.anim.fade);
	}

	@Override
	public void onDestroy() {
		// Only the bitmap currently shown is recycled; the cache's soft references are just
		// dropped.
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
		if (bitmapCache != null) {
			bitmapCache.clear();
		}
		super.onDestroy();
	}

	// Keeps at most three recently shown URLs, appended at the end (dir 1) or at the front (dir 2)
	final void recordHistory(int dir) {
		// With one photo nothing is recorded; with two, entries are added until both URLs are
		// held; otherwise an end already holding the URL is left alone, and a full list drops its
		// far end, so forward from [a, b, c] to d gives [b, c, d].
		int size = photoUrls.size();
		if (dir == 1) {
			if (size == 1) {
			} else if (size == 2) {
				if (recentUrls.size() != 2) {
					recentUrls.add(recentUrls.size(), currentUrl);
				}
			} else {
				if (!currentUrl.equals(recentUrls.get(recentUrls.size() - 1))) {
					if (recentUrls.size() >= 3) {
						recentUrls.remove(0);
					}
					recentUrls.add(recentUrls.size(), currentUrl);
				}
			}

		} else if (dir == 2) {
			if (size == 1) {
			} else if (size == 2) {
				if (recentUrls.size() != 2) {
					recentUrls.add(0, currentUrl);
				}
			} else {
				if (!currentUrl.equals(recentUrls.get(0))) {
					if (recentUrls.size() >= 3) {
						recentUrls.remove(recentUrls.size() - 1);
					}
					recentUrls.add(0, currentUrl);
				}
			}
		}
	}

	private void clearUnusedCache(List urlImages) {
		// Nothing to evict when either collection is missing or the cache is empty.
		if (bitmapCache == null || urlImages == null || bitmapCache.isEmpty()) {
			return;
		}

		Object[] keySet = null;

		try {
			// Keys are copied first so entries can be removed from the map while walking them.
			keySet = bitmapCache.keySet().toArray();
		} catch (NoSuchElementException e) {
		}

		if (keySet != null && keySet.length > 0) {
			for (int j = 0; j < keySet.length; j++) {
				boolean inUse = false;
				for (Iterator iterator = urlImages.iterator(); iterator.hasNext();) {
					String element = (String) iterator.next();
					if (keySet[j].equals(element)) {
						inUse = true;
						break;
					}
				}
				// For example with recent [b, c, d], a cached entry for a is removed while b, c
				// and d stay.
				if (!inUse) {
					if (bitmapCache.containsKey(keySet[j])) {
						bitmapCache.remove(keySet[j]);
					}
				}
			}
		}

	}

	@Override
	public final void onAlignmentChanged(TitleAlignment alignment) {
		// The left title action acts as back; the right one opens the options dialog.
		switch (alignment) {
		case LEFT:
			onBackPressed();
			break;
		case RIGHT:
			new SafeAlertBuilder(this).setTitle(R.string.image_select_option_title)
				.setPositiveButton(R.string.reload, new PhotoViewReloadListener(this))
				.setNegativeButton(R.string.cancel_btn, new PhotoViewNegativeListener(this)).show();
			break;
		default:
			break;
		}
	}

}
