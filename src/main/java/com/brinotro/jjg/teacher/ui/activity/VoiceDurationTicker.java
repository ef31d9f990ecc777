/*
 * Counts down the seconds of playback left while a player exists, reposting
 * activity.progressUpdater every 1000 ms.
 */
package com.brinotro.jjg.teacher.ui.activity;

final class VoiceDurationTicker
    implements Runnable
{

    final PublishMessageActivity activity;

    VoiceDurationTicker(PublishMessageActivity publishmessageactivity)
    {
        activity = publishmessageactivity;
    }

    @Override
    public final void run()
    {
        if (activity.mediaPlayer != null)
        {
            // Integer division floors, so 5400 ms left shows 5. Under 1000 ms it gives 0, which
            // restores the icon, shows the full recordTime and stops reposting.
            int i = (activity.mediaPlayer.getDuration() - activity.mediaPlayer.getCurrentPosition()) / 1000;
            if (i == 0)
            {
                activity.playIcon.setImageResource(0x7f0206fb);
                activity.durationText.setText((new StringBuilder(String.valueOf(activity.recordTime))).append("''").toString());
                return;
            } else
            {
                activity.durationText.setText((new StringBuilder(String.valueOf(i))).append("''").toString());
                activity.handler.postDelayed(activity.progressUpdater, 1000L);
                return;
            }
        } else
        {
            return;
        }
    }
}
