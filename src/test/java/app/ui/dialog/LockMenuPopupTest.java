/*
 * Drives the app-lock menu popup on the home screen under Robolectric. Each test builds a
 * LockMenuPopup, takes the newest popup window the shadow application recorded, and clicks its
 * rows. It then checks the stored preferences, the switch icon, the started activity or the
 * toasts. emailDialog and sendUnlockMail are shared steps. The unlock-mail test points the sender
 * at a local mail service through a system property, then stops the service to reach the failure
 * path.
 */
package app.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obvivik.Launch;
import com.obvivik.NewProcessApp;
import com.obvivik.R;
import com.obvivik.ui.base.BaseActivity;
import com.obvivik.ui.other.GuestLockSetActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import app.ui.PrefsManager;
import mail.unlock.UnlockMailServer;

/**
 * Jobs: the app-lock menu toggles anti-peeping, opens the guest lock, sets the recovery e-mail
 * and sends the unlock e-mail.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = NewProcessApp.class)
public class LockMenuPopupTest {

    /**
     * The menu object is not kept; the shadow application's most recently shown popup window is
     * taken to be the one just built.
     */
    static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    @Test
    public void lockSettingsToggleAntiPeepingAndOpenGuestLock() throws Exception {
        BaseActivity home = (BaseActivity) Launch.home();
        // With 0 the unlock-mail row is expected to be gone; sendUnlockMail builds the menu with 1
        // before clicking that row.
        new LockMenuPopup(home, 0);
        View menu = popup();
        assertEquals(View.GONE, menu.findViewById(R.id.unlock_mail_row).getVisibility());
        menu.findViewById(R.id.anti_peeping_row).performClick();
        // One click writes 1 under anti_peeping, read here with a default of 0, and the switch
        // icon must follow.
        assertEquals(1, PrefsManager.instance.prefs.getInt("anti_peeping", 0));
        ImageView icon = menu.findViewById(R.id.peeping_switch);
        // The icon is compared by the resource it was created from, not by its pixels.
        assertEquals(R.mipmap.switch_on, shadowOf(icon.getDrawable()).getCreatedFromResId());

        menu.findViewById(R.id.guest_lock_row).performClick();
        assertEquals(GuestLockSetActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Opens the recovery e-mail dialog from a fresh menu, fills both fields and clicks cancel_row,
     * which submits the entry in these tests; the dialog is returned whether it stayed open or
     * closed.
     */
    static PopupWindow emailDialog(BaseActivity home, String email, String again) {
        new LockMenuPopup(home, 0);
        popup().findViewById(R.id.recovery_email_row).performClick();
        PopupWindow dialog = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((EditText) dialog.getContentView().findViewById(R.id.edit_email)).setText(email);
        ((EditText) dialog.getContentView().findViewById(R.id.edit_email_confirm)).setText(again);
        dialog.getContentView().findViewById(R.id.cancel_row).performClick();
        return dialog;
    }

    @Test
    public void emailDialogRefusesBadOrDifferingAndStoresGood() throws Exception {
        BaseActivity home = (BaseActivity) Launch.home();
        // Each row holds the entry, its confirmation and the expected error text: first an invalid
        // address typed twice, then two valid but differing addresses.
        for (String[] bad : new String[][] {{"not-an-address", "not-an-address", "Please enter a valid e-mail address"},
                {"me@example.org", "me@example.com", "The two e-mail addresses differ"}}) {
            View view = emailDialog(home, bad[0], bad[1]).getContentView();
            // On an error the form hides, the error panel shows the message, and nothing is stored
            // under email.
            assertEquals(View.GONE, view.findViewById(R.id.form_panel).getVisibility());
            assertEquals(bad[2], ((TextView) view.findViewById(R.id.txt_error)).getText().toString());
            assertEquals(null, PrefsManager.instance.prefs.getString("email", null));
            view.findViewById(R.id.error_panel).performClick(); // back to the form to correct it
            assertEquals(View.VISIBLE, view.findViewById(R.id.form_panel).getVisibility());
            assertEquals(View.GONE, view.findViewById(R.id.error_panel).getVisibility());
        }
        // Leading and trailing spaces are dropped before the two entries are compared and stored,
        // so this pair counts as matching and the dialog closes.
        PopupWindow dialog = emailDialog(home, " me@example.org", "me@example.org ");
        assertFalse(dialog.isShowing());
        assertEquals("me@example.org", PrefsManager.instance.prefs.getString("email", null));
    }

    /**
     * Notes the toast count before the click, then polls up to 500 times at 20 ms, about 10
     * seconds, idling the main looper each time until a new toast appears. Real time must pass for
     * the mail request, so the loop sleeps as well as idling.
     */
    static String sendUnlockMail(BaseActivity home) throws InterruptedException {
        int shown = ShadowToast.shownToastCount();
        new LockMenuPopup(home, 1);
        popup().findViewById(R.id.unlock_mail_row).performClick();
        // A LoadingDialog must be the newest popup while the request is out.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() instanceof LoadingDialog);
        for (int i = 0; i < 500 && ShadowToast.shownToastCount() == shown; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void unlockMailSentToServiceThenFailsWithoutIt() throws Exception {
        BaseActivity home = (BaseActivity) Launch.home();
        PrefsManager.instance.putString("email", "me@example.org");
        PrefsManager.instance.putString("applock", "1234");
        // The local service records the e-mail and code it receives; the unlock.server property
        // tells the sending code where it is, and the finally block clears it so later tests do
        // not see it.
        UnlockMailServer server = new UnlockMailServer().start();
        System.setProperty("unlock.server", server.url());
        try {
            assertEquals("The unlock e-mail was sent to me@example.org", sendUnlockMail(home));
            assertEquals("me@example.org", server.email);
            assertEquals("4321", server.code);
            // With the service stopped the second send must fail with its own toast; the finally
            // block stops the service again either way.
            server.stop();
            assertEquals("Could not send the unlock e-mail", sendUnlockMail(home));
        } finally {
            server.stop();
            System.clearProperty("unlock.server");
        }
    }
}
