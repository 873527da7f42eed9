/*
 * Viewer control whose only job is to call ViewImage.showNext; the order of photos is decided
 * there.
 */
package com.jalnoria.cameraadvance;

import android.view.View;

/** Shows the next (newer) photo. */
final class NextClickListener implements View.OnClickListener {
	private ViewImage activity;

	NextClickListener(ViewImage activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		this.activity.showNext();
	}
}
