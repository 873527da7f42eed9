/*
 * Click listener whose handler does nothing, so a view given it swallows clicks with no effect.
 */
package com.jalnoria.cameraadvance;

import android.view.View;

final class NoOpClickListener implements View.OnClickListener {
    private CameraAdvance activity;

    NoOpClickListener(CameraAdvance activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Consumes the click without doing anything.
    };
};
