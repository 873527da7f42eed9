/*
 * Builds a view intent for the media store image whose row id is index, appended to the external
 * images uri, and starts it from the activity at the end of the GalleryShowRunnable owner chain.
 */
package com.jalnoria.cameraadvance;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

/** Opens the shown photo, by its media store uri, in the device's gallery. */
final class GalleryClickListener implements View.OnClickListener {
	private GalleryShowRunnable owner;
	private final int index;

	GalleryClickListener(GalleryShowRunnable owner, int index) {
		this.owner = owner;
		this.index = index;
	}

	public final void onClick(View v) {
		Intent view = new Intent(Intent.ACTION_VIEW);
		view.setDataAndType(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "" + index),
				"image/jpeg");
		this.owner.owner.owner.startActivity(view);
	}
}
