/*
 * License-check callback that reports to the activity. b() shows the unlicensed message and a(v)
 * shows a formatted error through showLicenseDialog. Each one does nothing once the activity is
 * finishing.
 */
package com.jalnoria.cameraadvance;

import com.android.vending.licensing.q;
import com.android.vending.licensing.v;

final class LicenseCallback implements q {

	private CameraAdvance activity;
	
	LicenseCallback(CameraAdvance activity) {
		this.activity = activity;
	}
	
	public final void a() {
		if(activity.isFinishing()) {
			return;
		}
	}

	public final void b() {
		if(activity.isFinishing()) {
        	return;
        }
		this.activity.showLicenseDialog(activity.getString(R.string.unlicensed_dialog_body));
    }

	public final void a(v reason) {
		if(activity.isFinishing()) {
        	return;
        }
        // The reason is put into the application_error template with String.format, so it appears
        // as its string form.
        String result = String.format(activity.getString(R.string.application_error), reason);
        this.activity.showLicenseDialog(result);
    }
}
