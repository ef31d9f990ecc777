package com.brinotro.jjg.teacher.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinotro.jjg.teacher.R;

/**
 * First-run hand guide laid over a screen: a hint, chosen by the guide's dictionary key, and a
 * button over the view the guide points at. It is hidden when built, and it takes every tap that
 * misses the button.
 */
public class HandGuideView extends RelativeLayout {

    private TextView textView;
    private View button;

    public HandGuideView(Context context) {
        this(context, null, 0);
    }

    public HandGuideView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HandGuideView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // With a root given, inflate attaches the layout to this view and returns this view, so
        // view below is this layout itself.
        View view = LayoutInflater.from(context).inflate(R.layout.hand_guide_view, this);
        textView = (TextView) findViewById(R.id.hand_guide_text);
        button = findViewById(R.id.hand_guide_button);
        // Set on the whole layout, so it takes every tap that misses the button.
        view.setOnClickListener(new HandGuideViewClickListener(this));
        setVisibility(GONE);
    }

    /**
     * rect is the left, top, width and height of the view pointed at, in this view's coordinates;
     * the listener gets the taps on it.
     */
    public final void setGuide(String key, int[] rect, OnClickListener listener) {
        // Any other key, null included, gets the main screen hint; equals on the literal is safe
        // for null.
        if ("com.brinotro.dictionary.hand.guide.chat.activity".equals(key)) {
            textView.setText(R.string.hand_guide_chat);
        } else if ("com.brinotro.dictionary.hand.guide.group.list.activity".equals(key)) {
            textView.setText(R.string.hand_guide_group_list);
        } else if ("com.brinotro.dictionary.hand.guide.group.timeline.activity".equals(key)) {
            textView.setText(R.string.hand_guide_group_timeline);
        } else {
            textView.setText(R.string.hand_guide_main);
        }
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) button.getLayoutParams();
        // rect needs at least four values, else this throws ArrayIndexOutOfBoundsException.
        params.leftMargin = rect[0];
        params.topMargin = rect[1];
        params.width = rect[2];
        params.height = rect[3];
        button.setLayoutParams(params);
        // Replaces the listener from any earlier setGuide.
        button.setOnClickListener(listener);
    }

    public final void hide() {
        setVisibility(GONE);
    }

    public final void show() {
        setVisibility(VISIBLE);
    }
}
