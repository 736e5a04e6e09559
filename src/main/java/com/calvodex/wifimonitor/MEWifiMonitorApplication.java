/*
 * Application subclass that, on each process start, writes boolean true under app_launched into a
 * private preferences file also named app_launched, committing it synchronously.
 */
package com.calvodex.wifimonitor;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

public class MEWifiMonitorApplication extends Application {
    private SharedPreferences settings;
    @Override
    public void onCreate() {
        super.onCreate();


        settings = getSharedPreferences("app_launched", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("app_launched", true);
        editor.commit();

    }
}
