/*
 * A click stores the tag under key; readSettings then reloads the settings, and applyParameters
 * pushes them to the camera.
 */
package com.jalnoria.cameraadvance;

import android.view.View;

/**
 * A choice in the flash, focus, white balance, picture size or quality list. The clicked view's
 * tag is the value; it is kept in the settings under the list's key, so the next start applies it
 * too.
 */
final class OptionClickListener implements View.OnClickListener {
    private CameraAdvance activity;
    private final String key;
    OptionClickListener(CameraAdvance act, String key) {
        activity = act;
        this.key = key;
    }
    @Override
    public final void onClick(View v) {
        final String value = (String) v.getTag();
        activity.prefs.edit().putString(key, value).commit();
        activity.readSettings();
        // The preview is stopped around updatePreviewSize only when applyParameters returns true,
        // and the storage status is then recounted.
        if (activity.applyParameters(null)) {
            activity.camera.stopPreview();
            activity.updatePreviewSize();
            activity.camera.startPreview();
            activity.updateStorageStatus();
        }
        activity.toast.setText(value);
        activity.toast.show();
        // The toast shows the raw tag value, and the sub-menu closes whatever applyParameters
        // returned.
        activity.clearSubMenu();
    }
}
