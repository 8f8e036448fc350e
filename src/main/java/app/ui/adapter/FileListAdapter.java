/*
 * Lists the AppUsage entries held in the list given to the constructor, one row each. The adapter
 * reads from that same list object, so changes made to it elsewhere appear after a refresh. A row
 * shows the package name as its title, an icon chosen by getCount from FileTypes.typeIcons, a
 * last-used date (or an error string when the count is 3), and a formatted size from getUsageTime.
 * Tapping the row's check button either opens a ConfirmDialogs dialog or runs a task on the owning
 * FileListFragment, depending on the count.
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
import com.obvivik.ui.file.FileListFragment;

import app.cleaner.scan.FileTypes;
import app.model.AppUsage;
import app.system.SizeFormatter;
import app.ui.dialog.ConfirmDialogs;

import java.text.DateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Binds AppUsage rows in which getCount selects the icon, the date text and the click action.
 */
public class FileListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Activity activity;
    private FileListFragment fragment;
    private List<AppUsage> files;
    /**
     * A long-style date format for the default locale, built once and reused for every row.
     */
    private DateFormat dateFormat;
    /**
     * Resolved once and placed in front of each formatted date.
     */
    private String dateLabel;

    public FileListAdapter(FileListFragment fragment, Activity activity, List<AppUsage> files) {
        this.fragment = fragment;
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
        this.files = files;
        this.dateFormat = DateFormat.getDateInstance(DateFormat.LONG, Locale.getDefault());
        this.dateLabel = activity.getString(R.string.label_last_modified);
    }

    @Override
    public int getCount() {
        return files.size();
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
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // A new row is inflated only when there is no view to recycle; reused rows get their
            // holder back from the tag.
            convertView = holder.inflateView(R.layout.atask_item_layout);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A position past the end of the list returns the view without binding it, so a recycled
        // view keeps its old contents.
        if (position >= files.size()) {
            return convertView;
        }

        AppUsage appInfo = files.get(position);
        holder.nameView.setText(appInfo.getPackageName());
        try {
            // Any exception from the icon lookup or from setImageResource is swallowed, and the
            // icon then keeps whatever image the recycled view had.
            holder.iconView.setImageResource(FileTypes.typeIcons.get(appInfo.getCount()));
        } catch (Exception ignored) {
        }
        // Count 3 shows a fixed error string in place of a date.
        if (appInfo.getCount() == 3) {
            holder.dateView.setText(R.string.dialog_leaksdb_errormessage);
        } else {
            // getLastUsed is passed to Date(long), so it is read as milliseconds since the epoch.
            holder.dateView.setText(dateLabel + dateFormat.format(new Date(appInfo.getLastUsed())));
        }
        // Only a positive value is formatted; zero or a negative value shows "--".
        holder.sizeView.setText(appInfo.getUsageTime() > 0 ? SizeFormatter.formatSize(appInfo.getUsageTime(), 1) : "--");

        holder.checkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The bound is checked again at click time because the list may have shrunk
                    // since the row was bound.
                    if (position < getFiles().size()) {
                        AppUsage file = (AppUsage) getFiles().get(position);
                        // Counts 2 and 3 call execTask with the label and count, and every other
                        // count opens the confirm dialog with the package name and label.
                        if (file.getCount() != 2 && file.getCount() != 3) {
                            ConfirmDialogs.showConfirmDialog(getActivity(), file.getPackageName(), file.getLabel());
                        } else {
                            getFragment().execTask(file.getLabel(), file.getCount());
                        }
                    }
                } catch (Exception ignored) {
                }
            }
        });

        return convertView;
    }

    private class ViewHolder {
        ImageView iconView, actionIcon;
        TextView nameView, dateView, sizeView;
        View headerView;
        LinearLayout checkButton, extraLayout;

        /**
         * Inflates the row with no parent, caches each child view, and tags the view with this
         * holder for reuse.
         */
        private View inflateView(int layoutId) {
            View view = inflater.inflate(layoutId, null);
            headerView = view.findViewById(R.id.header_layout);
            checkButton = (LinearLayout) view.findViewById(R.id.primary_btn);
            extraLayout = (LinearLayout) view.findViewById(R.id.secondary_btn);
            nameView = (TextView) view.findViewById(R.id.txt_file_name);
            dateView = (TextView) view.findViewById(R.id.txt_date);
            sizeView = (TextView) view.findViewById(R.id.txt_size);
            iconView = (ImageView) view.findViewById(R.id.img_type);
            actionIcon = (ImageView) view.findViewById(R.id.img_action);
            view.setTag(this);
            return view;
        }
    }

    private Activity getActivity() {
        return activity;
    }

    private FileListFragment getFragment() {
        return fragment;
    }

    /**
     * Returns the raw list type, so callers must cast elements to AppUsage.
     */
    private List getFiles() {
        return files;
    }
}
