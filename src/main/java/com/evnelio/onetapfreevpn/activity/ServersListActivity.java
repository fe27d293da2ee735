/*
 * Loads the stored servers of one country code and shows one text row per server. A tap opens
 * ServerActivity with the tapped server as a serializable extra.
 */
package com.evnelio.onetapfreevpn.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.evnelio.onetapfreevpn.R;
import com.evnelio.onetapfreevpn.database.DBHelper;
import com.evnelio.onetapfreevpn.model.Server;

import java.util.ArrayList;
import java.util.List;

/**
 * The stored servers of the country passed under "country"; a tap opens that server.
 */
public class ServersListActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the country list layout and its list id.
        setContentView(R.layout.pop_up_choose_country);

        final List<Server> servers = new DBHelper(this).getServersByCountryCode(getIntent().getStringExtra(HomeActivity.EXTRA_COUNTRY));
        List<String> rows = new ArrayList<>();
        for (Server s : servers) {
            rows.add(s.getHostName() + "  " + s.getIp() + "  " + s.getPing() + " ms");
        }
        ListView list = findViewById(R.id.homeCountryList);
        list.setAdapter(new GalleryAdapter(this, rows));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ServersListActivity.this, ServerActivity.class);
                // Rows were built in the servers' order, so the tapped position indexes the same
                // server.
                intent.putExtra(Server.class.getCanonicalName(), servers.get(position));
                startActivity(intent);
            }
        });
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back only finishes this screen.
                finish();
            }
        });
    }
}
