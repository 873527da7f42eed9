/*
 * Dialog button listener built for a PanoramaFinishErrorDialog; any press cancels the dialog that
 * raised the click.
 */
package com.jalnoria.cameraadvance;

import android.content.DialogInterface;

final class CancelOnClickListenerTertiary implements DialogInterface.OnClickListener {

	private PanoramaFinishErrorDialog owner;
	
	CancelOnClickListenerTertiary(PanoramaFinishErrorDialog owner) {
		this.owner = owner;
	}
	
	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
