/*
 * Dialog button listener built for a StorageUnavailableDialogRunnable; any press cancels the
 * dialog that raised the click.
 */
package com.jalnoria.cameraadvance;

import android.content.DialogInterface;

final class CancelOnClickListenerSecondary implements DialogInterface.OnClickListener {

	private StorageUnavailableDialogRunnable owner;
	
	CancelOnClickListenerSecondary(StorageUnavailableDialogRunnable owner) {
		this.owner = owner;
	}
	
	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
