/*
 * On click, starts the Preferences activity with an explicit intent built from the activity's base
 * context.
 */
package com.jalnoria.cameraadvance;

import android.content.Intent;
import android.view.View;

final class OpenPreferencesListener implements View.OnClickListener {
    private CameraAdvance activity;

    OpenPreferencesListener(CameraAdvance act) {
        activity = act;
    }

    @Override
    public final void onClick(View v) {
        activity.startActivity(new Intent(activity.getBaseContext(), Preferences.class));
    }
}
