/*
 * Runs a first sign-in guide whose ViewFlipper holds a password-change view and an account-info
 * view with name, gender and avatar rows, moving between flipper children by index. The step field
 * and the doneStatus flags drive navigation: goNextStep and findPrevStep skip steps flagged done,
 * and showStep redraws the title bar, hides the keyboard and flips to the chosen child. The static
 * helpers take the activity as an argument and read or write its fields directly. checkPasswords
 * and checkProfileName validate input and show alerts, while submitPasswordChange and
 * submitProfile start background requests through TaskRunner. Step, profile and flags survive
 * recreation through the saved-state bundle, and onResume re-shows the step and refills the form.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.brinotro.jjg.teacher.R;
import com.brinotro.jjg.teacher.dao.AccountDao;
import com.brinotro.jjg.teacher.dao.DictionaryDao;
import com.brinotro.jjg.teacher.dao.ProfileDao;
import com.brinotro.jjg.teacher.entity.Profile;
import com.brinotro.jjg.teacher.media.ImageLoader;
import com.brinotro.jjg.teacher.request.ImageUploadRequest;
import com.brinotro.jjg.teacher.request.PasswordRequest;
import com.brinotro.jjg.teacher.request.ProfileRequest;
import com.brinotro.jjg.teacher.task.runner.TaskHandle;
import com.brinotro.jjg.teacher.task.runner.TaskRunner;
import com.brinotro.jjg.teacher.ui.BaseActivity;
import com.brinotro.jjg.teacher.ui.emoji.EmojiSpanHelper;
import com.brinotro.jjg.teacher.ui.widget.SafeAlertBuilder;
import com.brinotro.jjg.teacher.ui.widget.TitleActionBar;

public class GuideFirstSignInActivity extends BaseActivity {

	private static final String BUNDLE_KEY_STEP = "com.brinotro.jjg.guide.step";
	private static final String BUNDLE_KEY_DONE = "com.brinotro.xdd.guide.view_done_status";
	private static final String BUNDLE_KEY_PROFILE = "bundle-profile";
	/**
	 * Index of the last step; steps run from 0 to STEP_MAX, so doneStatus needs STEP_MAX + 1
	 * entries because goNextStep, showStep and findPrevStep index it by step.
	 */
	private static final int STEP_MAX = 1;
	
	/**
	 * Index of the flipper child on screen; set to 0 in onCreate, possibly replaced by
	 * onRestoreInstanceState, then shown by the forced showStep in onResume.
	 */
	int step;

	private TitleActionBar titleBar;
	
	EditText initPassword;
	EditText confirmPassword;
	
	EditText nameEdit;
	TextView genderText;
	private ImageView avatarView;
	
	private ViewFlipper flipper;
	/**
	 * Per-step completion flags: a true entry makes goNextStep and findPrevStep skip that step and
	 * makes an unforced showStep refuse to open it.
	 */
	boolean[] doneStatus = new boolean[]{false, false};
	
	/**
	 * Working profile edited by the form; null until refreshForm fills it from the cache or a
	 * saved bundle restores it.
	 */
	Profile profile;
	
	/** 校验姓名，通过时写入资料 */
	static boolean checkProfileName(GuideFirstSignInActivity activity) {
		// Email is cleared first, so submitProfile's unchanged test, which requires a null email,
		// then depends only on name and gender.
		activity.profile.email = null;
		boolean valid;
		// On an empty name the profile keeps its previous name, an alert is shown and false is
		// returned.
		if (activity.nameEdit.getText() != null && activity.nameEdit.getText().length() > 0) {
			activity.profile.name = activity.nameEdit.getText().toString();
			valid = true;
		} else {
			new SafeAlertBuilder(activity).setMessage(R.string.first_sign_guide_name_empty)
					.setNeutralButton(R.string.ok, new ShowKeyboardListener(activity)).show();
			valid = false;
		}
		return valid;
	}
	
	/** 资料未变化时直接进入下一步，否则提交资料 */
	static void submitProfile(GuideFirstSignInActivity activity) {
		// Does nothing while the profile is still null, that is before refreshForm or a restored
		// bundle has supplied it.
		if (activity.profile != null) {
			Profile current = ProfileDao.getCurrentProfile();
			// If name and gender match the cached profile, no request is sent: the profile step is
			// flagged done and goNextStep runs at once, which finishes the guide when already on
			// STEP_MAX.
			if (current != null && current.name.equals(activity.profile.name) && activity.profile.email == null
					&& current.gender == activity.profile.gender) {
				activity.doneStatus[1] = true;
				activity.goNextStep();
			} else {
				// Otherwise a progress dialog is shown and the update request runs, its handle
				// passed to addThread.
				activity.showProgress(R.string.message_saving, null, false);
				activity.addThread(TaskRunner.run(ProfileRequest.forUpdate(activity.profile),
						new StepCompleteCallback(activity)));
			}
		}
	}
	
	/** 校验初始密码与新密码 */
	static boolean checkPasswords(GuideFirstSignInActivity activity) {
		((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(activity.initPassword.getWindowToken(), 0);
		// Checks run in a fixed order, each failure showing its own alert and returning false:
		// initial password empty, its length, its characters, new password empty, its length, its
		// characters, then equality with the initial one.
		boolean valid;
		if (activity.initPassword.getText() != null && activity.initPassword.getText().length() > 0) {
			String initPwd = activity.initPassword.getText().toString();
			int initError;
			// Length is tested before the pattern, so "ab_" gets password_too_short, while the
			// seven-character "abc!def" fails the letters, digits and underscore pattern and gets
			// password_invalid.
			if (initPwd.length() < 6) {
				initError = R.string.password_too_short;
			} else if (!initPwd.matches("^[A-Za-z0-9_]{6,}$")) {
				initError = R.string.password_invalid;
			} else {
				// -1 marks no error; any other value is the string resource shown in the alert.
				initError = -1;
			}
			if (initError != -1) {
				new SafeAlertBuilder(activity).setMessage(initError)
						.setNeutralButton(R.string.ok, new FocusFirstFieldListener(activity)).show();
				valid = false;
			} else if (activity.confirmPassword.getText() != null
					&& activity.confirmPassword.getText().length() > 0) {
				String newPwd = activity.confirmPassword.getText().toString();
				int newError;
				// The new password follows the same two rules as the initial one.
				if (newPwd.length() < 6) {
					newError = R.string.password_too_short;
				} else if (!newPwd.matches("^[A-Za-z0-9_]{6,}$")) {
					newError = R.string.password_invalid;
				} else {
					newError = -1;
				}
				if (newError != -1) {
					new SafeAlertBuilder(activity).setMessage(newError)
							.setNeutralButton(R.string.ok, new FocusSecondFieldListener(activity)).show();
					valid = false;
				} else if (activity.initPassword.getText().toString()
						.equals(activity.confirmPassword.getText().toString())) {
					// A new password equal to the initial one is rejected, so a true result means
					// both pass the rules and differ.
					new SafeAlertBuilder(activity).setMessage(R.string.password_same_as_old)
							.setNeutralButton(R.string.ok, new FocusThirdFieldListener(activity)).show();
					valid = false;
				} else {
					valid = true;
				}
			} else {
				new SafeAlertBuilder(activity).setMessage(R.string.new_password_empty)
						.setNeutralButton(R.string.ok, new FocusFourthFieldListener(activity)).show();
				valid = false;
			}
		} else {
			new SafeAlertBuilder(activity).setMessage(R.string.old_password_empty)
					.setNeutralButton(R.string.ok, new DismissClickListener2(activity)).show();
			valid = false;
		}
		return valid;
	}
	
	/** 提交修改密码 */
	static void submitPasswordChange(GuideFirstSignInActivity activity) {
		// Sends the current texts of both fields without checking them; the rules live in
		// checkPasswords.
		activity.runTaskWithDialog(R.string.message_saving,
				TaskRunner.run(PasswordRequest.change(activity.initPassword.getText().toString(),
				activity.confirmPassword.getText().toString()), new ErrorDialogCallback(activity)));
	}
	
	/** 打开图片选择界面以选择头像 */
	static void chooseAvatar(GuideFirstSignInActivity activity) {
		// Request code 20 pairs with onActivityResult, which ignores every result whose request
		// code is not 20.
		Intent intent = new Intent(activity, ImageChooseActivity.class);
		intent.putExtra("com.brinotro.jjg.teacher.Type", 0);
		activity.startActivityForResult(intent, 20);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide_first_sign_in);
		
		titleBar = (TitleActionBar) findViewById(R.id.title_bar);
		// The title bar starts with the step 0 texts; showStep rewrites it on every step change.
		titleBar.setTitleBar(1, null, R.drawable.right_vlines, 
				getString(R.string.first_sign_guide_title_net_check), getString(R.string.first_sign_next));
		titleBar.setOnActionListener(new GuideTopBarListener(this));
		
		flipper = (ViewFlipper) findViewById(R.id.flipper);
		
		View chStep = findViewById(R.id.step_change_password);
		initPassword = (EditText) chStep.findViewById(R.id.init_password);
		confirmPassword = (EditText) chStep.findViewById(R.id.confirm_password);
		// The initial password is looked up for the current account with an empty default; when
		// none is stored the field is made visible for typing, otherwise it is prefilled.
		String initPwd = DictionaryDao.getValue("com.brinotro.dictionary.key.init_passwd", AccountDao.getCurrentNum(), "");
		if (initPwd.length() <= 0) {
			initPassword.setVisibility(View.VISIBLE);
		} else {
			initPassword.setText(initPwd);
		}
		TextView btn = (TextView) chStep.findViewById(R.id.step_next_btn);
		btn.setOnClickListener(new NextClickListener(this));
		
		View acInfo = findViewById(R.id.step_account_info);
		View p = acInfo.findViewById(R.id.step_name_row);
		TextView title = (TextView) p.findViewById(R.id.common_setting_item_title);
		title.setText(R.string.first_sign_guide_step_title_name);
		nameEdit = (EditText) p.findViewById(R.id.common_setting_value);
		
		p = acInfo.findViewById(R.id.step_gender_row);
		title = (TextView) p.findViewById(R.id.common_setting_item_title);
		title.setText(R.string.first_sign_guide_step_title_gender);
		genderText = (TextView) p.findViewById(R.id.setting_value_text);
		p.setOnClickListener(new SubmitClickListener(this));
		
		p = acInfo.findViewById(R.id.step_avatar_row);
		title = (TextView) p.findViewById(R.id.avatar_setting_item_title);
		title.setText(R.string.first_sign_guide_step_title_avatar);
		avatarView = (ImageView) p.findViewById(R.id.common_setting_avatar);
		p.setOnClickListener(new NetworkCheckClickListener(this));
		
		// onRestoreInstanceState runs after onCreate and before onResume, so a saved step replaces
		// this 0 before anything is shown.
		step = 0;
	}
	
	/** 刷新当前表单视图，从缓存读取资料 */
	final void refreshForm() {
		// When profile is null the result of the cached profile's copy() is used rather than the
		// cached instance itself.
		if (profile == null) {
			Profile pf = ProfileDao.getCurrentProfile();
			if (pf != null) {
				profile = pf.copy();
			} else {
				// With no cached profile a fetch request starts with SaveCallback and the method
				// returns, leaving the form fields untouched.
				final ProfileRequest r = ProfileRequest.fetchSelf();
				final TaskHandle th = TaskRunner.run(r, new SaveCallback(this));
				return;
			}
		}
		
		Profile pf = profile;
		EmojiSpanHelper.setEmojiText(nameEdit, pf.name);
		
		// Gender 0 clears the text, 1 and 2 show male and female; any other value leaves the
		// previous text.
		switch (pf.gender) {
		case 0:
			genderText.setText("");
			break;
			
		case 1:
			genderText.setText(R.string.gender_male);
			break;
			
		case 2:
			genderText.setText(R.string.gender_female);
			break;
		}
		refreshAvatar();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Forced, so the current step is shown without animation even though step already equals
		// it or its flag may be set.
		showStep(step, R.anim.slide_in_right, R.anim.slide_out_left, true);
		refreshForm();
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (profile != null) {
			// The typed name is kept only when non-empty, so an emptied field saves the previous
			// name.
			if (nameEdit.getText() != null && nameEdit.getText().length() > 0) {
				profile.name = nameEdit.getText().toString();
			}
		}
		outState.putInt(BUNDLE_KEY_STEP, step);
		outState.putSerializable(BUNDLE_KEY_PROFILE, profile);
		outState.putBooleanArray(BUNDLE_KEY_DONE, doneStatus);
	}
	
	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		step = savedInstanceState.getInt(BUNDLE_KEY_STEP);
		profile = (Profile) savedInstanceState.getSerializable(BUNDLE_KEY_PROFILE);
		doneStatus = savedInstanceState.getBooleanArray(BUNDLE_KEY_DONE);
		// A missing array is replaced by two false flags, keeping the indexing by step in bounds.
		if (doneStatus == null) {
			doneStatus = new boolean[]{false, false};
		}
	}
	
	/** 处理返回事件，返回到上一步 */
	@Override
	public void onBackPressed() {
		// With no earlier unfinished step, back leaves the guide; on step 1 with doneStatus[0]
		// true, findPrevStep returns -1 and finish runs.
		final int prev = findPrevStep(step);
		if (prev == -1) {
			finish();
		} else {
			showStep(prev, R.anim.slide_in_left, R.anim.slide_out_right, false);
		}
	}
	
	@Override
	public void finish() {
		// Every exit through finish, including back from the first step, reports RESULT_OK, and
		// the slide transition is applied after super.finish.
		setResult(RESULT_OK);
		super.finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}
	
	/** 用户选择完成后跳到下一步 */
    final void goNextStep() {
    	// Trace: from step 0 with flags {false, true}, newStep becomes 1, is skipped as done,
    	// reaches 2 above STEP_MAX and turns into -1, so the guide finishes; with {false, false}
    	// step 1 is shown. From STEP_MAX the guide always finishes.
    	int newStep = step;
    	if (newStep == STEP_MAX) {
    		newStep = -1;
    	} else {
    		++newStep;
    		while (newStep <= STEP_MAX && doneStatus[newStep]) {
    			++newStep;
    		}
    		if (newStep > STEP_MAX) newStep = -1;
    	}
    	if (newStep == -1) {
    		finish();
    	} else {
    		showStep(newStep, R.anim.slide_in_right, R.anim.slide_out_left, false);
    	}
    }
	
	private void showStep(int toStep, int inAnim, int outAnim, boolean force) {
		// Unless forced, moving to the current step or to a step flagged done is ignored.
		if (!force) {
			if (step == toStep) return;
			if (doneStatus[toStep]) return;
		}
		
		int textR = R.string.first_sign_next;
		int textL = R.string.first_sign_guide_title_net_check;
		// Steps 0 and 1 get their own title and right-button texts; any other index falls back to
		// the default right text.
		switch (toStep) {
		case 0:
			textL = R.string.first_sign_guide_title_net_check;
			textR = R.string.first_sign_next;
			break;
			
		case 1:
			textL = R.string.first_sign_guide_title_account_info;
			textR = R.string.first_sign_complete;
			break;
			
		default:
			textL = R.string.first_sign_guide_title_net_check;
			textR = R.string.first_sign_guide_right_default;
			break;
		}
		titleBar.setTitleBar(1, null, R.drawable.right_vlines, getString(textL), getString(textR));

		// The left button reads back only when an unfinished earlier step exists for onBackPressed
		// to return to.
		int prevStep = findPrevStep(toStep);
		if (prevStep == -1) {
			titleBar.hideLeftButton();
		} else {
			titleBar.setLeftText(getString(R.string.back));
		}
		
		//隐藏keyboard
		InputMethodManager inputMgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMgr.hideSoftInputFromWindow(initPassword.getApplicationWindowToken(), 0);
		
		// Step is updated before the flip so later navigation starts from the new index; forced
		// moves clear the animations so the child switches instantly.
		step = toStep;
		if (force) {
			flipper.setInAnimation(null);
			flipper.setOutAnimation(null);
		} else {
			flipper.setInAnimation(this, inAnim);
			flipper.setOutAnimation(this, outAnim);
		}
		flipper.setDisplayedChild(step);
		
	}
	
	/** 从指定步骤开始，向前找到上一个未完成的步骤 */
	private int findPrevStep(int s) {
		// Walks backwards from s - 1 past steps flagged done: s = 1 with doneStatus[0] false gives
		// 0, with it true gives -1, and s = 0 always gives -1. The local step hides the field.
		int result = -1;
		if (s == 0) return result;
		
		int step = s - 1;
		while (step >= 0 && doneStatus[step]) {
			--step;
		}
		if (step >= 0) result = step;
		return result;
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		// Dialog id 7 builds the gender picker from the gender string array.
		case 7:
            return new AlertDialog.Builder(this)
                    .setTitle(R.string.first_sign_guide_gender_title)
                    .setItems(R.array.first_sign_guide_gender, new GenderPickListener(this))
                    .create();
		}
		return super.onCreateDialog(id);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful result for request code 20 with data and a non-empty file path starts
		// an upload; the image type comes from the result's Type extra, defaulting to -1.
		if (requestCode != 20
				|| resultCode != RESULT_OK) {
			return;
		}
		if (data == null) return;
		
		String file = data.getStringExtra("com.brinotro.jjg.teacher.String");
		int type = data.getIntExtra("com.brinotro.jjg.teacher.Type", -1);
		if (file != null && file.length() > 0) {
			final ImageUploadRequest r = new ImageUploadRequest(type, file);
			final TaskHandle th = TaskRunner.run(r, new SignInCallback(this));
			removeDialog(3);
			runTaskWithDialog(R.string.upload_image_loading, th);
		}
	}
	
	final void refreshAvatar() {
		// Does nothing until a profile is loaded.
		if (profile != null) {
			ImageLoader.displayUserIcon(avatarView, this, profile);
		}
	}
	
}
