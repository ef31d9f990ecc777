/*
 * Posted to the UI thread by ClockUpdateThread to write one formatted time string into the
 * activity's header title.
 */
package com.brinotro.jjg.teacher.ui.activity;

final class ClockTextUpdater implements Runnable {

	final ClockUpdateThread clockThread;

	final String time;

	ClockTextUpdater(ClockUpdateThread clockThread, String time) {
		this.clockThread = clockThread;
		this.time = time;
	}

	@Override
	public void run() {
		clockThread.activity.headerTitleText.setText(time);
	}

}
