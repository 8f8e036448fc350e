/*
 * Calls each junk-file matcher statically on one name it should accept and one it should reject,
 * so a change to any rule's pattern shows up here.
 */
package app.cleaner.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job: junk scan; the rules JunkFileScanner files entries by, each on a matching and another name. */
@RunWith(RobolectricTestRunner.class)
public class JunkMatchersTest {

    @Test
    public void eachRuleMatchesItsNamesOnly() {
        assertEquals(4, PathRuleMatcher.findCategory("LOST.DIR"));
        // The same folder name below another folder gets -1 rather than a category, so the rule
        // matches the path as a whole, not its last segment.
        assertEquals(-1, PathRuleMatcher.findCategory("Download/LOST.DIR"));
        assertTrue(CacheFileMatcher.matches(".thumbdata3--1967290299"));
        assertFalse(CacheFileMatcher.matches("cached.jpg"));
        assertTrue(LogFileMatcher.matches("crash.log"));
        // Each rejected name contains the accepted word inside a longer one, such as log in
        // catalog, temp in template and cache in cached, which pins down where in a name each rule
        // looks.
        assertFalse(LogFileMatcher.matches("catalog.txt"));
        assertTrue(TempFileMatcher.matches("upload.tmp"));
        assertFalse(TempFileMatcher.matches("template.doc"));
        // the app's own package is installed; a package-like name the device lacks is a leftover
        assertTrue(ResidualFileMatcher.matches("com.gone.app"));
        assertFalse(ResidualFileMatcher.matches("com.obvivik"));
        // A name without package form is not a leftover, whatever is installed.
        assertFalse(ResidualFileMatcher.matches("photo.jpg"));
    }
}
