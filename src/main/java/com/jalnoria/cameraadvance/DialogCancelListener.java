/*
 * Dialog button handler that cancels its dialog, whichever button was pressed.
 */
package com.jalnoria.cameraadvance;

import android.content.DialogInterface;

final class DialogCancelListener implements DialogInterface.OnClickListener
{
	DialogCancelListener(final StorageUnavailableAlertRunnable owner)
	{
		this.owner = owner;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which)
	{
		dialog.cancel();
	}

	private StorageUnavailableAlertRunnable owner;
}
