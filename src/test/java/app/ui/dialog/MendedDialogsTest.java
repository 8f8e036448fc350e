/*
 * Checks two dialogs on a bare activity. OverlayPopup attaches its given layout once the main
 * looper runs, then takes it down by itself or at once on its close button. ConfirmDialogHelper's
 * dialog lets its toggle decide whether confirming reports true or only shows a toast. Time is
 * simulated by idling the main looper for set durations.
 */
package app.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.obvivik.NewProcessApp;
import com.obvivik.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Jobs: the timed overlay shows the layout it is given; the confirm dialog reports its toggle. */
@RunWith(RobolectricTestRunner.class)
@Config(application = NewProcessApp.class)
public class MendedDialogsTest {

    @Test
    public void overlayShowsItsLayoutForSixSeconds() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        OverlayPopup popup = new OverlayPopup(activity, R.layout.message_confirm);
        // Construction alone does not attach the view; it appears only once the main looper has
        // run.
        assertFalse(popup.view.isAttachedToWindow());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(popup.view.isAttachedToWindow());
        assertTrue(popup.view.findViewById(R.id.txt_message) instanceof TextView);
        // Six more simulated seconds, seven after construction, must be enough for the overlay to
        // remove itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertFalse(popup.view.isAttachedToWindow());

        // A second overlay checks that its close button removes it at once, without waiting out
        // the timer.
        OverlayPopup closed = new OverlayPopup(activity, R.layout.message_confirm);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        closed.view.findViewById(R.id.close).performClick();
        assertFalse(closed.view.isAttachedToWindow());
    }

    @Test
    public void confirmReportsTheToggle() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Boolean> results = new ArrayList<>();
        // The count 3 and the name Pictures fill the message checked below; results collects every
        // value passed to the callback.
        ConfirmDialogHelper.showConfirmDialog(0, activity, 3, "Pictures", results::add);
        View dialog = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("Remove items", ((TextView) dialog.findViewById(R.id.txt_title)).getText().toString());
        assertEquals("Remove 3 items of Pictures?", ((TextView) dialog.findViewById(R.id.txt_message)).getText().toString());

        dialog.findViewById(R.id.toggle_row).performClick(); // untick: "Remove" asks to tick first
        // While the toggle is unticked, clicking cancel_row only shows the toast and passes
        // nothing to the callback.
        dialog.findViewById(R.id.cancel_row).performClick();
        assertEquals("Tick the box first", ShadowToast.getTextOfLatestToast());
        assertTrue(results.isEmpty());

        // Ticking again and confirming reports true once; List.of(true) also proves that the
        // refused attempt reported nothing.
        dialog.findViewById(R.id.toggle_row).performClick();
        dialog.findViewById(R.id.cancel_row).performClick();
        assertEquals(List.of(true), results);
    }
}
