/*
 * Checks that app-lock state is written through to the database rather than only kept in
 * AppLockCache. The test locks and unlocks packages, closes the database, re-initialises the
 * services and reloads the cache, then queries the cache again. NewProcessApp supplies the app's
 * normal start-up.
 */
package com.obvivik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.model.AppLockCache;
import app.services.AppServices;
import data.db.DaoSession;

/** Job: app-lock records (table APP_LOCK) kept across a restart: lock, unlock, reload. */
@RunWith(RobolectricTestRunner.class)
@Config(application = NewProcessApp.class)
public class AppLockStoreTest {

    @Test
    public void lockedPackagesSurviveReopen() {
        Context app = RuntimeEnvironment.getApplication();
        AppLockCache.lock("Mail", "org.example.mail");
        // Locking the same package twice must not create a second record. After two locks of Mail
        // and a lock then unlock of Bank, lockedCount must be 1.
        AppLockCache.lock("Mail", "org.example.mail");
        AppLockCache.lock("Bank", "org.example.bank");
        AppLockCache.unlock("org.example.bank");

        // The database is closed and AppServices.init runs before the reload, so the answers below
        // must come back from what was stored.
        DaoSession.getInstance().getDatabase().close();
        AppServices.init(app);
        AppLockCache.reload(true);

        assertTrue(AppLockCache.isLocked("org.example.mail"));
        assertFalse(AppLockCache.isLocked("org.example.bank"));
        assertEquals(1, AppLockCache.lockedCount());
    }
}
