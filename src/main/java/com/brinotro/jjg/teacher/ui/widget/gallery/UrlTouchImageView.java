package com.brinotro.jjg.teacher.ui.widget.gallery;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.brinotro.jjg.teacher.task.runner.TaskRunner;

/**
 * A gallery page showing the image of a url: a spinner while ImageLoadTask fetches it (from the
 * gallery cache, the disk cache or the server), then the image in a TouchImageView. The default
 * image shows until the download ends; a decoded image that went missing is loaded again at most
 * twice.
 */
public class UrlTouchImageView extends RelativeLayout {

	TouchImageView imageView;

	ProgressBar loadingView;

	String url;

	/**
	 * Reloads since the last loadUrl, which resets it to 0.
	 */
	int retryCount;

	public UrlTouchImageView(Context context) {
		super(context);
		init(context);
	}

	public UrlTouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		imageView = new TouchImageView(context);
		addView(imageView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		loadingView = new ProgressBar(context);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		addView(loadingView, params);
		loadingView.setVisibility(GONE);
	}

	public final void loadUrl(String url, int defaultImage) {
		this.url = url;
		retryCount = 0;
		// The default image is shown CENTER_INSIDE. Under that scale type TouchImageView leaves
		// touches to ImageView, so it cannot be zoomed.
		imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		imageView.setImageResource(defaultImage);
		imageView.setVisibility(VISIBLE);
		load();
	}

	final void reload() {
		retryCount++;
		load();
	}

	private void load() {
		loadingView.setVisibility(VISIBLE);
		// Each load starts a new task; task and callback both get this page.
		TaskRunner.run(new ImageLoadTask(this), new GalleryImageCallback(this));
	}
}
