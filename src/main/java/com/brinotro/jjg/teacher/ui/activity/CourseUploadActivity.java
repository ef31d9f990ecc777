/*
 * Lets the user pick one of their classes and an image, previews the image, and uploads it as that
 * class's course. onCreate reads parallel class ID and name lists, an optional preselected class
 * and an optional image path from the intent. Choosing an image goes through ImageChooseActivity
 * under request code 20 and returns in onActivityResult, which hands the path to showImage; the
 * title bar's send button is enabled only while imageUrl is non-empty, and uploadCourse sends
 * selectedClassId with that path.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.brinotro.jjg.teacher.R;
import com.brinotro.jjg.teacher.exception.AppException;
import com.brinotro.jjg.teacher.request.ClassCourseRequest;
import com.brinotro.jjg.teacher.task.runner.TaskRunner;
import com.brinotro.jjg.teacher.ui.BaseActivity;
import com.brinotro.jjg.teacher.ui.widget.SafeAlertBuilder;
import com.brinotro.jjg.teacher.ui.widget.TitleActionBar;
import com.brinotro.jjg.teacher.util.BitmapUtils;
import com.brinotro.jjg.teacher.util.ScaleMode;
import com.brinotro.jjg.teacher.util.ScreenUtil;

import java.io.FileNotFoundException;
import java.util.ArrayList;

public class CourseUploadActivity extends BaseActivity {
	
	private TitleActionBar titleBar;
	
	private ImageView imageView;

	private TextView classNameText;

	private TextView addImageHint;
	
	private ArrayList classIds;
	
	ArrayList classNames;
	
	private View classSelector;
	
	private View classArrow;
	
	/**
	 * Class the upload goes to; selectClass keeps it in step with the shown name.
	 */
	String selectedClassId;
	
	private int selectedIndex;
	
	String imageUrl;
	
	/**
	 * Built on first use and reused afterwards.
	 */
	AlertDialog classDialog;

	/**
	 * Without an image path nothing is sent.
	 */
	static void uploadCourse(CourseUploadActivity activity) {
		if (activity.imageUrl != null && activity.imageUrl.length() > 0) {
			activity.runTaskWithDialog(R.string.course_uploading,
					TaskRunner.start(ClassCourseRequest.ofUpload(activity.selectedClassId, activity.imageUrl),
					new UploadResultCallback(activity)));
		}
	}

	static void showImageSourceDialog(CourseUploadActivity activity) {
		SafeAlertBuilder builder = new SafeAlertBuilder(activity);
		builder.setTitle("\u9009\u62e9\u56fe\u7247");
		builder.setItems(R.array.course_image_chooser_items, new UploadOptionListener(activity));
		builder.show();
	}

	/**
	 * The names are fixed when the dialog is first built; later calls only show it again.
	 */
	static void showClassDialog(CourseUploadActivity activity) {
		if (activity.classDialog == null) {
			activity.classDialog = new AlertDialog.Builder(activity).setTitle(R.string.course_choose_class)
					.setItems((CharSequence[]) activity.classNames.toArray(new String[activity.classNames.size()]),
							new UploadChoiceListener(activity))
					.setCancelable(true).setNeutralButton(R.string.cancel, new DismissDialogListener(activity)).create();
		}
		activity.classDialog.show();
	}

	/**
	 * Both image sources use request code 20, the only code onActivityResult reads a path from;
	 * they differ in the Type extra and in pickImage's flag.
	 */
	static void takePhoto(CourseUploadActivity activity) {
		Intent intent = new Intent(activity, ImageChooseActivity.class);
		intent.putExtra("com.brinotro.jjg.teacher.Type", 50);
		activity.startForResultWithTitleOrPic(intent, 20, activity.defaultTitle, activity.cameraPicId);
	}

	static void pickImage(CourseUploadActivity activity) {
		Intent intent = new Intent(activity, ImageChooseActivity.class);
		intent.putExtra("com.brinotro.jjg.teacher.Type", 30);
		intent.putExtra("com.brinotro.jjg.teacher.flag", false);
		activity.startForResultWithTitleOrPic(intent, 20, activity.defaultTitle, activity.cameraPicId);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.course_upload_activity);

		Bundle bundle = getIntent().getExtras();
		
		if(bundle == null){
			finish();
			return;
		}
		
		classIds = bundle.getStringArrayList("course_upload_activity.my_class_id_array");
		classNames = bundle.getStringArrayList("course_upload_activity.my_class_name_array");
		selectedClassId = bundle.getString("com.brinotro.jjg.teacher.String");

		// With no preselected class or only one class, index 0 is used; with several, the index of
		// the preselected ID, which is -1 if it is not listed; otherwise the screen closes.
		if(selectedClassId == null || classIds.size() == 1) {
			selectedIndex = 0;
			selectedClassId = (String) classIds.get(0);
		}else if (classIds.size() > 1){
			selectedIndex = classIds.indexOf(selectedClassId);
		}else {
			finish();
			return;
		}
		
		// An image path may come with the intent; showImage at the end of onCreate displays it.
		imageUrl = bundle.getString("course_upload_activity.image_url");
		
		
		defaultTitle = this.getString(R.string.course_upload_title);

		titleBar = (TitleActionBar) findViewById(R.id.title_bar);
		titleBar.setTitleBar(1, null, R.drawable.title_back_icon,
				defaultTitle, 0, getString(R.string.course_upload_send), 0);

		titleBar.setOnActionListener(new UploadTitleBarListener(this));
		updateSubmitState();

		imageView = (ImageView) findViewById(R.id.image_preview);
		addImageHint = (TextView) findViewById(R.id.add_image_hint);
		
		// Tapping the preview or the empty-image hint runs the same listener.
		final UploadSubmitClickListener submitListener = new UploadSubmitClickListener(this); 
		addImageHint.setOnClickListener(submitListener);
		imageView.setOnClickListener(submitListener);

		classNameText = (TextView) findViewById(R.id.class_name);
		classSelector = findViewById(R.id.class_selector);
		classArrow = findViewById(R.id.class_arrow_right);
		
		// The class row offers a choice only with more than one class; with exactly one it is
		// inert and grey, and with none the screen closes.
		if(classNames.size() > 1) {
			classArrow.setVisibility(View.VISIBLE);
			classSelector.setOnClickListener(new UploadRetryClickListener(this));
		}else if (classNames.size() == 1) {
			classArrow.setVisibility(View.INVISIBLE);
			classSelector.setClickable(false);
			classNameText.setTextColor(getResources().getColor(R.color.gray));
		}else {
			finish();
			return;
		}
		
		selectClass(selectedIndex);
		showImage(imageUrl);
	}

	
	private void updateSubmitState(){
		titleBar.setRightButtonEnabled(imageUrl != null && imageUrl.length() > 0);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled results, results without data and empty paths are ignored.
		if(resultCode == RESULT_OK && data != null) {
			String uri = null;
			switch (requestCode) {
			case 20:
				uri = data.getStringExtra("com.brinotro.jjg.teacher.String");
				break;

			default:
				break;
			}
			if(uri != null && uri.length() > 0) {
				showImage(uri);
			}
			
		}
	}
	
	/**
	 * imageUrl takes the new path before decoding, so the send button follows the path even when
	 * decoding fails; the preview changes only when a bitmap is decoded, at a target size of 320
	 * dip converted to pixels.
	 */
	private void showImage(String imagePath){
		imageUrl = imagePath;
		Bitmap bm = null;
		int displayImageSize = ScreenUtil.dipToPx(this, 320.0F); 
		try {
			bm = BitmapUtils.loadSampledBitmap(imageUrl,displayImageSize, ScaleMode.MIN_SIZE);
		} catch (AppException e) {
			// A missing file gets its own message; any other read failure gets the generic one.
			if(e.getCause() instanceof FileNotFoundException) {
				showToast(R.string.file_not_found, Toast.LENGTH_SHORT);
			}else {
				showToast(R.string.image_read_failed, Toast.LENGTH_SHORT);
			}
		}catch (Exception e) {
			showToast(R.string.image_read_failed, Toast.LENGTH_SHORT);
		}
		if(bm != null){
			imageView.setVisibility(View.VISIBLE);
			addImageHint.setVisibility(View.GONE);
			imageView.setImageBitmap(bm);
		}
		updateSubmitState();
	}
	
	/**
	 * which indexes both parallel lists, so it must be valid for each.
	 */
	final void selectClass(int which) {
		classNameText.setText((CharSequence) classNames.get(which));
		selectedClassId = (String) classIds.get(which);	
	}
}
