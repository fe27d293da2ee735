/*
 * Runs the home screen of the VPN app. onCreate loads the unique-country list from DBHelper into
 * three lists, finds the views, scales their sizes from fixed reference dimensions to the screen,
 * and wires click listeners. Buttons that call homeOnClick either open the server list for a
 * country, open CountryActivity, or pick a random good server through DBHelper and
 * PropertiesService and pass it to ServerActivity as an Intent extra. Public static fields can be
 * read and written from outside; this class only reads connectedCOMSUPERVPNServer, to decide
 * whether the key and current-server buttons may open ServerActivity.
 */
package com.evnelio.onetapfreevpn.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.evnelio.onetapfreevpn.R;
import com.evnelio.onetapfreevpn.database.DBHelper;
import com.evnelio.onetapfreevpn.model.Server;
import com.evnelio.onetapfreevpn.util.PropertiesService;

import java.util.List;

/**
 * State is split between static fields, which outlive any instance and are reassigned each time
 * onCreate runs, and per-instance view references that are valid only after setContentView.
 */
public class HomeActivity extends Activity {

    /* Class */
    static DBHelper COMSUPERVPNDbHelper;

    /**
     * Public and static, and assigned nowhere in this class, so its value comes only from code
     * outside it.
     */
    public static Server COMSUPERVPNServer;

    /* View */
    ImageView connect;
    ImageView chooseCountryButton;
    ImageView currentserver, fastserver;
    LinearLayout mainBg;
    LinearLayout drnulay;
    /* Popup */
    private PopupWindow popupWindow;
    /* Window sizes */
    int widthWindow, heightWindow;
    /* Country */
    private List<Server> countryList;
    private Intent intent;

    /**
     * Intent extra key under which onSelectCountry passes the short country code to
     * ServersListActivity.
     */
    public static final String EXTRA_COUNTRY = "country";

    ImageView onlineIcon, offlineIcon, rateIcon, shareIcon, policyIcon;

    /**
     * Full-screen dialog with no title bar, created in onCreate; onBackPressed dismisses it if it
     * is showing.
     */
    Dialog dialog1;
    /**
     * Current connected Server
     */
    public static Server connectedCOMSUPERVPNServer = null;

    /* Connect Best */
    public static Boolean fastConnection;
    ImageView key, refresh, share, ishare, irate, imore, menusbtn;

    /**
     * Public static reference to the flag view, reassigned on every onCreate so that it points at
     * the newest activity's view.
     */
    public static ImageView flghere;
    /**
     * Navigation drawer opened by the menu button
     */
    private DrawerLayout mDrawerLayout;

    /* Servers List */
    private LinearLayout homeContextRL;
    /* Server Items */
    public static List<Server> spCountry;
    public static List<Server> spCountry2;
    /**
     * Two timer views; onCreate makes exactly one of them visible, depending on the stored "con"
     * preference.
     */
    public static DigitTextView tim_cal, tim_cal2;
    ImageView logi, txtlogo;
    LinearLayout tabs1, tabs2, logolay;
    ImageView logo, drtext;
    /**
     * homeOnClick writes 0 for the choose-country button and 1 for the fastserver button; this
     * class never reads it.
     */
    int posy;
    ImageView homeBtnChooseCountry;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before any findViewById call, because those look up views in this inflated
        // layout and return null before it.
        setContentView(R.layout.activity_home);

        COMSUPERVPNDbHelper = new DBHelper(this);
        countryList = COMSUPERVPNDbHelper.getUniqueCountries();
        // Three separate getUniqueCountries calls. chooseCountry clears spCountry and then
        // iterates countryList to refill it, so the two must not be the same list object, or the
        // loop would see an empty list.
        spCountry = COMSUPERVPNDbHelper.getUniqueCountries();
        spCountry2 = COMSUPERVPNDbHelper.getUniqueCountries();
        connect = findViewById(R.id.homeBtnRandomConnection);
        chooseCountryButton = findViewById(R.id.homeBtnChooseCountry);
        currentserver = findViewById(R.id.currentserver);
        fastserver = findViewById(R.id.fastserver);
        mainBg = findViewById(R.id.mainBg);
        key = findViewById(R.id.key);
        refresh = findViewById(R.id.refresh);
        share = findViewById(R.id.share);
        policyIcon = findViewById(R.id.ppme);

        ishare = findViewById(R.id.shareme);
        irate = findViewById(R.id.rateme);
        imore = findViewById(R.id.moreme);
        menusbtn = findViewById(R.id.more);
        logo = findViewById(R.id.logos);
        drtext = findViewById(R.id.dr_txt);
        drnulay = findViewById(R.id.drnulay);
        flghere = findViewById(R.id.flagshere);
        tim_cal = findViewById(R.id.tv_timer);
        tim_cal2 = findViewById(R.id.tv_timer2);

        tabs1 = findViewById(R.id.tabs1);

        txtlogo = findViewById(R.id.txtlogo);
        dialog1 = new Dialog(this, android.R.style.Theme_NoTitleBar);


        // Reads "con" from the "sp" preferences, with "1" as the default when the key is absent:
        // "1" hides tim_cal and shows tim_cal2, and any other value does the reverse.
        if (get_STRING("con", "1").equals("1")) {
            tim_cal.setVisibility(View.GONE);
            tim_cal2.setVisibility(View.VISIBLE);
        } else {
            tim_cal.setVisibility(View.VISIBLE);
            tim_cal2.setVisibility(View.GONE);
        }

        ImageView im1 = findViewById(R.id.im1);

        // Sizes are scaled from a 1080x1920 reference layout
        RelativeLayout.LayoutParams txtlogoParams = new RelativeLayout.LayoutParams(587 * getResources().getDisplayMetrics().widthPixels / 1080, 128 * getResources().getDisplayMetrics().heightPixels / 1920);
        // Multiplying before the integer division keeps precision: on a 720x1280 screen the text
        // logo is 587*720/1080 = 391 by 128*1280/1920 = 85 pixels.
        txtlogoParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        txtlogoParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        txtlogo.setLayoutParams(txtlogoParams);

        // On a 720x1280 screen the logo becomes 837*720/1080 = 558 by 714*1280/1920 = 476 pixels;
        // the 10 px top padding is not scaled.
        RelativeLayout.LayoutParams logoParams = new RelativeLayout.LayoutParams(837 * getResources().getDisplayMetrics().widthPixels / 1080, 714 * getResources().getDisplayMetrics().heightPixels / 1920);
        logoParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        logo.setPadding(0, 10, 0, 0);
        logo.setLayoutParams(logoParams);

        // At the 1080x1920 reference the buttons are 510x150 px; on a 1440x2560 screen they become
        // 510*1440/1080 = 680 by 150*2560/1920 = 200.
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(510 * getResources().getDisplayMetrics().widthPixels / 1080, 150 * getResources().getDisplayMetrics().heightPixels / 1920);
        buttonParams.gravity = Gravity.CENTER;
        connect.setLayoutParams(buttonParams);
        // One LayoutParams object is shared by connect, chooseCountryButton and fastserver, so
        // changing it later changes all three.
        chooseCountryButton.setLayoutParams(buttonParams);
        fastserver.setLayoutParams(buttonParams);


        // Setting new layout params replaces any rules from the XML; currentserver keeps only this
        // size, with no alignment rule added.
        RelativeLayout.LayoutParams currentServerParams = new RelativeLayout.LayoutParams(550 * getResources().getDisplayMetrics().widthPixels / 1080, 110 * getResources().getDisplayMetrics().heightPixels / 1920);
        currentserver.setLayoutParams(currentServerParams);


        LinearLayout.LayoutParams drawerItemParams = new LinearLayout.LayoutParams(840 * getResources().getDisplayMetrics().widthPixels / 1080, 130 * getResources().getDisplayMetrics().heightPixels / 1920);
        drawerItemParams.gravity = Gravity.CENTER_HORIZONTAL;
        // The 8 px top margin is raw pixels and is not scaled with the screen, unlike the width
        // and height.
        drawerItemParams.topMargin = 8;
        ishare.setLayoutParams(drawerItemParams);
        imore.setLayoutParams(drawerItemParams);
        irate.setLayoutParams(drawerItemParams);
        // The four drawer icons share drawerItemParams, just as the buttons share buttonParams.
        policyIcon.setLayoutParams(drawerItemParams);
        // Must be looked up before the menu button can be tapped, since the click handler uses it.
        mDrawerLayout = findViewById(R.id.drawer_layout2);


        // The height factor 1920/1920 makes the panel exactly the screen height, and its width is
        // 838/1080 of the screen width; drnulay and im1 share this object.
        RelativeLayout.LayoutParams drawerParams = new RelativeLayout.LayoutParams(838 * getResources().getDisplayMetrics().widthPixels / 1080, 1920 * getResources().getDisplayMetrics().heightPixels / 1920);

        drnulay.setLayoutParams(drawerParams);
        im1.setLayoutParams(drawerParams);


        menusbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // DrawerLayout.openDrawer throws IllegalArgumentException when the layout has no
                // drawer child with start gravity.
                mDrawerLayout.openDrawer(Gravity.START);
            }
        });


        key.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The key and current-server buttons behave the same: they open ServerActivity
                // only while connectedCOMSUPERVPNServer is non-null, and otherwise show a toast.
                if (connectedCOMSUPERVPNServer != null){
                    startActivity(new Intent(HomeActivity.this, ServerActivity.class));
                } else {
                    Toast.makeText(HomeActivity.this,"VPN not activated",Toast.LENGTH_SHORT).show();
                }
            }
        });
        currentserver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (connectedCOMSUPERVPNServer != null){
                    startActivity(new Intent(HomeActivity.this, ServerActivity.class));
                } else {
                    Toast.makeText(HomeActivity.this,"VPN not activated",Toast.LENGTH_SHORT).show();
                }
            }
        });

        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Restarts LoaderActivity and finishes this activity, so Back cannot return to
                // this instance and its already-loaded country lists.
                startActivity(new Intent(getApplicationContext(), LoaderActivity.class));
                finish();
            }
        });

        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The store link is built from getPackageName, so it always names the installed
                // package; the chooser lets the user pick the sharing app.
                String shareBody = "I Am Using This Wonderful VPN App\n\nOne Tap Free VPN\n\n If you wish to USe then Click on Given Link Below to Download\n\nhttps://play.google.com/store/apps/details?id=" + getPackageName();
                Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(sharingIntent, "Share using"));
            }
        });
        // Same share text and chooser as the share button, apart from one extra space before the
        // final line breaks.
        ishare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String shareBody = "I Am Using This Wonderful VPN App\n\nOne Tap Free VPN\n\n If you wish to USe then Click on Given Link Below to Download \n\nhttps://play.google.com/store/apps/details?id=" + getPackageName();
                Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(sharingIntent, "Share using"));
            }
        });
        irate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the store page for this package through any app that handles ACTION_VIEW
                // for this URI.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
            }
        });
        imore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The catch swallows every exception, for example ActivityNotFoundException when
                // no app handles market: URIs, so the tap then does nothing.
                try {
                    String query = getResources().getString(R.string.dev_name); // developer name from strings.xml, used to search for more apps on the store
                    Intent googlePlayIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=" + query));
                    // NO_HISTORY removes the opened activity from the back stack once the user
                    // leaves it.
                    googlePlayIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    startActivity(googlePlayIntent);
                } catch (Exception ignore) {

                }

            }
        });


        policyIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(HomeActivity.this, PolicyAct.class);
                startActivity(in);
            }
        });

    }

    /**
     * Looks up the private "sp" preferences file on each call and returns defaultval when the key
     * is missing.
     */
    public String get_STRING(String key, String defaultval) {
        SharedPreferences settings;

        settings = this.getSharedPreferences("sp", Context.MODE_PRIVATE);

        return settings.getString(key, defaultval);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super.onBackPressed has begun finishing the activity; dismissing a showing
        // dialog keeps its window from outliving the activity.
        if (dialog1.isShowing()) dialog1.dismiss();
        // finishAffinity also finishes the activities below this one that share its affinity in
        // the task.
        finishAffinity();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Asks the system to rebuild the options menu, so that its create and prepare callbacks
        // run again when the screen returns.
        invalidateOptionsMenu();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    protected boolean useHomeButton() {
        // Always returns false; it is not an Activity override, so it matters only to code that
        // calls it directly.
        return false;
    }


    /**
     * Public, void and taking a single View, which is the signature android:onClick in layout XML
     * requires; it branches on the clicked view's id.
     */
    public void homeOnClick(View view) {
        switch (view.getId()) {

            case R.id.homeBtnChooseCountry:
                posy = 0;
                chooseCountry();
                break;

            case R.id.fastserver:
                posy = 1;
                chooseCountry2();
                break;

            case R.id.homeBtnRandomConnection:
                // A null result means DBHelper found no good server, and the toast then names the
                // country from PropertiesService.
                Server server = getRandomServer();
                if (server != null) {
                    newConnecting(server, true, true);
                } else {
                    // Fills the error_random_country template with the selected country through
                    // String.format, so the template needs a matching format specifier.
                    String errorMsg = String.format(getResources().getString(R.string.error_random_country), PropertiesService.getSelectedCountry());
                    Toast.makeText(this, errorMsg, Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    /**
     * Opens ServerActivity with the server as an extra keyed by Server's canonical class name, and
     * does nothing for null; the boolean parameters are not put into the Intent.
     */
    public void newConnecting(Server server, boolean fastConnection, boolean autoConnection) {
        Intent intent;

        if (server != null) {
            intent = new Intent(this, ServerActivity.class);
            intent.putExtra(Server.class.getCanonicalName(), server);
            startActivity(intent);
        }
    }

    /**
     * Like newConnecting, but also passes the two flags as the boolean extras "fastConnection" and
     * "autoConnection".
     */
    public void newConnecting2(Server server, boolean fastConnection, boolean autoConnection) {
        Intent intent;

        if (server != null) {
            intent = new Intent(this, ServerActivity.class);
            intent.putExtra(Server.class.getCanonicalName(), server);
            intent.putExtra("fastConnection", fastConnection);
            intent.putExtra("autoConnection", autoConnection);
            startActivity(intent);
        }
    }

    /* CHOOSE SERVER BY CRITERIA */

    /**
     * Get random server
     *
     * @return Random server
     */
    public Server getRandomServer() {
        Server server;

        // When country priority is on, the search is limited to the selected country; otherwise
        // null is passed in place of a country.
        if (PropertiesService.getCountryPriority()) {
            server = COMSUPERVPNDbHelper.getGoodRandomServer(PropertiesService.getSelectedCountry());
        } else {
            server = COMSUPERVPNDbHelper.getGoodRandomServer(null);
        }
        return server;
    }


    /**
     * Rebuilds spCountry from the entries whose getCountryLong equals "Indonesia", logging each
     * name and a running count c. It then opens the server list for countryList.get(0), the first
     * entry whatever the filter kept. An empty countryList makes get(0) throw
     * IndexOutOfBoundsException, and a null long name throws NullPointerException.
     */
    private void chooseCountry() {

        spCountry.clear();
        int c = 0;
        for (int i = 0; i < countryList.size(); i++) {
            Log.e("list->", countryList.get(i).getCountryLong());
            if (countryList.get(i).getCountryLong().equals("Indonesia")) {
                c += 1;
                Log.e("count->", "" + c);
                spCountry.add(countryList.get(i));

            }

        }

        onSelectCountry(countryList.get(0));
    }

    /**
     * Starts CountryActivity with no extras.
     */
    private void chooseCountry2() {
        Intent intent = new Intent(this, CountryActivity.class);
        startActivity(intent);
    }


    /**
     * Popup size is a fraction of widthWindow and heightWindow chosen by orientation, for example
     * 1000 * 0.8f = 800 px; the int cast truncates. Each call replaces the popupWindow field.
     */
    private View initPopUp(int resourse, float landPercentW, float landPercentH, float portraitPercentW, float portraitPercentH) {
        LayoutInflater layoutInflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(resourse, null);

        // If the current orientation is landscape
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            popupWindow = new PopupWindow(view, (int) (widthWindow * landPercentW), (int) (heightWindow * landPercentH));
        } else {  // If the current orientation is portrait
            popupWindow = new PopupWindow(view, (int) (widthWindow * portraitPercentW), (int) (heightWindow * portraitPercentH));
        }

        // Not close the popup window when touch outside
        popupWindow.setOutsideTouchable(false);
        // Make the popupwindow can get focus
        popupWindow.setFocusable(true);
        // Set the background of the popup window
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        return view;
    }


    /**
     * onPreExecute runs on the UI thread, showing a progress dialog and clearing spCountry before
     * doInBackground refills it off the main thread. onPostExecute, back on the UI thread,
     * dismisses the dialog and opens the server list for countryList.get(0).
     */
    class AsyncHelper extends AsyncTask<Void, Void, Void> {
        ProgressDialog dialog;
        /**
         * The counter is reset in onPreExecute, so each execution counts from zero.
         */
        int c;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(HomeActivity.this);
            dialog.show();
            spCountry.clear();
            c = 0;
        }

        @Override
        protected Void doInBackground(Void... voids) {

            for (int i = 0; i < countryList.size(); i++) {
                Log.e("list->", countryList.get(i).getCountryLong());
                if (countryList.get(i).getCountryLong().equals("Indonesia")) {
                    c += 1;
                    Log.e("count->", "" + c);
                    spCountry.add(countryList.get(i));

                }

            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (dialog.isShowing()) dialog.dismiss();
            Log.e("usalist", spCountry.toString());
            onSelectCountry(countryList.get(0));
        }
    }

    /**
     * Same flow as AsyncHelper, but it keeps "Japan" entries and opens the list for the second
     * country.
     */
    class AsyncHelper2 extends AsyncTask<Void, Void, Void> {
        ProgressDialog dialog;
        int c;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(HomeActivity.this);
            dialog.show();
            spCountry.clear();
            c = 0;
        }

        @Override
        protected Void doInBackground(Void... voids) {

            for (int i = 0; i < countryList.size(); i++) {
                Log.e("list->", countryList.get(i).getCountryLong());
                if (countryList.get(i).getCountryLong().equals("Japan")) {
                    c += 1;
                    Log.e("count->", "" + c);
                    spCountry.add(countryList.get(i));

                }

            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (dialog.isShowing()) dialog.dismiss();
            Log.e("usalist", spCountry.toString());
            // countryList.get(1) needs at least two countries; with fewer, it throws
            // IndexOutOfBoundsException.
            onSelectCountry(countryList.get(1));
        }
    }


    /**
     * Opens the server list for the country of the given server
     *
     * @param server Server whose country is shown
     */
    private void onSelectCountry(Server server) {
        // Only the short country code from the server is passed, under EXTRA_COUNTRY, not the
        // Server object itself.
        Intent intent = new Intent(getApplicationContext(), ServersListActivity.class);
        intent.putExtra(EXTRA_COUNTRY, server.getCountryShort());
        startActivity(intent);
    }

    /**
     * The body is empty, so calling it has no effect.
     */
    private void onSelectCountry2(Server server) {
    }
}
