/*
 * Posted by EditToggleClickListener; when it runs it flips the grid's editing flag and rebuilds
 * every cell, so the delete badges appear or disappear.
 */
package com.brinotro.jjg.teacher.ui.widget.emotion;

final class EditToggleRunnable implements Runnable {
    final EditToggleClickListener owner;

    EditToggleRunnable(EditToggleClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        this.owner.owner.editing = !this.owner.owner.editing;
        this.owner.owner.rebuildLayout();
    }

}
