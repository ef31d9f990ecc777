/*
 * A RelativeLayout that inflates publish_progress_indicator into itself and keeps its image view,
 * which starts with no bitmap. FRAME_IDS lists drawable resources in their numbered order.
 */
package com.brinotro.jjg.teacher.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.brinotro.jjg.teacher.R;

public class PublishProgressIndicator extends RelativeLayout {
    private ImageView imageView;

    /**
     * Index 0 holds 0 rather than a resource, and indexes 1 to 25 hold rect_0000_00_0 to
     * rect_0000_24_0, so drawable n of the set sits at index n + 1.
     */
    private static final int[] FRAME_IDS = {
        0, R.drawable.rect_0000_00_0, R.drawable.rect_0000_01_0, R.drawable.rect_0000_02_0,
        R.drawable.rect_0000_03_0, R.drawable.rect_0000_04_0, R.drawable.rect_0000_05_0,
        R.drawable.rect_0000_06_0, R.drawable.rect_0000_07_0, R.drawable.rect_0000_08_0,
        R.drawable.rect_0000_09_0, R.drawable.rect_0000_10_0, R.drawable.rect_0000_11_0,
        R.drawable.rect_0000_12_0, R.drawable.rect_0000_13_0, R.drawable.rect_0000_14_0,
        R.drawable.rect_0000_15_0, R.drawable.rect_0000_16_0, R.drawable.rect_0000_17_0,
        R.drawable.rect_0000_18_0, R.drawable.rect_0000_19_0, R.drawable.rect_0000_20_0,
        R.drawable.rect_0000_21_0, R.drawable.rect_0000_22_0, R.drawable.rect_0000_23_0,
        R.drawable.rect_0000_24_0
    };
    public PublishProgressIndicator(Context context) {
        // The shorter constructors pass defStyle -1 on to the three-argument constructor, which
        // does all the setup.
        this(context, null, -1);
    }

    public PublishProgressIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public PublishProgressIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.publish_progress_indicator, this);
        imageView = (ImageView) view.findViewById(R.id.image);
        // Clears the image so that nothing shows until a bitmap or drawable is set.
        imageView.setImageBitmap(null);
    }

}
