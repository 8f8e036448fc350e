/*
 * Strips the package prefix from a dotted class name, so "a.b.C" yields "C".
 */
package app.system;

public class ClassNames {

	public static String getSimpleName(String canonicalClassName) {
		return canonicalClassName.substring(canonicalClassName.lastIndexOf('.') + 1);
	}
}
