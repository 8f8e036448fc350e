/*
 * Looks up the path in a table of exact root-relative paths paired with categories, and the first
 * matching rule wins.
 */
package app.cleaner.scan;

/**
 * Entries that are junk by where they sit, matched on the path relative to the storage root in
 * its original case. The only rule that gives category 4 (obsolete files).
 */
public class PathRuleMatcher {

	// root-relative path, category
	private static final Object[][] RULES = {
			{"LOST.DIR", 4},
	};

	/** The category of the entry, or -1 when no rule names it. */
	public static int findCategory(String rootRelativePath) {
		for (Object[] rule : RULES) {
			// The match is exact and case-sensitive, so "lost.dir" or "LOST.DIR/x" gives -1.
			if (rule[0].equals(rootRelativePath)) {
				return (Integer) rule[1];
			}
		}
		return -1;
	}
}
