/*
 * Tests extend this to drive CameraAdvance. Before each test, JpegCameraShadow, the media provider
 * and the storage state are reset. start brings the activity up to a running preview. waitFor
 * alternates looper idling with real sleeps because pictures are handled on other threads. The
 * other helpers read results from where the app writes them: the save folder, the media store and
 * the counter view.
 */
package com.jalnoria.cameraadvance;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.MediaStore.Images.Media;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.function.BooleanSupplier;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

/** Starts CameraAdvance as a phone would, with the camera stand-in and storage mounted. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = JpegCameraShadow.class)
public abstract class CameraTestBase {
    ActivityController<CameraAdvance> controller;
    CameraAdvance activity;
    Camera camera;

    @Before
    public void mountStorage() {
        // JpegCameraShadow is reset through a static call, so its state is cleared before each
        // test and photos queued in one test cannot reach the next.
        JpegCameraShadow.reset();
        Robolectric.setupContentProvider(MediaStoreStub.class, "media");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // 1000 blocks of 4096 bytes.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 1000, 1000);
    }

    /**
     * Writes to the same default preferences the activity reads; tests call it before start so the
     * value is in place when the activity launches.
     */
    static void set(String key, String value) {
        Context app = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString(key, value).commit();
    }

    /** Creates the activity and its preview surface, which opens the camera on a thread. */
    CameraAdvance create() {
        // setup takes the activity through create, start, resume and visible before the surface is
        // touched.
        controller = Robolectric.buildActivity(CameraAdvance.class).setup();
        activity = controller.get();
        SurfaceView preview = (SurfaceView) activity.findViewById(R.id.preview);
        SurfaceHolder holder = shadowOf(preview).getFakeSurfaceHolder();
        // Robolectric does not create the surface, so each callback registered on the holder is
        // handed surfaceCreated directly, with that same holder.
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        return activity;
    }

    CameraAdvance start() {
        create();
        // start counts the activity as ready once blackScreen is GONE, and only then reads
        // activity.camera.
        waitFor(() -> activity.blackScreen.getVisibility() == View.GONE);
        camera = activity.camera;
        return activity;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the UI thread until the condition holds, while picture threads work. */
    static void waitFor(BooleanSupplier condition) {
        // 1500 rounds of idling plus a 10 ms sleep give other threads about 15 seconds; a last
        // idle runs what they posted, and the final assert makes a timeout fail the test.
        for (int i = 0; i < 1500 && !condition.getAsBoolean(); i++) {
            idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        idle();
        assertTrue(condition.getAsBoolean());
    }

    static byte[] jpeg(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        return out.toByteArray();
    }

    static byte[] jpeg(int width, int height, int color) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // A single-colour bitmap, so every decoded pixel lies near color and averages are easy to
        // predict.
        bitmap.eraseColor(color);
        return jpeg(bitmap);
    }

    /** The shown alert whose message is the given string, or null. */
    AlertDialog dialog(int message) {
        String text = RuntimeEnvironment.getApplication().getString(message);
        // Only alerts still showing count; a null message becomes the text "null" through
        // String.valueOf, so the comparison never throws.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog && dialog.isShowing()
                && text.equals(String.valueOf(shadowOf((AlertDialog) dialog).getMessage()))) {
                return (AlertDialog) dialog;
            }
        }
        return null;
    }

    /** Clicks a dialog button; the dialog hands the click on through the UI thread. */
    static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // idle runs whatever the button's listener posted before the test checks the result.
        idle();
    }

    /** The drawable resource an image view shows. */
    static int image(android.widget.ImageView view) {
        // getCreatedFromResId reports the resource the drawable came from, so tests compare it
        // with R.drawable ids.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    File[] saved() {
        File[] files = new File(activity.saveLoc).listFiles();
        // listFiles gives null while the folder does not exist, so before the first save this
        // returns an empty array.
        return files == null ? new File[0] : files;
    }

    Cursor rows() {
        // Every row of the external images table, read through the activity's resolver from
        // MediaStoreStub.
        return activity.getContentResolver().query(Media.EXTERNAL_CONTENT_URI, null, null, null, null);
    }

    String count() {
        return ((android.widget.TextView) activity.findViewById(R.id.pic_cnt)).getText().toString();
    }
}
