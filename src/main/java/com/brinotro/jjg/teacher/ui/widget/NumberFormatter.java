/*
 * Turns an int into display text; TimeFormatter pads it to two digits.
 */
package com.brinotro.jjg.teacher.ui.widget;

public interface NumberFormatter {

    String format(int value);

}
