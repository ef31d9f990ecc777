package com.brinotro.jjg.teacher.ui.adapter;

import android.widget.TextView;

/**
 * <pre>
 * 		View优化类
 * 	</pre>
 */
final class ClassViewHolder {

	/**班级名称**/
	public TextView titleText;
	
}
