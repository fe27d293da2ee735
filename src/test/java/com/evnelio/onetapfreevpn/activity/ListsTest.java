/*
 * Robolectric tests of server selection: random connection with and without country priority, the
 * alphabetical country list, choose country and the servers list of one country. Each test
 * launches home with the test list loaded, follows the started intents, and reads the Server extra
 * rather than connecting.
 */
package com.evnelio.onetapfreevpn.activity;

import android.widget.ListView;

import com.evnelio.onetapfreevpn.R;
import com.evnelio.onetapfreevpn.model.Server;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import android.preference.PreferenceManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Random connection, the country list, choose country and the servers list.
 */
@RunWith(RobolectricTestRunner.class)
public class ListsTest {

    /**
     * The server an activity was opened with, as serialized into its intent.
     */
    private static Server server(ServerActivity activity) {
        return (Server) activity.getIntent().getSerializableExtra(Server.class.getCanonicalName());
    }

    private static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Items come back in adapter order, which matches the rows shown.
            rows.add((String) list.getAdapter().getItem(i));
        }
        return rows;
    }

    @Test
    public void randomConnectionOpensAGoodServerOfTheSelectedCountry() throws Exception {
        HomeActivity home = Launch.home();
        home.findViewById(R.id.homeBtnRandomConnection).performClick();
        // Without country priority, every stored server is a candidate.
        assertTrue(server(Launch.next(home, ServerActivity.class)).getScore() >= 297273); // the average score of the list

        // Country priority with JP limits the candidates to JP servers; only stub-jp-5 scores at
        // least the JP average, so the random pick is fixed.
        PreferenceManager.getDefaultSharedPreferences(home).edit().putBoolean("countryPriority", true).putString("selectedCountry", "JP").commit();
        home.findViewById(R.id.homeBtnRandomConnection).performClick();
        assertEquals("stub-jp-5", server(Launch.next(home, ServerActivity.class)).getHostName());

        // No stored server has the code FR, so home shows a toast and starts nothing.
        PreferenceManager.getDefaultSharedPreferences(home).edit().putString("selectedCountry", "FR").commit();
        home.findViewById(R.id.homeBtnRandomConnection).performClick();
        assertEquals("No good server found for FR", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void countriesListsTheNamedCountriesAndOpensTheTappedOne() throws Exception {
        HomeActivity home = Launch.home();
        home.findViewById(R.id.fastserver).performClick();
        CountryActivity countries = Launch.next(home, CountryActivity.class);
        ListView list = countries.findViewById(R.id.homeCountryList);
        // Nine names, in alphabetical order as the list shows them.
        assertEquals(Arrays.asList("Bangladesh", "Germany", "Japan", "Korea Republic of", "Malaysia", "Thailand",
                "United Kingdom", "United States", "Viet Nam"), rows(list));

        // Position 2 is Japan, which is passed on as the code JP.
        shadowOf(list).performItemClick(2);
        assertEquals("JP", Launch.next(countries, ServersListActivity.class).getIntent().getStringExtra(HomeActivity.EXTRA_COUNTRY));
        // After the tap, spCountry holds only the chosen country.
        assertEquals(1, HomeActivity.spCountry.size());
        assertEquals("JP", HomeActivity.spCountry.get(0).getCountryShort());

        countries.findViewById(R.id.back).performClick();
        assertTrue(countries.isFinishing());
    }

    @Test
    public void chooseCountryOpensTheFirstStoredCountry() throws Exception {
        HomeActivity home = Launch.home();
        home.findViewById(R.id.homeBtnChooseCountry).performClick();
        // Choose country opens the code BD, while spCountry's first entry reads Indonesia.
        assertEquals("BD", Launch.next(home, ServersListActivity.class).getIntent().getStringExtra(HomeActivity.EXTRA_COUNTRY));
        assertEquals("Indonesia", HomeActivity.spCountry.get(0).getCountryLong());
    }

    @Test
    public void serversListShowsTheCountrysServersAndOpensTheTappedOne() throws Exception {
        HomeActivity home = Launch.home();
        home.findViewById(R.id.fastserver).performClick();
        CountryActivity countries = Launch.next(home, CountryActivity.class);
        // Opens Japan, as in the previous test.
        shadowOf((ListView) countries.findViewById(R.id.homeCountryList)).performItemClick(2);
        ServersListActivity servers = Launch.next(countries, ServersListActivity.class);
        ListView list = servers.findViewById(R.id.homeCountryList);
        // Each row is host name, IP and ping with two spaces between them, in stored order.
        assertEquals(Arrays.asList("stub-jp-5  127.0.0.5  25 ms", "stub-jp-6  127.0.0.6  28 ms"), rows(list));

        // Position 1 is the second JP server, 127.0.0.6.
        shadowOf(list).performItemClick(1);
        assertEquals("127.0.0.6", server(Launch.next(servers, ServerActivity.class)).getIp());
    }
}
