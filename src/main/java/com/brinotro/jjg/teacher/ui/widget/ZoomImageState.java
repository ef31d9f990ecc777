/*
 * Mutable holder of start and last x/y float coordinates bound to one ZoomImageView.
 */
package com.brinotro.jjg.teacher.ui.widget;

final class ZoomImageState {

	final ZoomImageView view;

	float startX;

	float startY;

	float lastX;

	float lastY;

	private ZoomImageState(ZoomImageView view) {
		super();
		this.view = view;
	}

	ZoomImageState(ZoomImageView view, byte unused) {
		this(view);
	}
}
