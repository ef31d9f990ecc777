/*
 * Screen for creating a group: it collects a name, a type that toggles between two values, an
 * on/off option and a description of at most 70 characters, then submits them. The name field
 * controls the title bar. Its text watcher and the last call in onCreate keep the right button
 * enabled only while the name is non-empty, and the right action checks this again before
 * createGroup runs. Row clicks change groupType and optionEnabled through their setters, which
 * also refresh the row labels, so createGroup always reads the latest choices when it builds the
 * request.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinotro.jjg.teacher.JJGApp;
import com.brinotro.jjg.teacher.R;
import com.brinotro.jjg.teacher.request.AccountApi;
import com.brinotro.jjg.teacher.task.runner.TaskRunner;
import com.brinotro.jjg.teacher.ui.BaseActivity;
import com.brinotro.jjg.teacher.ui.widget.TitleActionBar;
import com.brinotro.jjg.teacher.ui.widget.TitleAlignment;
import com.brinotro.jjg.teacher.ui.widget.TitleAlignmentListener;

// 创建群
public class CreateGroupActivity extends BaseActivity{
    EditText nameInput;
    TitleActionBar titleBar;
    int groupType;
    Boolean optionEnabled;
    EditText descriptionInput;
    private TextView typeValue;
    private TextView optionValue;
    private ImageView arrowIcon;
    /**
     * Loaded once when the class is initialized, so the application context must already be set by
     * then. Each array needs at least two entries, or the static label fields below throw during
     * class initialization.
     */
    static String[] groupTypeLabels = JJGApp.appContext.getResources().getStringArray( R.array.group_type_text);
    private static String typeLabelFirst = groupTypeLabels[0];
    private static String typeLabelSecond = groupTypeLabels[1];
    
    static String[] optionLabels = JJGApp.appContext.getResources().getStringArray( R.array.group_quit_text);
    private static String optionLabelOff = optionLabels[0];
    private static String optionLabelOn = optionLabels[1];

    @Override
    public void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView( R.layout.create_group_activity);
        
        titleBar = (TitleActionBar) findViewById( R.id.titlebar);
        titleBar.setTitleBar( 1, getString( R.string.back_label), 0,
                getString( R.string.create_group_title), getString( R.string.done));
        titleBar.setOnActionListener(new TitleAlignmentListener(){

            @Override
            public void onAlignmentChanged( TitleAlignment action) {
                switch (action) {
                case LEFT:
                    finish();
                    break;
                case RIGHT:
                    // Checks again even though the button is disabled while the name is empty, so
                    // no request is ever sent with an empty name.
                    if ( !isNameFilled()) {
                        return;
                    }
                    createGroup();
                    break;
                default:
                    break;
                }
            }
        });

        // These defaults must be set before the setters below run. optionEnabled is a boxed
        // Boolean and would throw on unboxing in setOptionEnabled if it were still null. Type 2
        // starts out showing the first type label.
        groupType = 2;
        optionEnabled = false;
        View group = findViewById( R.id.group_name);
        ((TextView) group.findViewById( R.id.list_key)).setText( R.string.create_group_name);
        group.findViewById( R.id.list_subtitle).setVisibility( View.GONE);
        nameInput = (EditText) group.findViewById( R.id.setting_edit_value);
        nameInput.setHint( R.string.create_group_name_hint);
        // A tap anywhere on the row focuses the name field and asks the input method to show the
        // keyboard, not only a tap on the field itself.
        group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick( View v) {
                nameInput.requestFocus();
                ((InputMethodManager) getSystemService( INPUT_METHOD_SERVICE)).showSoftInput( nameInput, 0);
            }
        });
        
        arrowIcon = (ImageView) group.findViewById( R.id.list_star);
        arrowIcon.setVisibility( View.VISIBLE);
        // afterTextChanged recomputes the enabled state after every edit, so typing, pasting or
        // clearing the name updates the done button at once.
        nameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged( Editable s) {
                titleBar.setRightButtonEnabled( isNameFilled());
            }

            @Override
            public void beforeTextChanged( CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged( CharSequence s, int start, int before, int count) {
            }
        });
        nameInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange( View v, boolean hasFocus) {
                if ( hasFocus) {
                    arrowIcon.setVisibility( View.GONE);
                } else {
                    arrowIcon.setVisibility( View.VISIBLE);
                }
            }
        });

        View type = findViewById( R.id.group_type);
        ((TextView) type.findViewById( R.id.list_key)).setText( R.string.create_group_type);
        typeValue = (TextView) type.findViewById( R.id.list_value);
        setGroupType( groupType);
        type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick( View v) {
                // Flips between the two known values: 2 becomes 1 and shows the second label, and
                // 1 becomes 2 and shows the first. Any other stored value also becomes 1.
                setGroupType( groupType == 1 ? 2 : 1);
            }
        });

        View option = findViewById( R.id.group_option);
        ((TextView) option.findViewById( R.id.list_key)).setText( R.string.group_quit_button);
        optionValue = (TextView) option.findViewById( R.id.list_value);
        setOptionEnabled( optionEnabled);
        option.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick( View v) {
                setOptionEnabled( !optionEnabled);
            }
        });
        
        View description = findViewById( R.id.group_description);
        ((TextView) description.findViewById( R.id.list_key)).setText( R.string.create_group_description);
        description.findViewById( R.id.list_subtitle).setVisibility( View.GONE);
        descriptionInput = (EditText) description.findViewById( R.id.setting_edit_value);
        descriptionInput.setVisibility( View.VISIBLE);
        descriptionInput.setHint( R.string.create_group_description_hint);
        // Limits the description to 70 characters, and the length filter truncates typed or pasted
        // input beyond that.
        descriptionInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(70)});
        arrowIcon = (ImageView) description.findViewById( R.id.list_star);
        arrowIcon.setVisibility( View.VISIBLE);
        
        ((TextView) findViewById( R.id.btn_logout)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick( View v) {
                // Each tap builds a new listener bound to this activity and passes the click on to
                // it.
                new OpenHelpPageClickListener(CreateGroupActivity.this).onClick(v);
            }
        });
        
        description.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick( View v) {
                descriptionInput.requestFocus();
                ((InputMethodManager) getSystemService( INPUT_METHOD_SERVICE)).showSoftInput( descriptionInput, 0);
            }
        }); 
        
        // Sets the starting state of the button, because the watcher only runs on later edits.
        // With an empty name the button starts disabled.
        titleBar.setRightButtonEnabled( isNameFilled());
    }

    /**
     * Any character counts, so a name made only of spaces passes this check and is sent unchanged.
     */
    final boolean isNameFilled() {
        return nameInput.getText() != null && nameInput.getText().length() > 0;
    }

    /**
     * Type 1 shows the second label and type 2 shows the first. Any other value is stored but
     * leaves the previous text on screen.
     */
    final void setGroupType( int type) {
        groupType = type;
        if ( groupType == 1) {
           typeValue.setText( typeLabelSecond);
        } else if ( groupType == 2) {
            typeValue.setText( typeLabelFirst);
        }
    }

    /**
     * Keeps the field and the row text in step: true shows the second option label and false shows
     * the first.
     */
    final void setOptionEnabled( boolean enabled) {
        optionEnabled = enabled;
        if ( optionEnabled) {
            optionValue.setText( optionLabelOn);
        } else {
            optionValue.setText( optionLabelOff);
        }
    }

    final void createGroup() {
        // An empty description becomes null instead of an empty string, so the request gets null
        // when nothing was typed.
        String description = descriptionInput.getText() != null && descriptionInput.getText().toString().length() > 0
                ? descriptionInput.getText().toString() : null;
        ((InputMethodManager) getSystemService( INPUT_METHOD_SERVICE)).hideSoftInputFromWindow( nameInput.getWindowToken(),
                0);
        // The name, type, description and option are read at the moment of the tap, and later
        // edits are not included. The runner's result goes to a callback built with this activity.
        showProgress( R.string.create_group_progress,
                TaskRunner.run( AccountApi.createGroup( nameInput.getText().toString(),
                        groupType, description, optionEnabled), new CreateGroupCallback(this)), false);
    }
}
