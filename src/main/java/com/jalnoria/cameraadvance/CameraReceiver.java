/*
 * Handles a broadcast that carries a key event by aborting it and starting the CameraAdvance
 * activity. Intents without a key event are ignored.
 */
package com.jalnoria.cameraadvance;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

public class CameraReceiver extends BroadcastReceiver{
	@Override
	public void onReceive(Context context, Intent intent) {
		KeyEvent event= intent.getParcelableExtra( Intent.EXTRA_KEY_EVENT );

		if(event != null)
		{
			this.abortBroadcast();
			Intent caIntent = new Intent(Intent.ACTION_MAIN);
	    	caIntent.setClass(context, CameraAdvance.class);
			// A receiver's context is not an activity, so starting one from it needs a new task.
			caIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(caIntent);
		}
	}
		
	@Override
	public String toString() {
		return ( "com.jalnoria.cameraadvancelite.CameraReceiver" );
	}
}
