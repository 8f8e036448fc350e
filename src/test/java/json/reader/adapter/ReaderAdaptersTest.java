/*
 * Reads a two-element JSON array with two adapters in turn, each taking exactly one value from the
 * shared reader. ReaderAdapterA turns the object into maps and lists, and ReaderAdapterG reads the
 * trailing number. endArray at the end fails if either adapter read too much or too little.
 */
package json.reader.adapter;

import static org.junit.Assert.assertEquals;

import android.util.JsonReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.StringReader;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

/** Job: the JSON reader adapters read nested JSON into plain Java values. */
@RunWith(RobolectricTestRunner.class)
public class ReaderAdaptersTest {

    @Test
    public void readsNestedValues() throws Exception {
        JsonReader in = new JsonReader(new StringReader(
                "[{\"name\":\"junk\",\"size\":1024,\"ratio\":0.5,\"files\":[\"a\",null,true],\"more\":{}}, 7]"));
        in.beginArray();
        Map<String, Object> expected = new LinkedHashMap<>();
        expected.put("name", "junk");
        // Whole numbers come back as Long and fractions as Double; null and true stay as list
        // elements, and an empty object gives an empty map.
        expected.put("size", 1024L);
        expected.put("ratio", 0.5);
        expected.put("files", Arrays.asList("a", null, true));
        expected.put("more", new LinkedHashMap<>());
        assertEquals(expected, ReaderAdapterA.getInstance().read(in));
        assertEquals(7L, ReaderAdapterG.INSTANCE.read(in));
        in.endArray();
    }
}
