/*
 * log has an empty body, so every message passed to it is dropped.
 */
package app.system;

public class Logger {
	public static void log(String text) {
	}
}
