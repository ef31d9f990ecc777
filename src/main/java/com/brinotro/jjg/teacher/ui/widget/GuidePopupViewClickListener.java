package com.brinotro.jjg.teacher.ui.widget;

import android.view.View;

/**
 * Keeps its GuidePopupView but does nothing on click, so the tap is consumed and nothing else
 * happens.
 */
final class GuidePopupViewClickListener implements View.OnClickListener {

	final GuidePopupView view;

	GuidePopupViewClickListener(GuidePopupView view) {
		this.view = view;
	}

	@Override
	public final void onClick(View v) 
    {
		// 只拦截点击，不做处理
    }

}
