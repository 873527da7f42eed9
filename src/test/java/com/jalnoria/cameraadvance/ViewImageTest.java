/*
 * Exercises the ViewImage activity under Robolectric against photos written to external storage
 * and registered in MediaStoreStub. Each test starts with open, which saves the photos, launches
 * the viewer and, when there is a photo, waits in shown for it to appear. Every later action that
 * loads another photo must also be followed by shown, because the loader works on its own thread
 * and its result reaches the views only when the main looper is idled. touch feeds finger gestures
 * to the touch area, and placement reads back the photo's centre and scale so they can be
 * compared.
 */
package com.jalnoria.cameraadvance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore.Images.Media;
import android.view.MotionEvent;
import android.view.View;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ViewImageTest {
    /**
     * Files written by the last open; with two photos, index 1 is the newer one, and tests
     * overwrite or check these files directly.
     */
    private File[] files;

    /** Saves photos (64x48, then a newer 48x64) with their media rows and opens the viewer. */
    private ViewImage open(int photos) throws Exception {
        // Must come before the inserts below and the launch, so that both the test's rows and the
        // viewer's queries reach the in-memory stub.
        Robolectric.setupContentProvider(MediaStoreStub.class, "media");
        File dir = new File(Environment.getExternalStorageDirectory() + "/CameraAdvance/");
        dir.mkdirs();
        files = new File[photos];
        for (int i = 0; i < photos; i++) {
            files[i] = new File(dir, "IMG_" + i + ".jpg");
            try (FileOutputStream out = new FileOutputStream(files[i])) {
                // Photo 0 is 64x48 and photo 1 is 48x64, so a bitmap's width tells which photo is
                // shown.
                Bitmap.createBitmap(64 - 16 * i, 48 + 16 * i, Bitmap.Config.ARGB_8888)
                        .compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            ContentValues row = new ContentValues();
            row.put(Media.DATA, files[i].getPath());
            // The later photo gets the higher date_added (1001), which makes it the newest.
            row.put(Media.DATE_ADDED, 1000 + i);
            RuntimeEnvironment.getApplication().getContentResolver().insert(Media.EXTERNAL_CONTENT_URI, row);
        }
        // Launched with the extra position set to -2; the first test shows that the viewer then
        // starts on the newest photo.
        ViewImage viewer = Robolectric.buildActivity(ViewImage.class,
                new Intent().putExtra("position", -2)).setup().get();
        if (photos > 0) {
            shown(viewer);
        }
        return viewer;
    }

    /** Waits for the photo that ImageLoadTask loads on its thread to be shown with the controls. */
    private static void shown(ViewImage viewer) throws InterruptedException {
        // Polls for up to about five seconds (500 rounds of 10 ms); after that, the assertion
        // below fails if the controls never showed.
        for (int i = 0; i < 500; i++) {
            // Idling runs what the loader posted back to the main thread; the sleep gives the
            // loader's own thread time to finish.
            shadowOf(Looper.getMainLooper()).idle();
            if (viewer.uiView.getVisibility() == View.VISIBLE) {
                break;
            }
            Thread.sleep(10);
        }
        assertEquals(View.VISIBLE, viewer.uiView.getVisibility());
    }

    /** Fingers at the given x on the middle line of Robolectric's 320x470 screen. */
    private static void touch(ViewImage viewer, int action, float... xs) {
        MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[xs.length];
        MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[xs.length];
        for (int i = 0; i < xs.length; i++) {
            ids[i] = new MotionEvent.PointerProperties();
            // Pointer ids follow the order of xs, so index 1 is the second finger, the one the
            // POINTER_DOWN and POINTER_UP calls address.
            ids[i].id = i;
            at[i] = new MotionEvent.PointerCoords();
            at[i].x = xs[i];
            // 235 is half the 470 px screen height, so only x differs between fingers.
            at[i].y = 235;
            at[i].pressure = 1;
        }
        viewer.findViewById(R.id.touch_area).dispatchTouchEvent(
                MotionEvent.obtain(0, 0, action, xs.length, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    /** The shown photo's centre and scale, as the photo view reports them for a grab at the middle. */
    private static ViewportParams placement(ViewImage viewer) {
        PointerSnapshot middle = new PointerSnapshot();
        // One pointer at the screen's centre, 160 by 235, where the fitted photo lies.
        PointerSnapshot.set(middle, 1, new float[] {160}, new float[] {235}, new float[] {1}, new int[] {0}, 0, true, 0);
        ViewportParams params = new ViewportParams();
        // objectAt picks the photo under that pointer, and readPlacement copies its centre and
        // scale into params.
        viewer.photoView.readPlacement(viewer.photoView.objectAt(middle), params);
        return params;
    }

    @Test
    public void newestFirstThenPreviousAndNextAndControlsHideAfterFourSeconds() throws Exception {
        ViewImage viewer = open(2);
        assertEquals(48, viewer.bitmap.getWidth());
        assertEquals(View.INVISIBLE, viewer.rightButton.getVisibility());
        // Left goes to the older photo; each switch loads a photo again, hence shown.
        viewer.leftButton.performClick();
        shown(viewer);
        assertEquals(64, viewer.bitmap.getWidth());
        assertEquals(View.INVISIBLE, viewer.leftButton.getVisibility());
        assertEquals(View.VISIBLE, viewer.rightButton.getVisibility());
        viewer.rightButton.performClick();
        shown(viewer);
        assertEquals(48, viewer.bitmap.getWidth());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(View.INVISIBLE, viewer.uiView.getVisibility());
    }

    @Test
    public void photoOverTheViewersPixelLimitIsDecodedAtHalfSize() throws Exception {
        ViewImage viewer = open(2);
        // 1,440,000 pixels: 1.2 times the limit of eight 320x470 screens.
        try (FileOutputStream out = new FileOutputStream(files[0])) {
            Bitmap.createBitmap(1200, 1200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        viewer.leftButton.performClick();
        shown(viewer);
        assertEquals(600, viewer.bitmap.getWidth());
    }

    @Test
    public void spreadEnlargesDragPansAndZoomButtonsStep() throws Exception {
        ViewImage viewer = open(1);
        // Lets the controls hide first, so the touch below can be seen bringing them back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(5f, placement(viewer).getScale(), 0.001f); // 64x48 fitted to 320 wide
        touch(viewer, MotionEvent.ACTION_DOWN, 100);
        assertEquals(View.VISIBLE, viewer.uiView.getVisibility());
        // Second finger at 140: a 40 px gap with its midpoint at 120.
        touch(viewer, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 140);
        // The gap grows from 40 to 120, so the scale triples from 5 to 15 while the midpoint stays
        // at 120.
        touch(viewer, MotionEvent.ACTION_MOVE, 60, 180);
        assertEquals(15f, placement(viewer).getScale(), 0.001f);
        // The photo's point under the fingers' midpoint (x 120, 8 px left of its centre) stays there.
        assertEquals(240f, placement(viewer).getX(), 0.001f);
        // Repeating the same positions leaves x at 240, so the zoom does not compound between
        // moves.
        touch(viewer, MotionEvent.ACTION_MOVE, 60, 180);
        assertEquals(240f, placement(viewer).getX(), 0.001f);
        // Lifting the second finger leaves only finger 0, at 60.
        touch(viewer, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 60, 180);
        // The photo ends at 280 = 240 + 40, so only the move from 100 to 140 pans it; this first
        // one-finger move, from 60 to 100, does not shift it.
        touch(viewer, MotionEvent.ACTION_MOVE, 100);
        touch(viewer, MotionEvent.ACTION_MOVE, 140);
        touch(viewer, MotionEvent.ACTION_UP, 140);
        assertEquals(280f, placement(viewer).getX(), 0.001f);
        // The zoom buttons undo each other: out takes 15 to 10, and in brings it back to 15.
        viewer.findViewById(R.id.zoom_out_but).performClick();
        assertEquals(10f, placement(viewer).getScale(), 0.001f);
        viewer.findViewById(R.id.zoom_in_but).performClick();
        assertEquals(15f, placement(viewer).getScale(), 0.001f);
    }

    @Test
    public void noPhotosShowsTheEmptyMessage() throws Exception {
        ViewImage viewer = open(0);
        assertEquals(View.VISIBLE, viewer.findViewById(R.id.empty_txt).getVisibility());
        assertEquals(View.INVISIBLE, viewer.findViewById(R.id.gallery_container).getVisibility());
    }

    @Test
    public void shareSendsAndGalleryOpensThePhoto() throws Exception {
        ViewImage viewer = open(1);
        // The stub gives the only row _id 1, so this is the shown photo's uri.
        Uri photo = Uri.withAppendedPath(Media.EXTERNAL_CONTENT_URI, "1");
        viewer.findViewById(R.id.share).performClick();
        // getNextStartedActivity hands out intents in launch order, so the second call gets the
        // gallery intent.
        Intent sent = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("image/jpeg", sent.getType());
        assertEquals(photo, sent.getParcelableExtra(Intent.EXTRA_STREAM));
        viewer.findViewById(R.id.gallery).performClick();
        Intent view = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(photo, view.getData());
        assertEquals("image/jpeg", view.getType());
    }

    @Test
    public void deleteAsksThenRemovesFileAndRowAndShowsTheOtherPhoto() throws Exception {
        ViewImage viewer = open(2);
        viewer.findViewById(R.id.delete).performClick();
        // Declining leaves the newest photo's file in place.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(files[1].exists());
        viewer.findViewById(R.id.delete).performClick();
        // Confirming deletes the shown, newer photo's file and media row, and the older, 64 wide
        // photo loads in its place.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shown(viewer);
        assertFalse(files[1].exists());
        assertEquals(1, viewer.getContentResolver().query(Media.EXTERNAL_CONTENT_URI, null, null, null, null).getCount());
        assertEquals(64, viewer.bitmap.getWidth());
    }
}
