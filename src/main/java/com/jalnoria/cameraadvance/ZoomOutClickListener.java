/*
 * Calls stepZoom(false) on the viewer's photoView, which decides the step size;
 * ZoomInClickListener passes true.
 */
package com.jalnoria.cameraadvance;

import android.view.View;

/** Zooms the photo out one step. */
final class ZoomOutClickListener implements View.OnClickListener {
	private ViewImage activity;

	ZoomOutClickListener(ViewImage activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		this.activity.photoView.stepZoom(false);
	}
}
