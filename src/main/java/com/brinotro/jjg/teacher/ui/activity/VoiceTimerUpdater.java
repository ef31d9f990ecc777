package com.brinotro.jjg.teacher.ui.activity;

final class VoiceTimerUpdater implements Runnable {
    /** Reference to the outer VoiceTimerTask for accessing activity fields. */
    final VoiceTimerTask owner;

    VoiceTimerUpdater(VoiceTimerTask owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // One tick per timer run, so the count assumes a one-second schedule.
        owner.activity.recordSeconds++;
        owner.activity.recordTimeView.setText(owner.activity.recordSeconds + "''");
    }
}
