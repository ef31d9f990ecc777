/*
 * Warns with a long toast once the text reaches maxLength characters, and refreshes the send
 * button after every edit.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;
import com.brinotro.jjg.teacher.R;

final class LengthLimitWatcher
    implements TextWatcher
{

    int maxLength;
    final PublishMessageActivity activity;

    public LengthLimitWatcher(PublishMessageActivity publishmessageactivity)
    {
        activity = publishmessageactivity;
        maxLength = -1;
        // The -1 is overwritten at once, so the limit is 5000; a value of 0 or less would turn the
        // warning off.
        maxLength = 5000;
    }

    @Override
    public final void afterTextChanged(Editable editable)
    {
        int i = editable.toString().length();
        // The toast repeats on every edit at or above the limit; the text itself is not cut.
        if (maxLength > 0 && i >= maxLength)
        {
            activity.showToast(R.string.text_too_long, Toast.LENGTH_LONG);
        }
        activity.updateSendButton();
    }

    @Override
    public final void beforeTextChanged(CharSequence charsequence, int i, int j, int k)
    {
    }

    @Override
    public final void onTextChanged(CharSequence charsequence, int i, int j, int k)
    {
    }
}
