/*
 * Shows a map image for a place given as a string extra, fitted below the title bar and capped at
 * 640 pixels on its longer side. Mode 1 uses the whole string as the title with no coordinates;
 * other modes parse latitude, longitude and title out of it. After setting up the title bar it
 * computes mapWidth and mapHeight, then starts PlaceLoadTask with PlaceLoadCallback under a
 * progress dialog.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Display;
import android.widget.ImageView;

import com.brinotro.jjg.teacher.R;
import com.brinotro.jjg.teacher.task.runner.TaskHandle;
import com.brinotro.jjg.teacher.task.runner.TaskRunner;
import com.brinotro.jjg.teacher.ui.BaseActivity;
import com.brinotro.jjg.teacher.ui.widget.TitleActionBar;

import java.lang.reflect.Field;

public class PlaceActivity extends BaseActivity {

	private String title4;
	String placeInfo;
	int mode;
	ImageView imageView;
	Float latitude;
	Float longitude;
	int mapHeight;
	int mapWidth;
	Bitmap bitmap;

	private final int maxSize = 640;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.place_view);

		Bundle b = getIntent().getExtras();
		boolean showSend = false;
		if (b != null) {
			placeInfo = b.getString("com.brinotro.jjg.teacher.String");
			mode = b.getInt("com.brinotro.jjg.teacher.flag");
			showSend = b.getBoolean("com.brinotro.jjg.teacher.Type", false);
		}

		if (placeInfo == null) {
			finish();
		} else {
			if (mode == 1) {
				title4 = placeInfo;
				latitude = null;
				longitude = null;
			} else {
				// Drops four leading characters, then expects "lat,lng?" plus two characters
				// before the title, so "12.5,45.25?q=Park" gives 12.5, 45.25 and "Park"; a string
				// without ',' or '?' throws.
				String info = placeInfo.substring(4);
				if (info != null && info.length() > 0) {
					String[] tmpArr = info.split(",");
					String latStr = tmpArr[0];
					String[] tmpArr2 = tmpArr[1].split("\\?");
					String lngStr = tmpArr2[0];
					latitude = Float.parseFloat(latStr);
					longitude = Float.parseFloat(lngStr);
					title4 = tmpArr2[1].substring(2);
				}
			}
			imageView = (ImageView) findViewById(R.id.place_image);
			imageView.setOnClickListener(new PlaceMapLauncher(this));
	
			// The inherited title field is set before the title bar is built so both branches
			// below show the place name.
			defaultTitle = title4;
			TitleActionBar titleBar = (TitleActionBar) findViewById(R.id.place_top_bar);
			if (showSend) {
				titleBar
					.setTitleBar(
						1,
						getResources().getString(R.string.error_activity_backTitle), 0, defaultTitle,
						getResources().getString(R.string.place_send));
			} else {
				titleBar.setTitleBar(3, title, titlePicId, defaultTitle, null);
			}
			titleBar.setOnActionListener(new PlaceResultListener(this));
	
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
	
			Display d = getWindowManager().getDefaultDisplay();
			int titleBarHeight = titleBar.getLayoutParams().height;
			mapHeight = d.getHeight() - statusBarHeight - titleBarHeight;
			mapWidth = d.getWidth();
			// Scales the longer side to 640 and the other proportionally: 1080 wide by 1700 high
			// becomes 406 by 640.
			if (mapHeight > maxSize || mapWidth > maxSize) {
				if (mapHeight > mapWidth) {
					int height = mapHeight;
					mapHeight = maxSize;
					mapWidth = (int) (mapWidth * (1.0f * maxSize / height));
				} else {
					int width = mapWidth;
					mapWidth = maxSize;
					mapHeight = (int) (mapHeight * (1.0f * maxSize / width));
				}
			}
	
			TaskHandle task = TaskRunner.execute(new PlaceLoadTask(this), new PlaceLoadCallback(this));
			runTaskWithDialog(R.string.map_place_loading, task);
			addThread(task);
		}
	}

	@Override
	protected void onDestroy() {
		// The reference is cleared after recycling so the recycled bitmap is not used again.
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
			bitmap = null;
		}
		super.onDestroy();
	}
}
