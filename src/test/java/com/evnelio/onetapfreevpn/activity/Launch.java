package com.evnelio.onetapfreevpn.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;

import com.evnelio.onetapfreevpn.R;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import stub.ListService;
import stub.VpnEngine;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Does the host's part: starts the app as Android would, with the list service stand-in on
 * 127.0.0.1, and follows it from screen to screen.
 */
class Launch {

    private static HttpServer listService;

    static String listUrl() throws Exception {
        if (listService == null) {
            listService = ListService.start(0);
        }
        return "http://127.0.0.1:" + listService.getAddress().getPort() + "/api/iphone/";
    }

    /**
     * The manifest's launcher activity, loading the list from url, once it has opened the next
     * screen or given up.
     */
    static Activity launcher(String url) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("listUrl", url).commit();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity loader = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        for (int i = 0; i < 500 && !loader.isFinishing() && loader.findViewById(R.id.progress).getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
        return loader;
    }

    /**
     * The home screen, with the stand-in's list loaded and no connection made yet.
     */
    static HomeActivity home() throws Exception {
        HomeActivity.connectedCOMSUPERVPNServer = null;
        VpnEngine.disconnect();
        return next(launcher(listUrl()), HomeActivity.class);
    }

    /**
     * The activity that {@code from} started last, which must be of the given type, brought up.
     */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static DrawerLayout openDrawer(HomeActivity home) {
        home.findViewById(R.id.more).performClick();
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout2);
        for (int i = 0; i < 50 && !drawer.isDrawerOpen(Gravity.START); i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
            drawer.computeScroll();
        }
        return drawer;
    }
}
