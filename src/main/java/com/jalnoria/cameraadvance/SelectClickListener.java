/*
 * Puts the path into the picker's own launching intent and returns that intent with RESULT_OK, so
 * the caller reads "RESULT_PATH" from the result.
 */
package com.jalnoria.cameraadvance;

import android.app.Activity;
import android.view.View;

/**
 * Returns the chosen folder's path as "RESULT_PATH" and closes the picker.
 */
final class SelectClickListener implements View.OnClickListener {
    private FileDialog owner;

    SelectClickListener(FileDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        // pendingFile must be set before Select is pressed; EntryLongClickListener sets it and
        // also enables this button.
        owner.getIntent().putExtra("RESULT_PATH", owner.pendingFile.getPath());
        owner.setResult(Activity.RESULT_OK, owner.getIntent());
        owner.finish();
    }
}
