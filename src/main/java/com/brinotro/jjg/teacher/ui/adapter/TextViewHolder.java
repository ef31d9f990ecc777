/*
 * Holds a row's single text view so it can be reused across binds.
 */
package com.brinotro.jjg.teacher.ui.adapter;

import android.widget.TextView;

final class TextViewHolder
{
    public TextView textView;

    private TextViewHolder()
    {
    }

    TextViewHolder(final byte b)
    {
        this();
    }
}
