/*
 * Caches the four text views of one score row, so each inflated row is searched only once.
 */
package com.brinotro.jjg.teacher.ui.adapter;

import android.widget.TextView;

final class MarkViewHolder2 {
	TextView subjectText;
	TextView rankText;
	TextView averageText;
	TextView markText;
}
