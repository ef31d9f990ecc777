/*
 * Pages a grid of expressions taken from EmojiSpanHelper: text expressions in mode 3, image
 * expressions in mode 5. getCount divides the number of expressions in the current mode by the
 * cells per page and rounds up. getView builds one page as an ExpressionLayout with gridColumns
 * rows and fills it with cells for that page's slice of indices. Each cell gets a click listener
 * that calls back the shared ExpressionSelectListener. In image mode, page 0 instead returns the
 * ExpressionLayout passed to the constructor, unchanged.
 */
package com.brinotro.jjg.teacher.ui.adapter;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinotro.jjg.teacher.JJGApp;
import com.brinotro.jjg.teacher.R;
import com.brinotro.jjg.teacher.ui.emoji.EmojiSpanHelper;
import com.brinotro.jjg.teacher.ui.widget.ExpressionLayout;

public final class ExpressionPagerAdapter extends BaseAdapter {

    /**
     * Used as the row count of each page. getCount and getView both multiply it by the column
     * count to get the cells per page.
     */
    private int gridColumns = 4;

    private int textColumns = 5;

    private int imageColumns = 7;

    /**
     * Package-private so the two click listener classes can call it.
     */
    ExpressionSelectListener listener;

    private ExpressionLayout expressionLayout;

    private LayoutInflater inflater =
            (LayoutInflater) LayoutInflater.from(JJGApp.appContext);

    // 3: 文本表情, 5: 图片表情
    public int mode;

    public int style;

    public ExpressionPagerAdapter(ExpressionSelectListener listener, int style,
            ExpressionLayout expressionLayout) {
        this.listener = listener;
        this.style = style;
        this.mode = 5;
        this.expressionLayout = expressionLayout;
    }

    @Override
    public int getCount() {
        // Example: with 100 image expressions and 7 columns, a page holds 4 * 7 = 28 cells. 100 /
        // 28 is 3 with remainder 16, so there are 4 pages.
        int count = EmojiSpanHelper.getCountForType(this.mode);
        int columns = this.imageColumns;
        if (this.mode == 3) {
            columns = this.textColumns;
        }
        int divided = count / (this.gridColumns * columns);
        if (0 != (count % (this.gridColumns * columns))) {
            return divided + 1;
        }
        return divided;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Style 1 and style 2 both give the blue bar drawable; any other style gives the extended item
     * drawable. A new Drawable is fetched for each cell.
     */
    private Drawable getCellBackground() {
        Drawable r;
        switch (this.style) {
            case 1:
                r = JJGApp.appContext.getResources().getDrawable(R.drawable.aio_bluebar);
                break;
            case 2:
                r = JJGApp.appContext.getResources().getDrawable(R.drawable.aio_bluebar);
                break;
            default:
                r = JJGApp.appContext.getResources()
                        .getDrawable(R.drawable.aio_extended_item);
        }
        return r;
    }

    public View getView(int pagerIndex, View convertView, ViewGroup parent) {

        ExpressionLayout expressionLayout = null;
        int columns = this.imageColumns;

        // 第一页并且表情是"图片"表情
        if ((0 == pagerIndex) && (5 == this.mode)) {

            expressionLayout = this.expressionLayout;

        } else {

            // A fresh layout is inflated on every call; convertView is ignored, so pages are never
            // recycled.
            expressionLayout = (ExpressionLayout) this.inflater.inflate(
                    R.layout.expression_table, parent, /* attachToRoot */
                    false);

            // 根据当前表情的类型, 设置列, 即每行显示几个
            if (3 == this.mode) {
                columns = this.textColumns;
            }
            expressionLayout.setColumns(columns);

            // 设置行数, 即一个Pager中有几行
            expressionLayout.setRows(this.gridColumns);

            // Cell indices run from pagerIndex * limit up to the start of the next page, stopping
            // early at the total count. Example: in text mode, 5 columns * 4 rows gives limit 20,
            // so page 1 covers indices 20 to 39.
            for (int limit = columns * this.gridColumns, index = (pagerIndex * limit), pos = index; (pos < EmojiSpanHelper
                    .getCountForType(this.mode))
                    && (pos < (index + limit)); pos++) {

                String emotionText = EmojiSpanHelper.getEmotionTextForType(this.mode, pos);

                // 文本表情
                if (3 == this.mode) {
                    View cell = this.inflater.inflate(
                            R.layout.group_struct_edit_expression_table_text_item, expressionLayout,
                            /* attachToRoot */
                            false);
                    cell.setBackgroundDrawable(getCellBackground());

                    TextView textView = (TextView) cell
                            .findViewById(R.id.group_struct_edit_expression_table_text);
                    // The label shown comes from getEmotionText(pos), while a click reports
                    // getEmotionTextForType(mode, pos).
                    textView.setText(EmojiSpanHelper.getEmotionText(pos));

                    // Text cells report mode 3 on click; image cells below report mode 5.
                    cell.setOnClickListener(new ExpressionTextClickListener(this, emotionText));
                    expressionLayout.addView(cell);
                } else {
                    // 图片表情
                    View cell = this.inflater.inflate(
                            R.layout.group_struct_edit_expression_table_image_item,
                            expressionLayout, /* attachToRoot */
                            false);
                    cell.setBackgroundDrawable(getCellBackground());

                    final int resId = EmojiSpanHelper.getEmotionResource(this.mode, pos);

                    ImageView imageView = (ImageView) cell
                            .findViewById(R.id.group_struct_edit_expression_table_image);
                    imageView.setImageResource(resId);

                    cell.setOnClickListener(
                            new ExpressionImageClickListener(this, emotionText, resId));
                    expressionLayout.addView(cell);
                }
            }
        }

        return expressionLayout;
    }
}
