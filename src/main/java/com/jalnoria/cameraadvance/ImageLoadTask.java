/*
 * Shares state with ViewImage: it reads the row that imageCursor points at, stores the decoded
 * picture in owner.bitmap, and posts GalleryShowRunnable through owner.handler so the display
 * change runs on that handler's thread.
 */
package com.jalnoria.cameraadvance;

import android.database.Cursor;
import android.graphics.BitmapFactory;

/**
 * Runs off the UI thread: decodes the photo at the cursor's current row, subsampled to fit the
 * viewer and turned upright, then posts GalleryShowRunnable to show it.
 */
final class ImageLoadTask implements Runnable {

	final ViewImage owner;

	ImageLoadTask(ViewImage owner) {
		this.owner = owner;
	}

	public final void run() {
		// showCurrent has moved the cursor to currentIndex. Column 0 is the row id, column 1 the path.
		final Cursor cursor = owner.imageCursor;
		final int id = cursor.getInt(0);
		final String path = cursor.getString(1);
		// Reads only the size first, to choose the subsampling step.
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// This first pass fills only outWidth and outHeight, without allocating pixels; the flag
		// must be cleared before the second decode, or that decode would also return no bitmap.
		BitmapFactory.decodeFile(path, options);
		options.inJustDecodeBounds = false;
		options.inSampleSize = owner.sampleSizeFor(options.outWidth * options.outHeight);
		owner.bitmap = ImageOrientation.rotateBitmap(BitmapFactory.decodeFile(path, options), path);
		owner.handler.post(new GalleryShowRunnable(this, id, path));
	}
}
