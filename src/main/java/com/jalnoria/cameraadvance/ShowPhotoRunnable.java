/*
 * Shows the black cover and the photo view and loads the bitmap into the photo view. Because it
 * changes views, it must run on the UI thread.
 */
package com.jalnoria.cameraadvance;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

final class ShowPhotoRunnable implements Runnable {
    private final Bitmap bitmap;
    private CameraAdvance activity;

    ShowPhotoRunnable(CameraAdvance act, Bitmap bm) {
        activity = act;
        bitmap = bm;
    }

    @Override
    public final void run() {
        activity.blackScreen.setVisibility(View.VISIBLE);
        final ImageView photoView = (ImageView) activity.findViewById(R.id.photo_view);
        photoView.setVisibility(View.VISIBLE);
        photoView.setImageBitmap(bitmap);
    }
}
