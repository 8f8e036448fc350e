/*
 * Pairs a slot name with its raw value and keeps an item list that starts empty. Nothing here
 * parses the value into items; getItems returns the list itself, so callers fill it in place.
 */
package app.util.config;

import java.util.ArrayList;
import java.util.List;

/**
 * The configuration of one ad slot: its name and the value SafeCipher.decrypt gave for it, whose
 * items (in priority order) the managers turn into ads. The value comes back empty while no
 * cipher is set, and its format is not known here, so a slot has no items.
 */
public class AdConfig {
    private final String name;
    private final String value;
    private final List<AdItem> items = new ArrayList<>();

    public AdConfig(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public List<AdItem> getItems() {
        return items;
    }

    @Override
    public String toString() {
        return name + "=" + value + " " + items;
    }
}
