/*
 * Turns the next JSON value of an android JsonReader into plain Java values by recursive descent.
 * readValue switches on the peeked token and recurses into objects and arrays until their end
 * tokens. The seven public read methods all delegate to it unchanged. I/O errors come out
 * unchecked so the methods fit JsonValueReader, whose read declares no exceptions.
 */
package json.reader.adapter;

import android.util.JsonReader;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The readers behind ReaderAdapterA…G. Each reads the next JSON value into plain Java values:
 * an object as a Map in document order, an array as a List, a string, a Long or Double, a
 * Boolean, or null.
 */
public final class JsonValueParsers {
  /**
   * Has the shape of the public read methods, so each can be passed as a method reference.
   */
  public interface JsonValueReader {
    Object read(JsonReader in);
  }

  private JsonValueParsers() {}

  public static Object readA(JsonReader in) { return readValue(in); }
  public static Object readB(JsonReader in) { return readValue(in); }
  public static Object readC(JsonReader in) { return readValue(in); }
  public static Object readD(JsonReader in) { return readValue(in); }
  public static Object readE(JsonReader in) { return readValue(in); }
  public static Object readF(JsonReader in) { return readValue(in); }
  public static Object readG(JsonReader in) { return readValue(in); }

  private static Object readValue(JsonReader in) {
    try {
      switch (in.peek()) {
        case BEGIN_OBJECT:
          // LinkedHashMap keeps keys in document order; a repeated key keeps its first position
          // but takes the last value.
          Map<String, Object> map = new LinkedHashMap<>();
          in.beginObject();
          while (in.hasNext()) {
            String name = in.nextName();
            map.put(name, readValue(in));
          }
          in.endObject();
          return map;
        case BEGIN_ARRAY:
          List<Object> list = new ArrayList<>();
          in.beginArray();
          while (in.hasNext()) {
            list.add(readValue(in));
          }
          in.endArray();
          return list;
        case NUMBER:
          // Numbers are read as text so the type can be chosen afterwards: "42" becomes Long 42,
          // while "4.2", "1e3" or a value beyond Long's range fails parseLong and becomes a
          // Double, for example 1000.0 from "1e3".
          String number = in.nextString();
          try {
            return Long.parseLong(number);
          } catch (NumberFormatException e) {
            return Double.parseDouble(number);
          }
        case BOOLEAN:
          return in.nextBoolean();
        case NULL:
          in.nextNull();
          return null;
        // Only STRING is expected here; at a name or an end token nextString throws
        // IllegalStateException, which is not an IOException and passes through unwrapped.
        default:
          return in.nextString();
      }
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }
}
