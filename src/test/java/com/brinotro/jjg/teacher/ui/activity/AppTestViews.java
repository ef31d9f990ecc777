/*
 * Flattens a view tree into the text it shows, depth first, with each TextView's text followed by
 * a newline; a layout holding TextViews A and B gives A\nB\n.
 */
package com.brinotro.jjg.teacher.ui.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** Reads what a view shows. */
final class AppTestViews {
    static String text(View v) {
        if (v instanceof TextView) {
            return ((TextView) v).getText().toString() + "\n";
        }
        StringBuilder sb = new StringBuilder();
        // Views that are neither text nor groups add nothing, so icons and images leave no trace
        // in the result.
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                sb.append(text(((ViewGroup) v).getChildAt(i)));
            }
        }
        return sb.toString();
    }
}
