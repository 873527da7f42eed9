/*
 * Switches to the shooting mode picked in the scene menu and applies camera parameters for it. The
 * picture size used for the aspect check is picSize by default, panoPicSize when entering
 * shootingModes[4], or noisePicSize for shootingModes[3]. If applyParameters fails, the previous
 * mode and its pano view state are restored. In every case a toast names the resulting mode and
 * the submenu is cleared.
 */
package com.jalnoria.cameraadvance;

import android.hardware.Camera;
import android.view.View;

final class SceneModeClickListener implements View.OnClickListener {
    private CameraAdvance activity;

    SceneModeClickListener(CameraAdvance act) {
        activity = act;
    }

    @Override
    public final void onClick(View v) {
        final String previousMode = activity.shootingMode;
        // The clicked view's id is the index into shootingModes, so menu item ids must be valid
        // indices.
        activity.shootingMode = activity.shootingModes[v.getId()];
        activity.showMainMenu();
        if (!previousMode.equals(activity.shootingMode)) {
            Camera.Size picSizeObj = activity.sizeMap.get(activity.picSize);

            // Leaving shootingModes[4] resets the pano view; entering it sets up the pano button
            // and switches to panoPicSize.
            if (previousMode.equals(activity.shootingModes[4])) {
                activity.resetPanoView();
            } else if (activity.shootingMode.equals(activity.shootingModes[4])) {
                activity.setupPanoButton();
                picSizeObj = activity.sizeMap.get(activity.panoPicSize);
            }
            if (activity.shootingMode.equals(activity.shootingModes[3])) {
                picSizeObj = activity.sizeMap.get(activity.noisePicSize);
            }

            if (activity.applyParameters(null)) {
                // Ratios are compared as width/height×100 truncated to int. 1600×1200 gives 133
                // and 1280×720 gives 177, so the preview is stopped, resized and restarted.
                // 2048×1536 against 1600×1200 gives 133 for both, so nothing restarts. sizeMap
                // must hold an entry for the chosen key.
                if ((int) ((float) picSizeObj.width / picSizeObj.height * 100.0f) != (int) ((float) activity.previewSize.width / activity.previewSize.height * 100.0f)) {
                    activity.camera.stopPreview();
                    activity.updatePreviewSize();
                    activity.camera.startPreview();
                }
                activity.updateStorageStatus();
            } else {
                // The rollback reverses the pano change: returning to shootingModes[4] sets its
                // button up again, and any other previous mode gets resetPanoView.
                activity.shootingMode = previousMode;
                if (previousMode.equals(activity.shootingModes[4])) {
                    activity.setupPanoButton();
                } else {
                    activity.resetPanoView();
                }
            }
        }
        // The label comes from labelMap for the mode now in force, which after a failed apply is
        // the previous one.
        activity.toast.setText(activity.labelMap.get(activity.shootingMode));
        activity.toast.show();
        activity.clearSubMenu();
    }
}
