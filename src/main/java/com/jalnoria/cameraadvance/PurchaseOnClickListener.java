/*
 * Builds a market-scheme uri from the activity's package name and starts a view intent for it,
 * then finishes the activity, which is reached through UnlicensedDialog.
 */
package com.jalnoria.cameraadvance;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Purchase button of the unlicensed dialog: opens the app's store page and closes the app.
 */
final class PurchaseOnClickListener implements DialogInterface.OnClickListener {
    private UnlicensedDialog owner;
    PurchaseOnClickListener(UnlicensedDialog owner) {
        this.owner = owner;
    }
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Intent market = new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + owner.activity.getPackageName()));
        owner.activity.startActivity(market);
        owner.activity.finish();
    }
}
