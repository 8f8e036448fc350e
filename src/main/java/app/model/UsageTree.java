/*
 * Builds and queries a list of day nodes. Each day holds a name row followed by groups of at most
 * groupLimit leaf records, and tree-wide totals are kept for size, count, selection and visible
 * rows. addRecord places each leaf, creating its day or a new group as needed. The folding,
 * selection and removal methods walk the same three levels and keep the day figures and the tree
 * totals in step. The visible-row totals drive getItemAt, which maps a flat row index onto the
 * children of the days.
 */
package app.model;

import app.system.Logger;

import java.util.HashMap;
import java.util.LinkedList;

public class UsageTree {

    public UsageTotals totals = new UsageTotals();

    /**
     * Day nodes in display order: newest first when sorted is non-zero, otherwise in arrival
     * order.
     */
    public LinkedList<UsageNode> nodes = new LinkedList<UsageNode>();

    /**
     * How many leaves a group may hold before addRecord opens another group for that day.
     */
    public int groupLimit = 3;

    public int sorted = 0;

    /**
     * Maps a day's start time to the group that receives that day's next leaf.
     */
    public HashMap<Long, UsageNode> byDate = new HashMap<Long, UsageNode>();

    public UsageTree(int limit, int sorted) {
        this.groupLimit = limit;
        this.sorted = sorted;
    }

    /**
     * Walks the days adding their visible rows (1 when folded) until the sum passes i, then
     * returns the child at the offset within that day. Example: day A open with 3 rows and day B
     * folded; i = 3 gives n = 3, then n = 4 with pos 3, so B.getChild(0). Past the last row it
     * gives null.
     */
    public UsageNode getItemAt(int i) {
        int n = 0, pos = 0;
        int len = getNodeCount();
        UsageNode node;

        for (int j = 0; j < len; j++) {
            node = nodes.get(j);
            n += node.isFolded() ? 1 : node.stats.visibleCount;
            if (n > i) {
                return node.getChild(i - pos);
            }
            pos = n;
        }

        return null;
    }

    public boolean toggleAll() {
        Logger.log("before " + totals.visibleCount + ", " + byDate.size());
        // True when the visible total differs from one row per day, and then every day gets
        // folded; false unfolds them all.
        boolean state = !isAllFolded();

        UsageNode node;
        int len = getNodeCount();

        for (int i = 0; i < len; i++) {
            node = nodes.get(i);
            // Only days in the other state change, so rows of open days are not added to the total
            // again.
            if (node.isFolded() != state) {
                if (state) {
                    node.stats.visibleCount = 1;
                } else {
                    node.stats.visibleCount = node.getChildCount();
                    totals.visibleCount += node.getChildCount() - 1;
                }
            }
        }

        // Folding sets the total in one step to one row per day instead of subtracting day by day.
        if (state) totals.visibleCount = nodes.size();
        return state;
    }

    public int getState() {
        if (totals.savedCount == 0) return 0;
        if (totals.savedCount == totals.count) return 1;
        return 2;
    }

    public int getNodeCount() {
        return nodes.size();
    }

    /**
     * Counts only fully saved leaves at the third level. Returns {count, size}.
     */
    public long[] countLeaves() {
        long count = 0L;
        long size = 0L;
        for (int i = 0; i < getNodeCount(); i++) {
            UsageNode node = nodes.get(i);
            // Name rows have no children, so only groups contribute leaves.
            for (int m = 0; m < node.getChildCount(); m++) {
                UsageNode group = node.children.get(m);
                for (int n = 0; n < group.getChildCount(); n++) {
                    UsageNode leaf = group.children.get(n);
                    if (leaf.getState() == 1) {
                        count++;
                        size += leaf.stats.size;
                    }
                }
            }
        }
        return new long[]{count, size};
    }

    public boolean isAllFolded() {
        return totals.visibleCount == nodes.size();
    }


    public void addRecord(UsageNode node, String appName) {
        // For a known day the record joins the day's latest group, or a new group when that one is
        // full.
        if (byDate.containsKey(node.dayStart)) {
            UsageNode candidate = byDate.get(node.dayStart);
            UsageNode day = candidate.parent;
            // The leaf's parent is the day, not the group, so adjustCount updates the day's
            // figures.
            node.parent = day;
            // Example with groupLimit 3: the fourth leaf of a day opens a second group that holds
            // it.
            if (candidate.getChildCount() >= groupLimit) {
                // 已满
                candidate = new UsageNode(day, "GO", 3);
                byDate.put(node.dayStart, candidate);
                day.addChild(candidate);

                day.stats.addTotalsWithVisible(node.stats.size, 1, 1);
                // A folded day still shows one row, so the tree's visible total grows only when
                // the day is open.
                if (day.isFolded()) {
                    totals.addTotals(node.stats.size, 1);
                } else {
                    totals.addTotalsWithVisible(node.stats.size, 1, 1);
                }
            } else {
                day.stats.addTotals(node.stats.size, 1);
                totals.addTotals(node.stats.size, 1);
            }

            candidate.addChild(node);
        } else {
            // For a new day this creates the day node, a name row and a first group that holds the
            // leaf.
            UsageNode date = new UsageNode(node.dayStart, 1);

            int len = getNodeCount();
            if (sorted != 0) {
                // newest day first
                int i;
                // Inserts before the first older day, e.g. days 10, 8, 5 and a new 7 give 10, 8,
                // 7, 5; if no day is older, the loop ends with i == len and the day is appended.
                for (i = 0; i < len; i++) {
                    UsageNode temp = nodes.get(i);
                    if (node.dayStart > temp.dayStart) {
                        nodes.add(i, date);
                        break;
                    }
                }
                if (i == len) nodes.add(date);
            } else {
                nodes.add(date);
            }

            node.parent = date;

            UsageNode name = new UsageNode(date, 2);
            name.name = appName;
            date.addChild(name);

            UsageNode group = new UsageNode(date, "GN", 3);
            byDate.put(node.dayStart, group);
            date.addChild(group);
            group.addChild(node);

            // Passes 2 for the two new child rows and for the count, since a day's count is one
            // more than its leaves.
            date.stats.addTotalsWithVisible(node.stats.size, 2, 2);
            totals.addTotalsWithVisible(node.stats.size, 2, 2);
        }
    }

    public void resetStates() {
        // If anything is saved, every level is cleared (0); otherwise every level is selected (1).
        int resetType = totals.savedCount > 0 ? 0 : 1;
        totals.saveOrReset(resetType);

        UsageNode n;
        int len = getNodeCount();
        for (int i = 0; i < len; i++) {
            n = nodes.get(i);
            n.stats.saveOrReset(resetType);
            int len1 = n.getChildCount();
            for (int j = 0; j < len1; j++) {
                UsageNode child1 = n.children.get(j);
                child1.stats.saveOrReset(resetType);
                int len2 = child1.getChildCount();
                for (int k = 0; k < len2; k++) {
                    UsageNode child2 = child1.children.get(k);
                    child2.stats.saveOrReset(resetType);
                }
            }
        }
    }

    /**
     * Clears the selection of the whole tree, as after a delete.
     */
    public void reset() {
        totals.saveOrReset(0);
        for (UsageNode n : nodes) {
            n.stats.saveOrReset(0);
            for (int j = 0; j < n.getChildCount(); j++) {
                UsageNode child1 = n.children.get(j);
                child1.stats.saveOrReset(0);
                for (int k = 0; k < child1.getChildCount(); k++) {
                    child1.children.get(k).stats.saveOrReset(0);
                }
            }
        }
    }

    /**
     * Removes every fully saved leaf, calling l.onRemoved for each before its figures leave the
     * day and tree totals, and returns how many were removed.
     */
    public int removeSelected(Listener l) {
        int processed = 0;
        int i = 0;
        while (i < getNodeCount()) {
            UsageNode node = nodes.get(i);
            for (int j = 0; j < node.getChildCount(); j++) {
                UsageNode p = node.children.get(j);
                // k advances only when nothing is removed, because a removal shifts the next leaf
                // into slot k.
                for (int k = 0; k < p.getChildCount(); ) {
                    UsageNode leaf = p.children.get(k);
                    if (leaf.getState() == 1) {
                        processed++;
                        l.onRemoved(leaf);

                        totals.size -= leaf.stats.size;
                        totals.savedSize -= leaf.stats.savedSize;
                        totals.count -= leaf.stats.count;
                        totals.savedCount -= leaf.stats.savedCount;

                        node.stats.size -= leaf.stats.size;
                        node.stats.savedSize -= leaf.stats.savedSize;
                        node.stats.count -= leaf.stats.count;
                        node.stats.savedCount -= leaf.stats.savedCount;

                        p.children.remove(k);
                    } else {
                        k++;
                    }
                }
            }

            // Only the day's extra unit is left, so the day and its rows leave the totals, the
            // list and byDate. i does not advance, because the next day has shifted into slot i.
            if (node.stats.count == 1) {
                // 全部删除
                totals.count -= 1;
                totals.savedCount -= 1;
                totals.visibleCount -= node.stats.visibleCount;

                nodes.remove(i);
                byDate.remove(node.dayStart);
            } else i++;
        }
        return processed;
    }

    /**
     * Callbacks used by removeSelected.
     */
    public interface Listener {
        void onChanged();

        /*
            删除事件，注意只针对于 “叶子级节点”
         */
        void onRemoved(UsageNode leaf);
    }
}
