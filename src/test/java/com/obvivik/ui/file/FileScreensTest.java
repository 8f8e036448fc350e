/*
 * Tests the large files, videos and similar photos screens, which share BaseWallListActivity. Each
 * test writes files under the shadowed external storage, opens the screen from the home screen and
 * waits for its scan. Rows are read through the adapter as lists of texts, and the info and viewer
 * popups through the latest popup window. A mark is read as the resource id its icon's drawable
 * was made from, so full, partial and empty marks on a group, a row and select-all can be
 * compared. A deletion counts as done when its toast appears, after which the files on disk and
 * the remaining rows are checked.
 */
package com.obvivik.ui.file;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.providers.media.MediaProvider;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obvivik.Launch;
import com.obvivik.R;
import com.obvivik.ui.base.BaseWallListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.RandomAccessFile;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.system.ImageUtilTest;

/**
 * Jobs: large files, videos and similar photos, each opened from the home screen on files made on
 * the device's storage: grouped rows (also in reused views), opening an item, selecting and
 * deleting.
 */
@RunWith(RobolectricTestRunner.class)
public class FileScreensTest {
    /**
     * External storage root, set before each test once the storage is mounted.
     */
    private File root;

    @Before
    public void storage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        root = Environment.getExternalStorageDirectory();
    }

    private File file(String path, long size) throws Exception {
        File f = new File(root, path);
        f.getParentFile().mkdirs();
        try (RandomAccessFile out = new RandomAccessFile(f, "rw")) {
            // setLength gives the file its size without writing the bytes, so multi-megabyte files
            // are made quickly.
            out.setLength(size);
        }
        return f;
    }

    private static void await(BooleanSupplier done) throws Exception {
        // Up to 400 tries, each sleeping 20 ms of real time for background work and then running
        // main-looper tasks due within the next 500 ms of shadow clock; it fails if the condition
        // still does not hold.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
        assertTrue(done.getAsBoolean());
    }

    /** Taps the home screen's entry and waits until the opened screen has scanned. */
    private BaseWallListActivity open(int entry) throws Exception {
        Activity home = Launch.home();
        home.findViewById(entry).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        // Which screen starts depends on the home entry, so the class is read from the started
        // intent's component and must be an Activity.
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        BaseWallListActivity screen = (BaseWallListActivity) Robolectric.buildActivity(cls, intent).setup().get();
        await(() -> !screen.isScanning());
        // the screen's last refresh after the scan
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return screen;
    }

    /**
     * A fresh view for the position, bound by the screen's adapter against the screen's list view.
     */
    private static View row(BaseWallListActivity screen, int i) {
        return screen.mAdapter.getView(i, null, screen.mLv);
    }

    private static List<String> rows(BaseWallListActivity screen) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < screen.mAdapter.getCount(); i++) {
            // Every row's texts go into one list, so a check can look for a group header and a
            // file name alike.
            Launch.texts(row(screen, i), texts);
        }
        return texts;
    }

    private static List<String> popupTexts() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        List<String> texts = new ArrayList<>();
        Launch.texts(popup.getContentView(), texts);
        return texts;
    }

    private static void delete(BaseWallListActivity screen, String toast) throws Exception {
        screen.findViewById(R.id.bt_delete).performClick();
        // The toast with the deleted count marks the end of the deletion.
        await(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void largeFilesListedAndOneDeleted() throws Exception {
        // 12 << 20 is 12 MiB, which the screen lists under its < 50M group; the 1024-byte file is
        // not listed.
        File big1 = file("Download/big1.bin", 12 << 20);
        File big2 = file("Movies/big2.zip", 12 << 20);
        File small = file("small.txt", 1024);
        BaseWallListActivity screen = open(R.id.home_big_files);

        List<String> rows = rows(screen);
        // big2's full path is also expected among the texts, alongside the file names.
        assertTrue(rows.toString(), rows.containsAll(Arrays.asList("< 50M", "big1.bin", "big2.zip", big2.getPath())));
        assertFalse(rows.toString(), rows.contains("small.txt"));
        // Position 1 is the first file row after the group header; its path is read from the list
        // data, so the test need not know which big file comes first.
        File picked = new File(screen.mList.getItemAt(1).getChild(0).detail);
        row(screen, 1).findViewById(R.id.action_panel).performClick();
        // The info popup's second text starts with the file's name.
        assertTrue(popupTexts().toString(), popupTexts().get(1).startsWith("Name: " + picked.getName()));

        row(screen, 1).findViewById(R.id.toggle_icon).performClick();
        // Marking that one file sets the delete button to its 12 MiB size, shown as 12.0MB.
        assertEquals(screen.getString(R.string.delete) + " 12.0MB", ((TextView) screen.findViewById(R.id.bt_delete)).getText().toString());
        delete(screen, "1 files deleted");
        assertFalse(picked.exists());
        assertTrue((big1.exists() || big2.exists()) && small.exists());
        assertFalse(rows(screen).contains(picked.getName()));
    }

    /** The row that shows this text. */
    private static View row(BaseWallListActivity screen, String text) {
        for (int i = 0; i < screen.mAdapter.getCount(); i++) {
            List<String> texts = new ArrayList<>();
            Launch.texts(row(screen, i), texts);
            if (texts.contains(text)) {
                return row(screen, i);
            }
        }
        throw new AssertionError(text);
    }

    private static int mark(View icon) {
        return shadowOf(((ImageView) icon).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void videosListedOpenedMarkedByGroupAndDeleted() throws Exception {
        File a = file("Movies/a.mp4", 200 << 10);
        // 200 << 10 and 300 << 10 are 200 and 300 KiB and fall in the < 1M group; 3 << 20 is 3 MiB
        // and falls in < 10M; notes.txt is not a video.
        File b = file("DCIM/Camera/b.mkv", 300 << 10);
        File c = file("Movies/c.mp4", 3 << 20);
        File notes = file("notes.txt", 100);
        BaseWallListActivity screen = open(R.id.home_videos);

        List<String> rows = rows(screen);
        assertTrue(rows.toString(), rows.containsAll(Arrays.asList("< 1M", "< 10M", "a.mp4", "b.mkv", "c.mp4")));
        assertFalse(rows.toString(), rows.contains("notes.txt"));
        row(screen, 1).findViewById(R.id.action_panel).performClick();
        PopupWindow info = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // In the info popup, cancel_row opens the video, which is started as an ACTION_VIEW
        // intent.
        info.getContentView().findViewById(R.id.cancel_row).performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(screen).getNextStartedActivity().getAction());

        // Both size groups marked: the button shows their sum and the select-all mark is full.
        TextView button = screen.findViewById(R.id.bt_delete);
        row(screen, "< 1M").findViewById(R.id.action_icon).performClick();
        row(screen, "< 10M").findViewById(R.id.action_icon).performClick();
        // 200 KiB + 300 KiB + 3 MiB = 3.5 MiB, shown as 3.5MB; p1 is the full mark.
        assertEquals(screen.getString(R.string.delete) + " 3.5MB", button.getText().toString());
        assertEquals(R.mipmap.p1, mark(screen.mSelectAll));
        // One file unmarked again, the other two deleted: nothing is left marked.
        row(screen, "a.mp4").findViewById(R.id.toggle_icon).performClick();
        delete(screen, "2 files deleted");
        assertTrue(a.exists());
        assertFalse(b.exists() || c.exists());
        // With nothing marked, the button reads 0B and is disabled, and p3, the empty mark, shows
        // on select-all, the group and the file.
        assertEquals(screen.getString(R.string.delete) + " 0B", button.getText().toString());
        assertFalse(button.isEnabled());
        assertEquals(R.mipmap.p3, mark(screen.mSelectAll));
        assertEquals(R.mipmap.p3, mark(row(screen, "< 1M").findViewById(R.id.action_icon)));
        assertEquals(R.mipmap.p3, mark(row(screen, "a.mp4").findViewById(R.id.toggle_icon)));

        // Select-all marks the one video left, so it alone is deleted.
        screen.findViewById(R.id.select_all).performClick();
        delete(screen, "1 files deleted");
        assertFalse(a.exists());
        assertTrue(notes.exists());
        // With no rows left, the empty tip is shown.
        assertEquals(0, screen.mAdapter.getCount());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.empty_tip).getVisibility());
    }

    @Test
    public void videosMarkedOneByOne() throws Exception {
        for (String name : new String[]{"a.mp4", "b.mp4", "c.mp4"}) {
            // Three 100 KiB videos, all in the < 1M group.
            file("Movies/" + name, 100 << 10);
        }
        BaseWallListActivity screen = open(R.id.home_videos);
        // All three marked, two unmarked, one marked again: the group and the screen stay partly marked.
        for (String name : new String[]{"a.mp4", "b.mp4", "c.mp4", "a.mp4", "b.mp4", "a.mp4"}) {
            // Toggles a on, b on, c on, a off, b off, a on: a and c end up marked and b does not.
            row(screen, name).findViewById(R.id.toggle_icon).performClick();
        }
        // Two of three marked gives p2, the partial mark, on both the group and select-all.
        assertEquals(R.mipmap.p2, mark(row(screen, "< 1M").findViewById(R.id.action_icon)));
        assertEquals(R.mipmap.p2, mark(screen.mSelectAll));
    }

    @Test
    public void similarPhotosGroupedViewedAndDeleted() throws Exception {
        // The media store provider is registered so the photo screen has a content provider to
        // query.
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        File photo = ImageUtilTest.photo(new File(root, "DCIM/photo.png"), 15, true);
        File copy = ImageUtilTest.photo(new File(root, "Pictures/copy.png"), 10, true);
        File other = ImageUtilTest.photo(new File(root, "DCIM/other.png"), 15, false);
        BaseWallListActivity screen = open(R.id.home_similar_photos);

        // Two rows: the similar pair's header and its photo row.
        assertEquals(2, screen.mAdapter.getCount());
        View photos = row(screen, 1);
        // The pair fills the first two photo slots; the third slot is left invisible.
        assertEquals(View.VISIBLE, photos.findViewById(R.id.more_child_2).getVisibility());
        assertEquals(View.INVISIBLE, photos.findViewById(R.id.more_child_3).getVisibility());
        photos.findViewById(R.id.more_child_1).performClick();
        List<String> viewer = popupTexts();
        // Either path of the pair is accepted as the one the viewer shows.
        assertTrue(viewer.toString(), viewer.contains(photo.getPath()) || viewer.contains(copy.getPath()));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.img_close).performClick();
        assertFalse(popup.isShowing());

        // The header's button marks the whole group, so both photos of the pair are deleted.
        row(screen, 0).findViewById(R.id.op_btn).performClick();
        delete(screen, "2 files deleted");
        assertFalse(photo.exists() || copy.exists());
        assertTrue(other.exists());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.empty_tip).getVisibility());
    }

    private static Bitmap shown(View row) {
        ImageView icon = row.findViewById(R.id.more_bt1_icon);
        // Returns the bitmap shown in the row's first photo slot, or null while that slot holds no
        // bitmap drawable.
        return icon.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) icon.getDrawable()).getBitmap() : null;
    }

    /** Waits until the four photos are loaded and the loads have called back. */
    private void allLoaded() throws Exception {
        // Counts the memory-cache keys that contain the storage root's path, one per loaded photo;
        // the sleep and idle afterwards let the display callbacks run.
        await(() -> ImageLoader.getInstance().getMemoryCache().keys().stream().filter(k -> k.contains(root.getPath())).count() == 4);
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void similarPhotoRowsShowTheirOwnGroupWhenReused() throws Exception {
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        ImageUtilTest.photo(new File(root, "DCIM/photo.png"), 15, true);
        ImageUtilTest.photo(new File(root, "Pictures/copy.png"), 10, true);
        ImageUtilTest.photo(new File(root, "DCIM/other.png"), 15, false);
        ImageUtilTest.photo(new File(root, "Pictures/other2.png"), 10, false);
        BaseWallListActivity screen = open(R.id.home_similar_photos);
        assertEquals(4, screen.mAdapter.getCount());
        allLoaded(); // the list's own rows

        // The first group's header view reused for a photo row keeps the row's top space.
        View header = row(screen, 0);
        // A header row hides panel_root; rebinding the same view as a photo row must make it
        // visible again.
        assertEquals(View.GONE, header.findViewById(R.id.panel_root).getVisibility());
        assertEquals(View.VISIBLE, screen.mAdapter.getView(1, header, screen.mLv).findViewById(R.id.panel_root).getVisibility());

        // A photo row reused for the other group while its own photos still load shows the other
        // group's photos once those loads end.
        ImageLoader.getInstance().clearMemoryCache();
        View second = row(screen, 3);
        // Row 3 is the other group's photo row; the wait ensures it has a bitmap to compare
        // against.
        await(() -> shown(second) != null);
        View reused = row(screen, 1);
        // Row 1's view, whose own loads were just started, is rebound to position 3.
        screen.mAdapter.getView(3, reused, screen.mLv);
        allLoaded();
        // The same bitmap instance shows that row 1's late loads did not overwrite the reused
        // view.
        assertSame(shown(second), shown(reused));
    }
}
