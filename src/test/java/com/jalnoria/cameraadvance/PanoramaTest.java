/*
 * Runs the guided panorama on the camera activity. Three queued JPEG views of the stitcher test's
 * scene are taken one by one, a see-through strip of the last shot guides the next, and the third
 * shot leads to stitching and saving. A second test shows that a failed join ends in an error
 * dialog, with nothing saved and the snap button usable again.
 */
package com.jalnoria.cameraadvance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

public class PanoramaTest extends CameraTestBase {
    /**
     * A long click takes a shot. panoIndex counts shots modulo 3, so the third brings it back to
     * 0, and ready must also be set before the next shot.
     */
    private void shoot(int shot) {
        activity.findViewById(R.id.pano_snap).performLongClick();
        waitFor(() -> activity.panoIndex == shot % 3 && activity.ready);
    }

    @Test
    public void threeGuidedShotsAreStitchedAndSaved() {
        start();
        activity.shootingMode = activity.shootingModes[4];
        activity.setupPanoButton();
        int[] scene = PanoramaStitcherTest.scene();
        for (int i = 0; i < 3; i++) {
            JpegCameraShadow.queue(jpeg(PanoramaStitcherTest.view(scene, 165 * i, 0, 300, 200)));
        }
        shoot(1);
        ImageView guide = (ImageView) activity.findViewById(R.id.pano_view);
        assertEquals(View.VISIBLE, guide.getVisibility());
        Bitmap shown = ((BitmapDrawable) guide.getDrawable()).getBitmap();
        // The right 45% of the shot, scaled by 1.5, at the guide's opacity.
        assertEquals(200 - (int) (200 * 0.55f), shown.getWidth());
        assertEquals(128, Color.alpha(shown.getPixel(10, 10)));
        shoot(2);
        shoot(3);
        // The test goes on once exactly one file exists and the progress dialog is gone; the
        // stitched width may miss 630 by 4.
        waitFor(() -> saved().length == 1 && activity.progressDialog == null);
        assertEquals(View.GONE, guide.getVisibility());
        Bitmap panorama = BitmapFactory.decodeFile(saved()[0].getPath());
        assertEquals(630, panorama.getWidth(), 4);
        assertEquals(200, panorama.getHeight());
    }

    @Test
    public void framesWithoutFeaturesGiveTheJoinError() {
        start();
        activity.shootingMode = activity.shootingModes[4];
        activity.setupPanoButton();
        // A short click goes through autofocus, so the focus callback is fired by hand before the
        // first shot counts.
        activity.findViewById(R.id.pano_snap).performClick();
        shadowOf(activity.camera).invokeAutoFocusCallback(true, activity.camera);
        waitFor(() -> activity.panoIndex == 1 && activity.ready);
        // No frame is taken, nor focus retried, until Snap is pressed again.
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        assertEquals(R.drawable.focus_indicator_g, image((ImageView) activity.findViewById(R.id.focus)));
        for (int i = 2; i <= 3; i++) {
            shoot(i);
        }
        waitFor(() -> dialog(R.string.panorama_error1) != null);
        assertEquals(0, saved().length);
        assertEquals(true, activity.findViewById(R.id.pano_snap).isClickable());
    }
}
