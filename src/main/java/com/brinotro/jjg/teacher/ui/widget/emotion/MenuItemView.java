/*
 * Switches a menu item view between a selected look and a normal look. The background icon, the
 * label colour and the label shadow change. The secondary icon shows either the emotion highlight
 * for iconResId or a base badge. The protected getters return resource ids, not colours, so a
 * subclass can swap the normal drawables and the colours of both states. Both apply methods
 * resolve those colours through the application context, and they do nothing when the view is
 * null.
 */
package com.brinotro.jjg.teacher.ui.widget.emotion;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinotro.jjg.teacher.R;

public class MenuItemView {
	public View dividerView;
	private ImageView iconView;
	private ImageView secondaryIconView;
	private TextView labelView;
	protected final Context appContext;
	private final View view;
	
	/**
	 * -1 means no emotion is set, and both states then fall back to a base highlight drawable.
	 */
	private int iconResId = -1;
	
	public MenuItemView(View view) {
		this.appContext = view.getContext().getApplicationContext();
		this.view = view;
		if (this.view != null) {
			this.iconView = (ImageView) this.view.findViewById(R.id.large_profile_icon);
			this.secondaryIconView = (ImageView) this.view.findViewById(R.id.large_profile_secondary_icon);
			this.labelView = (TextView) this.view.findViewById(R.id.large_profile_label);
			this.dividerView = this.view.findViewById(R.id.large_profile_divider);
			iconResId = -1;
		}
	}

	public final void setIconResId(int iconResId) {
		this.iconResId = iconResId;
	}
	
	protected int getNormalIconRes() {
		return R.drawable.emotion_icon_base_standard;
	}
	
	protected int getSecondaryIconRes() {
		return R.drawable.emotion_highlight_base_standard;
	}
	
	protected int getSelectedShadowColor() {
		return R.color.emotion_selected_shadow;
	}
	
	protected int getNormalShadowColor() {
		return R.color.emotion_normal_shadow;
	}
	
	protected int getSelectedTextColor() {
		return R.color.emotion_selected_text;
	}
	
	protected int getNormalTextColor() {
		return R.color.emotion_normal_text;
	}
	
	public final void applySelectedState() {
		if (this.view != null) {
			// The selected background is fixed, while the normal one comes from getNormalIconRes
			// and can be overridden.
			iconView.setImageResource(R.drawable.emotion_icon_background_highlighted);
			
			Resources res = this.appContext.getResources();
			int textColor = res.getColor(getSelectedTextColor());
			labelView.setTextColor(textColor);
			int shadowColor = res.getColor(getSelectedShadowColor());
			// Shadow radius 0.1 offset 2 px downward, the same in both states; only the colour
			// differs.
			labelView.setShadowLayer(0.1f, 0.0f, 2.0f, shadowColor);
			
			// A set emotion shows its highlight icon in both states. When none is set, this state
			// uses the others badge, and the normal state uses getSecondaryIconRes.
			if (iconResId != -1) {
				int highlightIconId = EmotionIcons.getEmotionHighlightIcon(this.iconResId);
				secondaryIconView.setImageResource(highlightIconId);
			} else {
				secondaryIconView.setImageResource(R.drawable.emotion_highlight_base_others);	
			}
		}

	}
	
	public final void applyNormalState() {
		if (this.view != null) {
			int normalIconRes = this.getNormalIconRes();
			iconView.setImageResource(normalIconRes);
			
			Resources res = this.appContext.getResources();
			int textColor = res.getColor(getNormalTextColor());
			labelView.setTextColor(textColor);
			int shadowColor = res.getColor(getNormalShadowColor());
			labelView.setShadowLayer(0.1f, 0.0f, 2.0f, shadowColor);
			
			if (iconResId != -1) {
				int highlightIconId = EmotionIcons.getEmotionHighlightIcon(this.iconResId);
				secondaryIconView.setImageResource(highlightIconId);
			} else {
				int secondaryIconRes = getSecondaryIconRes();
				secondaryIconView.setImageResource(secondaryIconRes);
			}
		}
		
	}
	
}
