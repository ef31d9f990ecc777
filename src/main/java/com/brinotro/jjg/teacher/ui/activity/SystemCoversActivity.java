/*
 * Lets the user pick a cover picture from a horizontal strip of system covers, preview it, and
 * apply it to the target named by the String extra. onCreate sizes the strip to the space left
 * after the title bar, the status bar and a region as tall as the screen is wide. It then loads
 * the cover list behind a progress dialog. The static methods are entry points for the listener,
 * task and callback classes. showPreview records selectedUrl, and saveCover later sends it
 * together with coverKey.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.brinotro.jjg.teacher.R;
import com.brinotro.jjg.teacher.media.SysImageCache;
import com.brinotro.jjg.teacher.media.ImageLoader;
import com.brinotro.jjg.teacher.request.CoverRequest;
import com.brinotro.jjg.teacher.request.PictureSize;
import com.brinotro.jjg.teacher.task.runner.TaskRunner;
import com.brinotro.jjg.teacher.task.runner.TaskHandle;
import com.brinotro.jjg.teacher.ui.BaseActivity;
import com.brinotro.jjg.teacher.ui.widget.HorizontalListView;
import com.brinotro.jjg.teacher.ui.widget.TitleActionBar;
import com.brinotro.jjg.teacher.util.ScreenUtil;

import java.lang.reflect.Field;
import java.util.List;

public class SystemCoversActivity extends BaseActivity {
	boolean flag = false;
	HorizontalListView coverList;
	ImageView previewImage;
	List covers;
	String selectedUrl;
	/**
	 * Pixels left below the title bar, the status bar and a screen-width-tall region. It goes
	 * negative on screens wider than the remaining height.
	 */
	int availableHeight = 0;

	String coverKey;
	int pageSize = 10;

	static void preloadCovers(SystemCoversActivity activity, int page) {
		// No callback is given, so nothing on this screen is told when the preload finishes.
		TaskRunner.run(new CoverPreloadTask(activity, page), null);
	}

	// Shows the chosen cover in the preview, downloading the medium size if only the thumbnail is cached
	static void showPreview(SystemCoversActivity activity, String url) {
		activity.selectedUrl = url;
		// This uses the same 80dp threshold as the strip's minimum height in onCreate. When the
		// space is that tight, the preview is center-cropped rather than left at its layout scale
		// type.
		if (activity.availableHeight < ScreenUtil.dipToPx(activity, 80.0F)) {
			activity.previewImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
		}
		Bitmap bitmap = SysImageCache.getInstance().loadBitmap(url, PictureSize.MEDIUM, activity.previewImage);
		if (bitmap != null) {
			activity.previewImage.setImageBitmap(bitmap);
		} else {
			// The thumbnail is a fallback that can be shown at once while the medium size is
			// fetched.
			Bitmap thumbnail = SysImageCache.getInstance().loadBitmap(url, PictureSize.THUMBNAIL, activity.previewImage);
			if (thumbnail != null) {
				activity.previewImage.setImageBitmap(thumbnail);
				// A medium download is started only when no medium file exists on disk, so a
				// cached copy is never fetched again.
				if (SysImageCache.getInstance().getExistingPath(url, PictureSize.MEDIUM) == null) {
					ImageLoader.displayWithPlaceholder(SysImageCache.getInstance(), url, PictureSize.MEDIUM,
							activity.previewImage, activity, -2, false);
				}
			} else {
				// The toast appears only when neither the medium picture nor the thumbnail could
				// be produced.
				activity.toaster.showMessage(activity.getResources().getString(R.string.cover_load_failed), Toast.LENGTH_LONG);
			}
		}
	}

	static void saveCover(SystemCoversActivity activity) {
		// Sends the cover key and the URL last passed to showPreview; before any preview,
		// selectedUrl is still null.
		TaskHandle request = TaskRunner.run(CoverRequest.setCover(activity.coverKey,
				activity.selectedUrl), new SystemCoversSaveCallback(activity));
		activity.runTaskWithDialog(R.string.setting_cover, request);
		activity.addThread(request);
	}

	static void bindCoverList(SystemCoversActivity activity) {
		activity.coverList.setOnItemClickListener(new CoverItemClickListener(activity));
		activity.coverList.setScrollListener(new CoverScrollListener(activity));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.system_covers);
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			flag = extras.getBoolean("com.brinotro.jjg.teacher.flag");
			coverKey = extras.getString("com.brinotro.jjg.teacher.String");
		}
		defaultTitle = getResources().getString(R.string.set_cover);
		TitleActionBar titleBar = (TitleActionBar) findViewById(R.id.coversActionBar);
		titleBar.setTitleBar(1, getResources().getString(R.string.clear), titlePicId, defaultTitle, 0,
				getResources().getString(R.string.use), 0);
		titleBar.setOnActionListener(new SystemCoversSideListener(this));

		previewImage = (ImageView) findViewById(R.id.cover);
		int screenHeight = getResources().getDisplayMetrics().heightPixels;
		int screenWidth = getResources().getDisplayMetrics().widthPixels;
		// Example: a 1080x1920 screen at density 3 with a 72px status bar gives 1920 - 132 - 72 -
		// 1080 = 636 pixels.
		availableHeight = screenHeight - ScreenUtil.dipToPx(this, 44.0F) - getStatusBarHeight() - screenWidth;
		coverList = (HorizontalListView) findViewById(R.id.covers);
		ViewGroup.LayoutParams params = coverList.getLayoutParams();
		// The strip is only ever shrunk, never grown past its layout height, and never below 80dp.
		// For example, 150px available at density 3 becomes max(150, 240) = 240px.
		if (availableHeight < params.height) {
			int minHeight = ScreenUtil.dipToPx(this, 80.0F);
			params.height = (availableHeight > minHeight ? availableHeight : minHeight);
			coverList.setLayoutParams(params);
		}
		TaskHandle request = TaskRunner.run(new CoverLoadTask(this), new SystemCoversLoadCallback(this));
		runTaskWithDialog(R.string.loading_covers, request);
		addThread(request);
	}

	private int getStatusBarHeight() {
		int statusBarHeight = 0;
		try {
			// Reads the platform's internal status-bar dimension id by reflection. Any failure is
			// swallowed and leaves the height at 0, so the size calculation then ignores the
			// status bar.
			Class<?> c = Class.forName("com.android.internal.R$dimen");
			Object obj = c.newInstance();
			Field field = c.getField("status_bar_height");
			// The static field holds a resource id, which is converted through its string form
			// before being resolved to pixels.
			int x = Integer.parseInt(field.get(obj).toString());
			statusBarHeight = getResources().getDimensionPixelSize(x);
		} catch (Exception e) {
		}
		return statusBarHeight;
	}
}
