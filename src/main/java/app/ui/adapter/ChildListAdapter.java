/*
 * Binds the children of one process as rows for a refreshable fragment. getView creates or
 * recycles rows through ItemHolder, then draws each child with an icon looked up by process name,
 * a title whose text size is 18 minus 1.5 per depth level (depth 2 gives 15), its size and a state
 * icon. Both row buttons re-read the child by position when tapped: one opens a confirm dialog and
 * redraws only this list, the other flips the selection and asks the fragment to refresh the whole
 * screen.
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

import app.ui.dialog.WhiteListConfirmDialog;
import app.model.AppProcess;
import app.cleaner.scan.IconCache;
import app.system.SizeFormatter;

import java.util.List;

/**
 * Lists the children of one AppProcess. Each row shows an icon, a label and a formatted size, with
 * a selection toggle and a confirm dialog.
 */
public class ChildListAdapter extends BaseAdapter {
    /**
     * Asked to refresh after a selection toggle, so state shown outside this list updates as well.
     */
    public RefreshFragment fragment;

    public Activity activity;

    /**
     * Made from the activity in the constructor and used by ItemHolder.inflate for every new row.
     */
    public LayoutInflater inflater;
    public List<AppProcess> items;

    public ChildListAdapter(RefreshFragment fragment, Activity activity, AppProcess item) {
        this.fragment = fragment;
        this.activity = activity;

        this.inflater = LayoutInflater.from(this.activity);
        // Rows read this list at bind time and again at click time, so later changes to the
        // children show after a refresh.
        this.items = item.getChildren();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * getItem and getItemId return fixed values, so anything needing a row's child must read items
     * by position.
     */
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

        ItemHolder holder;

        // A new view gets its holder from inflate; a recycled view brings its holder back through
        // the tag set there.
        if (convertView == null) {
            holder = new ItemHolder();
            convertView = holder.inflate(R.layout.item_history);
        } else {
            holder = (ItemHolder) convertView.getTag();
        }
        //bind item to holder
        final AppProcess item = items.get(position);


        // Only the first row shows the view found by R.id.divider. Both branches set visibility
        // because recycled rows keep their last state.
        if (position == 0) {
            holder.rootView.setVisibility(View.VISIBLE);
        } else {
            holder.rootView.setVisibility(View.GONE);
        }

        //title size shrinks with depth
        holder.titleView.setTextSize(18.0f - item.getDepth() * 1.5f);


        IconCache.displayIcon(holder.iconView, item.getProcessName(), true);

        holder.titleView.setText(item.getLabel());

        holder.timeView.setText(SizeFormatter.formatSize(item.getSize(), 0x1));

        // A fresh listener replaces the old one on each bind; it captures the position, not the
        // child, so after the list changes it acts on whatever now sits at that position.
        holder.moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item is fetched again by position on click. If the list has since shrunk,
                // the out-of-range exception is caught and the click does nothing.
                try {
                    AppProcess item = items.get(position);
                    WhiteListConfirmDialog.showConfirmDialog(activity, item, 0x848, new WhiteListConfirmDialog.ConfirmDialogCallback() {
                        @Override
                        public void onResult(boolean okPressed) {
                            // Redraws whether OK was pressed or not.
                            notifyDataSetChanged();
                        }
                    });
                } catch (Exception ignore) {
                }
            }
        });

        holder.toggleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    AppProcess item = items.get(position);
                    // State 1 becomes 0 and any other state becomes 1. The fragment then refreshes
                    // the whole screen.
                    item.updateSelection(item.getCheckState() == 1 ? 0 : 1);
                    // This path calls refreshUI on the fragment instead of notifyDataSetChanged on
                    // this adapter.
                    fragment.refreshUI();
                } catch (Exception ignore) {
                }
            }
        });

        // Both branches set the icon so a recycled row never keeps the previous item's state.
        if (item.getCheckState() == 1) {
            holder.stateIcon.setImageResource(R.mipmap.p1);
        } else {
            holder.stateIcon.setImageResource(R.mipmap.p3);
        }
        return convertView;
    }


    /**
     * Not static, because inflate reads the outer adapter's inflater.
     */
    public class ItemHolder {
        public View rootView;

        public LinearLayout container;

        public LinearLayout moreButton;

        public LinearLayout toggleButton;

        public ImageView iconView;

        public TextView extraView;

        public TextView titleView;

        public TextView timeView;

        public TextView detailView;

        public ImageView stateIcon;

        /**
         * Inflates with no parent, caches the child views and stores the holder in the tag, so
         * getView can reuse it on recycled rows.
         */
        public final View inflate(int layout) {
            View view = inflater.inflate(layout, null);
            container = view.findViewById(R.id.item_container);
            // The view found by R.id.divider is kept as rootView; getView uses it to mark the
            // first row.
            rootView = view.findViewById(R.id.divider);
            moreButton = view.findViewById(R.id.row_view);
            toggleButton = view.findViewById(R.id.toggle_btn);
            iconView = view.findViewById(R.id.icon_view);
            extraView = view.findViewById(R.id.expand_view);
            titleView = view.findViewById(R.id.title_view);
            timeView = view.findViewById(R.id.time_view);
            detailView = view.findViewById(R.id.detail_view);
            stateIcon = view.findViewById(R.id.state_icon);
            // Without this tag a recycled convertView would give getView no holder to reuse.
            view.setTag(this);
            return view;
        }
    }
}
