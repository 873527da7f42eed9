/*
 * Dialog button listener that cancels the dialog it is attached to, whichever button raised the
 * click.
 */
package com.jalnoria.cameraadvance;

import android.content.DialogInterface;

final class CancelOnClickListener implements DialogInterface.OnClickListener {

	private AutoFocusRetryRunnable owner;
	
	CancelOnClickListener(AutoFocusRetryRunnable owner) {
		this.owner = owner;
	}
	
	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
