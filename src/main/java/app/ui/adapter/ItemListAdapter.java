/*
 * Shows a list of AppProcess entries and opens ReceiptDialog on tap, passing this adapter and the
 * tapped entry. Each bind fills the row from its entry and marks it when it is the exact object
 * held in the static selectedProcess.
 */
package app.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvivik.R;

import java.util.List;

import app.cleaner.scan.IconCache;
import app.model.AppProcess;
import app.system.SizeFormatter;
import app.ui.dialog.ReceiptDialog;

/** The installed apps: icon, label, version and size; a tap shows the app's details. */
public class ItemListAdapter extends BaseAdapter {
    /** The app last launched from its details; its row is marked. */
    public static AppProcess selectedProcess;
    public Activity activity;
    public LayoutInflater inflater;
    public List<AppProcess> items;

    public ItemListAdapter(Activity activity, List<AppProcess> items) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids follow list order rather than the entries
        // themselves.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated against the parent without attaching, so the row's layout params apply;
            // recycled rows skip this and are fully rebound below.
            convertView = inflater.inflate(R.layout.item_app, parent, false);
        }
        final AppProcess app = items.get(position);
        IconCache.displayIcon((ImageView) convertView.findViewById(R.id.app_icon), app.getProcessName(), true);
        ((TextView) convertView.findViewById(R.id.app_label)).setText(app.getLabel());
        ((TextView) convertView.findViewById(R.id.app_version)).setText(app.getDisplayName());
        ((TextView) convertView.findViewById(R.id.app_size)).setText(app.getSize() > 0 ? SizeFormatter.formatSize(app.getSize(), 1) : "");
        // The comparison is by identity, and every unmarked row gets 0, a transparent background,
        // so a recycled row drops an earlier mark.
        convertView.setBackgroundColor(app == selectedProcess ? 0xFFE3F2FD : 0);
        // A new listener each bind captures this row's entry, so a recycled row opens the entry it
        // now shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReceiptDialog.showReceipt(activity, ItemListAdapter.this, app);
            }
        });
        return convertView;
    }
}
