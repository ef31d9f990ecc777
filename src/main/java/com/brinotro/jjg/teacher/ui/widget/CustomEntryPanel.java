/*
 * Linear layout that inflates the entry-panel layout into itself and wires four buttons to their
 * own click listener classes, each given this panel. show and hide toggle the content and keep the
 * visible flag in step. setListener stores the callback in a package-visible field that
 * same-package classes such as the button listeners can read.
 */
package com.brinotro.jjg.teacher.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.brinotro.jjg.teacher.R;

/**
 * 自定义入口面板
 */
public class CustomEntryPanel extends LinearLayout { 
	
	private Context context; 
	
	/** 布局View */
	private View contentView; 
	CustomEntryPanelCallback listener;
	
	/** 显示与隐藏状态 */
	private boolean visible; 
	
	private View firstButton, secondButton, thirdButton, fourthButton;
	
	public CustomEntryPanel(Context context) {
		super(context); 
		this.context = context; 
		initViews(); 
	}
	
	public CustomEntryPanel(Context context, AttributeSet attrs) { 
		super(context, attrs); 
		this.context = context; 
		initViews();
	}
	
	private void initViews() { 
		// View.inflate with this as root attaches the layout and returns this panel, so
		// contentView is the panel itself, and show and hide change the panel's own visibility.
		contentView = View.inflate(context, R.layout.custom_entry_panel_view, this);
		firstButton = contentView.findViewById(R.id.custom_entry_panel_open_sys_camera);
		secondButton = contentView.findViewById(R.id.custom_entry_panel_take_photo);
		thirdButton = contentView.findViewById(R.id.custom_entry_panel_photo_pick);
		fourthButton = contentView.findViewById(R.id.custom_entry_panel_multimedia_pick);
		firstButton.setOnClickListener(new CustomEntryPanelFirstClickListener(this)); 
		secondButton.setOnClickListener(new CustomEntryPanelSecondClickListener(this));
		thirdButton.setOnClickListener(new CustomEntryPanelThirdClickListener(this)); 
		fourthButton.setOnClickListener(new CustomEntryPanelFourthClickListener(this));
		// The fourth button is hidden at setup, and nothing in this class makes it visible again.
		fourthButton.setVisibility(View.GONE);
	} 
	
	public final void show() { 
		contentView.setVisibility(View.VISIBLE); 
		visible = true; 
	} 
	
	public final void hide() { 
		contentView.setVisibility(View.GONE); 
		visible = false; 
	}
	
	public final void setListener(CustomEntryPanelCallback listener) { 
		this.listener = listener; 
	} 
	
}
