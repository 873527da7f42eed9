/*
 * Calls stepZoom(true) on the viewer's photoView, which decides the step size;
 * ZoomOutClickListener passes false.
 */
package com.jalnoria.cameraadvance;

import android.view.View;

/** Zooms the photo in one step. */
final class ZoomInClickListener implements View.OnClickListener {
	private ViewImage activity;

	ZoomInClickListener(ViewImage activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		this.activity.photoView.stepZoom(true);
	}
}
