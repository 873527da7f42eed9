/*
 * Shares ViewImage's handler, hideUiTask, uiView and photoView: a finger going down shows uiView
 * and reschedules the hide, and every event is passed on to photoView.
 */
package com.jalnoria.cameraadvance;

import android.view.MotionEvent;
import android.view.View;

/** A touch shows the controls for four seconds; the gesture goes on to the photo view. */
final class TouchAreaListener implements View.OnTouchListener {
	private ViewImage activity;

	TouchAreaListener(ViewImage activity) {
		this.activity = activity;
	}

	public final boolean onTouch(View v, MotionEvent event) {
		// Only the first finger's down restarts the timer; later fingers arrive as
		// ACTION_POINTER_DOWN and leave it running.
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			this.activity.uiView.setVisibility(View.VISIBLE);
			// Restarts the four seconds from this touch.
			this.activity.handler.removeCallbacks(this.activity.hideUiTask);
			this.activity.handler.postDelayed(this.activity.hideUiTask, 4000L);
		}
		return this.activity.photoView.onTouchEvent(event);
	}
}
