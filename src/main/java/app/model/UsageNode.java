/*
 * Holds one row of a three-level usage tree: a day, a name row or group under it, or a leaf
 * record. Each row keeps its children, a parent link and a UsageTotals of sizes, counts and
 * selection. UsageTree builds the nodes and owns the overall totals. The folding and selection
 * methods here take that tree and update its totals in step with the node's own, so they must be
 * passed the tree that holds the node.
 */
package app.model;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class UsageNode {

    /**
     * Per-node figures (count, savedCount, size, savedSize, visibleCount), read and changed both
     * here and by UsageTree.
     */
    public UsageTotals stats = new UsageTotals();

    public String name;

    public String detail;

    /**
     * Local midnight of the record's day; UsageTree keys its day grouping on it, so a leaf must
     * have it set before it is added.
     */
    public long dayStart = 0L;

    public void toDayStart(long time) {
        // Truncates to midnight in the default time zone, e.g. 14:35:20.123 becomes 00:00:00.000
        // of the same date.
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        c.set(c.get(Calendar.YEAR),
                c.get(Calendar.MONTH),
                c.get(Calendar.DATE),
                0, 0, 0);
        // The six-argument set leaves the millisecond field alone, so it is cleared here.
        c.set(Calendar.MILLISECOND, 0);
        dayStart = c.getTimeInMillis();
    }

    public UsageNode parent;

    /**
     * Stays null until the first addChild; getChildCount treats null as zero children.
     */
    public List<UsageNode> children;

    /**
     * Left at 0 for leaves; UsageTree gives days 1, name rows 2 and groups 3.
     */
    public int kind = 0;

    public UsageNode(String name, String detail, long size) {
        this.name = name;
        this.detail = detail;
        stats.size = size;
    }

    public UsageNode(UsageNode node, String name, int kind) {
        this.parent = node;
        this.name = name;
        this.kind = kind;
    }

    public UsageNode(UsageNode node, int kind) {
        this.parent = node;
        this.kind = kind;
    }

    public UsageNode(long dayStart, int kind) {
        this.dayStart = dayStart;
        this.kind = kind;
    }

    public int getChildCount() {
        return children == null ? 0 : children.size();
    }

    public UsageNode getChild(int which) {
        // Indexes at or past the child count give null instead of throwing.
        if (which >= getChildCount()) return null;
        return children.get(which);
    }

    public boolean isFolded() {
        // A node counts as unfolded only while every child is visible, so a day with 3 children
        // and visibleCount 1 is folded.
        return stats.visibleCount != getChildCount();
    }

    /**
     * Unfolding shows all children and adds all but the one row already shown to the tree total;
     * folding reverses this. Example: 3 children, folded, grows the tree total by 2, and folding
     * again takes 2 off.
     */
    public void toggle(UsageTree tree) {
        if (isFolded()) {
            stats.visibleCount = getChildCount();
            tree.totals.visibleCount += getChildCount() - 1;
        } else {
            stats.visibleCount = 1;
            tree.totals.visibleCount -= (getChildCount() - 1);
        }
    }

    public void addChild(UsageNode node) {
        if (children == null) children = new ArrayList<UsageNode>();
        children.add(node);
    }

    public int getState() {
        // 0 means nothing saved, 1 fully saved, 2 partly saved; a leaf has no children, so any
        // saved count makes it fully saved.
        if (stats.savedCount == 0) return 0;
        if (children == null) return 1;
        if (stats.savedCount == stats.count) return 1;
        return 2;
    }

    /**
     * Needs a non-null parent. A day's count is one more than its leaves, so when the selected
     * leaves reach count - 1 the extra unit is added to make the day fully selected. Example: 3
     * leaves, count 4; selecting the third gives 3, then 4. Deselecting a leaf of a fully selected
     * day takes that extra unit off again: 4 gives 3, then 2.
     */
    public void adjustCount(UsageTree tree) {
        // A leaf only reaches state 0 or 1, so this flips it; its parent is the day, as set by
        // UsageTree.addRecord.
        if (getState() == 0) {
            // 1 when selecting, 0 when clearing; applyState uses the same convention.
            stats.saveOrReset(1);
            parent.stats.savedCount++;
            parent.stats.savedSize += stats.size;
            tree.totals.savedCount++;
            tree.totals.savedSize += stats.size;
            if (parent.stats.savedCount == parent.stats.count - 1) {
                // 已经多了最后一个
                parent.stats.savedCount++;
                tree.totals.savedCount++;
            }
        } else {
            stats.saveOrReset(0);
            parent.stats.savedCount--;
            parent.stats.savedSize -= stats.size;
            tree.totals.savedCount--;
            tree.totals.savedSize -= stats.size;
            if (parent.stats.savedCount == parent.stats.count - 1) {
                parent.stats.savedCount--;
                tree.totals.savedCount--;
            }
        }
    }

    /**
     * Selects or clears this node and two levels below. Selecting adds the node's figures to the
     * tree totals; clearing takes its selected part off them.
     */
    public void applyState(UsageTree tree) {
        int resetType;
        if (getState() == 0) {
            // Reached only when nothing under the node is saved, so adding the full figures to the
            // tree counts nothing twice.
            stats.savedCount = stats.count;
            stats.savedSize = stats.size;
            tree.totals.savedCount += stats.count;
            tree.totals.savedSize += stats.size;
            resetType = 1;
        } else {
            // Only the saved part is subtracted, e.g. count 5 with 2 saved takes 2 off the tree
            // total.
            tree.totals.savedCount -= stats.savedCount;
            tree.totals.savedSize -= stats.savedSize;
            stats.savedCount = 0;
            stats.savedSize = 0;
            resetType = 0;
        }

        stats.saveOrReset(resetType);
        // Reaches children and grandchildren only; the parent's figures are not changed here.
        int len1 = getChildCount();
        for (int i = 0; i < len1; i++) {
            UsageNode child1 = getChild(i);
            child1.stats.saveOrReset(resetType);
            int len2 = child1.getChildCount();
            for (int j = 0; j < len2; j++) {
                UsageNode child2 = child1.children.get(j);
                child2.stats.saveOrReset(resetType);
            }
        }
    }

}
