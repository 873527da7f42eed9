/*
 * Dismissing fires no cancel listener and leaves currentPath and the listed entries as they were.
 */
package com.jalnoria.cameraadvance;

import android.content.DialogInterface;

/**
 * Closes the can't-read alert; the picker stays where it was.
 */
final class OkClickListener implements DialogInterface.OnClickListener {
    private FileDialog owner;

    OkClickListener(FileDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
