/*
 * Plain holder of display strings. total and used join amount and unit with no space, and a null
 * part prints as "null".
 */
package app.model;

/** Display parts of a ValuePair: the first value (total) and the second (used). */
public class SampleBuffer {
    public String firstAmount;
    public String firstUnit;
    public String secondAmount;
    public String secondUnit;

    /** The total alone, as formatTotal gives it. */
    public String value;
    public String unit;

    /** The total with its unit. */
    public String total() {
        return firstAmount + firstUnit;
    }

    /** The used part with its unit. */
    public String used() {
        return secondAmount + secondUnit;
    }
}
