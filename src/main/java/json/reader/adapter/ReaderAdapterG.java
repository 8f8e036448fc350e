/*
 * Exposes JsonValueParsers.readG as a JsonValueReader through one shared instance that holds no
 * state of its own.
 */
package json.reader.adapter;

import android.util.JsonReader;

public final class ReaderAdapterG implements JsonValueParsers.JsonValueReader {
  public static final ReaderAdapterG INSTANCE = new ReaderAdapterG();
  /**
   * Returns INSTANCE typed as the interface, so callers need not name this class.
   */
  public static JsonValueParsers.JsonValueReader getInstance() { return INSTANCE; }
  @Override public Object read(JsonReader in) { return JsonValueParsers.readG(in); }
}
