/*
 * Builds the unlock request from the configured base address, adding the e-mail and the reversed
 * PIN as query parameters, which Uri.Builder percent-encodes.
 */
package app.email.unlock;

import android.net.Uri;

/**
 * The request that has the unlock-mail service send the PIN to the stored e-mail. The service's
 * address is a setting: the system property "unlock.server", this machine when unset.
 */
public class UnlockUrl {
    public static String buildUrl(String email, String reversedPin) {
        // The property is read on every call, so a change takes effect for the next URL built.
        return Uri.parse(System.getProperty("unlock.server", "http://localhost:8025/unlock")).buildUpon()
                .appendQueryParameter("email", email)
                .appendQueryParameter("code", reversedPin)
                .build().toString();
    }
}
