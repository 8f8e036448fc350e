/*
 * Turns two long values into a SampleBuffer, splitting each with SizeFormatter.formatSizeParts
 * into an amount at index 0 and a unit at index 1. formatTotal reuses toDisplay and also copies
 * the first value's parts into value and unit.
 */
package app.model;

import app.system.SizeFormatter;

public class ValuePair {
    public long firstValue = 0;
    public long secondValue = 0;

    public SampleBuffer toDisplay(int precision) {
        SampleBuffer label = new SampleBuffer();
        String[] ss = SizeFormatter.formatSizeParts(firstValue, precision);
        label.firstAmount = ss[0];
        label.firstUnit = ss[1];

        ss = SizeFormatter.formatSizeParts(secondValue, precision);
        label.secondAmount = ss[0];
        label.secondUnit = ss[1];

        return label;
    }

    /** The first value (the total) with its unit. */
    public SampleBuffer formatTotal(int precision) {
        SampleBuffer label = toDisplay(precision);
        label.value = label.firstAmount;
        label.unit = label.firstUnit;
        return label;
    }
}
