/*
 * Auto-repeat step for a NumberPicker. While either flag is set, it moves the value by one and
 * reposts itself after picker.delay; once both flags are cleared, the loop ends.
 */
package com.brinotro.jjg.teacher.ui.widget;

final class RepeatRunnable implements Runnable {
    final NumberPicker picker;

    RepeatRunnable(NumberPicker picker) {
        this.picker = picker;
    }

    public void run() {
        if (picker.incrementing) {
            picker.changeValue(picker.value + 1);
            picker.handler.postDelayed(this, picker.delay);
        } else if (picker.decrementing) {
            picker.changeValue(picker.value - 1);
            picker.handler.postDelayed(this, picker.delay);
        }
    }
}
