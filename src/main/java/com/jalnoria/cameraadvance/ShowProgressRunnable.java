/*
 * UI task that clears the black screen and the panorama view. It then stores a new indeterminate,
 * non-cancelable processing dialog in the activity's progressDialog field, where other code can
 * reach it to dismiss it.
 */
package com.jalnoria.cameraadvance;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.ImageView;

/** Hides the preview and shows a progress dialog. */
final class ShowProgressRunnable implements Runnable {
    private PictureProcessor owner;
    ShowProgressRunnable(PictureProcessor owner) {
        this.owner = owner;
    }
    
    public final void run() {
        owner.callback.activity.blackScreen.setVisibility(View.GONE);
        ImageView imview = (ImageView)owner.callback.activity.findViewById(R.id.pano_view);
        imview.setVisibility(View.GONE);
        // Resource 0 removes the shown bitmap as well as hiding the view.
        imview.setImageResource(0);
        owner.callback.activity.progressDialog = ProgressDialog.show(owner.callback.activity.context, null, owner.callback.activity.context.getString(R.string.processing), true, false);
    }
}
