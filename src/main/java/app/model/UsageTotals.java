/*
 * Mutable counters with no locking. addTotals and addTotalsWithVisible accumulate, saveOrReset
 * copies or clears the saved part, and the two format methods render size or savedSize through
 * SizeFormatter.
 */
package app.model;

import app.system.SizeFormatter;

/**
 * Counters shared by nodes and tree totals. The saved fields track the selected part of count and
 * size.
 */
public class UsageTotals {

    public int visibleCount = 0;

    public int count = 0;

    public int savedCount = 0;

    public long size = 0L;

    public long savedSize = 0L;

    public void addTotals(long size, int count) {
        this.size += size;
        this.count += count;
    }

    /**
     * Joins the two formatter parts with no separator.
     */
    public String formatTotal(int type) {
        String[] parts = SizeFormatter.formatSizeParts(size, type);
        return parts[0] + parts[1];
    }

    /**
     * 0 clears the selection. Any other value selects everything.
     */
    public void saveOrReset(int type) {
        if (type == 0) {
            savedCount = 0;
            savedSize = 0L;
        } else {
            // Example: with count 5 and size 2048, saveOrReset(1) gives savedCount 5 and savedSize
            // 2048; visibleCount is untouched either way.
            savedCount = count;
            savedSize = size;
        }
    }


    /**
     * Only this method changes visibleCount.
     */
    public void addTotalsWithVisible(long size, int count, int visibleCount) {
        this.size += size;
        this.count += count;
        this.visibleCount += visibleCount;
    }

    public String formatSaved(int type) {
        // The same rendering as formatTotal, applied to the saved size.
        String[] parts = SizeFormatter.formatSizeParts(savedSize, type);
        return parts[0] + parts[1];
    }
}
