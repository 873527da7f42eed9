/*
 * Finishes camera startup after the camera is open. It applies the passed parameters, sets the
 * preview size, starts the preview and refreshes location, storage and license state. It then
 * hides the black cover view and attaches the capture and swipe listeners. A failure in the
 * parameters or in startPreview shows the unsupported dialog, but the rest of run still executes.
 */
package com.jalnoria.cameraadvance;

import android.app.AlertDialog;
import android.hardware.Camera;
import android.view.View;
import android.widget.ImageView;

final class CameraStartupRunnable implements Runnable {
    private final Camera.Parameters cameraParameters;
    private final int currentVersion;
    private final int storedVersion;
    private final String versionName;
    final CameraAdvance activity;

    CameraStartupRunnable(CameraAdvance act, Camera.Parameters params, int currentVersion, int storedVersion, String versionName) {
        activity = act;
        cameraParameters = params;
        this.currentVersion = currentVersion;
        this.storedVersion = storedVersion;
        this.versionName = versionName;
    }

    @Override
    public final void run() {
        // A false result shows the dialog, yet every later step in run still runs.
        if (!activity.applyStartupParameters(cameraParameters)) {
            activity.showUnsupportedDialog();
        }
        activity.updatePreviewSize();
        // The pano button is set up only when the current shooting mode equals shootingModes[4].
        if (activity.shootingMode.equals(activity.shootingModes[4])) {
            activity.setupPanoButton();
        }
        try {
            activity.camera.startPreview();
        } catch (RuntimeException e) {
            activity.showUnsupportedDialog();
        }
        activity.updateLocationProviders();
        activity.updateStorageStatus();
        activity.initLicense();
        activity.blackScreen.setVisibility(View.GONE);

        // The listeners are attached last, so the capture view and swipe area get these handlers
        // only after the preview start has been attempted.
        ImageView capture = (ImageView) activity.findViewById(R.id.capture);
        capture.setOnClickListener(new CaptureClickListener(this));
        capture.setOnLongClickListener(new CaptureLongClickListener2(this));
        activity.findViewById(R.id.swype_area).setOnTouchListener(new SwipeTouchListener(this));

        // The version dialog appears only when the two version numbers are equal. Its title joins
        // the version label and versionName with one space.
        if (currentVersion == storedVersion) {
            String title = activity.getResources().getString(R.string.version) + " " + versionName;
            AlertDialog.Builder builder = new AlertDialog.Builder(activity.context);
            builder.setMessage(R.string.new_ver_msg).setCancelable(true).setTitle(title).setPositiveButton(R.string.ok, new NewVersionOkListener(this));
            builder.create().show();
        }
    }
}
