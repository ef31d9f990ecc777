/*
 * Shows a full-screen multiline text editor whose title, brief label, hint, starting text and
 * maximum length come from intent extras. Save returns the edited text under the String extra with
 * RESULT_OK, and back asks for confirmation when starting text existed and has changed. All
 * settings plus the text typed so far are written to the saved instance state and take precedence
 * over the extras when the activity is recreated.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brinotro.jjg.teacher.R;
import com.brinotro.jjg.teacher.ui.BaseActivity;
import com.brinotro.jjg.teacher.ui.emoji.EmojiSpanHelper;
import com.brinotro.jjg.teacher.ui.emoji.EmojiTextWatcher;
import com.brinotro.jjg.teacher.ui.widget.TitleActionBar;

public class MultilineEditorActivity extends BaseActivity {

    private TextView briefView;
    EditText editText;
    private String titleText;
    private String briefText;
    private String hintText;
    private String inputText;
    private String inputTextNew;
    /**
     * Cap enforced by the length filter. It defaults to 500 when the extra is absent.
     */
    int maxLength;

    void saveAndFinish() {
        String inputStr = getInputText();
        Intent intent = new Intent();
        intent.putExtra("com.brinotro.jjg.teacher.String", inputStr);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.multiline_editor);
        // When the base class flag dialogShowing is set, the screen closes before reading any
        // extras.
        if (dialogShowing) {
            finish();
            return;
        }

        Intent intent = getIntent();
        Bundle extra = intent.getExtras();

        if (extra != null) {
            titleText = extra
                    .getString("com.brinotro.xdddev.multiline_editor_activity.extras.title_text");
            briefText = extra
                    .getString("com.brinotro.xdddev.multiline_editor_activity.extras.brief_text");
            hintText = extra.getString("com.brinotro.xdddev.multiline_editor_activity.extras.hint_text");
            inputText = extra.getString("com.brinotro.xdddev.multiline_editor_activity.extras.input_text");
            maxLength = extra.getInt("com.brinotro.xdddev.multiline_editor_activity.extras.text_max_length", 500);
        } else {
            // Extras are required, and a launch without them fails at once.
            throw new RuntimeException("");
        }
        // Values from a recreation replace those from the extras, including inputTextNew, the text
        // as it was being edited.
        if (savedInstanceState != null) {
            inputTextNew = savedInstanceState.getString("com.brinotro.xdddev.multiline_editor_activity.extras.input_text_new");
            titleText = savedInstanceState
                    .getString("com.brinotro.xdddev.multiline_editor_activity.extras.title_text");
            briefText = savedInstanceState
                    .getString("com.brinotro.xdddev.multiline_editor_activity.extras.brief_text");
            hintText = savedInstanceState
                    .getString("com.brinotro.xdddev.multiline_editor_activity.extras.hint_text");
            inputText = savedInstanceState.getString("com.brinotro.xdddev.multiline_editor_activity.extras.input_text");
            maxLength = savedInstanceState.getInt("com.brinotro.xdddev.multiline_editor_activity.extras.text_max_length", 500);
        }
        TitleActionBar titleBar = (TitleActionBar) findViewById(R.id.title);
        titleBar.setTitleBar(1,
                getString(R.string.back), 0, titleText, 0,
                getString(R.string.save), 0);
        titleBar.setOnActionListener(new MultilineEditorTitleListener(this));
        briefView = (TextView) findViewById(R.id.brief_text_label);
        if (null == briefText || briefText.length() <= 0) {
            briefView.setVisibility(View.GONE);
        } else {
            briefView.setVisibility(View.VISIBLE);
            briefView.setText(briefText);
        }
        editText = (EditText) findViewById(R.id.editor_edittext);
        editText.setHint(hintText);
        InputFilter.LengthFilter leghthFilter = new InputFilter.LengthFilter(
                maxLength);
        editText.setFilters(new InputFilter[] {
            leghthFilter
        });

        // Text typed before the recreation wins over the starting text, and either goes through
        // the emoji span helper so emoji show as images.
        if (null != inputTextNew && inputTextNew.length() > 0) {
            EmojiSpanHelper.setEmojiText(editText, inputTextNew);
        } else if (null != inputText && inputText.length() > 0) {
            EmojiSpanHelper.setEmojiText(editText, inputText);
        }

        // The emoji watcher wraps the length watcher, which receives this activity twice in its
        // constructor.
        editText.addTextChangedListener(new EmojiTextWatcher(editText, new MultilineEditorLengthWatcher(this, this)));
    }

    /**
     * Writes every field under the same keys onCreate and onRestoreInstanceState read, with the
     * current editor text as input_text_new.
     */
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("com.brinotro.xdddev.multiline_editor_activity.extras.input_text_new", getInputText());
        outState.putString("com.brinotro.xdddev.multiline_editor_activity.extras.title_text", titleText);
        outState.putString("com.brinotro.xdddev.multiline_editor_activity.extras.brief_text", briefText);
        outState.putString("com.brinotro.xdddev.multiline_editor_activity.extras.hint_text", hintText);
        outState.putString("com.brinotro.xdddev.multiline_editor_activity.extras.input_text", inputText);
        outState.putInt("com.brinotro.xdddev.multiline_editor_activity.extras.text_max_length", maxLength);
    }
    
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        inputTextNew = savedInstanceState.getString("com.brinotro.xdddev.multiline_editor_activity.extras.input_text_new");
        titleText = savedInstanceState
                .getString("com.brinotro.xdddev.multiline_editor_activity.extras.title_text");
        briefText = savedInstanceState
                .getString("com.brinotro.xdddev.multiline_editor_activity.extras.brief_text");
        hintText = savedInstanceState
                .getString("com.brinotro.xdddev.multiline_editor_activity.extras.hint_text");
        inputText = savedInstanceState.getString("com.brinotro.xdddev.multiline_editor_activity.extras.input_text");
        maxLength = savedInstanceState.getInt("com.brinotro.xdddev.multiline_editor_activity.extras.text_max_length", 500);
    }

    /**
     * Key code 66 is Enter. It is consumed here and passed to insertEndOfLine with the length cap
     * instead of the default handling.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag;
        if (keyCode == 66) {
            insertEndOfLine(editText, maxLength);
            flag = true;
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    /**
     * Never returns null: an absent Editable gives "".
     */
    final String getInputText() {
        Editable editable = editText.getText();
        String inputStr = null != editable ? editable.toString() : "";
        return inputStr;
    }

    /**
     * A dialog is raised only when starting text existed and the text now differs from it, and
     * then back is consumed. With no starting text, back closes directly without a result set
     * here.
     */
    public void onBackPressed() {
        String inputStr = getInputText();
        if (null != inputText && inputText.length() > 0) {
            if (!inputStr.equals(inputText)) {
                try {
                    // If showing the dialog throws, back is still consumed and the screen stays
                    // open.
                    showDialog(11);
                    return;
                } catch (Exception exception) {
                    return;
                }
            }
            setResult(Activity.RESULT_CANCELED);
        }
        super.onBackPressed();
    }

    public Dialog onCreateDialog(int dialogId) {
        Dialog dialog;
        // Id 11 is the discard confirmation requested by onBackPressed.
        if(dialogId == 11) {
            AlertDialog alertDialog = (new android.app.AlertDialog.Builder(this)).setMessage(R.string.msg_confirm_cancel).setPositiveButton(R.string.confirm, new MultilineEditorCancelListener(this)).setNegativeButton(R.string.cancel, new MultilineEditorDismissListener(this)).create();
            dialog = alertDialog;
        } else {    
            dialog = super.onCreateDialog(dialogId);
        }
        return dialog;
    }
}
