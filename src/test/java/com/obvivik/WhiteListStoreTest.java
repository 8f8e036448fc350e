/*
 * Checks that white-list entries are persisted. Entries are added and removed through
 * WhiteListManager, then the database is closed, the services re-initialised and the list
 * reloaded, and the queries must reflect only what was stored. The numeric argument decides which
 * query finds an entry: those added with 2120 answer isWhite and go to the whites list, while the
 * one added with 2110 answers isProtected and goes to protecteds.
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

import java.util.ArrayList;
import java.util.List;

import app.model.WhiteEntry;
import app.model.WhiteListManager;
import app.services.AppServices;
import data.db.DaoSession;

/** Job: white list storage (table WHITE) kept across a restart: add, remove, collect. */
@RunWith(RobolectricTestRunner.class)
@Config(application = NewProcessApp.class)
public class WhiteListStoreTest {

    @Test
    public void entriesSurviveReopen() {
        Context app = RuntimeEnvironment.getApplication();
        WhiteListManager.addWhite("Notes", "org.example.notes", 2120);
        WhiteListManager.addWhite("Maps", "org.example.maps", 2120);
        WhiteListManager.addWhite("Photos", "/sdcard/DCIM", 2110);
        // Removal takes the same number as the add. Afterwards only Notes is left among the 2120
        // entries, which gives whites a size of 1.
        WhiteListManager.removeWhite("org.example.maps", 2120);

        DaoSession.getInstance().getDatabase().close();
        AppServices.init(app);
        WhiteListManager.loadWhiteList(true);

        assertTrue(WhiteListManager.isWhite("org.example.notes"));
        assertFalse(WhiteListManager.isWhite("org.example.maps"));
        assertTrue(WhiteListManager.isProtected("/sdcard/DCIM"));
        List<WhiteEntry> whites = new ArrayList<>();
        List<WhiteEntry> protecteds = new ArrayList<>();
        // collectWhites fills both caller-supplied lists in one call, splitting the entries by
        // their number.
        WhiteListManager.collectWhites(whites, protecteds);
        assertEquals(1, whites.size());
        assertEquals("Notes", whites.get(0).getName());
        assertEquals(1, protecteds.size());
        assertEquals("/sdcard/DCIM", protecteds.get(0).getPackageName());
    }
}
