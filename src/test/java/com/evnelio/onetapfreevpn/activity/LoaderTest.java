/*
 * Runs the launcher under Robolectric against a local HTTP list service, then checks what DBHelper
 * holds and returns. Tests that query stored rows first bring the app to its home screen, so the
 * list is already in the database. The stopped-service test relies on that earlier load to show
 * that a failed fetch keeps the rows. Each test opens its own DBHelper on an activity context.
 */
package com.evnelio.onetapfreevpn.activity;

import android.app.Activity;
import android.widget.TextView;

import com.evnelio.onetapfreevpn.R;
import com.evnelio.onetapfreevpn.database.DBHelper;
import com.evnelio.onetapfreevpn.model.Server;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import stub.ListService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The launcher's loading of the list, and the database rules that the screens rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class LoaderTest {

    @Test
    public void loadsTheListAndOpensHome() throws Exception {
        Activity loader = Launch.launcher(Launch.listUrl());
        assertTrue(loader.isFinishing());
        Launch.next(loader, HomeActivity.class);
        // Two JP rows are expected here, which makes the later check that only one JP host is ever
        // picked meaningful.
        assertEquals(2, new DBHelper(loader).getServersByCountryCode("JP").size());
    }

    @Test
    public void withTheListServiceStoppedSaysSoAndKeepsTheStoredList() throws Exception {
        Launch.home();
        // Binding to port 0 and stopping at once gives a port known to be closed, so the
        // launcher's fetch to it fails.
        HttpServer stopped = ListService.start(0);
        stopped.stop(0);
        Activity loader = Launch.launcher("http://127.0.0.1:" + stopped.getAddress().getPort() + "/");
        assertFalse(loader.isFinishing());
        assertEquals(loader.getString(R.string.error_list), ((TextView) loader.findViewById(R.id.loaderText)).getText().toString());
        assertNull(shadowOf(loader).getNextStartedActivity());
        assertEquals(10, new DBHelper(loader).getUniqueCountries().size());
    }

    @Test
    public void uniqueCountriesGivesOnePerCountryByName() throws Exception {
        List<Server> countries = new DBHelper(Launch.home()).getUniqueCountries();
        Set<String> codes = new HashSet<>();
        for (int i = 0; i < countries.size(); i++) {
            assertTrue(codes.add(countries.get(i).getCountryShort()));
            // With the Set check above, the strict less-than comparison rejects both duplicate
            // codes and neighbours out of order by long name.
            assertTrue(i == 0 || countries.get(i - 1).getCountryLong().compareTo(countries.get(i).getCountryLong()) < 0);
        }
        assertEquals(10, codes.size());
    }

    @Test
    public void goodRandomServerIsNeverBelowTheAverageAndHonoursTheCountry() throws Exception {
        DBHelper db = new DBHelper(Launch.home());
        for (int i = 0; i < 30; i++) {
            assertTrue(db.getGoodRandomServer(null).getScore() >= 297273); // the average score of the list
            // Repeating the random draw 30 times makes it unlikely that a wrong host passes by
            // chance.
            assertEquals("stub-jp-5", db.getGoodRandomServer("JP").getHostName());
        }
        assertNull(db.getGoodRandomServer("FR"));
    }
}
