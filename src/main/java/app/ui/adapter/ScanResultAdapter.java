/*
 * Renders a ProcessTree of scan results as a flat list of its visible rows; the tree supplies the
 * count and each row by position, and also performs expansion and removal. Group rows, which have
 * no package name, show a child count, work out a three-state check box from selected bytes
 * against total size, and expand or collapse when tapped. Leaf rows show their own check state and
 * open a WhiteListConfirmDialog to remove themselves. The check-box area changes selection through
 * AppProcess.updateSelection and then asks the RefreshFragment to refresh. A row's priority
 * controls what it accepts: 2 shows a progress wheel and takes no clicks, 1 hides the box, and
 * only 0 lets the toggle change the selection.
 */
package app.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvivik.R;
import com.obvivik.ui.base.RefreshFragment;
import com.obvivik.view.progress.ProgressWheel;

import app.cleaner.scan.IconCache;
import app.cleaner.scan.JunkListBuilder;
import app.model.AppProcess;
import app.model.ProcessTree;
import app.system.SizeFormatter;
import app.ui.dialog.WhiteListConfirmDialog;

/**
 * Adapter for displaying scan results with hierarchical categories and allowing user selection.
 */
public class ScanResultAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Activity activity;
    /**
     * The only data source; the adapter keeps no separate copy of the rows.
     */
    private ProcessTree results;

    // Background colors per level
    private int[] bgLevels = {
            R.color.level1, R.color.level2, R.color.level3, R.color.level4, R.color.level5
    };

    /**
     * Asked to refresh its own UI after each selection change.
     */
    private RefreshFragment fragment;

    public ScanResultAdapter(Activity activity, ProcessTree results, RefreshFragment fragment) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
        this.results = results;
        this.fragment = fragment;
    }

    @Override
    public int getCount() {
        // Counts only the rows the tree currently shows, so collapsed children are left out.
        return results.visibleCount();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0L;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = holder.inflateView();
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The row is looked up by its position among the visible rows, not in the full tree.
        AppProcess process = results.getVisible(position);

        // Hide empty rows
        if (process.getSize() == 0L) {
            // A zero-size row still takes a list slot but is hidden, and the early return leaves
            // its other views unbound.
            holder.rowView.setVisibility(View.GONE);
            return convertView;
        }

        holder.rowView.setVisibility(View.VISIBLE);
        // The background is chosen by depth from bgLevels, so depth must stay within 0 to 4.
        holder.rowView.setBackgroundResource(bgLevels[process.getDepth()]);

        // Set icon
        if (process.getProcessName() == null) {
            // With no process name, the view type picks the icon: 1010 and 1020 use the warning
            // slot, while 2100 and 2110 use the type slot. Any other type leaves both icons as the
            // recycled view had them.
            switch (process.getViewType()) {
                case 1010:
                    holder.warnIcon.setImageResource(R.mipmap.icon_warn);
                    holder.warnIcon.setVisibility(View.VISIBLE);
                    holder.typeIcon.setVisibility(View.GONE);
                    break;
                case 1020:
                    holder.warnIcon.setImageResource(R.mipmap.icon_noneed);
                    holder.warnIcon.setVisibility(View.VISIBLE);
                    holder.typeIcon.setVisibility(View.GONE);
                    break;
                case 2100:
                    holder.warnIcon.setVisibility(View.GONE);
                    holder.typeIcon.setVisibility(View.VISIBLE);
                    holder.typeIcon.setImageResource(R.mipmap.icon_apk);
                    break;
                case 2110:
                    holder.warnIcon.setVisibility(View.GONE);
                    holder.typeIcon.setVisibility(View.VISIBLE);
                    holder.typeIcon.setImageResource(R.mipmap.icon_sm_scan);
                    break;
            }
        } else {
            holder.warnIcon.setVisibility(View.GONE);
            holder.typeIcon.setVisibility(View.VISIBLE);
            // Rows that have a process name get their app icon through IconCache.
            IconCache.displayIcon(holder.typeIcon, process.getProcessName(), true);
        }

        // Text shrinks by 1.2 per depth level: depth 0 gives 18, depth 2 gives 15.6, and depth 4
        // gives 13.2.
        holder.nameView.setTextSize(18.0F - process.getDepth() * 1.2F);
        if (process.getPackageName() == null) {
            // Group rows add their child count to the label, so a group with three children shows
            // "Label(3)".
            holder.nameView.setText(process.getLabel() + "(" + process.countChildren() + ")");
        } else {
            holder.nameView.setText(process.getLabel());
        }

        // Show or hide count based on depth
        if (process.getDepth() == 0) {
            // Top-level rows hide this text, and deeper rows show the JunkListBuilder label keyed
            // by the row's weight.
            holder.countView.setVisibility(View.GONE);
        } else {
            holder.countView.setVisibility(View.VISIBLE);
            holder.countView.setText(JunkListBuilder.labels.get(process.getWeight()));
        }

        holder.sizeView.setText(SizeFormatter.formatSize(process.getSize(), 1));
        // Set selection state
        if (process.getPriority() == 2) {
            // Priority 2 shows the progress wheel in place of the check box, and the row takes no
            // clicks.
            holder.progressWheel.setVisibility(View.VISIBLE);
            holder.stateIcon.setVisibility(View.GONE);
            holder.toggleLayout.setOnClickListener(null);
            holder.rowView.setOnClickListener(null);
        } else {
            holder.progressWheel.setVisibility(View.GONE);

            // Determine selection icon
            if (process.getPackageName() == null) {
                if (process.getBytes() == process.getSize()) {
                    process.setCheckState(1);
                    holder.stateIcon.setImageResource(R.mipmap.icon_box_checked);
                } else if (process.getBytes() > 0) {
                    process.setCheckState(2);
                    holder.stateIcon.setImageResource(R.mipmap.icon_box_middle_checked);
                } else {
                    process.setCheckState(0);
                    holder.stateIcon.setImageResource(R.mipmap.icon_box);
                }
            } else if (process.getCheckState() == 1) {
                holder.stateIcon.setImageResource(R.mipmap.icon_box_checked);
            } else {
                holder.stateIcon.setImageResource(R.mipmap.icon_box);
            }

            // Hide the check box for priority 1 items
            if (process.getPriority() == 1) {
                holder.stateIcon.setVisibility(View.GONE);
            } else {
                holder.stateIcon.setVisibility(View.VISIBLE);
            }

            // Toggle selection
            holder.toggleLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // The item is fetched again at click time by its visible position.
                        AppProcess item = getResults().getVisible(position);
                        // Only priority 0 changes the selection. Any state other than 1, including
                        // a partly checked group (2), becomes 1, and a checked row becomes 0.
                        if (item.getPriority() == 0) {
                            item.updateSelection(item.getCheckState() == 1 ? 0 : 1);
                            notifyDataSetChanged();
                            // The list is redrawn first and then the fragment refreshes its own
                            // views.
                            getFragment().refreshUI();
                        }
                    } catch (Exception e) {
                    }
                }
            });

            // Expand or delete item
            holder.rowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        AppProcess item = getResults().getVisible(position);
                        // Group rows expand or collapse in the tree. Leaf rows open the confirm
                        // dialog with their own view type and are removed from the visible rows
                        // only if the user confirms.
                        if (item.getPackageName() == null) {
                            getResults().toggleExpand(position);
                            notifyDataSetChanged();
                        } else {
                            WhiteListConfirmDialog.showConfirmDialog(getActivity(), item, item.getViewType(), new WhiteListConfirmDialog.ConfirmDialogCallback() {
                                @Override
                                public void onResult(boolean confirmed) {
                                    if (confirmed) {
                                        getResults().removeVisible(position);
                                    }
                                    // The list is refreshed whether or not the row was removed.
                                    notifyDataSetChanged();
                                }
                            });
                        }
                    } catch (Exception e) {
                    }
                }
            });
        }
        return convertView;
    }

    private class ViewHolder {
        ImageView warnIcon, typeIcon, stateIcon;
        TextView nameView, sizeView, countView;
        LinearLayout rowView, toggleLayout;
        ProgressWheel progressWheel;

        /**
         * Inflates the result row with no parent, caches each child view including the progress
         * wheel, and tags the view with this holder for reuse.
         */
        private View inflateView() {
            final View view = inflater.inflate(R.layout.rlist_item_layout, null);
            rowView = (LinearLayout) view.findViewById(R.id.item_layout);
            toggleLayout = (LinearLayout) view.findViewById(R.id.toggle_layout);

            warnIcon = (ImageView) view.findViewById(R.id.img_warn);
            typeIcon = (ImageView) view.findViewById(R.id.img_type);
            nameView = (TextView) view.findViewById(R.id.txt_file_name);
            sizeView = (TextView) view.findViewById(R.id.txt_rsize);
            countView = (TextView) view.findViewById(R.id.txt_rcount);

            progressWheel = (ProgressWheel) view.findViewById(R.id.progressWheel);
            stateIcon = (ImageView) view.findViewById(R.id.img_state);

            view.setTag(this);
            return view;
        }
    }

    private Activity getActivity() {
        return activity;
    }

    private ProcessTree getResults() {
        return results;
    }

    private RefreshFragment getFragment() {
        return fragment;
    }
}
