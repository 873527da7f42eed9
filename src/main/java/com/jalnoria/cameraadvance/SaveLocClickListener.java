/*
 * Opens FileDialog for the save location entry of Preferences. The chosen path comes back through
 * Preferences.onActivityResult.
 */
package com.jalnoria.cameraadvance;

import android.content.Intent;
import android.os.Environment;
import android.preference.Preference;

final class SaveLocClickListener implements Preference.OnPreferenceClickListener
{
	SaveLocClickListener(final Preferences preferences)
	{
		this.preferences = preferences;
	}

	@Override
	public final boolean onPreferenceClick(final Preference preference)
	{
		if (preference == this.preferences.saveLocPref)
		{
			Intent intent = new Intent(this.preferences.getApplicationContext(), FileDialog.class);
			// Browsing always starts at the storage root, not at the currently saved location.
			intent.putExtra("START_PATH", Environment.getExternalStorageDirectory().getAbsolutePath());
			this.preferences.saveLocPref.setIntent(intent);
			this.preferences.startActivityForResult(intent, this.preferences.requestCode);
		}
		// Every click is reported as handled, including clicks on other entries.
		return true;
	}
	
	
	
	private Preferences preferences;
}
