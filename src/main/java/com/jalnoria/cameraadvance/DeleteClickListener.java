/*
 * Part of the photo viewer: a click builds a confirmation alert whose positive button gets an
 * ImageDeleteListener carrying this photo's path and index, and whose negative button gets an
 * ImageDeleteCancelListener.
 */
package com.jalnoria.cameraadvance;

import android.app.AlertDialog;
import android.view.View;

/** Asks before deleting the shown photo; ImageDeleteListener deletes it. */
final class DeleteClickListener implements View.OnClickListener {
	final GalleryShowRunnable owner;
	private final String path;
	private final int index;

	DeleteClickListener(GalleryShowRunnable owner, String path, int index) {
		this.owner = owner;
		this.path = path;
		this.index = index;
	}

	public final void onClick(View v) {
		// The three owner hops end at the activity, which the builder needs as its context.
		new AlertDialog.Builder(this.owner.owner.owner)
				.setMessage(R.string.viewer_delete_confirm)
				.setPositiveButton(R.string.viewer_delete, new ImageDeleteListener(this, path, index))
				.setNegativeButton(R.string.cancel, new ImageDeleteCancelListener(this))
				.show();
	}
}
