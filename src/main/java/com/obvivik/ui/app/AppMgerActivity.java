/*
 * Lists installed apps, or only launcher apps, with a running count and size total. Each load
 * cancels the running task, clears the list and starts a new PlainTask. Its background work has
 * PackageSizeCalculator report apps through progress updates. Each update adds the app, grows the
 * total and refreshes both the summary and the adapter.
 */
package com.obvivik.ui.app;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.obvivik.R;
import com.obvivik.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import app.cleaner.scan.PackageSizeCalculator;
import app.model.AppProcess;
import app.system.SizeFormatter;
import app.task.CancellableTask;
import app.task.PlainTask;
import app.ui.adapter.ItemListAdapter;

/** App manager: the installed apps with their sizes, or only the launcher apps. */
public class AppMgerActivity extends BaseActivity {
    public List<AppProcess> apps = new ArrayList<>();
    public ItemListAdapter adapter;
    public PlainTask task;
    public long total;

    @Override
    public void init(String from, int layout) {
        super.init("AppMger", R.layout.activity_app_manager);
        adapter = new ItemListAdapter(this, apps);
        ((ListView) byId(R.id.app_list)).setAdapter(adapter);
        bindClick(R.id.tab_all);
        bindClick(R.id.tab_launcher);
        load(false);
    }

    @Override
    public void onClick(View v) {
        load(v.getId() == R.id.tab_launcher);
    }

    public void load(final boolean launcherOnly) {
        // Cancelling first stops the old task from feeding the list that is about to be cleared.
        CancellableTask.cancelTask(task);
        apps.clear();
        total = 0;
        // Shows 0 apps and a zero total straight away, before any result arrives.
        showTotal();
        task = new PlainTask(this) {
            @Override
            public Void doInBackground(Object... params) {
                PackageSizeCalculator calculator = new PackageSizeCalculator(context, this, false);
                if (launcherOnly) {
                    calculator.loadLauncherApps();
                } else {
                    calculator.calculateAppSizes();
                }
                markCancelled();
                return null;
            }

            @Override
            public void onProgressUpdate(Object... values) {
                // task == this drops late updates from an earlier, replaced task. Only two-value
                // updates carry an app, and it is in slot 1.
                if (task == this && values.length == 2) {
                    AppProcess app = (AppProcess) values[1];
                    apps.add(app);
                    // For example, apps of 10 MB and 25 MB make a total of 35 MB, shown at once by
                    // showTotal.
                    total += app.getSize();
                    showTotal();
                }
            }
        };
        CancellableTask.executeOnPool(task);
    }

    /**
     * Also notifies the adapter, so the list redraws after every added app.
     */
    public void showTotal() {
        ((TextView) byId(R.id.app_summary)).setText(getString(R.string.app_summary, apps.size(), SizeFormatter.formatSize(total, 1)));
        adapter.notifyDataSetChanged();
    }
}
