/*
 * Exposes JsonValueParsers.readD as a JsonValueReader through one shared instance that holds no
 * state of its own.
 */
package json.reader.adapter;

import android.util.JsonReader;

public final class ReaderAdapterD implements JsonValueParsers.JsonValueReader {
  public static final ReaderAdapterD INSTANCE = new ReaderAdapterD();
  /**
   * Returns INSTANCE typed as the interface, so callers need not name this class.
   */
  public static JsonValueParsers.JsonValueReader getInstance() { return INSTANCE; }
  @Override public Object read(JsonReader in) { return JsonValueParsers.readD(in); }
}
