/*
 * Shows a swipeable pager of a user's or group's icon photos (type 1) or cover photos (type 5),
 * with an "n/total" title. Photo URLs, ids and creation times arrive as parallel lists in the
 * extras and are all indexed by currentIndex. The static helpers are entry points for the listener
 * and callback classes: they open the long-press menu, confirm and send a set-icon or set-cover
 * request, delete the shown photo, or rebuild the pager after the list changes. All requests are
 * PhotoRequest tasks run through TaskRunner. finish returns changedItems to the caller when any
 * were recorded.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.brinotro.jjg.teacher.R;
import com.brinotro.jjg.teacher.exception.AppException;
import com.brinotro.jjg.teacher.request.PhotoRequest;
import com.brinotro.jjg.teacher.task.runner.TaskRunner;
import com.brinotro.jjg.teacher.ui.BaseActivity;
import com.brinotro.jjg.teacher.ui.widget.PictureLongClickListener;
import com.brinotro.jjg.teacher.ui.widget.TitleActionBar;
import com.brinotro.jjg.teacher.ui.widget.TitleAlignment;
import com.brinotro.jjg.teacher.ui.widget.TitleAlignmentListener;
import com.brinotro.jjg.teacher.ui.widget.gallery.FilePagerAdapter;
import com.brinotro.jjg.teacher.ui.widget.gallery.GalleryBitmapCache;
import com.brinotro.jjg.teacher.ui.widget.gallery.GalleryViewPager;

import java.util.ArrayList;
import java.util.List;

public class GalleryCoverIconActivity extends BaseActivity implements TitleAlignmentListener {
	private TitleActionBar titleBar;
	private int flag;

	List photoUrls;
	String studentId;
	List photoIds;
	List photoCreateTimes;
	String targetId;

	int type;

	Boolean isGroup;

	FilePagerAdapter pagerAdapter;

	GalleryViewPager viewPager;

	int currentIndex = 0;

	ArrayList changedItems=new ArrayList();

	/**
	 * The menu file name is the kind prefix plus the creation time at currentIndex; any type other
	 * than 1 or 5 leaves it null, and a null url does nothing.
	 */
	static void showImageMenu(GalleryCoverIconActivity activity, View view, String url) {
		if (url != null) {
			String fileName = null;
			if (activity.type == 5) {
				fileName = "cover" + (String) activity.photoCreateTimes.get(activity.currentIndex);
			} else if (activity.type == 1) {
				fileName = "icon" + (String) activity.photoCreateTimes.get(activity.currentIndex);
			}
			new PictureLongClickListener(activity, 2, activity.targetId, fileName).onLongClick(view);
		}
	}

	static void showCoverDialog(GalleryCoverIconActivity activity) {
		// Type 1 picks the group-icon or profile title depending on isGroup; any other type gets
		// the cover title.
		int titleId = activity.type == 1 ? activity.isGroup.booleanValue() ? R.string.photo_title_group_icon : R.string.photo_title_profile : R.string.photo_title_cover;
		new AlertDialog.Builder(activity).setTitle(titleId).setPositiveButton(R.string.ok, new ConfirmDialogListener(activity))
				.setNegativeButton(R.string.cancel, new CancelDialogListener(activity)).create().show();
	}

	/**
	 * Maps type 1 to "icon" and type 5 to "cover", and throws AppException 30000 for any other
	 * type. A request is sent only when there is more than one photo and the shown one is not the
	 * first; otherwise only the done message appears.
	 */
	static void applyCover(GalleryCoverIconActivity activity) {
		String kind;
		int messageId;
		if (activity.type == 1) {
			if (activity.isGroup) {
				kind = "icon";
				messageId = R.string.setting_group_icon;
			} else {
				kind = "icon";
				messageId = R.string.setting_profile_photo;
			}
		} else {
			if (activity.type != 5) {
				throw new AppException(30000, "bad type");
			}
			kind = "cover";
			messageId = R.string.setting_cover_photo;
		}
		if (activity.photoUrls.size() > 1 && activity.currentIndex != 0) {
			PhotoRequest request;
			// Groups use useAlbum with studentId. For a non-group, a cover returns without any
			// message, and an icon uses useIcon.
			if (activity.isGroup) {
				request = PhotoRequest.useAlbum(activity.studentId, kind, (String) activity.photoIds.get(activity.currentIndex));
			} else {
				// Covers can only be set for groups
				if (kind.equals("cover")) {
					return;
				}
				request = PhotoRequest.useIcon((String) activity.photoIds.get(activity.currentIndex));
			}
			activity.runTaskWithDialog(messageId, TaskRunner.execute(request, new UploadCallback(activity)));
		} else {
			activity.toaster.showMessageRes(R.string.operation_done, Toast.LENGTH_LONG);
		}
	}

	/**
	 * Refuses to delete when one or no photo remains. Otherwise it sends a group or individual
	 * delete for the photo id at currentIndex, with no progress dialog.
	 */
	static void deletePhoto(GalleryCoverIconActivity activity) {
		String kind;
		if (activity.type == 1) {
			kind = "icon";
		} else {
			if (activity.type != 5) {
				throw new AppException(30000, "bad type");
			}
			kind = "cover";
		}
		if (activity.photoUrls.size() <= 1) {
			Toast.makeText(activity, R.string.photo_delete_last, Toast.LENGTH_SHORT).show();
		} else {
			TaskRunner.execute(activity.isGroup.booleanValue()
					? PhotoRequest.deletePhoto(activity.studentId, kind, (String) activity.photoIds.get(activity.currentIndex))
					: PhotoRequest.deleteIconPhoto(kind, (String) activity.photoIds.get(activity.currentIndex)),
					new DeletePhotoCallback(activity));
		}
	}

	/**
	 * Detaching the adapter before setting the updated photoUrls makes the pager rebuild its
	 * pages. The view then moves back one item, so after removing item 3 item 2 is shown, or it
	 * stays at 0.
	 */
	static void refreshPager(GalleryCoverIconActivity activity) {
		int currentItem = activity.viewPager.getCurrentItem();
		activity.viewPager.setAdapter(null);
		activity.pagerAdapter.setItems(activity.photoUrls);
		activity.viewPager.setAdapter(activity.pagerAdapter);
		if (currentItem > 0) {
			currentItem--;
			activity.currentIndex = currentItem;
		} else {
			activity.currentIndex = 0;
		}
		activity.viewPager.setCurrentItem(activity.currentIndex);
		activity.updateTitle();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gallery_cover_view);

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			targetId = extras.getString("com.brinotro.jjg.teacher.String");
			type = extras.getInt("com.brinotro.jjg.teacher.Type");
			photoUrls = extras
					.getStringArrayList("com.brinotro.jjg.photo_grid.photo_url_list");
			photoIds = extras.getStringArrayList("com.brinotro.jjg.photo_grid.photo_id_list");
			photoCreateTimes = extras
					.getStringArrayList("com.brinotro.jjg.photo_grid.photo_createAt_list");
			studentId = extras.getString("com.brinotro.jjg.medal_grid.student_id");
			// Opens on the first photo unless an index is given.
			currentIndex = extras.getInt("com.brinotro.jjg.photo_grid.index", 0);
			// getBoolean returns false for a missing key, so isGroup is never null once extras
			// exist.
			isGroup = extras.getBoolean("com.brinotro.jjg.photo_grid.is_group");
			targetId = extras.getString("com.brinotro.jjg.teacher.String");
			type = extras.getInt("com.brinotro.jjg.teacher.Type");
			flag = extras.getInt("com.brinotro.jjg.teacher.flag", 0);
		}

		// The screen closes when there is no photo list, or when there is neither a target nor
		// any photo, since later size() calls need a list.
		if (photoUrls == null || (targetId == null && photoUrls.size() == 0)) {
			finish();
			return;
		}

		titleBar= (TitleActionBar) findViewById(R.id.gallery_cover_view_titlebar);
		titleBar.setTitleBar(1, title, titlePicId,
				defaultTitle, 0, null,
				R.drawable.btn_subject_myopus_delete);
		titleBar.setOnActionListener(this);
		// Must follow the titleBar assignment, since updateTitle does nothing while titleBar is
		// null.
		updateTitle();

		LinearLayout galleryCoverTopBar = (LinearLayout) findViewById(R.id.gallery_cover_view_scan_ll);
		galleryCoverTopBar.setVisibility(View.VISIBLE);

		Button btnCoverTo = (Button) findViewById(R.id.gallery_cover_view_scan_bt_cover);
		btnCoverTo.setOnClickListener(new GalleryActionClickListener(this));

		Button btnClearCover = (Button) findViewById(R.id.gallery_cover_view_scan_bt_clear);
		btnClearCover.setOnClickListener(new GalleryInfoClickListener(this));

		pagerAdapter = new FilePagerAdapter(this, photoUrls);
		pagerAdapter.setItemListener(new GalleryListener(this));

		viewPager = (GalleryViewPager) findViewById(R.id.gallery_cover_view_pager);
		viewPager.setOffscreenPageLimit(0);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setCurrentItem(currentIndex);
		viewPager.setOnPageChangeListener(new GalleryPageChangeListener(this));

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the shared bitmap cache once this gallery is destroyed.
		GalleryBitmapCache.getInstance().clear();
	}

	@Override
	public void finish() {
		// A result is set only when something changed, returning the list with type 1; otherwise
		// the caller gets whatever result was set before.
		if(changedItems!=null&&changedItems.size()>0){
			Intent intent = new Intent();
			intent.putExtra("com.brinotro.jjg.teacher.Object", changedItems);
			intent.putExtra("com.brinotro.jjg.teacher.Type", 1);
			setResult(RESULT_OK, intent);
		}
		
		super.finish();
		// Called after super.finish so the top_out exit animation replaces the default one.
		overridePendingTransition(0, R.anim.top_out);
	}

	/**
	 * For example, index 2 of 5 photos shows "3/5". The right action is visible under the same
	 * condition applyCover needs: more than one photo and not the first.
	 */
	final void updateTitle() {
		if (titleBar != null) {
			titleBar.setMiddleText(String.valueOf(currentIndex + 1) + "/"
					+ photoUrls.size());
			if (photoUrls.size() > 1 && currentIndex != 0) {
				titleBar.setRightVisibility(View.VISIBLE);
			} else {
				titleBar.setRightVisibility(View.INVISIBLE);
			}
		}
	}

	@Override
	public final void onAlignmentChanged(TitleAlignment alignment) {
		// LEFT behaves like the back key; RIGHT first asks for confirmation in a dialog titled
		// confirm_cover.
		switch (alignment) {
		case LEFT:
			onBackPressed();
			break;
		case RIGHT:
			new AlertDialog.Builder(this)
			.setTitle(R.string.confirm_cover)
			.setPositiveButton(R.string.ok, new DeleteConfirmListener(this))
			.setNegativeButton(R.string.cancel,
					new DismissDialogListener2(this)).show();
			
			break;
		default:
			break;
		}
	}

}
