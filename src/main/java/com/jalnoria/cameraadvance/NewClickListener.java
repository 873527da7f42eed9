/*
 * Nothing is created here; CreateClickListener acts once a name has been typed into the row this
 * makes visible.
 */
package com.jalnoria.cameraadvance;

import android.view.View;

/**
 * Swaps the select row for the row that names a new folder.
 */
final class NewClickListener implements View.OnClickListener {
    private FileDialog owner;

    NewClickListener(FileDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        owner.createLayout.setVisibility(View.VISIBLE);
        owner.selectLayout.setVisibility(View.GONE);
    }
}
