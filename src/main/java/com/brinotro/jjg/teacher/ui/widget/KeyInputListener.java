/*
 * Callback that receives each entered character together with a digit value, plus a done signal.
 */
package com.brinotro.jjg.teacher.ui.widget;

public interface KeyInputListener {

    void onCharEntered(char ch, int digit);

    void onDone();

}
