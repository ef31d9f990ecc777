/*
 * Builds a new PopupMenuCallbacks on each run, replacing activity.inputPopup, shows it from
 * headerBar with argument 0, and hides inputHelper when the popup reports it is expanded.
 */
package com.brinotro.jjg.teacher.ui.activity;

final class JmessageDetailsPanelShowTask implements Runnable {

	final JmessageDetailsPanelClickListener owner;

	JmessageDetailsPanelShowTask(JmessageDetailsPanelClickListener owner) {
		this.owner = owner;
	}

	@Override
    public final void run() {
		this.owner.activity.inputPopup = new PopupMenuCallbacks(this.owner.activity);
		this.owner.activity.inputPopup.showFrom(this.owner.activity.headerBar, 0);
		if (this.owner.activity.inputPopup.isExpanded())
			this.owner.activity.inputHelper.hide();
    }
}
