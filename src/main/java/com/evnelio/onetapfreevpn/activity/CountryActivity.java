/*
 * Shows a pop-up list of VPN server countries and opens the server list for the one tapped.
 * onCreate reads one server per country from DBHelper, keeps only those whose long country name is
 * one of a fixed set of nine, and builds a name list in the same order for GalleryAdapter. A tap
 * replaces the contents of HomeActivity.spCountry with the chosen server and starts
 * ServersListActivity with that server's short code under the "country" extra. The back icon and
 * the back key both finish with RESULT_CANCELED.
 */
package com.evnelio.onetapfreevpn.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.evnelio.onetapfreevpn.R;
import com.evnelio.onetapfreevpn.database.DBHelper;
import com.evnelio.onetapfreevpn.model.Server;
import com.evnelio.onetapfreevpn.util.CountriesNames;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CountryActivity extends Activity {

    /**
     * Static, so one helper is shared by all instances, and each onCreate replaces it with a new
     * one bound to the new activity.
     */
    static DBHelper dbHelper = null;
    //all server list for country
    private List<Server> countryList;
    public static List<String> MycountryListName;
    private List<Server> specificCountries;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.pop_up_choose_country);

        MycountryListName=new ArrayList<String>();
        dbHelper = new DBHelper(this);
        specificCountries=new ArrayList<Server>();

        //fetch all countries from db
        countryList = dbHelper.getUniqueCountries();

        /*
         * Find country name according to country code from CountriesNames
         */
        Map<String, String> localeMap = CountriesNames.getCountries();

        for (Server s : countryList) {

            // The display name comes from the CountriesNames map keyed by the short code, falling
            // back to the server's long name when the map has no entry.
            String countryName = localeMap.get(s.getCountryShort()) != null ? localeMap
                    .get(s.getCountryShort()) : s.getCountryLong();
            MycountryListName.add(countryName);
        }
        MycountryListName.clear();
        // Only the named countries are kept. specificCountries and MycountryListName are filled
        // together, so the row index in the list equals the index into specificCountries.
        for(int k=0;k<countryList.size();k++)
        {

            // The match is exact and case-sensitive on the stored long name, so a name differing
            // by any character is dropped; kept rows follow countryList's order, not the order of
            // the names here.
            if (countryList.get(k).getCountryLong().equals("Korea Republic of") || countryList.get(k).getCountryLong().equals("Bangladesh")||countryList.get(k).getCountryLong().equals("Germany")||countryList.get(k).getCountryLong().equals("Viet Nam")||countryList.get(k).getCountryLong().equals("Japan")||countryList.get(k).getCountryLong().equals("Thailand")||countryList.get(k).getCountryLong().equals("United States")||countryList.get(k).getCountryLong().equals("Malaysia")||countryList.get(k).getCountryLong().equals("United Kingdom")) {
                specificCountries.add(countryList.get(k));
                MycountryListName.add(countryList.get(k).getCountryLong());
            }
        }

        ImageView back = findViewById(R.id.back);
        // Sizes the back icon as 90 px of a 1080x1920 reference screen; on 720x1280 this gives
        // 720*90/1080 = 60 by 1280*90/1920 = 60, with integer division truncating.
        RelativeLayout.LayoutParams backParams=new RelativeLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels*90/1080,getResources().getDisplayMetrics().heightPixels*90/1920);
        back.setLayoutParams(backParams);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        ListView lvCountry = findViewById(R.id.homeCountryList);
        GalleryAdapter ga = new GalleryAdapter(CountryActivity.this,MycountryListName);
        lvCountry.setAdapter(ga);


        lvCountry.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                //when user select specific country close popup and show server list for selected country.
                HomeActivity.spCountry.clear();
                // Clearing first leaves spCountry holding exactly the tapped server.
                HomeActivity.spCountry.add(specificCountries.get(position));

                Intent intent = new Intent(getApplicationContext(),ServersListActivity.class);
                intent.putExtra("country", specificCountries.get(position).getCountryShort());
                startActivity(intent);

            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        setResult(RESULT_CANCELED);
        finish();
    }

}
