/*
 * Works on the picker's shared state: it reads FileDialog.currentPath and the text in
 * fileNameField, then calls navigateTo to refresh the list.
 */
package com.jalnoria.cameraadvance;

import android.view.View;

import java.io.File;

/**
 * Makes the named folder in the current folder and lists it again. An empty name makes nothing.
 */
final class CreateClickListener implements View.OnClickListener {
    private FileDialog owner;

    CreateClickListener(FileDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        // An empty name resolves to the current folder itself, which exists, so nothing is made.
        new File(owner.currentPath, owner.fileNameField.getText().toString()).mkdir();
        // The result of mkdir is not checked, so a name that exists or cannot be made just leaves
        // the relisted folder as it was.
        owner.navigateTo(owner.currentPath);
    }
}
