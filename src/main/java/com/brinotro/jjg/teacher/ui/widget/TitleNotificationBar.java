/*
 * Notification strip inflated from its own layout into this view, showing a message line and a
 * close icon whose taps go to a separate click listener built around the bar.
 */
package com.brinotro.jjg.teacher.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinotro.jjg.teacher.R;

public class TitleNotificationBar extends RelativeLayout {
	private TextView messageText;
	private ImageView closeButton;

	public TitleNotificationBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * There is no single-argument constructor, so the bar can only be created with attributes, as
	 * when inflated from XML.
	 */
	public TitleNotificationBar(Context context, AttributeSet attrs, int i) {
		super(context, attrs, i);
		LayoutInflater.from(context).inflate(R.layout.notification_bar, this);
		this.messageText = ((TextView) findViewById(R.id.message_title));
		this.closeButton = ((ImageView) findViewById(R.id.close_icon));
		this.closeButton.setOnClickListener(new TitleNotificationClickListener(
				this));
	}

	/**
	 * The bar takes no space once hidden.
	 */
	public final void hide() {
		setVisibility(8);
	}
}
