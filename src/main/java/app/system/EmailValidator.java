/*
 * Checks a string against the platform's e-mail address pattern; null is rejected rather than
 * matched.
 */
package app.system;

import android.util.Patterns;

public class EmailValidator {
    /** Accepts what Android takes for an e-mail address. */
    public static boolean isValid(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
