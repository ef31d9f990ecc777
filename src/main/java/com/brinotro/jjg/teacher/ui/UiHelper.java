/*
 * Carries out screen chores for one activity or one fragment, whichever constructor was used:
 * starting activities, toasts, mapping error codes to messages and driving progress dialogs. Host
 * calls go to the activity when set, else to the fragment's activity. Progress dialogs take two
 * steps: a show method stores the message, task and cancel flag and asks the host for dialog id 1,
 * 2 or 10, and createDialog builds that id from the stored fields. start and stop bracket the
 * running state.
 */
package com.brinotro.jjg.teacher.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.brinotro.jjg.teacher.JJGApp;
import com.brinotro.jjg.teacher.R;
import com.brinotro.jjg.teacher.exception.AppException;
import com.brinotro.jjg.teacher.task.runner.TaskHandle;
import com.brinotro.jjg.teacher.media.FlaggedThread;
import com.brinotro.jjg.teacher.ui.widget.RoundProgressBar;
import com.brinotro.jjg.teacher.ui.widget.SafeAlertBuilder;
import com.brinotro.jjg.teacher.util.ErrorReporter;
import com.brinotro.jjg.teacher.util.Logger;
import com.brinotro.jjg.teacher.util.PushNotificationManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class UiHelper implements UiController {
	private Activity activity;

	private Fragment fragment;

	/**
	 * Tasks registered through addThread; stop interrupts them but keeps them listed until
	 * clearThreads.
	 */
	private List threads = new ArrayList();

	/**
	 * Set by start and cleared by stop; showError shows the 401 alert only while this is true.
	 */
	private boolean running;

	/**
	 * The title and its picture id are attached as extras to every intent started here.
	 */
	private int titlePicId;

	private String title;

	public UiHelper(Activity activity) {
		this.activity = activity;
	}

	public UiHelper(Fragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean isRunning() {
		return running;
	}

	public void start() {
		running = true;
		PushNotificationManager.cancelNotification();
	}

	public void stop() {
		running = false;

		// Null entries and tasks that are no longer alive are skipped.
		for (Iterator iterator = threads.iterator(); iterator.hasNext();) {
			TaskHandle t = (TaskHandle) iterator.next();
			if (t != null && t.isAlive())
				t.interrupt();
		}

	}

	public void clearThreads() {
		threads.clear();
	}

	@Override
	public void addThread(TaskHandle t) {
		threads.add(t);
	}

	/**
	 * Picks the feedback for errorCode: fixed toasts for known codes, a sign-in alert for 401 and
	 * nothing for 50000. Any other code gets a message chosen from defaultMsgId, the exception's
	 * text or a generic string.
	 */
	public void showError(int errorCode, AppException e, int defaultMsgId) {
		int msgId = -1;
		String errorMsg = null;

		switch (errorCode) {
			case 401:
				if (running) {
					new SafeAlertBuilder(getContext())
							.setCancelable(false)
							.setTitle(R.string.prompt)
							.setMessage(R.string.err_auth)
							.setNeutralButton(R.string.ok,
									new SignInClickListener(this)).show();
				}
				break;
			case 10000:
			case 30000:
				showToast(R.string.err_unkown, Toast.LENGTH_SHORT);
				// A failure while reporting is logged, not rethrown.
				try {
					ErrorReporter.reportException(e);
				} catch (Exception reportError) {
					Logger.error("Umeng report failed.");
				}
				break;
			case 10008:
				showToast(R.string.err_request_failed, Toast.LENGTH_SHORT);
				break;
			case 40001:
				showToast(R.string.file_not_found, Toast.LENGTH_SHORT);
				break;
			case 40002:
				showToast(R.string.file_too_large, Toast.LENGTH_SHORT);
				break;
			case 50000:
				break;

			default:
				// Codes 10000 to 19999 get the server message and others the generic one; e must
				// not be null on this path.
				msgId = errorCode >= 10000
						&& errorCode <= 19999 ? R.string.err_server
						: R.string.err_unkown;
				errorMsg = e.getErrorMessage();
				// A non-empty exception text cancels the generic id, so that text is shown
				// instead.
				if (errorMsg != null
						&& errorMsg.length() > 0) {
					msgId = -1;
				}
				// A caller-supplied message wins over the generic one
				if (defaultMsgId <= 0) {
					defaultMsgId = msgId;
				}

				// Example: code 12000 with empty text and defaultMsgId 0 toasts err_server. The
				// same call with the text "Timeout" sets msgId to -1, so the text is toasted. A
				// positive defaultMsgId is shown in both cases.
				if (defaultMsgId > 0) {
					showToast(defaultMsgId, Toast.LENGTH_SHORT);
				} else {
					if (errorMsg != null && errorMsg.length() > 0) {
						showToastText(errorMsg, Toast.LENGTH_SHORT);
					} else {
						showToast(R.string.err_unkown, Toast.LENGTH_SHORT);
					}
				}
				break;
		}
	}

	public void restartToSignIn() {
		// CLEAR_TOP with SINGLE_TOP reuses a running RootActivity and closes the screens above it.
		Intent intent = new Intent(JJGApp.appContext, RootActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.putExtra("com.brinotro.jjg.teacher.flag", true);
		startActivity2(intent, true);
		finish();
		JJGApp.resume();
	}

	@Override
	public void startActivity2(Intent intent, boolean isNewTask) {
		// A missing target activity becomes a toast rather than a crash.
		try {
			intent.putExtra("com.brinotro.jjg.teacher.title", title);
			intent.putExtra("com.brinotro.jjg.teacher.title.picid", titlePicId);
			if (activity != null) {
				activity.startActivity(intent);
			} else if (fragment != null) {
				fragment.startActivity(intent);
			}
		} catch (ActivityNotFoundException e) {
			showToastText("Activity not found!", Toast.LENGTH_LONG);
		}
	}

	public void startActivityForResult(Intent intent, int requestCode) {
		try {
			intent.putExtra("com.brinotro.jjg.teacher.title", title);
			intent.putExtra("com.brinotro.jjg.teacher.title.picid", titlePicId);
			if (activity != null) {
				activity.startActivityForResult(intent, requestCode);
			} else if (fragment != null) {
				fragment.startActivityForResult(intent, requestCode);
			}
		} catch (ActivityNotFoundException e) {
			// Request code 22 gets the no-gallery message and 21 the no-camera message; any other
			// code gets a plain text toast.
			if (requestCode == 22) {
				showToast(R.string.no_gallery_app, Toast.LENGTH_LONG);
			} else if (requestCode == 21) {
				showToast(R.string.no_camera_app, Toast.LENGTH_LONG);
			} else {
				showToastText("Activity not found!", Toast.LENGTH_LONG);
			}
		} catch (RuntimeException e) {
			Logger.debugMessage("start map engine activity fail");
		}
	}

	@Override
	public void finish() {
		if (activity != null) {
			activity.finish();
		} else if (fragment != null) {
			// The fragment must be attached here, because getActivity returns null otherwise.
			fragment.getActivity().finish();
		}
	}

	@Override
	public void showToast(int resId, int duration) {
		Toast.makeText(getContext(), resId, duration).show();
	}

	public void showToastText(String toastText, int duration) {
		Toast.makeText(getContext(), toastText, duration).show();
	}

	@Override
	public Context getContext() {
		Context context = null;
		if (activity != null) {
			context = activity;
		} else if (fragment != null) {
			context = fragment.getActivity();
		}
		// The fragment's activity is null while the fragment is detached, so the application
		// context is the fallback.
		return context == null ? JJGApp.appContext : context;
	}

	@Override
	public synchronized void showProgress(int msgId, FlaggedThread task,
			boolean cancelable) {
		// Stored for createDialog, which reads these fields when the host builds dialog id 1.
		messageId = msgId;
		this.task = task;
		this.cancelable = cancelable;
		try {
			dialogId = 1;
			showDialogId(1);
		} catch (Exception e) {
		}
	}

	@Override
	public synchronized void dismissDialog() {
		try {
			// -1 means no dialog is recorded. removeDialog also drops the host's saved instance,
			// so the next show builds a new one.
			if (dialogId != -1) {
				int dialogId = this.dialogId;
				if (fragment != null) {
					fragment.getActivity().removeDialog(dialogId);
				} else if (activity != null) {
					activity.removeDialog(dialogId);
				}
				progressDialog = null;
			}
		} catch (Exception e) {
			Logger.error("Dialog is not present");
			dialogId = -1;
		}
	}

	public void showCancellableProgress(int msgId, FlaggedThread task) {
		messageId = msgId;
		// Always cancelable: Back, through ProgressKeyListener, closes the dialog and interrupts
		// the task.
		cancelable = true;
		this.task = task;
		try {
			dialogId = 10;
			showDialogId(10);
		} catch (Exception e) {
			dialogId = -1;
		}
	}

	public synchronized void showHorizontalProgress(int msgId,
			FlaggedThread task) {
		messageId = msgId;
		this.task = task;
		cancelable = true;
		try {
			// Id 2 builds a bar with a maximum of 100, so setProgress takes a percentage.
			dialogId = 2;
			showDialogId(2);
		} catch (Exception e) {
			dialogId = -1;
		}
	}

	/**
	 * Updates whichever progress view exists; both are null when no dialog has been built.
	 */
	public void setProgress(int progress) {
		if (progressDialog != null)
			progressDialog.setProgress(progress);

		if (progressBar != null)
			progressBar.setProgress(progress);
	}

	private void showDialogId(int id) {
		if (fragment != null) {
			fragment.getActivity().showDialog(id);
		} else if (activity != null) {
			activity.showDialog(id);
		}
	}

	/**
	 * Set when id 1 or 2 is built and cleared by dismissDialog.
	 */
	public ProgressDialog progressDialog;

	/**
	 * Id of the shown dialog, or -1 after a failed show or dismiss; it starts at 0.
	 */
	private int dialogId;

	/**
	 * String resource for the dialog text; 0 selects the loading string for ids 1 and 2.
	 */
	private int messageId;

	/**
	 * Package-visible so the key listeners can check this flag and reach the task.
	 */
	boolean cancelable;

	FlaggedThread task;

	private RoundProgressBar progressBar;

	// Dialog ids: 1 spinner, 2 horizontal bar, 10 round progress bar
	public Dialog createDialog(int dialogId) {
		// Returns null for any id other than 1, 2 or 10.
		Dialog dialog = null;
		if (dialogId == 1
				|| dialogId == 2) {
			progressDialog = new ProgressDialog(getContext());
			if (dialogId == 1) {
				progressDialog
						.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			} else if (dialogId == 2) {
				progressDialog
						.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
				progressDialog.setMax(100);
			}
			if (messageId != 0) {
				progressDialog.setMessage(getContext().getString(messageId));
			} else {
				progressDialog
						.setMessage(getContext().getString(R.string.loading));
			}
			// The system cannot cancel the dialog; Back goes to DialogKeyListener, which honours
			// the cancelable field.
			progressDialog.setCancelable(false);
			progressDialog.setOnKeyListener(new DialogKeyListener(this));
			progressDialog.setCanceledOnTouchOutside(false);
			dialog = progressDialog;
		} else if (dialogId == 10) {
			View view = LayoutInflater.from(getContext()).inflate(
					R.layout.progress_dialog, null);
			progressBar = (RoundProgressBar) view
					.findViewById(R.id.circleProgressBar);
			TextView text = (TextView) view.findViewById(R.id.text);
			// Unlike ids 1 and 2, messageId must be a valid resource here, because 0 has no
			// fallback.
			text.setText(getContext().getString(messageId));
			progressBar.setMaxToDefault();
			AlertDialog alertDialog = new SafeAlertBuilder(getContext()).setView(view)
					.setOnKeyListener(new ProgressKeyListener(this)).create();
			alertDialog.setCanceledOnTouchOutside(false);
			dialog = alertDialog;
		}
		return dialog;
	}

}
