/*
 * Stand-in for the licence server and its checker. No server can be reached here, so every check is
 * refused: the callback's "not licensed" answer, b(), is the only one it ever gives.
 */
package com.android.vending.licensing;

import android.content.Context;

public class LicenseChecker {
    public LicenseChecker(Context context) {
    }

    public void checkAccess(q callback) {
        // Answers before checkAccess returns, where the library's checker usually answers after
        // the licence service replies.
        callback.b();
    }
}
