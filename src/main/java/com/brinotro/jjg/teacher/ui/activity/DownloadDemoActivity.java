/*
 * Demo screen that downloads one remote file to external storage, with start and stop buttons. The
 * downloadUrls and localPaths arrays are parallel and are both indexed by selectedIndex. Start
 * clears the target file and launches a DownloadTask whose status goes to a
 * DownloadStatusCallback. Stop interrupts that task and drops its handle. The two buttons are
 * toggled so that only one is enabled at a time.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.os.Bundle;
import android.os.Environment;
import android.widget.Button;
import android.widget.TextView;

import com.brinotro.jjg.teacher.JJGApp;
import com.brinotro.jjg.teacher.R;
import com.brinotro.jjg.teacher.task.runner.TaskHandle;
import com.brinotro.jjg.teacher.task.runner.TaskRunner;
import com.brinotro.jjg.teacher.ui.BaseActivity;

import java.io.File;

public class DownloadDemoActivity extends BaseActivity {
	/**
	 * The server prefix is fixed when the class loads. It uses JJGApp.localServer if non-null,
	 * otherwise a built-in host, so later changes to localServer do not affect these URLs.
	 */
	static final String[] downloadUrls = {
			(JJGApp.localServer != null ? JJGApp.localServer : "https://files.example") + "/2/app_2.5.1.apk",
			(JJGApp.localServer != null ? JJGApp.localServer : "http://dev.files.example") + "/2/v/51e656cb0d238674720008f4",
			(JJGApp.localServer != null ? JJGApp.localServer : "http://dev.files.example") + "/2/ali/v/07b844ea3bbe44649d52a8a67c49dd61", };

	/**
	 * Entry i is where downloadUrls[i] is saved, so both arrays must keep the same length and
	 * order.
	 */
	static final String[] localPaths = {
			Environment.getExternalStorageDirectory().getAbsolutePath() + "/downloads/app.apk",
			Environment.getExternalStorageDirectory().getAbsolutePath() + "/downloads/1.mp4",
			Environment.getExternalStorageDirectory().getAbsolutePath() + "/downloads/2.mp4", };

	/**
	 * Index into both arrays; it must stay in 0..2.
	 */
	int selectedIndex = 0;

	Button startButton;
	Button stopButton;
	TextView progressText;
	long downloadedSize;

	TaskHandle downloadTask = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.download_demo);
		progressText = (TextView) findViewById(R.id.textViewProgress);
		startButton = (Button) findViewById(R.id.buttonStart);
		startButton.setOnClickListener(new DownloadStartClickListener(this));
		stopButton = (Button) findViewById(R.id.buttonStop);
		stopButton.setOnClickListener(new DownloadCancelClickListener(this));
	}

	void startDownload() {
		startButton.setEnabled(false);
		stopButton.setEnabled(true);
		// While a task handle exists, another start press only toggles the buttons and never
		// launches a second download.
		if (downloadTask == null) {
			downloadedSize = 0L;
			// The old file is deleted so that each fresh start writes from zero, matching
			// downloadedSize being reset.
			new File(localPaths[selectedIndex]).delete();
			// The downloads folder may not exist yet; the request writes its temp file there.
			new File(localPaths[selectedIndex]).getParentFile().mkdirs();
			downloadTask = TaskRunner.execute(new DownloadTask(this),
					new DownloadStatusCallback(this));
		}
	}

	/**
	 * Nulling the handle after interrupting means the next start runs a full new download rather
	 * than resuming.
	 */
	void stopDownload() {
		startButton.setEnabled(true);
		stopButton.setEnabled(false);
		if (downloadTask != null) {
			downloadTask.interrupt();
			downloadTask = null;
		}
	}

}
