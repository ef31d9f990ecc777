/*
 * Shows one class's course image at a time, lets the user switch class from a title-bar menu, and
 * opens the upload screen for the user's own classes. onResume fetches the user's profile through
 * CourseLoadResultCallback; selectClass maps a class name to its ID, updates the title and right
 * button and requests that class's course, and showCourseImage loads the image stored for a name.
 * currentCourseUrl and the class ID and name lists are kept across restarts through the
 * instance-state callbacks.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.brinotro.jjg.teacher.R;
import com.brinotro.jjg.teacher.entity.Profile;
import com.brinotro.jjg.teacher.request.ClassCourseRequest;
import com.brinotro.jjg.teacher.request.ProfileRequest;
import com.brinotro.jjg.teacher.task.runner.TaskRunner;
import com.brinotro.jjg.teacher.ui.activity.bases.MagicMenuBaseActivity;
import com.brinotro.jjg.teacher.ui.widget.MenuItemSelectListener;
import com.brinotro.jjg.teacher.ui.widget.TitleAlignment;
import com.brinotro.jjg.teacher.ui.widget.gallery.UrlTouchImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CourseActivity extends MagicMenuBaseActivity {

	Profile profile;

	UrlTouchImageView imageView;
	
	List courseList = new ArrayList();

	/**
	 * Both maps are keyed by class name: urlByName gives the class ID and imageUrlByName the
	 * course image URL.
	 */
	Map urlByName = new HashMap();
	Map imageUrlByName = new HashMap();
	
	String[] classNameArray;
	
	/**
	 * Parallel lists of the user's own class IDs and names, passed on to the upload screen.
	 */
	ArrayList myClassIds = new ArrayList();
	ArrayList myClassNames = new ArrayList();
	
	/**
	 * ID of the class now shown, as taken from urlByName.
	 */
	String currentCourseUrl;
	
	boolean canUpload = false;

	/**
	 * Unknown names do nothing. The right upload button is shown only when the user has own
	 * classes and enabled only if this class is one of them; the course request's callback gets
	 * the same ID.
	 */
	static void selectClass(CourseActivity activity, String name) {
		String classId = (String) activity.urlByName.get(name);
		if (classId != null) {
			activity.currentCourseUrl = classId;
			if (activity.myClassIds != null && activity.myClassIds.size() > 0) {
				activity.titleBar.setRightVisibility(View.VISIBLE);
				activity.titleBar.setRightButtonEnabled(activity.myClassIds.contains(classId));
			} else {
				activity.titleBar.setRightVisibility(View.GONE);
			}
			activity.titleBar.setMiddleText(name);
			String courseId = activity.currentCourseUrl;
			activity.runTaskWithDialog(R.string.course_loading,
					TaskRunner.start(ClassCourseRequest.of(courseId), new CourseImageResultCallback(activity, courseId)));
		}
	}

	static void showClassMenu(CourseActivity activity, String[] items, MenuItemSelectListener listener) {
		activity.showMenu(R.id.title_bar, items, listener, 0);
	}

	static void showCourseImage(CourseActivity activity, String name) {
		String imageUrl = (String) activity.imageUrlByName.get(name);
		activity.imageView.loadUrl(imageUrl, R.drawable.course_placeholder);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.course_activity);
		
		defaultTitle = getString(R.string.course_title, "");

		findTitleBar(R.id.title_bar);
		titleBar.setTitleBar(1, null, R.drawable.title_back_icon,
				defaultTitle, 0, getString(R.string.course_upload), 0);
		titleBar.setOnActionListener(this);
	
		imageView = (UrlTouchImageView) findViewById(R.id.course_imageview);
		
		if(savedInstanceState != null){
			currentCourseUrl = savedInstanceState.getString("com.brinotro.jjg.teacher.String");
		}else {
			currentCourseUrl = null;
		}
	}

	
	@Override
	public void onResume() {
		super.onResume();
		// The profile is fetched again on every resume.
		TaskRunner.start(ProfileRequest.fetchSelf(),
			new CourseLoadResultCallback(this));
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("com.brinotro.jjg.teacher.String", currentCourseUrl);
		outState.putStringArrayList("com.brinotro.jjgdev.course_activity.my_class_ids", myClassIds);
		outState.putStringArrayList("com.brinotro.jjgdev.course_activity.my_class_names", myClassNames);
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		currentCourseUrl = savedInstanceState.getString("com.brinotro.jjg.teacher.String");
		myClassIds = savedInstanceState.getStringArrayList("com.brinotro.jjgdev.course_activity.my_class_ids");
		myClassNames = savedInstanceState.getStringArrayList("com.brinotro.jjgdev.course_activity.my_class_names");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the shared gallery bitmap cache when this screen is destroyed.
		com.brinotro.jjg.teacher.ui.widget.gallery.GalleryBitmapCache.getInstance().clear();
	}

	@Override
	public final void onAlignmentChanged(TitleAlignment alignment) {
		switch (alignment) {
		case LEFT:
			onBackPressed();
			break;
		case MIDDLE:
			titleBar.toggleMenu();
			break;
		case RIGHT:
			// Upload opens only when canUpload is set; the current class is preselected only if it
			// is one of the user's own, and both class lists go along so the upload screen can
			// offer the others.
			if(canUpload) {
				Intent intent = new Intent(this, CourseUploadActivity.class);
				
				if(myClassIds.contains(currentCourseUrl)) {
					intent.putExtra("com.brinotro.jjg.teacher.String", currentCourseUrl);
				}
				intent.putStringArrayListExtra("course_upload_activity.my_class_id_array", myClassIds);
				intent.putStringArrayListExtra("course_upload_activity.my_class_name_array", myClassNames);
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}
	
	
	
}
