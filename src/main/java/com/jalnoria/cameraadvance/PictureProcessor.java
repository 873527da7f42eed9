/*
 * Handles one captured JPEG of a three-shot panorama, using state shared on the activity reached
 * through callback and runOnUiThread for every UI step. Each shot is decoded and shrunk into
 * panoFrames[panoIndex]; after the third, panoIndex resets and finishPanorama runs, otherwise the
 * preview restarts and the right part of the frame goes to ShowResultRunnable. Running out of
 * memory drops all frames and restarts the sequence, and EnableSnapRunnable is posted after both
 * paths.
 */
package com.jalnoria.cameraadvance;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

final class PictureProcessor implements Runnable
{
  final JpegPictureCallback callback;
  private final byte[] data;
  
  PictureProcessor(JpegPictureCallback callback, byte[] data)
  {
    this.callback = callback;
    this.data = data;
  }
  
  @Override
  public final void run()
  {
    // A new three-slot array is made only at shot 0, so shots 1 and 2 land in that same array.
    if(callback.activity.panoIndex == 0)
    {
      callback.activity.panoFrames = new Bitmap[3];
    }
    try
    {
      if(callback.activity.panoQuality == 0)
      {
        // Quality 0 decodes at full size and then divides by 1.5 times the map's factor: with
        // factor 2, a 3000x2000 JPEG becomes 1000x666.
        double mul = callback.activity.panoSupportMap.get(callback.activity.panoPicSize) * 1.5f;
        Bitmap full = BitmapFactory.decodeByteArray(data, 0, data.length, null);
        callback.activity.panoFrames[callback.activity.panoIndex] = Bitmap.createScaledBitmap(
            full, (int) (full.getWidth() / mul), (int) (full.getHeight() / mul), true);
      }
      else
      {
        // Other qualities let the decoder subsample by the map's factor instead, so no full-size
        // bitmap is held.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = callback.activity.panoSupportMap.get(callback.activity.panoPicSize);
        callback.activity.panoFrames[callback.activity.panoIndex] = BitmapFactory.decodeByteArray(
            data, 0, data.length, options);
      }
      if(callback.activity.panoWide)
      {
        // With panoWide the JPEG of each shot is also saved, passing the index as text such as "
        // [1]".
        callback.activity.savePicture(data, null, " [" + callback.activity.panoIndex + "]");
      }
      callback.activity.panoIndex++;
      if(callback.activity.panoIndex == 3)
      {
        // Reset before finishPanorama, so the next panorama again starts by making a fresh array
        // at slot 0.
        callback.activity.panoIndex = 0;
        callback.activity.runOnUiThread(new ShowProgressRunnable(this));
        System.gc();
        callback.activity.finishPanorama();
      }
      else
      {
        try
        {
          // A failed preview restart is ignored, so the overlay bitmap is still built and shown.
          callback.activity.camera.startPreview();
        }
        catch(RuntimeException e)
        {
        }
        double mul = callback.activity.panoSupportMap.get(callback.activity.panoPicSize) * 1.5f;
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, null);
        bitmap = Bitmap.createScaledBitmap(bitmap, (int) (bitmap.getWidth() / mul),
            (int) (bitmap.getHeight() / mul), true);
        // Keeps the right 45% of the shrunk frame: at width 1000 the crop starts at x 550 and is
        // 450 wide.
        int offset = (int) (bitmap.getWidth() * 0.55f);
        bitmap = Bitmap.createBitmap(bitmap, offset, 0, bitmap.getWidth() - offset,
            bitmap.getHeight());
        // The crop is copied to a mutable ARGB_8888 bitmap so it can be changed; applyOverlay is
        // skipped when overlayAlpha is fully opaque 255.
        bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        if(callback.activity.overlayAlpha != 255)
        {
          callback.activity.applyOverlay(bitmap);
        }
        callback.activity.runOnUiThread(new ShowResultRunnable(this, bitmap));
      }
    }
    catch(OutOfMemoryError error)
    {
      // Dropping the frames and resetting panoIndex makes the next shot begin a new panorama at
      // slot 0.
      callback.activity.panoFrames = null;
      callback.activity.panoIndex = 0;
      callback.activity.runOnUiThread(new ErrorDialogRunnable(this));
      callback.activity.camera.startPreview();
    }
    callback.activity.runOnUiThread(new EnableSnapRunnable(this));
  }
}
