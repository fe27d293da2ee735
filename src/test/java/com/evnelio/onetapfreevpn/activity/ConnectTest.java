/*
 * Robolectric tests of the connect flow. Each test starts from a freshly loaded home screen with
 * no connection, uses the random connection button to reach a server, and checks the statics,
 * preferences and views that connecting and disconnecting change. The main looper is advanced by
 * hand, so the ticker's one-second posts run only during idleFor.
 */
package com.evnelio.onetapfreevpn.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnelio.onetapfreevpn.R;
import com.evnelio.onetapfreevpn.model.Server;
import com.evnelio.onetapfreevpn.util.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stub.VpnEngine;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Connecting, the key and current server buttons, and the disconnect summary.
 */
@RunWith(RobolectricTestRunner.class)
public class ConnectTest {

    /**
     * Set by connect, so tests that call it see the home screen it launched.
     */
    private HomeActivity home;

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Connects to the server that the random connection opens, and lets seconds and a half pass.
     */
    private ServerActivity connect(int seconds) throws Exception {
        home = Launch.home();
        home.findViewById(R.id.homeBtnRandomConnection).performClick();
        ServerActivity server = Launch.next(home, ServerActivity.class);
        server.findViewById(R.id.connect).performClick();
        // Idling advances the clock. For 3 seconds it idles 3500 ms, the ticker runs at 0, 1000,
        // 2000 and 3000 ms, and the extra half second keeps the last tick inside the window.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(seconds * 1000 + 500));
        return server;
    }

    @Test
    public void connectSetsTheStateAndTheHomeTimerCounts() throws Exception {
        ServerActivity server = connect(3);
        Server connected = HomeActivity.connectedCOMSUPERVPNServer;
        assertEquals(connected.getIp(), text(server, R.id.ip));
        assertEquals(connected.getIp(), VpnEngine.connectedHost());
        assertEquals(connected.getCountryLong(), Util.contName);
        assertEquals(connected.getIp(), Util.sip);
        assertEquals("flag_" + connected.getCountryShort().toLowerCase(), Util.flage);
        assertEquals("0", home.get_STRING("con", "1"));
        assertNotNull(HomeActivity.flghere.getDrawable());
        assertEquals(View.VISIBLE, HomeActivity.tim_cal.getVisibility());
        assertEquals(View.GONE, HomeActivity.tim_cal2.getVisibility());
        assertEquals("00:00:00:03", HomeActivity.tim_cal.getText().toString());
        assertEquals("Disconnect", text(server, R.id.connect));
    }

    @Test
    public void keyAndCurrentServerOpenTheConnectedServer() throws Exception {
        HomeActivity fresh = Launch.home();
        // With no connection, both buttons only show a toast.
        for (int id : new int[]{R.id.key, R.id.currentserver}) {
            fresh.findViewById(id).performClick();
            assertEquals("VPN not activated", ShadowToast.getTextOfLatestToast());
        }
        // This relaunches home, so the loop below clicks the new home field, not fresh.
        ServerActivity server = connect(1);
        for (int id : new int[]{R.id.key, R.id.currentserver}) {
            home.findViewById(id).performClick();
            ServerActivity reopened = Launch.next(home, ServerActivity.class);
            assertEquals(text(server, R.id.ip), text(reopened, R.id.ip));
            // The reopened screen still counts as connected, because the engine host and the
            // stored IP match.
            assertEquals("Disconnect", text(reopened, R.id.connect));
        }
    }

    @Test
    public void disconnectShowsTheSummaryAndBackOffersToConnectAgain() throws Exception {
        ServerActivity server = connect(5);
        server.findViewById(R.id.connect).performClick();
        // The click disconnects and starts the summary, which shows the values that ServerActivity
        // wrote.
        DisconnectActivity summary = Launch.next(server, DisconnectActivity.class);
        assertEquals(Util.contName, text(summary, R.id.c_name));
        assertEquals(HomeActivity.connectedCOMSUPERVPNServer.getIp(), text(summary, R.id.sip));
        // Five seconds of idling plus the half second yields 00:00:00:05.
        assertEquals("00:00:00:05", text(summary, R.id.duratxt));
        // The stand-in engine makes no tunnel, so the session carried no traffic.
        assertEquals("0 Kb", text(summary, R.id.downtxt));
        assertEquals("0 Kb", text(summary, R.id.uptxt));
        assertNotNull(((ImageView) summary.findViewById(R.id.imgs)).getDrawable());
        // Once the summary has opened, con reads 1 and tim_cal2 is visible again.
        assertEquals("1", home.get_STRING("con", "0"));
        assertEquals(View.VISIBLE, HomeActivity.tim_cal2.getVisibility());
        assertNull(VpnEngine.connectedHost());

        // Back from the summary reopens the last server, which now offers Connect because the
        // engine has no host.
        summary.onBackPressed();
        ServerActivity again = Launch.next(summary, ServerActivity.class);
        assertEquals(Util.sip, text(again, R.id.ip));
        assertEquals("Connect", text(again, R.id.connect));
    }

    @Test
    public void aProfileWithoutRemoteIsRefused() throws Exception {
        // Launching home clears the connected server and the engine, so the nulls below come only
        // from this refusal.
        Launch.home();
        // The profile has no remote line, and the engine refuses it.
        Server server = new Server("h", "127.0.0.9", 1, "1", 1, "Japan", "JP", "client\ndev tun\n");
        Intent intent = new Intent().putExtra(Server.class.getCanonicalName(), server);
        ServerActivity activity = Robolectric.buildActivity(ServerActivity.class, intent).setup().get();
        activity.findViewById(R.id.connect).performClick();
        assertEquals(activity.getString(R.string.error_profile), ShadowToast.getTextOfLatestToast());
        assertNull(HomeActivity.connectedCOMSUPERVPNServer);
        assertNull(VpnEngine.connectedHost());
    }
}
