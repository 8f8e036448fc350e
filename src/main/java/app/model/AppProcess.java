/*
 * Node of a tree in which each node tracks its size, the checked part of that size in bytes,
 * fileCount (how many direct children are fully checked) and a tri-state check mark. Every add
 * method links child.parent, inserts the child and then runs propagateChange up the ancestor
 * chain, so sizes, checked bytes, counts and marks stay in step. updateSelection checks or
 * unchecks a whole subtree through applyCheckState and then runs propagateSize upward. Plain
 * setters and addSize change one node only, so callers that use them must update ancestors
 * themselves, as RunningAppScanner does.
 */
package app.model;

import java.util.ArrayList;
import java.util.List;

public class AppProcess {
    public String packageName;
    public String processName;
    public String label;
    public String displayName;

    public int kind;
    public int depth;
    public int priority;

    /**
     * Total for the subtree: each child's size is added to it, and to every ancestor's size, when
     * the child is attached.
     */
    public long size;
    /**
     * Set to size on a full check and to 0 on uncheck; otherwise it moves by the checked amounts
     * that propagate up from below.
     */
    public long bytes;
    /**
     * Counts fully checked direct children, not files. The propagate methods move it by one at a
     * time, and applyCheckState sets it to all children or to none.
     */
    public int fileCount;
    /**
     * Null until the first child is added or ensureChildren runs; countChildren handles null, but
     * getChildren can return it.
     */
    public List<AppProcess> children;
    /**
     * 1010 is ProcessTree's collapsed value and 1020 its expanded one; RunningAppScanner overrides
     * this default with values of its own.
     */
    public int viewType = 1010;
    /**
     * setCheckState writes only this field; use updateSelection to keep ancestors and descendants
     * consistent.
     */
    public int checkState = 0;

    /**
     * Set by every add method. Propagation climbs through it, so a node that is built but never
     * added has no ancestors to update.
     */
    public AppProcess parent;
    public int weight;
    /**
     * Ascending sort key for addChildSorted when sortType is anything other than 0, 1, 2 or 4.
     */
    public int rank;

    public long lastUsed;
    public long totalUsage;


    public AppProcess() {}

    // sortType: 0 size, 1 last used, 2 label, 4 priority then label, otherwise rank
    public void addChildSorted(AppProcess child, int sortType) {
        child.parent = this;

        // A first child needs no ordering, so it is appended and propagated at once.
        if (null == children) {
            children = new ArrayList<AppProcess>();
            children.add(child);
            propagateChange(this, child.getCheckState(), child.getSize());
            return;
        }

        // Inserts the child before the first existing child it beats, so children with equal keys
        // go after the ones already there. Sizes [50, 30] plus 30 give [50, 30, 30], and then 40
        // gives [50, 40, 30, 30]. The order holds only if every child came in through this method
        // with the same sortType.
        boolean add = true;
        for (int i = 0; i < children.size(); i++) {
            AppProcess p = children.get(i);
            if (sortType == 0) {
                if (child.size > p.size) {
                    children.add(i, child);
                    add = false;
                    break;
                }
            } else if (sortType == 1) {
                if (child.lastUsed > p.lastUsed) {
                    children.add(i, child);
                    add = false;
                    break;
                }
            } else if (sortType == 2) {
                // Compares labels case-sensitively with String.compareTo, so upper-case labels
                // sort before lower-case ones; every label must be non-null here.
                if (child.getLabel().compareTo(p.getLabel()) < 0) {
                    children.add(i, child);
                    add = false;
                    break;
                }
            } else if (sortType == 4) {
                // Higher priority comes first; within equal priority, labels sort in ascending
                // order.
                if (child.getPriority() > p.getPriority()) {
                    children.add(i, child);
                    add = false;
                    break;
                } else if (child.getPriority() == p.getPriority() && child.getLabel().compareTo(p.getLabel()) < 0) {
                    children.add(i, child);
                    add = false;
                    break;
                }
            } else if (child.rank < p.rank) {
                children.add(i, child);
                add = false;
                break;
            }
        }

        if (add) {
            children.add(child);
        }

        // Runs after the insert so that countChildren already includes the new child when each
        // ancestor's check mark is worked out.
        propagateChange(this, child.getCheckState(), child.getSize());
    }

    /**
     * Appends in arrival order with no sorting, then propagates the same way the sorted variant
     * does.
     */
    public void addChild(AppProcess child) {
        child.parent = this;
        if (null == children) {
            children = new ArrayList<AppProcess>();
        }

        children.add(child);
        propagateChange(this, child.getCheckState(), child.getSize());
    }

    /**
     * Orders the same way as addChildSorted with sortType 0: the largest size comes first, and a
     * tie goes after the existing equal children.
     */
    public void addChildBySize(AppProcess child) {
        child.parent = this;
        if (null == children) {
            children = new ArrayList<AppProcess>();
            children.add(child);
            propagateChange(this, child.getCheckState(), child.getSize());
            return;
        }

        boolean add = true;
        for (int i = 0; i < children.size(); i++) {
            AppProcess p = children.get(i);
            if (child.size > p.size) {
                children.add(i, child);
                add = false;
                break;
            }
        }

        if (add) {
            children.add(child);
        }

        propagateChange(this, child.getCheckState(), child.getSize());
    }

    public void setCheckState(int state) {
        this.checkState = state;
    }

    /**
     * Ancestors take the change in checked bytes: checking a partly checked node adds only its
     * unchecked part. The parent's fileCount moves by one when this node turns fully checked or
     * stops being so, whatever its size.
     */
    public void updateSelection(int state) {
        // Whether this node counted toward its parent's fileCount before the change, so the
        // parent's count moves by the difference.
        int counted = checkState == 1 ? 1 : 0;
        if (state == 1) {
            // Read before applyCheckState overwrites bytes with size. Example: a node of size 100
            // with 30 already checked sends +70 to its parent and a count of 1 - 0 = 1.
            long checked = bytes;
            applyCheckState(1);
            propagateSize(parent, size - checked, 1 - counted);
        } else {
            applyCheckState(0);
            // Example: a fully checked node of size 100 sends -100 and a count of -1.
            propagateSize(parent, -size, -counted);
        }
    }

    /**
     * Pushes a full check (1), or a clear for any other value, down the whole subtree, resetting
     * each node's bytes and fileCount from its own size and child count. Ancestors are not
     * touched, so callers must carry the change upward, as updateSelection does.
     */
    public final void applyCheckState(int state) {
        this.checkState = state;
        if (state == 1) {
            // Setting fileCount to the child count makes the node read as fully checked under the
            // test that propagateChange and propagateSize use.
            setFileCount(null != children ? children.size() : 0);
            setBytes(size);
        } else {
            setFileCount(0);
            setBytes(0);
        }

        if (null != children) {
            for (AppProcess child : children) {
                child.setCheckState(state);
                child.applyCheckState(state);
            }
        }
    }

    // states: 0 unchecked, 1 checked, 2 partially checked. Going up, 1 means the node below has
    // just turned fully checked and is counted; 2 means only its checked bytes grew.
    public final void propagateChange(AppProcess current, int state, long change) {
        // Every ancestor's size grows by change whatever the state; an unchecked arrival (state 0)
        // changes only size and leaves bytes, counts and check marks as they were.
        if (current != null) {
            current.addSize(change);
            if (state != 0) {
                int old = current.getCheckState();
                current.addBytes(change);
                current.addFileCount(state == 1 ? 1 : 0);
                // Example: a parent with one checked child (state 1) gets a second checked child
                // of size 10. fileCount becomes 2 of 2, so the parent stays at 1, but because it
                // was already 1 the grandparent receives state 2 and only adds 10 bytes.
                int cs = 1;
                if (current.getFileCount() < current.countChildren()) {
                    cs = 2;
                }

                current.setCheckState(cs);
                state = cs == 1 && old != 1 ? 1 : 2;
            }

            propagateChange(current.getParent(), state, change);
        }
    }

    /**
     * count moves fileCount: one child counted on or off, or 0. For example, 3 of 4 children
     * checked gives 2, and the fourth gives 1; with none fully checked but some bytes checked it is
     * 2. The next ancestor's count moves only when this node turns fully checked or stops being so.
     */
    public final void propagateSize(AppProcess current, long change, int count) {
        if (null != current) {
            // The old state and the new one together decide whether the next ancestor's count
            // moves.
            int old = current.getCheckState();
            current.addFileCount(count);
            current.addBytes(change);
            int fc = current.getFileCount();
            if (fc > 0) {
                // Parent links set by the add methods always point at a node whose children list
                // exists, so this list is not null here.
                if (fc == current.getChildren().size()) {
                    current.setCheckState(1);
                } else {
                    current.setCheckState(2);
                }
            } else {
                // Example: a node with no fully checked child but 30 checked bytes somewhere below
                // gets state 2.
                current.setCheckState(current.getBytes() > 0 ? 2 : 0);
            }

            propagateSize(current.getParent(), change, (current.getCheckState() == 1 ? 1 : 0) - (old == 1 ? 1 : 0));
        }
    }

    public AppProcess(String label, int depth, int priority, int checkState) {
        this.label = label;
        this.depth = depth;
        this.priority = priority;
        this.checkState = checkState;
    }

    public AppProcess(String label, int depth, int priority, int checkState, int weight) {
        this.label = label;
        this.depth = depth;
        this.priority = priority;
        this.checkState = checkState;
        this.weight = weight;
    }

    /**
     * RunningAppScanner passes the package name, the pid and the app label here.
     */
    public AppProcess(String processName, int kind, String label) {
        this.processName = processName;
        this.kind = kind;
        this.label = label;
    }

    public AppProcess(String processName, int kind) {
        this.processName = processName;
        this.kind = kind;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setDepth(int depth) {
        this.depth = depth;
    }

    public int getDepth() {
        return this.depth;
    }

    public String getLabel() {
        return this.label;
    }

    public AppProcess getParent() {
        return this.parent;
    }

    public String getPackageName() {
        return this.packageName;
    }

    public int getKind() {
        return this.kind;
    }

    public String getProcessName() {
        return this.processName;
    }

    public void addSize(long size) {
        this.size += size;
    }

    public long getSize() {
        return this.size;
    }

    public void addBytes(long bytes) {
        this.bytes += bytes;
    }

    public void addFileCount(int count) {
        this.fileCount += count;
    }

    public List<AppProcess> getChildren() {
        return this.children;
    }

    /**
     * Null-safe count of direct children; propagateChange compares fileCount against it to choose
     * between a full and a partial check.
     */
    public int countChildren() {
        return null == this.children ? 0 : this.children.size();
    }

    public int getCheckState() {
        return this.checkState;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public int getViewType() {
        return this.viewType;
    }

    /**
     * Replaces size without any propagation, so after the node is attached its ancestors still
     * hold the old figure.
     */
    public void setSize(long size) {
        this.size = size;
    }

    public void setBytes(long bytes) {
        this.bytes = bytes;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setProcessName(String processName) {
        this.processName = processName;
    }

    public long getBytes() {
        return this.bytes;
    }

    public void setFileCount(int fileCount) {
        this.fileCount = fileCount;
    }

    public int getFileCount() {
        return this.fileCount;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public int getPriority() {
        return this.priority;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public int getWeight() {
        return this.weight;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public int getRank() {
        return this.rank;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getDisplayName() {
        return this.displayName;
    }

    public void setLastUsed(long lastUsed) {
        this.lastUsed = lastUsed;
    }

    public long getLastUsed() {
        return this.lastUsed;
    }

    /**
     * Returns this for chaining; a leaf gets an empty list, so getChildren no longer returns null
     * for it while countChildren stays 0.
     */
    public AppProcess ensureChildren() {
        if (null == this.children) {
            this.children = new ArrayList<AppProcess>();
        }
        return this;
    }

    public void setTotalUsage(long totalUsage) {
        this.totalUsage = totalUsage;
    }

    public long getTotalUsage() {
        return this.totalUsage;
    }
}
