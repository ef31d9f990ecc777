/*
 * Applies a choice from the visibility dialog: it stores an smsType code, dismisses the dialog and
 * shows the matching label.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.content.DialogInterface;

final class OptionDialogClickListener
    implements android.content.DialogInterface.OnClickListener
{

    final PublishMessageActivity activity;

    OptionDialogClickListener(PublishMessageActivity publishmessageactivity)
    {
        activity = publishmessageactivity;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        String s = null;
        switch (i)
        {
        case 0:
            s = activity.visibilityLabels[0];
            activity.smsType = 0;
            break;
        // Positions and codes do not match: position 1 sets smsType 2, and position 2 sets 1.
        case 1:
            s = activity.visibilityLabels[1];
            activity.smsType = 2;
            break;
        case 2:
            activity.smsType = 1;
            s = activity.visibilityLabels[2];
            break;
        default:
            break;
        }
        dialoginterface.dismiss();
        // Any other position leaves smsType and the text unchanged, and an empty label is not
        // shown.
        if (s != null && s.length() > 0)
        {
            activity.visibilityText.setText(s);
        }
    }
}
