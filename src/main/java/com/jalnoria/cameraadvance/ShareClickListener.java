/*
 * Sends an ACTION_SEND intent typed image/jpeg whose EXTRA_STREAM is the external images uri with
 * index appended as the row id, started from the activity at the end of the owner chain.
 */
package com.jalnoria.cameraadvance;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

/** Sends the shown photo, by its media store uri, to an app of the user's choice. */
final class ShareClickListener implements View.OnClickListener {
	private GalleryShowRunnable owner;
	private final int index;

	ShareClickListener(GalleryShowRunnable owner, int index) {
		this.owner = owner;
		this.index = index;
	}

	public final void onClick(View v) {
		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("image/jpeg");
		share.putExtra(Intent.EXTRA_STREAM,
				Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "" + index));
		this.owner.owner.owner.startActivity(share);
	}
}
