/*
 * Shows the apps held in the shared static list ProcessIndex.items, each with its icon, label and
 * a check box drawn from its check state. The adapter keeps no copy of the data, so the count and
 * every row are read from that list each time the ListView binds. The toggle button flips an app
 * between check state 1 and 0 and records the matching block or allow in AppPolicy. The delete
 * button opens a WhiteListConfirmDialog and removes the row only when the user confirms. Both
 * handlers call notifyDataSetChanged so the list rebinds from the changed shared state.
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

import app.cleaner.scan.IconCache;
import app.model.AppPolicy;
import app.model.AppProcess;
import app.model.ProcessIndex;
import app.ui.dialog.WhiteListConfirmDialog;

/**
 * Adapter for the app list, with toggling of each app's check state
 * and removal of apps from the list.
 */
public class AppListAdapter extends BaseAdapter {
    /**
     * Created once from the activity and used by ViewHolder.inflateView to build each new row.
     */
    private LayoutInflater inflater;
    /**
     * Kept so the delete handler can show the confirm dialog on this activity.
     */
    private Activity activity;

    public AppListAdapter(Activity activity) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
    }

    @Override
    public int getCount() {
        // Read from ProcessIndex on each call, so additions or removals show up after
        // notifyDataSetChanged.
        return ProcessIndex.size();
    }

    @Override
    public Object getItem(int position) {
        // Rows are bound straight from ProcessIndex.items in getView, not through this method.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated only when the ListView has no view to reuse; a reused row carries
        // its holder in the tag set by inflateView.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = holder.inflateView(R.layout.applist_item_layout);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        AppProcess appProcess = ProcessIndex.items.get(position);
        // Show header only for first item
        if (position == 0) {
            holder.headerView.setVisibility(View.VISIBLE);
        } else {
            // Both branches are needed because rows are recycled: a view that last showed row 0
            // would otherwise keep its header visible lower in the list.
            holder.headerView.setVisibility(View.GONE);
        }

        // Load app icon
        IconCache.displayIcon(holder.iconView, appProcess.getProcessName(), true);
        // Set label
        holder.titleView.setText(appProcess.getLabel());
        // Update toggle state
        if (appProcess.getCheckState() == 1) {
            // Only state 1 shows the checked box; 0 or any other value shows the empty box.
            holder.statusIcon.setImageResource(R.mipmap.icon_box_checked);
        } else {
            holder.statusIcon.setImageResource(R.mipmap.icon_box);
        }

        // Toggle app allow/block state
        holder.toggleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item is fetched again when the click happens, from the shared list at the
                // captured position.
                AppProcess currentProcess = ProcessIndex.items.get(position);
                // Flips the state and keeps AppPolicy in step: a checked app (1) becomes 0 and is
                // allowed, while any other state becomes 1 and is blocked.
                if (currentProcess.getCheckState() == 1) {
                    currentProcess.setCheckState(0);
                    AppPolicy.allow(currentProcess.getProcessName());
                } else {
                    currentProcess.setCheckState(1);
                    AppPolicy.block(currentProcess.getProcessName());
                }

                System.out.println("CheckAppList=" + AppPolicy.allowedPackages);
                // Rebinding redraws the box image from the new check state.
                notifyDataSetChanged();
            }
        });

        // Remove app from list with confirmation
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppProcess selectedApp = ProcessIndex.items.get(position);
                // Passes the selected app and the code 2120 to the dialog; the callback runs once
                // the user answers.
                WhiteListConfirmDialog.showConfirmDialog(activity, selectedApp, 2120, new WhiteListConfirmDialog.ConfirmDialogCallback() {
                    @Override
                    public void onResult(boolean confirmed) {
                        // Removes only on confirmation and only while the list is not empty; the
                        // list is refreshed whether or not anything was removed.
                        if (confirmed && ProcessIndex.size() > 0) {
                            ProcessIndex.items.remove(position);
                        }
                        notifyDataSetChanged();
                    }
                });
            }
        });

        return convertView;
    }

    // ViewHolder for caching views
    private class ViewHolder {
        ImageView iconView, statusIcon;
        TextView titleView, subtitleView;
        View headerView;
        LinearLayout toggleButton, deleteButton;

        /**
         * Inflates the layout with no parent, looks up each child view once, and stores this
         * holder as the row's tag so getView can reuse it.
         */
        private View inflateView(int layoutId) {
            View view = inflater.inflate(layoutId, null);
            headerView = view.findViewById(R.id.header_layout);
            deleteButton = (LinearLayout) view.findViewById(R.id.primary_btn);
            toggleButton = (LinearLayout) view.findViewById(R.id.secondary_btn);
            iconView = (ImageView) view.findViewById(R.id.img_type);
            subtitleView = (TextView) view.findViewById(R.id.txt_desc);
            titleView = (TextView) view.findViewById(R.id.txt_file_name);
            statusIcon = (ImageView) view.findViewById(R.id.img_action);
            view.setTag(this);
            return view;
        }
    }
}
