/*
 * Edits and publishes a teacher's performance note for a class, either creating a new one or
 * resending an existing one when a performance id arrives in the launch extras. The note text,
 * class id, mention list, mention mode and SMS type are kept in fields and restored across
 * recreation. Class and mention rows are refreshed by updateSubjectDisplay, while
 * updateSubmitButton enables the title bar's right button only when isInputValid passes. Picker
 * results come back through onActivityResult. A right-side title action sends the note on a
 * background task, and onScroll resizes the edit area while the keyboard is shown.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinotro.jjg.teacher.JJGApp;
import com.brinotro.jjg.teacher.dao.PerformanceDao;
import com.brinotro.jjg.teacher.dao.ProfileDao;
import com.brinotro.jjg.teacher.dao.UserDao;
import com.brinotro.jjg.teacher.entity.PerformanceEntity;
import com.brinotro.jjg.teacher.entity.Profile;
import com.brinotro.jjg.teacher.entity.User;
import com.brinotro.jjg.teacher.media.ImageLoader;
import com.brinotro.jjg.teacher.request.PerformanceRequest;
import com.brinotro.jjg.teacher.task.BackgroundTask;
import com.brinotro.jjg.teacher.task.runner.TaskRunner;
import com.brinotro.jjg.teacher.ui.BaseActivity;
import com.brinotro.jjg.teacher.ui.emoji.EmojiSpanHelper;
import com.brinotro.jjg.teacher.ui.emoji.EmojiTextWatcher;
import com.brinotro.jjg.teacher.ui.widget.SafeAlertBuilder;
import com.brinotro.jjg.teacher.ui.widget.ScrollListener;
import com.brinotro.jjg.teacher.ui.widget.TitleActionBar;
import com.brinotro.jjg.teacher.ui.widget.TitleAlignment;
import com.brinotro.jjg.teacher.ui.widget.TitleAlignmentListener;
import com.brinotro.jjg.teacher.util.LocaleSortUtil;
import com.brinotro.jjg.teacher.R;

import java.util.ArrayList;
import java.util.List;

public class PublishPerformanceActivity
extends BaseActivity
implements ScrollListener, TitleAlignmentListener
{
    /**
     * Bundle keys for the state written in onSaveInstanceState and read back in
     * onRestoreInstanceState; the two methods must use the same keys.
     */
    private static String SAVED_CLASS_ID_KEY = "bundle-saved-current-class-id";
    private static String SAVED_PER_ID_KEY = "bundle-saved-current-per-id";
    private static String SAVED_TEXT_KEY = "bundle-saved-current-text";
    private static String SAVED_MENTIONS_KEY = "bundle-saved-current-mentions";
    private static String SAVED_SELECTED_ALL_KEY = "bundle-saved-current-selected-all";
    private static String SAVED_SMS_TYPE_KEY = "bundle-saved-current-sms-type";
    private KeyboardAwareLayout3 contentLayout;
    public String classId;
    public String performanceId;
    private TitleActionBar titleBar;
    EditText contentEditText;
    private View classRow;
    private TextView classNameText;
    private View mentionsRow;
    private TextView mentionsText;
    private View smsRow;
    TextView smsTypeText;
    /**
     * Ids of the mentioned users; it is null when nothing is picked or when the whole class is
     * targeted.
     */
    ArrayList mentions;
    /**
     * Mention mode: 1 means the whole class, and 0 means the users in mentions, so an empty list
     * in mode 0 fails isInputValid.
     */
    int mentionsMode;
    private Profile profile;
    boolean keyboardVisible = false;
    /**
     * Set when a send starts so a second right-button tap cannot start a duplicate request;
     * resetSubmitting clears it.
     */
    boolean submitting = false;
    /**
     * Display names for the SMS modes, indexed by list position rather than by the smsType value
     * (see the mapping in onCreate and onRestoreInstanceState).
     */
    final String[] smsTypeNames = JJGApp.appContext.getResources().getStringArray(R.array.publish_sms_mode_array);
    int smsType = 0;
    /**
     * Height of the edit area before any keyboard resize; zero means it has not been captured yet,
     * and onScroll fills it on first use.
     */
    private int originalLayoutHeight = 0;

    static void showSmsTypeDialog(PublishPerformanceActivity activity)
    {
        SafeAlertBuilder dialog = new SafeAlertBuilder(activity);
        dialog.setTitle(R.string.sms_mode_title);
        dialog.setItems(R.array.publish_sms_mode_array, new OptionDialogClickListener2(activity));
        dialog.show();
    }

    /**
     * Static accessor that clears the submitting flag; the false return lets a caller use it
     * directly as a result.
     */
    static boolean resetSubmitting(PublishPerformanceActivity activity)
    {
        activity.submitting = false;
        return false;
    }

    // Top of the visible display frame, i.e. the height taken by the status bar
    static int getStatusBarHeight(PublishPerformanceActivity activity)
    {
        Rect rect = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        return rect.top;
    }

    @Override
    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        // The keyboard-aware root gets this activity as its listener, so layout changes reach
        // onScroll and keyboardVisible can steer the resize.
        contentLayout = new KeyboardAwareLayout3(this, this);
        setContentView(contentLayout);
        Bundle extras = getIntent().getExtras();
        if (extras != null)
        {
            // A performance id here switches the screen into edit mode, and the text, class and
            // mentions are loaded from the stored entity further down.
            performanceId = extras.getString("com.brinotro.jjg.teacher.String");
        }
        profile = ProfileDao.getCurrentProfile();
        // The default SMS mode comes from the current profile and may later be overridden by
        // restored state or by the SMS dialog.
        smsType = profile.smsType;
        titleBar = (TitleActionBar) findViewById(R.id.performance_title);
        titleBar.setOnActionListener(this);
        titleBar.setTitleBar(1, title, titlePicId, getResources().getString(R.string.performance_note_title), getString(R.string.done));
        contentEditText = (EditText) findViewById(R.id.note_edit);
        contentEditText.setHint(R.string.performance_content_hint);
        // The emoji watcher wraps the length-limit watcher, so text changes pass through both.
        contentEditText.addTextChangedListener(new EmojiTextWatcher(contentEditText, new LengthLimitWatcher2(this, this)));
        classNameText = (TextView) findViewById(R.id.performance_class_name);
        classRow = findViewById(R.id.performance_class);
        classRow.setOnClickListener(new PerformanceRangeClickListener(this));
        mentionsText = (TextView) findViewById(R.id.performance_mention_name);
        mentionsRow = findViewById(R.id.performance_mention);
        mentionsRow.setOnClickListener(new PerformanceRangeClickListener2(this));
        smsTypeText = (TextView) findViewById(R.id.performance_sms_mode);
        // The sms type values do not follow the order of the names array
        String smsTypeName = null;
        // Worked mapping: smsType 0 shows smsTypeNames[0], 1 shows smsTypeNames[2], and 2 shows
        // smsTypeNames[1]; any other value leaves the text view unchanged.
        if (smsType == 0)
        {
            smsTypeName = smsTypeNames[0];
        } else
        if (smsType == 1)
        {
            smsTypeName = smsTypeNames[2];
        } else
        if (smsType == 2)
        {
            smsTypeName = smsTypeNames[1];
        }
        if (smsTypeName != null)
        {
            smsTypeText.setText(smsTypeName);
        }
        smsRow = findViewById(R.id.performance_by_sms);
        Profile currentProfile = ProfileDao.getCurrentProfile();
        // The SMS row appears only when the profile allows SMS, but it gets a click listener
        // either way.
        if (currentProfile != null && currentProfile.smsEnabled)
        {
            smsRow.setVisibility(View.VISIBLE);
        } else
        {
            smsRow.setVisibility(View.GONE);
        }
        smsRow.setOnClickListener(new PublishPerformanceClickListener(this));
        findViewById(R.id.keyboard_overlay).setOnTouchListener(new TouchConsumer(this));
        if (performanceId != null)
        {
            PerformanceEntity performanceEntity = PerformanceDao.findPerformance(performanceId);
            EmojiSpanHelper.setEmojiText(contentEditText, performanceEntity.text);
            classId = performanceEntity.classId;
            // A stored note with at least one mention reopens in mode 0 with a copy of its list;
            // otherwise it reopens as whole-class.
            if ((performanceEntity.mentions != null) && (performanceEntity.mentions.size() > 0))
            {
                mentions = new ArrayList(performanceEntity.mentions);
                mentionsMode = 0;
            } else
            {
                mentionsMode = 1;
            }
            smsType = profile.smsType;
        }
        updateSubjectDisplay();
    }

    /**
     * Picks one of three layouts: a fixed class when the profile has exactly one subject (arrow
     * hidden), a chosen class looked up by classId, or prompts to choose a class first. In the
     * first two cases the mention row shows whole class, the mentioned names, or a prompt to pick
     * students, depending on mentionsMode and mentions.
     */
    private void updateSubjectDisplay()
    {
        ImageView imageView = (ImageView) findViewById(R.id.performance_class_arrow);
        imageView.setVisibility(View.VISIBLE);
        List subjects = profile.subjects;
        if ((subjects != null) && (subjects.size() == 1))
        {
            Profile.Subject subject = (Profile.Subject) subjects.get(0);
            classNameText.setText(subject.className);
            imageView.setVisibility(View.GONE);
            if (mentionsMode == 1)
            {
                mentionsText.setText(R.string.performance_whole_class);
            } else
            if (mentions != null)
            {
                showMentionNames(mentions);
            } else
            {
                mentionsText.setText(R.string.performance_choose_students);
            }
        } else
        if (classId != null)
        {
            // A classId with no matching subject leaves the previous class name text in place.
            Profile.Subject subjectByClassId = profile.getSubjectByClassId(classId);
            if (subjectByClassId != null)
            {
                classNameText.setText(subjectByClassId.className);
            }
            if (mentionsMode == 1)
            {
                mentionsText.setText(R.string.performance_whole_class);
            } else
            if (mentions != null)
            {
                showMentionNames(mentions);
            } else
            {
                mentionsText.setText(R.string.performance_choose_students);
            }
        } else
        {
            // With no class chosen, the mention row asks for a class first, because mentions
            // depend on the class.
            classNameText.setText(R.string.performance_choose_class);
            mentionsText.setText(R.string.performance_choose_class_first);
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        ImageLoader.displayUserIcon((ImageView) findViewById(R.id.user_icon), this, profile);
        // Picker results arrive in onActivityResult before onResume, so this redraws the rows with
        // any new class or mentions.
        updateSubjectDisplay();
        updateSubmitButton();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle bundle)
    {
        if (bundle != null)
        {
            // mentions goes in as-is, which may be null; on restore, getStringArrayList then hands
            // back null and keeps the "nothing picked" state.
            bundle.putString(SAVED_CLASS_ID_KEY, classId);
            bundle.putString(SAVED_TEXT_KEY, contentEditText.getText().toString());
            bundle.putStringArrayList(SAVED_MENTIONS_KEY, mentions);
            bundle.putInt(SAVED_SELECTED_ALL_KEY, mentionsMode);
            bundle.putInt(SAVED_SMS_TYPE_KEY, smsType);
            if (performanceId != null)
            {
                bundle.putString(SAVED_PER_ID_KEY, performanceId);
            }
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle bundle)
    {
        if (bundle != null)
        {
            classId = bundle.getString(SAVED_CLASS_ID_KEY);
            performanceId = bundle.getString(SAVED_PER_ID_KEY);
            String string = bundle.getString(SAVED_TEXT_KEY);
            if (string != null)
            {
                EmojiSpanHelper.setEmojiText(contentEditText, string);
            }
            mentionsMode = bundle.getInt(SAVED_SELECTED_ALL_KEY);
            mentions = bundle.getStringArrayList(SAVED_MENTIONS_KEY);
            smsType = bundle.getInt(SAVED_SMS_TYPE_KEY);
            // Uses the same value-to-index mapping as onCreate in arithmetic form: 0 maps to 0, 1
            // to 3-1=2, and 2 to 3-2=1. Values outside 0..2 leave the label untouched.
            if (smsType >= 0 && smsType <= 2)
            {
                smsTypeText.setText(smsTypeNames[smsType == 0 ? 0 : 3 - smsType]);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // 66 is KeyEvent.KEYCODE_ENTER; the key is consumed here so the inherited helper inserts
        // the line break instead of the default handling.
        if (keyCode == 66)
        {
            insertEndOfLine(contentEditText, 180);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private boolean isInputValid()
    {
        // Valid only when the text is non-empty after trailing whitespace is trimmed, a class is
        // chosen, and the note targets the whole class or at least one mentioned user. For
        // example, text of only spaces fails even with a class and mentions set.
        return ((LocaleSortUtil.trimTrailingWhitespace(contentEditText.getText().toString()).length() > 0) && (classId != null) && ((mentionsMode == 1) || (mentions != null && mentions.size() > 0)));
    }

    final void updateSubmitButton()
    {
        if (isInputValid())
        {
            titleBar.setRightButtonEnabled(true);
            return;
        }
        titleBar.setRightButtonEnabled(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // -1 is Activity.RESULT_OK, so a cancelled picker changes no state.
        if (resultCode == -1)
        {
            switch (requestCode)
            {
                case 32:
                    ArrayList<String> stringArrayListExtra = data.getStringArrayListExtra("publish.range_id_list");
                    // The range picker marks "whole class" by putting the item_id_all_in_class
                    // token first in its list; any other list is treated as the chosen user ids.
                    if (stringArrayListExtra.get(0).equals("item_id_all_in_class"))
                    {
                        mentionsMode = 1;
                        mentions = null;
                    } else
                    {
                        mentionsMode = 0;
                        mentions = stringArrayListExtra;
                    }
                    break;
                case 33:
                    String stringExtra = data.getStringExtra("com.brinotro.jjg.teacher.String");
                    // Picking a different class drops the old mentions and returns to mode 0,
                    // because those users belong to the previous class. Re-picking the same class
                    // keeps them.
                    if ((stringExtra != null) && (!stringExtra.equals(classId)))
                    {
                        classId = stringExtra;
                        mentionsMode = 0;
                        mentions = null;
                    }
                    break;
                default:
                    break;
            }
            updateSubmitButton();
        }
    }

    private void showMentionNames(List userIds)
    {
        if (userIds == null)
        {
            return;
        }
        // Shows at most the first four mentions, joined with "、"; for example, six ids produce
        // four names and the rest are not listed.
        int size = userIds.size();
        mentionsText.setText("");
        String string = "";
        for (int i = 0; i < size && i < 4; i++)
        {
            if (i > 0)
            {
                string = string + "、";
            }
            User user = UserDao.getUser((String) userIds.get(i));
            if (user != null)
            {
                string = string + user.getDisplayName();
            } else
            {
                // An id with no local user record is shown as the raw id so that its slot is not
                // left blank.
                string = string + (String) userIds.get(i);
            }
        }
        // The text was cleared above, so an empty id list leaves the row blank rather than showing
        // the old names.
        if (string.length() > 0)
        {
            EmojiSpanHelper.setEmojiText(mentionsText, string);
        }
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }

    @Override
    public final void onAlignmentChanged(TitleAlignment alignment)
    {
        // RIGHT is the submit ("done") button and falls through to the send below; LEFT acts as
        // back, and any other alignment is ignored.
        switch (alignment)
        {
            case RIGHT:
                break;
            case LEFT:
                onBackPressed();
                return;
            default:
                return;
        }
        // Re-checks validity at tap time, and the submitting guard stops a second tap from sending
        // again while a request is in flight.
        if ((isInputValid()) && (!submitting))
        {
            submitting = true;
            String string = LocaleSortUtil.trimTrailingWhitespace(contentEditText.getText().toString());
            BackgroundTask send;
            // An existing id resends through sendPerformanceToClass, and a new note uses
            // sendPerformance. In both cases an empty mention list is passed as null, which is how
            // the whole-class target goes out.
            if (performanceId != null)
            {
                if ((mentions == null) || (mentions.size() == 0))
                {
                    send = PerformanceRequest.sendPerformanceToClass(performanceId, LocaleSortUtil.trimTrailingWhitespace(string), classId, null, smsType);
                } else
                {
                    send = PerformanceRequest.sendPerformanceToClass(performanceId, LocaleSortUtil.trimTrailingWhitespace(string), classId, mentions, smsType);
                }
            } else
            if ((mentions == null) || (mentions.size() == 0))
            {
                send = PerformanceRequest.sendPerformance(LocaleSortUtil.trimTrailingWhitespace(string), classId, null, smsType);
            } else
            {
                send = PerformanceRequest.sendPerformance(LocaleSortUtil.trimTrailingWhitespace(string), classId, mentions, smsType);
            }
            // The task runs behind a "sending" dialog, and PublishResultCallback3 receives the
            // outcome with a reference to this activity.
            runTaskWithDialog(R.string.sending, TaskRunner.start(send, new PublishResultCallback3(this)));
        }
    }

    @Override
    public final void onScroll(int height)
    {
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.ll_publish_edit);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) linearLayout.getLayoutParams();
        // The first call records the layout height from XML so that it can be restored once the
        // keyboard hides.
        if (originalLayoutHeight == 0)
        {
            originalLayoutHeight = layoutParams.height;
        }
        if (keyboardVisible)
        {
            if (originalLayoutHeight != 0)
            {
                // Fits the edit area into the space above the keyboard; for example, a visible
                // height of 900 with the area's top at 200 gives it a height of 700.
                layoutParams.height = (height - linearLayout.getTop());
            }
            linearLayout.setLayoutParams(layoutParams);
            // Re-measures the root with the specs it stored, so the new height applies right away
            // instead of waiting for the next layout pass.
            contentLayout.measure(contentLayout.widthSpec, contentLayout.heightSpec);
            return;
        }
        // When the keyboard is hidden, the captured original height is put back.
        if (originalLayoutHeight != 0)
        {
            layoutParams.height = originalLayoutHeight;
            linearLayout.setLayoutParams(layoutParams);
            contentLayout.measure(contentLayout.widthSpec, contentLayout.heightSpec);
        }
    }
}
