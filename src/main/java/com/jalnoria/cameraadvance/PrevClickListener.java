/*
 * Viewer control that just calls ViewImage.showPrevious; which photo counts as older is decided
 * there.
 */
package com.jalnoria.cameraadvance;

import android.view.View;

/** Shows the previous (older) photo. */
final class PrevClickListener implements View.OnClickListener {
	private ViewImage activity;

	PrevClickListener(ViewImage activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		this.activity.showPrevious();
	}
}
