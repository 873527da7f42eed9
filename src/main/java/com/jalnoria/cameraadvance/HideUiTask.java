/*
 * TouchAreaListener removes and reposts this with a four-second delay on each touch, so the
 * controls vanish four seconds after the last one.
 */
package com.jalnoria.cameraadvance;

import android.view.View;

/** Hides the viewer's controls. */
final class HideUiTask implements Runnable {
	private ViewImage activity;

	HideUiTask(ViewImage activity) {
		this.activity = activity;
	}

	public final void run() {
		this.activity.uiView.setVisibility(View.INVISIBLE);
	}
}
