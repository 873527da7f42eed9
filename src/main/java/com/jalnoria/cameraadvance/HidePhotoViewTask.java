/*
 * Runnable that hides the black screen overlay and the photo preview view.
 */
package com.jalnoria.cameraadvance;

import android.view.View;
import android.widget.ImageView;

final class HidePhotoViewTask implements Runnable {
    private CameraAdvance activity;

    HidePhotoViewTask(CameraAdvance activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        final ImageView photoView = (ImageView) this.activity
                .findViewById(R.id.photo_view);
        this.activity.blackScreen.setVisibility(View.GONE);
        photoView.setVisibility(View.GONE);
        // Resource 0 clears the drawable, so the hidden view keeps no stale picture for its next
        // showing.
        photoView.setImageResource(0);
    }
}
