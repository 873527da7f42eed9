/*
 * Stand-in for the licence library's callback interface, which reaches the app under this renamed
 * form. The licence server itself is not rebuilt: see LicenseChecker.
 */
package com.android.vending.licensing;

public interface q {
    /** The licence is valid. */
    void a();

    /** The licence is not valid. */
    void b();

    /** The check could not be made; the reason is the error code. */
    void a(v errorCode);
}
