/*
 * Binds the rows of a UsageTree into one list layout that holds both a group-header part and an
 * entry part, and shows one of them according to the node's kind. A group header takes its name
 * from the node and its totals, fold icon and selection state from the node's parent. Any other
 * row shows the node's first child. Each click passes the tree to a node method (applyState,
 * toggle or adjustCount) and then calls the activity's changeUIStatus, or it opens a confirm
 * dialog.
 */
package app.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvivik.R;
import com.obvivik.ui.base.BaseWallActivity;

import app.ui.dialog.ConfirmDialogs;
import app.model.UsageNode;
import app.model.UsageTree;
import app.cleaner.scan.FileTypes;

/**
 * Rows come from a UsageTree. The count is wall.totals.visibleCount, and each row's node comes from
 * getItemAt.
 */
public class WallAdapter extends BaseAdapter {
    /**
     * Indexed by getState(), so that value must be 0, 1 or 2, or binding throws
     * ArrayIndexOutOfBoundsException.
     */
    public static final int[] stateIcons = new int[]{R.mipmap.p3, R.mipmap.p1, R.mipmap.p2};

    public BaseWallActivity activity;
    public UsageTree wall;
    public LayoutInflater inflater;

    public WallAdapter(BaseWallActivity activity, UsageTree wall) {
        this.activity = activity;
        this.wall = wall;
        this.inflater = LayoutInflater.from(activity);
    }

    @Override
    public int getCount() {
        return wall.totals.visibleCount;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        WallHolder holder;

        if (convertView == null) {
            holder = new WallHolder();
            convertView = holder.inflate(R.layout.item_wall);
        } else {
            holder = (WallHolder) convertView.getTag();
        }
        //bind item to holder
        final UsageNode item = wall.getItemAt(position);
        // A null node returns the view unbound, so a recycled view keeps whatever it showed last.
        if (item == null) {
            return convertView;
        }

        // kind 2 marks a group header
        if (item.kind == 2) {
            holder.actionPanel.setVisibility(View.GONE);
            holder.contentRow.setVisibility(View.VISIBLE);
            bindHeader(holder, item);
        } else {

            // A non-header node with no children hides both parts and leaves an empty row.
            if (item.getChildCount() == 0) {
                holder.contentRow.setVisibility(View.GONE);
                holder.actionPanel.setVisibility(View.GONE);
            } else {
                holder.contentRow.setVisibility(View.GONE);
                holder.actionPanel.setVisibility(View.VISIBLE);
                bindRow(holder, item);
            }
        }

        return convertView;
    }

    public final void bindHeader(WallHolder holder, final UsageNode item) {
        // The header node's parent is the group it stands for and must not be null; the totals,
        // fold icon and state all come from it.
        final UsageNode parent = item.parent;
        holder.nameView.setText(item.name);
        holder.sizeView.setText(parent.stats.formatTotal(0x1));

        holder.statusIcon.setImageResource(parent.isFolded() ? R.mipmap.fold_yesf : R.mipmap.fold_nof);

        holder.actionIcon.setImageResource(stateIcons[parent.getState()]);

        holder.actionIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Changes the group's state through the tree, then changeUIStatus lets the
                // activity refresh its views.
                parent.applyState(wall);

                activity.changeUIStatus();
            }
        });

        holder.rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calls toggle with the tree on the same parent whose isFolded picks the fold
                // icon.
                UsageNode src = item.parent;
                src.toggle(wall);
                activity.changeUIStatus();
            }
        });
    }

    public final void bindRow(WallHolder holder, final UsageNode item) {
        // Only the node's first child is shown; when that child is null, the row keeps its earlier
        // views and listeners.
        final UsageNode usageNode = item.getChild(0);
        if (usageNode == null) {
            return;
        }

        // If typeIcons yields null for this kind, unboxing it for setImageResource throws and the
        // exception is swallowed, so the thumbnail keeps its previous image.
        try {
            Integer iconRes = FileTypes.typeIcons.get(usageNode.kind);
            holder.thumbView.setImageResource(iconRes);

        } catch (Exception ignore) {}

        holder.titleView.setText(usageNode.name);

        holder.subtitleView.setText(usageNode.detail);

        holder.detailView.setText(usageNode.stats.formatTotal(0x1));

        holder.toggleIcon.setImageResource(stateIcons[usageNode.getState()]);

        holder.toggleIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts on the child entry, not on the row node.
                usageNode.adjustCount(wall);

                activity.changeUIStatus();
            }
        });

        holder.actionPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ConfirmDialogs.showConfirmDialog(activity, usageNode.name, usageNode.detail);
            }
        });

    }

    /**
     * Views of one item_wall row; each binding shows either the header part (rowView, contentRow)
     * or the entry part (actionPanel).
     */
    public class WallHolder {

        public LinearLayout rowView;

        public LinearLayout contentRow;
        public TextView nameView;
        public TextView sizeView;
        public ImageView statusIcon;
        public ImageView actionIcon;

        public LinearLayout actionPanel;

        public ImageView thumbView;
        public TextView titleView;
        public TextView subtitleView;
        public TextView detailView;
        public ImageView toggleIcon;

        public View divider;

        public View inflate(int layout) {
            View view = inflater.inflate(layout, null);
            //header
            rowView = view.findViewById(R.id.header_row);
            contentRow = view.findViewById(R.id.content_row);
            nameView = view.findViewById(R.id.name_view);
            sizeView = view.findViewById(R.id.size_view);
            statusIcon = view.findViewById(R.id.status_icon);
            actionIcon = view.findViewById(R.id.action_icon);

            actionPanel = view.findViewById(R.id.action_panel);
            thumbView = view.findViewById(R.id.icon_view);
            titleView = view.findViewById(R.id.title_view);
            subtitleView = view.findViewById(R.id.subtitle_view);
            detailView = view.findViewById(R.id.info_view);
            toggleIcon = view.findViewById(R.id.toggle_icon);

            divider = view.findViewById(R.id.divider);
            // Lets getView recover this holder from a recycled view's tag.
            view.setTag(this);
            return view;
        }
    }
}
