package app.model;

import app.system.SizeFormatter;

/**
 * Counters shared by nodes and tree totals. The saved fields track the selected part of count and
 * duration.
 */
public class UsageTotals {

    public int visibleCount = 0;

    public int count = 0;

    public int savedCount = 0;

    public long duration = 0L;

    public long savedDuration = 0L;

    public void addTotals(long duration, int count) {
        this.duration += duration;
        this.count += count;
    }

    /**
     * Joins the two formatter parts with no separator.
     */
    public String formatTotal(int type) {
        String[] size = SizeFormatter.formatSizeParts(duration, type);
        return size[0] + size[1];
    }

    /**
     * 0 clears the selection. Any other value selects everything.
     */
    public void saveOrReset(int type) {
        if (type == 0) {
            savedCount = 0;
            savedDuration = 0L;
        } else {
            savedCount = count;
            savedDuration = duration;
        }
    }


    public void addTotalsWithVisible(long duration, int count, int visibleCount) {
        this.duration += duration;
        this.count += count;
        this.visibleCount += visibleCount;
    }

    public String formatSaved(int type) {
        String[] size = SizeFormatter.formatSizeParts(savedDuration, type);
        return size[0] + size[1];
    }
}
