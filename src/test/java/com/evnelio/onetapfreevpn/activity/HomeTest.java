/*
 * Robolectric tests of the home screen. Each test launches the app through the loader, clicks a
 * bar or drawer button, and checks the intent it starts, whether home finishes, or the views it
 * shows. Intents are read from the shadow activity, so nothing outside the app is opened.
 */
package com.evnelio.onetapfreevpn.activity;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.evnelio.onetapfreevpn.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home screen, its bar and its drawer.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * The app's store page: share texts end with it and rate opens it.
     */
    private static final String STORE_PAGE = "https://play.google.com/store/apps/details?id=com.evnelio.onetapfreevpn";

    @Test
    public void showsTheTimerOfTheConPreference() throws Exception {
        HomeActivity home = Launch.home();
        // The loaded list yields ten entries in spCountry.
        assertEquals(10, HomeActivity.spCountry.size());
        // With no con preference, the first timer view is hidden and the second is shown.
        assertEquals(View.GONE, home.findViewById(R.id.tv_timer).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.tv_timer2).getVisibility());

        home.getSharedPreferences("sp", 0).edit().putString("con", "0").commit();
        // A new instance is needed because the check reads the timers as a freshly created home
        // screen sets them from con.
        home = Robolectric.setupActivity(HomeActivity.class);
        assertEquals(View.VISIBLE, home.findViewById(R.id.tv_timer).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.tv_timer2).getVisibility());
    }

    @Test
    public void menuOpensTheDrawer() throws Exception {
        // openDrawer clicks the menu button and steps the drawer animation up to 50 times.
        assertTrue(Launch.openDrawer(Launch.home()).isDrawerOpen(Gravity.START));
    }

    @Test
    public void refreshReloadsTheListAndCloses() throws Exception {
        HomeActivity home = Launch.home();
        home.findViewById(R.id.refresh).performClick();
        // Refresh restarts the loader, so the list is downloaded again, and finishes home.
        assertEquals(LoaderActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertTrue(home.isFinishing());
    }

    @Test
    public void shareFromTheBarAndTheDrawer() throws Exception {
        HomeActivity home = Launch.home();
        // The bar's share button and the drawer's share button build the same chooser.
        for (int id : new int[]{R.id.share, R.id.shareme}) {
            home.findViewById(id).performClick();
            Intent chooser = shadowOf(home).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            // The chooser wraps the actual send intent in EXTRA_INTENT.
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertEquals("text/plain", send.getType());
            assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(STORE_PAGE));
        }
    }

    @Test
    public void rateOpensTheStorePage() throws Exception {
        HomeActivity home = Launch.home();
        home.findViewById(R.id.rateme).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(STORE_PAGE, intent.getDataString());
    }

    @Test
    public void moreAppsSearchesTheStoreForTheDeveloper() throws Exception {
        HomeActivity home = Launch.home();
        home.findViewById(R.id.moreme).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // More apps searches the store by the developer name resource.
        assertEquals("market://search?q=" + home.getString(R.string.dev_name), intent.getDataString());
    }

    @Test
    public void privacyPolicyShowsItsTextAndCloses() throws Exception {
        HomeActivity home = Launch.home();
        home.findViewById(R.id.ppme).performClick();
        PolicyAct policy = Launch.next(home, PolicyAct.class);
        assertEquals(home.getString(R.string.policy), ((TextView) policy.findViewById(R.id.policy)).getText().toString());
        // Back on the policy screen only finishes it.
        policy.findViewById(R.id.back).performClick();
        assertTrue(policy.isFinishing());
    }

    @Test
    public void backLeavesTheApp() throws Exception {
        HomeActivity home = Launch.home();
        // Back on home finishes it rather than returning to the finished loader.
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }
}
