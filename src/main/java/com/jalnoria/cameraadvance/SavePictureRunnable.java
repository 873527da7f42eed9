/*
 * Saves one shot of a burst and then either starts the next shot or ends the burst. The activity's
 * burstIndex and burstCount drive the loop. Each run saves, advances burstIndex and restarts the
 * preview before calling takePicture again, so the burst runs as a chain of callbacks.
 */
package com.jalnoria.cameraadvance;

final class SavePictureRunnable implements Runnable {
    private final byte[] data;
    private PictureSaveCallback holder;

    SavePictureRunnable(PictureSaveCallback holder, byte[] data) {
        this.holder = holder;
        this.data = data;
    }

    @Override
    public final void run() {
        // The suffix uses the index before it is advanced, so a burst of 3 saves " [0]", " [1]"
        // and " [2]".
        boolean successful = holder.activity.savePicture(data, null, " [" + holder.activity.burstIndex + "]");

        holder.activity.burstIndex = holder.activity.burstIndex + 1;
        // A failed save ends the burst even if shots remain. A RuntimeException from restarting
        // the preview or taking the picture is swallowed.
        if (holder.activity.burstIndex < holder.activity.burstCount && successful) {
            try {
                holder.activity.camera.startPreview();
                holder.activity.takePicture(holder.activity.shutterSoundCallback, holder.activity.postviewCallback);
            } catch (RuntimeException e) {
            }
        } else {
            // After the last shot (for example, burstIndex 3 with burstCount 3), the preview
            // restarts and the photo view is hidden on the UI thread. enableCapture runs even if
            // startPreview threw.
            try {
                holder.activity.camera.startPreview();
                holder.activity.runOnUiThread(new HidePhotoViewTask(holder.activity));
            } catch (RuntimeException e2) {
            }
            holder.activity.enableCapture();
        }
    }
}
