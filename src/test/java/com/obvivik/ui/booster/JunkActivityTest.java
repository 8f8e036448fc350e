/*
 * Exercises the junk cleaner on files written to the shadowed external storage. The screen is
 * opened by a tap on the home screen, and the test waits for the scan to enable the clean button
 * before reading each list row as its name, size and tag. Category rows, whose names end in a
 * count such as (1), are expanded while reading, so their children appear as the rows that follow.
 * The checks track the selected total as rows are toggled, the freed total after cleaning, and
 * which files still exist, including a path put on the ignore list and this app's cache dir.
 */
package com.obvivik.ui.booster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageStats;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obvivik.Launch;
import com.obvivik.NewProcessApp;
import com.obvivik.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.model.WhiteListManager;
import app.notify.TipNotifier;

/**
 * Job: junk scan and clean, opened from the home screen; a category's apps, the ignore list and
 * the app caches freed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = NewProcessApp.class)
public class JunkActivityTest {

    /**
     * External storage root, set by each test once the storage state is mounted.
     */
    private File root;

    private File file(String path, int size) throws Exception {
        File f = new File(root, path);
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            // Writes size zero bytes, so the file's length, and the size the scan reads, is
            // exactly size.
            out.write(new byte[size]);
        }
        return f;
    }

    /** Runs the main looper while the background tasks work, until done (at most 5 s). */
    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private JunkActivity scan() throws Exception {
        View home = Launch.home().findViewById(R.id.home_junk);
        home.performClick();
        JunkActivity activity = (JunkActivity) Robolectric.buildActivity(JunkActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        View clean = activity.findViewById(R.id.bt_clean);
        // The clean button becomes enabled once the scan ends; the assert below fails if that does
        // not happen within the wait.
        idleUntil(clean::isEnabled);
        assertTrue(clean.isEnabled());
        return activity;
    }

    /** Each visible row as "name size tag", expanding every row that has children. */
    private List<String> rows(ListView list) {
        List<String> out = new ArrayList<>();
        // getCount is read again on each pass: clicking a category row expands it, so its children
        // are inserted right after it and read on the next passes.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            String name = ((TextView) row.findViewById(R.id.txt_file_name)).getText().toString();
            // Matches names that end in a bracketed count of one or more, such as Log files(1); a
            // count of zero or a plain file name is not clicked.
            if (name.matches(".*\\([1-9]\\d*\\)")) {
                row.findViewById(R.id.item_layout).performClick();
            }
            out.add(name + " " + ((TextView) row.findViewById(R.id.txt_rsize)).getText() + " "
                    + ((TextView) row.findViewById(R.id.txt_rcount)).getText());
        }
        return out;
    }

    private View row(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // A fresh view is made for each position, so the returned row is bound to the
            // adapter's current state.
            View row = list.getAdapter().getView(i, null, list);
            // startsWith lets a category be found without its count: Cache junk matches Cache
            // junk(1).
            if (((TextView) row.findViewById(R.id.txt_file_name)).getText().toString().startsWith(name)) {
                return row;
            }
        }
        throw new AssertionError(name);
    }

    @Test
    public void scansCategoriesAndCleansTheCheckedOnes() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        root = Environment.getExternalStorageDirectory();
        // Sizes show bytes over 1024 to one decimal: 5000 shows as 4.9KB, 6000 as 5.9KB, 7000 as
        // 6.8KB and 10240 as 10.0KB.
        File log = file("Download/a.log", 5000);
        File tmp = file("Download/b.tmp", 6000);
        File empty = new File(root, "Download/empty");
        // The empty directory is expected as 4.0KB, that is 4096 bytes.
        empty.mkdirs();
        File thumbs = file("DCIM/thumbnails.db", 7000);
        File apk = file("Download/old.apk", 10240);
        File keep = file("Download/keep.txt", 9000);
        JunkActivity activity = scan();
        ListView list = activity.findViewById(R.id.list_view);
        List<String> rows = rows(list);
        // Junk files 21.6KB is 5000 + 6000 + 4096 + 7000 = 22096 bytes; keep.txt, a plain text
        // file, is not listed at all.
        assertTrue(rows.toString(), rows.containsAll(List.of("Junk files(6) 21.6KB ",
                "Cache junk(1) 6.8KB Suggest Keep(Review)", "thumbnails.db 6.8KB Suggest Keep",
                "Log files(1) 4.9KB Clean", "a.log 4.9KB Clean", "Temporary files(1) 5.9KB Clean",
                "b.tmp 5.9KB Clean", "Empty(1) 4.0KB Clean", "empty 4.0KB Clean",
                "APK files(1) 10.0KB ", "old.apk 10.0KB Suggest Keep(Not installed)")));
        assertFalse(rows.toString(), rows.toString().contains("keep.txt"));
        // Found adds the apk: 22096 + 10240 = 32336 bytes, 31.6KB. Selected counts only the rows
        // tagged Clean: 5000 + 6000 + 4096 = 15096 bytes, 14.7KB.
        assertEquals("31.6KB found, 14.7KB selected",
                ((TextView) activity.findViewById(R.id.txt_total)).getText().toString());

        // Checking the apk adds 10240 bytes, giving 25336 bytes, 24.7KB, which is also the amount
        // freed below.
        row(list, "old.apk").findViewById(R.id.toggle_layout).performClick();
        assertEquals("31.6KB found, 24.7KB selected",
                ((TextView) activity.findViewById(R.id.txt_total)).getText().toString());
        activity.findViewById(R.id.bt_clean).performClick();
        TextView total = activity.findViewById(R.id.txt_total);
        // The list is hidden once cleaning ends, and the wait uses that as its signal.
        idleUntil(() -> list.getVisibility() != View.VISIBLE);
        assertEquals("24.7KB freed", total.getText().toString());
        assertFalse(log.exists() || tmp.exists() || empty.exists() || apk.exists());
        // thumbnails.db was tagged Suggest Keep and stayed unchecked, so it survives along with
        // the unlisted keep.txt.
        assertTrue(thumbs.exists() && keep.exists());
    }

    @Test
    public void aPartlyCheckedCategoryCheckedWhole() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        root = Environment.getExternalStorageDirectory();
        file("DCIM/thumbnails.db", 7000);
        file("Download/a.cache", 5000);
        JunkActivity activity = scan();
        ListView list = activity.findViewById(R.id.list_view);
        // Read once only to expand the categories, so the rows for a.cache and Cache junk exist.
        rows(list);
        // One of the two cache files checked, then the whole category: each is selected once.
        row(list, "a.cache").findViewById(R.id.toggle_layout).performClick();
        row(list, "Cache junk").findViewById(R.id.toggle_layout).performClick();
        // 7000 + 5000 = 12000 bytes, 11.7KB; counting a.cache twice would give 17000 bytes,
        // 16.6KB.
        assertEquals("11.7KB found, 11.7KB selected",
                ((TextView) activity.findViewById(R.id.txt_total)).getText().toString());
    }

    @Test
    public void listsAndCleansAppCachesAndIgnoresAPath() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        root = Environment.getExternalStorageDirectory();
        // A folder named like a package that is not installed; its directory is kept because that
        // is the path the ignore step protects.
        File residual = file("com.gone.app/data.bin", 5000).getParentFile();
        PackageInfo notes = new PackageInfo();
        notes.packageName = "com.example.notes";
        notes.applicationInfo = new ApplicationInfo();
        notes.applicationInfo.packageName = notes.packageName;
        notes.applicationInfo.nonLocalizedLabel = "Notes";
        // The package manager shadow reports 20000 bytes of cache for notes, which shows as 19.5KB
        // in the rows.
        PackageStats stats = new PackageStats(notes.packageName);
        stats.cacheSize = 20000;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(notes);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addPackage(notes, stats);
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "cached.bin");
        // A file in this app's own cache dir, expected to be gone after cleaning.
        assertTrue(cached.createNewFile());

        JunkActivity activity = scan();
        ListView list = activity.findViewById(R.id.list_view);
        List<String> rows = rows(list);
        assertTrue(rows.toString(), rows.containsAll(List.of("Residual files(1) 4.9KB Suggest Keep(Review)",
                "com.gone.app 4.9KB Clean", "App cache(1) 19.5KB ", "Notes 19.5KB Clean")));

        int cache = rows.indexOf("App cache(1) 19.5KB ");
        // Selecting the header and idling 100 ms lays it out as a child; its child index is its
        // adapter position minus the first visible position.
        list.setSelection(cache);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        list.getChildAt(cache - list.getFirstVisiblePosition()).performLongClick();
        // After the long click, the same list view shows the App cache category's list of apps.
        ListAdapter apps = list.getAdapter();
        assertEquals(1, apps.getCount());
        View app = apps.getView(0, null, list);
        assertEquals("Notes", ((TextView) app.findViewById(R.id.title_view)).getText().toString());
        app.findViewById(R.id.row_view).performClick();
        PopupWindow notice = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Tapping an app cache row brings up a notice that it cannot be ignored.
        assertEquals(activity.getString(R.string.cannot_ignore_title),
                ((TextView) notice.getContentView().findViewById(R.id.txt_title)).getText().toString());
        notice.dismiss();

        // Closing the app list brings back the category rows, which row() then searches.
        activity.findViewById(R.id.bt_close).performClick();
        row(list, "com.gone.app").findViewById(R.id.item_layout).performClick();
        PopupWindow confirm = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // cancel_row confirms putting the residual folder on the ignore list, which protects its
        // absolute path.
        confirm.getContentView().findViewById(R.id.cancel_row).performClick();
        assertTrue(WhiteListManager.isProtected(residual.getAbsolutePath()));
        assertFalse(activity.isFinishing());

        activity.findViewById(R.id.bt_clean).performClick();
        idleUntil(() -> list.getVisibility() != View.VISIBLE);
        // Only the 20000-byte app cache is freed, 19.5KB; the protected residual folder is kept.
        assertEquals("19.5KB freed", ((TextView) activity.findViewById(R.id.txt_total)).getText().toString());
        assertFalse(cached.exists());
        assertTrue(residual.exists());
    }
}
