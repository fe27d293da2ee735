package com.evnelio.onetapfreevpn;

import android.app.Application;

import com.evnelio.onetapfreevpn.util.PropertiesService;

/**
 * Hands the settings their context before any screen starts.
 */
public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        PropertiesService.init(this);
    }
}
