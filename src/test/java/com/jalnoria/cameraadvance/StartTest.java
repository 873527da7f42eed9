/*
 * Checks how the camera activity starts and stops: the opened camera and first screen, and the
 * dialogs for a camera that will not open, a refused licence and a matching stored version. It
 * also covers the camera release on pause and the camera key broadcast that launches the app.
 * Flags such as JpegCameraShadow.refuseOpen, or stored preferences, are set before start() or
 * create() so they shape that run.
 */
package com.jalnoria.cameraadvance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class StartTest extends CameraTestBase {
    @Test
    public void startOpensTheCameraAndShowsThePictureCount() {
        start();
        assertTrue(shadowOf(camera).isPreviewing());
        // 4,096,000 free bytes over 800 x 600 x 85 / 300 bytes a picture.
        assertEquals("30", count());
        assertEquals(View.GONE, activity.blackScreen.getVisibility());
        assertEquals(600, camera.getParameters().getPictureSize().height);
        assertEquals(480, activity.previewSize.height);
        assertNull(dialog(R.string.new_ver_msg));
    }

    @Test
    public void cameraThatCannotOpenGivesADialogWhoseCloseEndsTheApp() {
        JpegCameraShadow.refuseOpen = true;
        // Only create() is called, since the camera never opens; the error dialog can come later,
        // hence the wait.
        create();
        waitFor(() -> dialog(R.string.cam_open_error) != null);
        click(dialog(R.string.cam_open_error), DialogInterface.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void refusedLicenceOffersPurchaseAndQuit() {
        start();
        // start() alone brings up the licence dialog here. Positive opens the store listing and
        // quits; after a fresh start, negative quits without launching anything.
        AlertDialog unlicensed = dialog(R.string.unlicensed_dialog_body);
        assertNotNull(unlicensed);
        click(unlicensed, DialogInterface.BUTTON_POSITIVE);
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.jalnoria.cameraadvance", store.getDataString());
        assertTrue(activity.isFinishing());

        start();
        click(dialog(R.string.unlicensed_dialog_body), DialogInterface.BUTTON_NEGATIVE);
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void versionDialogShowsWhenTheStoredCodeEqualsThisOne() {
        // Writes version 1 into the default preferences file, named after the package plus
        // "_preferences", so the stored code equals this one and the dialog titled Version 1.0
        // shows.
        RuntimeEnvironment.getApplication().getSharedPreferences(
            RuntimeEnvironment.getApplication().getPackageName() + "_preferences", 0).edit().putInt("version", 1).commit();
        start();
        AlertDialog version = dialog(R.string.new_ver_msg);
        assertEquals("Version 1.0", String.valueOf(shadowOf(version).getTitle()));
        click(version, DialogInterface.BUTTON_POSITIVE);
        assertTrue(!version.isShowing());
    }

    @Test
    public void pauseReleasesTheCameraAndResumeOpensItAgain() {
        start();
        // pause() releases the camera and clears the field. The camera is reopened after resume(),
        // so the test waits for a new camera that is previewing.
        controller.pause();
        assertTrue(shadowOf(camera).isReleased());
        assertNull(activity.camera);
        controller.resume();
        waitFor(() -> activity.camera != null && shadowOf(activity.camera).isPreviewing());
    }

    @Test
    public void cameraKeyStartsTheApp() {
        Intent key = new Intent(Intent.ACTION_CAMERA_BUTTON)
            .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_CAMERA));
        // An ordered broadcast of a camera-key down event must lead to CameraAdvance being
        // started.
        RuntimeEnvironment.getApplication().sendOrderedBroadcast(key, null);
        idle();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CameraAdvance.class.getName(), started.getComponent().getClassName());
    }
}
