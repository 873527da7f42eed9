/*
 * Full-screen settings screen. Its save location entry opens FileDialog through
 * SaveLocClickListener. onActivityResult then stores the picked directory in the default shared
 * preferences under saveLoc and shows it as the entry's summary.
 */
package com.jalnoria.cameraadvance;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.view.WindowManager;

public class Preferences extends PreferenceActivity {
	/**
	 * Package-visible so that SaveLocClickListener can match the clicked entry and attach the
	 * picker intent to it.
	 */
	Preference saveLocPref;
	private String saveLocation;
	// Request codes
	int requestCode = 1;
	
	
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().setFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.addPreferencesFromResource(R.xml.pref_screen);
		this.saveLocPref = this.getPreferenceManager().findPreference("saveLoc");
		// Falls back to a CameraAdvance folder under external storage when no location has been
		// saved yet.
		this.saveLocation = PreferenceManager.getDefaultSharedPreferences(this.getBaseContext())
			.getString("saveLoc",
			Environment.getExternalStorageDirectory().getAbsolutePath() +
			"/CameraAdvance/");
		saveLocPref.setOnPreferenceClickListener(this.clickListener);
		saveLocPref.setDefaultValue(this.saveLocation);
		saveLocPref.setPersistent(true);
		saveLocPref.setSummary(this.saveLocation);
	}
	
	/**
	 * Created when the activity is constructed, so it already exists when onCreate attaches it.
	 */
	private final Preference.OnPreferenceClickListener clickListener = new SaveLocClickListener(this);
	
		
	@Override
	protected void onActivityResult(final int requestCode, final int resultCode,
									final Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == this.requestCode) {
				this.saveLocation = data.getStringExtra("RESULT_PATH");
				// The trailing slash keeps the stored form like the default one; for example,
				// /sdcard/Pictures becomes /sdcard/Pictures/.
				this.saveLocation = this.saveLocation + "/";
				this.saveLocPref.setSummary(this.saveLocation);		
				final SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this.getBaseContext()).edit();
				editor.putString("saveLoc", this.saveLocation);
				editor.commit();
			}
		}
	}
	
}
