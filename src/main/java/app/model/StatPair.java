/*
 * Pairs two Stat entries, each a text with a color and a text size, under a level; the longer
 * constructor hands those three fields to the shorter one.
 */
package app.model;

/**
 * Two styled texts shown together. flags and title stay 0 and null with the three-argument
 * constructor.
 */
public class StatPair {
    public Stat first;
    public Stat second;
    public String title;
    public int flags;
    public int level;

    public StatPair(Stat first, Stat second, int level) {
        this.first = first;
        this.second = second;
        this.level = level;
    }

    public StatPair(Stat first, Stat second, int level, int flags, String title) {
        this(first, second, level);
        this.flags = flags;
        this.title = title;
    }

    public static class Stat {
        public String name;
        public float textSize;
        public int color;

        /**
         * Takes name, color and textSize, an order that differs from the field declarations.
         */
        public Stat(String name, int color, float textSize) {
            this.name = name;
            this.color = color;
            this.textSize = textSize;
        }
    }
}
