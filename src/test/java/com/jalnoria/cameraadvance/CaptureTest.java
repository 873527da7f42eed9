/*
 * Each test starts CameraAdvance through CameraTestBase, sometimes after setting a preference or a
 * shooting mode. It then triggers capture and waits on what the app leaves behind: files in
 * saveLoc, media rows, the counter text, dialogs, toasts, started intents and view state. A plain
 * click goes through autofocus and a long click shoots at once. The tests use shootingModes 1, 2
 * and 3 for the self-timer, burst and noise reduction checks.
 */
package com.jalnoria.cameraadvance;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowToast;

public class CaptureTest extends CameraTestBase {
    /**
     * The tests compare this id with focus_indicator_w, focus_indicator_g and focus_indicator_r to
     * follow the autofocus state.
     */
    private int focusImage() {
        return image((ImageView) activity.findViewById(R.id.focus));
    }

    @Test
    public void tapFocusesThenSavesThePhotoIntoTheFolderAndTheMediaStore() throws Exception {
        start();
        byte[] photo = jpeg(64, 48, Color.RED);
        // Queued bytes are what JpegCameraShadow hands back as the next picture, so the saved file
        // can be compared byte for byte.
        JpegCameraShadow.queue(photo);
        activity.findViewById(R.id.capture).performClick();
        // Right after the tap, capture is locked, the indicator shows focus_indicator_w, and
        // nothing is saved until autofocus answers.
        assertFalse(activity.findViewById(R.id.capture).isClickable());
        assertEquals(R.drawable.focus_indicator_w, focusImage());
        assertEquals(0, saved().length);
        // Reporting a successful focus switches to focus_indicator_g and lets the shot go ahead.
        shadowOf(camera).invokeAutoFocusCallback(true, camera);
        assertEquals(R.drawable.focus_indicator_g, focusImage());
        // 29 is the counter the tests pair with one saved photo; the burst test expects 27 after
        // three, and the failed-write test expects 30 with none.
        waitFor(() -> "29".equals(count()));
        File file = saved()[0];
        assertTrue(file.getName().endsWith(".jpg"));
        assertArrayEquals(photo, Files.readAllBytes(file.toPath()));
        Cursor rows = rows();
        assertTrue(rows.moveToFirst());
        // The media row's _data column must hold the file's absolute path, and the table must have
        // exactly one row.
        assertEquals(file.getAbsolutePath(), rows.getString(rows.getColumnIndex("_data")));
        assertEquals(1, rows.getCount());
        assertTrue(activity.findViewById(R.id.capture).isClickable());
    }

    @Test
    public void longPressShootsWithoutFocusingAndPhotosOfOneSecondAreKept() {
        start();
        // The second long click waits for ready, so two shots come in quick succession; both files
        // and both media rows must exist, so names made close together must not overwrite each
        // other.
        activity.findViewById(R.id.capture).performLongClick();
        waitFor(() -> saved().length == 1 && activity.ready);
        activity.findViewById(R.id.capture).performLongClick();
        waitFor(() -> saved().length == 2 && rows().getCount() == 2);
        // No autofocus request was made, which shows that long clicks shoot without focusing.
        assertFalse(shadowOf(camera).hasRequestedAutoFocus());
    }

    @Test
    public void threeFocusFailuresGiveTheAutofocusError() {
        start();
        for (int i = 0; i < 3; i++) {
            activity.findViewById(R.id.capture).performClick();
            // Each failure must show focus_indicator_r and unlock capture, so the loop can tap
            // again.
            shadowOf(camera).invokeAutoFocusCallback(false, camera);
            idle();
            assertEquals(R.drawable.focus_indicator_r, focusImage());
            assertTrue(activity.findViewById(R.id.capture).isClickable());
        }
        // After three failures, the error alert does not appear at once; it shows only after the
        // main looper has run five seconds of delayed work.
        assertEquals(null, dialog(R.string.autofocus_error_message));
        ShadowLooper.idleMainLooper(5, java.util.concurrent.TimeUnit.SECONDS);
        assertNotNull(dialog(R.string.autofocus_error_message));
    }

    @Test
    public void failedWriteShowsTheToastAndMissingStorageTheDialog() throws Exception {
        // blocker is a regular file, so no folder can be made under it and writing the photo
        // fails.
        File blocker = new File(RuntimeEnvironment.getApplication().getFilesDir(), "blocker");
        blocker.createNewFile();
        set("saveLoc", blocker.getPath() + "/photos/");
        start();
        activity.findViewById(R.id.capture).performLongClick();
        waitFor(() -> RuntimeEnvironment.getApplication().getString(R.string.write_failed).equals(ShadowToast.getTextOfLatestToast()));
        // The counter still reads 30, the value with nothing saved.
        assertEquals("30", count());

        // With storage removed, a fresh start must show storage_unavailable and set the counter to
        // 0.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_REMOVED);
        start();
        assertNotNull(dialog(R.string.storage_unavailable));
        assertEquals("0", count());
    }

    @Test
    public void reviewShowsThePhotoOrOpensTheViewer() {
        set("reviewMode", "2");
        // With reviewMode "2", the photo is shown over the black screen and is gone after two
        // seconds of looper time.
        start();
        activity.findViewById(R.id.capture).performLongClick();
        waitFor(() -> activity.findViewById(R.id.photo_view).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, activity.blackScreen.getVisibility());
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(View.GONE, activity.findViewById(R.id.photo_view).getVisibility());

        set("reviewMode", "5");
        // With reviewMode "5", the viewer activity is started instead of an in-place view.
        start();
        activity.findViewById(R.id.capture).performLongClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(ViewImage.class.getName(), viewer.getComponent().getClassName());
        // The default of 0 in getIntExtra makes a missing extra fail this check against -1.
        assertEquals(-1, viewer.getIntExtra("position", 0));
    }

    @Test
    public void selfTimerCountsDownThenShoots() {
        set("timerDelay", "2");
        start();
        // The mode is assigned straight to the field, without going through the menu.
        activity.shootingMode = activity.shootingModes[1];
        activity.findViewById(R.id.capture).performLongClick();
        idle();
        // With timerDelay "2", the icon shows timer_2 right after the long click and timer_1 one
        // second later, and no photo is saved yet.
        assertEquals(View.VISIBLE, activity.timerIcon.getVisibility());
        assertEquals(R.drawable.timer_2, image(activity.timerIcon));
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(R.drawable.timer_1, image(activity.timerIcon));
        assertEquals(0, saved().length);
        // A tap during the countdown starts no second one.
        activity.findViewById(R.id.capture).performClick();
        idle();
        assertEquals(R.drawable.timer_1, image(activity.timerIcon));
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        // After the second second, the icon hides and the shot follows; waitFor polls until the
        // file exists.
        assertEquals(View.GONE, activity.timerIcon.getVisibility());
        waitFor(() -> saved().length == 1);
    }

    @Test
    public void tappedBurstSavesNumberedShotsAndShowsThePreviewAgain() {
        start();
        activity.shootingMode = activity.shootingModes[2];
        activity.findViewById(R.id.capture).performClick();
        // One successful focus serves all three burst shots; the counter falls to 27, ready
        // returns, and the black screen is gone.
        shadowOf(camera).invokeAutoFocusCallback(true, camera);
        waitFor(() -> "27".equals(count()) && activity.ready);
        assertEquals(View.GONE, activity.blackScreen.getVisibility());
        String[] names = new String[3];
        for (int i = 0; i < 3; i++) {
            // The greedy pattern removes everything before the last " [", leaving the index
            // suffix; the names are sorted because listFiles gives no order.
            names[i] = saved()[i].getName().replaceAll(".* \\[", "[");
        }
        Arrays.sort(names);
        assertArrayEquals(new String[] {"[0].jpg", "[1].jpg", "[2].jpg"}, names);
        assertTrue(activity.findViewById(R.id.capture).isClickable());
    }

    @Test
    public void noiseReductionSavesTheAverageOfItsShots() {
        set("noiseCount", "2");
        start();
        activity.shootingMode = activity.shootingModes[3];
        // The channel means of the two colours are (40 + 120) / 2 = 80, (80 + 160) / 2 = 120 and
        // (120 + 200) / 2 = 160.
        JpegCameraShadow.queue(jpeg(40, 30, Color.rgb(40, 80, 120)));
        JpegCameraShadow.queue(jpeg(40, 30, Color.rgb(120, 160, 200)));
        activity.findViewById(R.id.capture).performLongClick();
        // Finished when the counter shows one saved photo and the progress dialog has been
        // dismissed and cleared.
        waitFor(() -> "29".equals(count()) && activity.progressDialog == null);
        assertEquals(1, saved().length);
        Bitmap average = BitmapFactory.decodeFile(saved()[0].getPath());
        int pixel = average.getPixel(20, 15);
        // A tolerance of 3 allows for JPEG error in both input shots and in the saved average.
        assertEquals(80, Color.red(pixel), 3);
        assertEquals(120, Color.green(pixel), 3);
        assertEquals(160, Color.blue(pixel), 3);
        // noiseIndex back at 0 means the next shot starts a new set.
        assertEquals(0, activity.noiseIndex);
    }

    @Test
    public void orientationSensorSetsTheJpegRotation() {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        // Both sensors are added before start, so they exist when the activity starts up.
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        Sensor magnetic = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
        shadowOf(sensors).addSensor(accelerometer);
        shadowOf(sensors).addSensor(magnetic);
        start();
        // Held upright in portrait, pointing north.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
            .setSensor(magnetic).setValues(new float[] {0, 20, -40}).build());
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
            .setSensor(accelerometer).setValues(new float[] {0, 9.8f, 0}).build());
        // Once the readings are handled, rotationPending is cleared and deviceOrientation is set;
        // the camera's rotation parameter must then equal orientationStep.
        waitFor(() -> !activity.rotationPending && activity.deviceOrientation != 0);
        assertEquals(activity.orientationStep, camera.getParameters().getInt("rotation"));
        // A phone's reopened camera starts from its own parameters.
        controller.pause();
        JpegCameraShadow.reset();
        controller.resume();
        idle();
        waitFor(() -> activity.blackScreen.getVisibility() == View.GONE);
        assertEquals(activity.orientationStep, activity.camera.getParameters().getInt("rotation"));
    }

    @Test
    public void locationOffOffersItsSettingsAndLocationGoesWithThePhoto() {
        // useLocation is a boolean preference, so it is written directly rather than through set,
        // which stores strings.
        android.preference.PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
            .edit().putBoolean("useLocation", true).commit();
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        start();
        // With both providers off, start shows location_off; its positive button must open the
        // location source settings.
        click(dialog(R.string.location_off), DialogInterface.BUTTON_POSITIVE);
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(48.5);
        here.setLongitude(2.25);
        // GPS is turned on with a last known fix; the saved photo's media row must carry that
        // exact latitude and longitude, hence the zero delta.
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        activity.findViewById(R.id.capture).performLongClick();
        waitFor(() -> saved().length == 1 && rows().getCount() == 1);
        Cursor rows = rows();
        rows.moveToFirst();
        assertEquals(48.5, rows.getDouble(rows.getColumnIndex("latitude")), 0.0);
        assertEquals(2.25, rows.getDouble(rows.getColumnIndex("longitude")), 0.0);
    }

    @Test
    public void shutterSoundPlaysWhenItIsOn() {
        // Gives every media source a duration of 80 and no preparation delay, so the shutter
        // player can be prepared and started.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(80, 0));
        start();
        activity.findViewById(R.id.capture).performLongClick();
        waitFor(() -> saved().length == 1);
        // The shutter player must be playing when the saved file appears.
        assertTrue(activity.shutterPlayer.isPlaying());
    }
}
