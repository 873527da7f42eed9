/*
 * Works on the owning FileDialog's fields directly, and dismisses the keyboard through the window
 * token of the clicked view, so that view must sit in the dialog's window.
 */
package com.jalnoria.cameraadvance;

import android.view.View;

/**
 * Leaves the create row for the select row and hides the keyboard.
 */
final class CancelClickListener2 implements View.OnClickListener {
    private FileDialog owner;

    CancelClickListener2(FileDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        owner.createLayout.setVisibility(View.GONE);
        owner.selectLayout.setVisibility(View.VISIBLE);
        owner.inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }
}
