/*
 * Runs once at launch: a background thread downloads the server list from the configured address,
 * parses it into servers and replaces the stored table. The UI thread then opens the home screen
 * and closes this one. An I/O or parse failure, or a list with no servers, leaves the table
 * untouched and swaps the progress view for an error message.
 */
package com.evnelio.onetapfreevpn.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import com.evnelio.onetapfreevpn.R;
import com.evnelio.onetapfreevpn.database.DBHelper;
import com.evnelio.onetapfreevpn.model.Server;
import com.evnelio.onetapfreevpn.util.PropertiesService;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Launcher: downloads the server list, stores it and opens the home screen. When the list can't
 * be had, the stored one stays and the screen says so.
 */
public class LoaderActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loader);

        // Android does not allow network access on the main thread, so the download and the
        // database write run here.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    DBHelper db = new DBHelper(LoaderActivity.this);
                    // The whole list is parsed before putServers is called, so a failure partway
                    // through the download never empties the table.
                    db.putServers(download(PropertiesService.getListUrl()));
                    db.close();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            startActivity(new Intent(LoaderActivity.this, HomeActivity.class));
                            // Finishing keeps the back button on the home screen from returning
                            // here.
                            finish();
                        }
                    });
                } catch (IOException | RuntimeException e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ((TextView) findViewById(R.id.loaderText)).setText(R.string.error_list);
                            findViewById(R.id.progress).setVisibility(View.GONE);
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Reads the list's CSV: lines starting with * or # are not servers; the last column is the
     * base64-encoded OpenVPN profile.
     */
    private static List<Server> download(String url) throws IOException {
        List<Server> servers = new ArrayList<>();
        try (BufferedReader in = new BufferedReader(new InputStreamReader(new URL(url).openStream(), "UTF-8"))) {
            for (String line; (line = in.readLine()) != null; ) {
                // Lines with fewer than 15 fields are skipped, and split drops trailing empty
                // fields, so a line whose last columns are empty is skipped too.
                String[] c = line.split(",");
                if (line.startsWith("*") || line.startsWith("#") || c.length < 15) {
                    continue;
                }
                servers.add(new Server(c[0], c[1], Long.parseLong(c[2]), c[3], Long.parseLong(c[4]), c[5], c[6],
                        new String(Base64.decode(c[14], Base64.DEFAULT), "UTF-8")));
            }
        }
        // An empty result has to fail here, or putServers would empty the table.
        if (servers.isEmpty()) {
            throw new IOException("no servers in the list");
        }
        return servers;
    }
}
