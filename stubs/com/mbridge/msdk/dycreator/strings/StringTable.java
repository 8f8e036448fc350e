package com.mbridge.msdk.dycreator.strings;

import java.util.HashMap;

/** Stand-in for Mintegral's string table of dynamic views; the stand-in has no strings. */
public class StringTable {
    public static final HashMap<String, String> values = new HashMap<>();
}
