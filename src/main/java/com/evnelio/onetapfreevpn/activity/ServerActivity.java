/*
 * Shows one server's flag, country and IP, and a single button toggles the connection to it.
 * Connecting hands the decoded profile to the engine, then records the server in HomeActivity and
 * Util, updates the home screen's flag and timers, and starts a static main-thread ticker.
 * Disconnecting stops the ticker, stores the duration and traffic in the "sp" preferences and
 * opens the summary. Connection state lives in these statics and in the engine, so it outlives
 * this activity.
 */
package com.evnelio.onetapfreevpn.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.TrafficStats;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evnelio.onetapfreevpn.R;
import com.evnelio.onetapfreevpn.model.Server;
import com.evnelio.onetapfreevpn.util.Util;

import java.util.Locale;

import stub.VpnEngine;

/**
 * One server: connects to it through the VPN engine, or disconnects from it. Without a server
 * extra it shows the last one connected.
 */
public class ServerActivity extends Activity {

    private static final Handler TIMER = new Handler(Looper.getMainLooper());
    /**
     * elapsedRealtime at connect, in milliseconds; it is monotonic, so changing the wall clock
     * does not alter the shown duration.
     */
    private static long connectedSince;
    /** This app's bytes received and sent when the tunnel came up; the engine's traffic counts under its uid. */
    private static long receivedSince, sentSince;
    /**
     * Shows the time connected on the home screen every second.
     */
    private static final Runnable TICK = new Runnable() {
        @Override
        public void run() {
            HomeActivity.tim_cal.setText(timeConnected());
            // Reposting itself keeps the timer running after this activity finishes, until
            // disconnect removes it.
            TIMER.postDelayed(this, 1000);
        }
    };

    private Server server;
    private Button button;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_server);

        server = (Server) getIntent().getSerializableExtra(Server.class.getCanonicalName());
        if (server == null) {
            server = HomeActivity.connectedCOMSUPERVPNServer;
        }
        ((ImageView) findViewById(R.id.flag)).setImageResource(flag(server));
        ((TextView) findViewById(R.id.country)).setText(server.getCountryLong());
        ((TextView) findViewById(R.id.ip)).setText(server.getIp());
        button = findViewById(R.id.connect);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isConnected()) {
                    disconnect();
                } else {
                    connect();
                }
            }
        });
        showState();
    }

    private boolean isConnected() {
        // Connected means the engine has a host and the stored connected server has this server's
        // IP, so the screen of any other server shows Connect.
        return VpnEngine.connectedHost() != null && HomeActivity.connectedCOMSUPERVPNServer.getIp().equals(server.getIp());
    }

    private void showState() {
        button.setText(isConnected() ? R.string.disconnect : R.string.connect);
        button.setBackgroundColor(isConnected() ? 0xFFC62828 : 0xFF2E7D32);
    }

    private static String flagName(Server s) {
        return "flag_" + s.getCountryShort().toLowerCase(Locale.US);
    }

    private int flag(Server s) {
        // getIdentifier returns 0 when no drawable has that name; country code JP, for example,
        // looks up flag_jp.
        return getResources().getIdentifier(flagName(s), "drawable", getPackageName());
    }

    private static String timeConnected() {
        long s = (SystemClock.elapsedRealtime() - connectedSince) / 1000;
        // Days, hours, minutes and seconds: 90061 seconds gives 1 day, 25 % 24 = 1 hour, 1501 % 60
        // = 1 minute and 1 second, so 01:01:01:01.
        return String.format(Locale.US, "%02d:%02d:%02d:%02d", s / 86400, s / 3600 % 24, s / 60 % 60, s % 60);
    }

    private void connect() {
        // A null result means the engine refused the profile; nothing is recorded and the ticker
        // is left as it was.
        if (VpnEngine.connect(server.getConfigData()) == null) {
            Toast.makeText(this, R.string.error_profile, Toast.LENGTH_LONG).show();
            return;
        }
        HomeActivity.connectedCOMSUPERVPNServer = server;
        Util.contName = server.getCountryLong();
        Util.sip = server.getIp();
        Util.flage = flagName(server);
        getSharedPreferences("sp", MODE_PRIVATE).edit().putString("con", "0").commit();
        HomeActivity.flghere.setImageResource(flag(server));
        HomeActivity.tim_cal.setVisibility(View.VISIBLE);
        HomeActivity.tim_cal2.setVisibility(View.GONE);

        // Removing the ticker first ensures only one chain of ticks runs, even when connecting
        // again without disconnecting.
        TIMER.removeCallbacks(TICK);
        connectedSince = SystemClock.elapsedRealtime();
        receivedSince = TrafficStats.getUidRxBytes(Process.myUid());
        sentSince = TrafficStats.getUidTxBytes(Process.myUid());
        TIMER.post(TICK);
        showState();
    }

    private void disconnect() {
        VpnEngine.disconnect();
        TIMER.removeCallbacks(TICK);
        // Traffic is stored in whole KiB: 3000 bytes received gives 3000 / 1024 = 2. commit writes
        // synchronously, before the summary screen starts.
        getSharedPreferences("sp", MODE_PRIVATE).edit().putString("dtm", timeConnected())
                .putString("down", String.valueOf((TrafficStats.getUidRxBytes(Process.myUid()) - receivedSince) / 1024))
                .putString("up", String.valueOf((TrafficStats.getUidTxBytes(Process.myUid()) - sentSince) / 1024)).commit();
        startActivity(new Intent(this, DisconnectActivity.class));
        finish();
    }
}
