/*
 * A single method maps a hidden string back to its plain text.
 */
package app.common.text.cipher;

/**
 * Turns a hidden string back into its text; SafeCipher.cipher holds the one in use.
 */
public interface StringCipher {
    String decrypt(String src);
}
