/*
 * Each run handles one shot and shares its progress through CameraAdvance fields: noiseIndex
 * counts the shots done, noiseSum holds the red, green and blue totals per pixel, and noiseCount
 * is the target. Before the target is reached, it restarts the preview and returns, and the next
 * shot starts a new run. The last run saves the average. Like a memory failure, it then resets
 * noiseIndex, sets the activity idle and restarts the preview.
 */
package com.jalnoria.cameraadvance;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import java.io.ByteArrayOutputStream;

/**
 * One noise-reduction shot: its pixels are added to the running sums, the next shot is taken, and
 * after the set number of shots their average is saved as one JPEG. Runs off the UI thread.
 */
final class ImageViewOwner implements Runnable {
    final PictureSavedCallback parent;
    private final byte[] data;

    ImageViewOwner(PictureSavedCallback parent, byte[] data) {
        this.parent = parent;
        this.data = data;
    }

    public final void run() {
        final CameraAdvance activity = parent.activity;
        try {
            if (activity.noiseIndex == 0) {
                activity.runOnUiThread(new ShowProgressRunnableSecondary(this));
            }
            final Bitmap shot = BitmapFactory.decodeByteArray(data, 0, data.length);
            final int width = shot.getWidth();
            final int height = shot.getHeight();
            final int[] pixels = new int[width * height];
            shot.getPixels(pixels, 0, width, 0, 0, width, height);
            shot.recycle();
            if (activity.noiseIndex == 0) {
                // The first shot sizes the sums at three ints per pixel, and later shots add into
                // that array, so every shot of a set must be the same size as the first.
                activity.noiseSum = new int[pixels.length * 3];
            }
            for (int i = 0; i < pixels.length; i++) {
                activity.noiseSum[i * 3] += Color.red(pixels[i]);
                activity.noiseSum[i * 3 + 1] += Color.green(pixels[i]);
                activity.noiseSum[i * 3 + 2] += Color.blue(pixels[i]);
            }
            activity.noiseIndex++;
            if (activity.noiseIndex < activity.noiseCount) {
                activity.camera.startPreview();
                activity.handler.post(new PreviewRefreshRunnable(activity));
                return;
            }
            final int count = activity.noiseIndex;
            for (int i = 0; i < pixels.length; i++) {
                // Division truncates: red values 40 and 120 sum to 160 and give 80, while a sum of
                // 281 over two shots gives 140.
                pixels[i] = Color.rgb(activity.noiseSum[i * 3] / count, activity.noiseSum[i * 3 + 1] / count,
                        activity.noiseSum[i * 3 + 2] / count);
            }
            final ByteArrayOutputStream out = new ByteArrayOutputStream();
            Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, activity.jpegQuality, out);
            activity.savePicture(out.toByteArray(), null, "");
        } catch (OutOfMemoryError e) {
            activity.runOnUiThread(new NoiseErrorDialogRunnable(this));
        }
        activity.noiseIndex = 0;
        activity.setIdle();
        activity.runOnUiThread(new HideImageRunnable(this));
        activity.camera.startPreview();
    }
}
