package com.brinotro.jjg.teacher.ui.widget.gallery;

/**
 * Listener of a gallery screen, handed to its pager adapter with setItemListener.
 */
public interface GalleryEventListener {
}
