/*
 * Updates the voice-length label with the seconds left in playback, and reschedules the activity's
 * progressTask once a second while a media player exists.
 */
package com.brinotro.jjg.teacher.ui.activity;

final class AudioCountdownRunnable implements Runnable
{

    AudioCountdownRunnable( final HomeworkDetailActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        if (this.activity.mediaPlayer != null)
        {
            // Example: a duration of 12500 ms at position 3000 ms gives 9500 / 1000 = 9, shown as
            // 9''.
            int seconds = (this.activity.mediaPlayer.getDuration() - this.activity.mediaPlayer.getCurrentPosition()) / 1000;
            this.activity.voiceLenText.setText( seconds + "\'\'");
            this.activity.handler.postDelayed( this.activity.progressTask, 1000);
        }
    }

    final HomeworkDetailActivity activity;
    
} //~ class AudioCountdownRunnable
