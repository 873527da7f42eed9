/*
 * Finishes the activity reached through UnlicensedDialog; unlike PurchaseOnClickListener, it
 * starts no intent first.
 */
package com.jalnoria.cameraadvance;

import android.content.DialogInterface;

/**
 * Quit button of the unlicensed dialog: closes the app.
 */
final class QuitOnClickListener implements DialogInterface.OnClickListener {
    private UnlicensedDialog owner;
    QuitOnClickListener(UnlicensedDialog owner) {
        this.owner = owner;
    }
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        owner.activity.finish();
    }
}
