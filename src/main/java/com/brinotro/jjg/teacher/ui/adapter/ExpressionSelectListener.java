/*
 * Callback that receives a picked expression's text and its mode: 3 for text, 5 for image.
 */
package com.brinotro.jjg.teacher.ui.adapter;

public interface ExpressionSelectListener {

    void onExpressionSelected(String expressionInfo, int mode);

}
