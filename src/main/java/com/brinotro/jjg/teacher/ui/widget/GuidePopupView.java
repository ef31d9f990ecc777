/*
 * A popup panel, built from the section_guide layout, with a title, a confirm button and an
 * optional cancel button. It starts hidden; callers fill it through setContent and then show or
 * hide it, which only toggles visibility.
 */
package com.brinotro.jjg.teacher.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinotro.jjg.teacher.R;

public class GuidePopupView extends RelativeLayout {

    private TextView titleView;
    private Button confirmButton;
    private Button cancelButton;

    public GuidePopupView(Context context) {
        this(context, null, 0);
    }

    public GuidePopupView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GuidePopupView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Inflating with this as the root attaches the layout and returns this view, so the click
        // listener below is set on the panel itself.
        View view = LayoutInflater.from(context).inflate(R.layout.section_guide, this);
        titleView = (TextView) findViewById(R.id.section_popup_title);
        confirmButton = (Button) findViewById(R.id.section_popup_confirm);
        cancelButton = (Button) findViewById(R.id.section_popup_cancel);
        view.setOnClickListener(new GuidePopupViewClickListener(this));
        // Starts GONE, so show must be called before anything appears.
        setVisibility(GONE);
    }

    public final void hide() {
        setVisibility(GONE);
    }

    public final void show() {
        setVisibility(VISIBLE);
    }

    public final void setContent(String title, String confirmText,
            OnClickListener confirmListener, String cancelText,
            OnClickListener cancelListener) {
        titleView.setText(title);
        confirmButton.setText(confirmText);
        // Each call replaces the confirm listener.
        confirmButton.setOnClickListener(confirmListener);
        // A null cancelText hides the cancel button and leaves its previous listener unchanged.
        if (cancelText != null) {
            cancelButton.setVisibility(VISIBLE);
            cancelButton.setText(cancelText);
            cancelButton.setOnClickListener(cancelListener);
        } else {
            cancelButton.setVisibility(GONE);
        }
    }

}
