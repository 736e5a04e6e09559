/*
 * Holds a Context and a graph bitmap, and reads Dropbox credentials from the default shared
 * preferences through a static lookup that needs no instance. setGraphAsImage only stores the
 * bitmap in this object.
 */
package com.calvodex.wifimonitor.utility;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.preference.PreferenceManager;

public class DropboxHelper {
    private static String logtag = "MEWiFiApp";
    private Bitmap graphAsBitmap = null;
    Context ctx = null;

    public DropboxHelper(Context context){
        this.ctx = context;
    }

    public void setGraphAsImage(Bitmap graphImage){
        this.graphAsBitmap = graphImage;
    }

    /**
     * Returns the Dropbox key and secret kept in the default preferences,
     * or null if either of them is missing.
     */
    public static String[] getKeys(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String key = prefs.getString("Dropbox_API_Key", null);
        String secret = prefs.getString("Dropbox_App_Secret", null);
        // Both values must be present. With only one of them stored, the method returns null
        // rather than a half-filled array; when both exist, index 0 holds the key and index 1 the
        // secret.
        if (key != null && secret != null) {
            String[] ret = new String[2];
            ret[0] = key;
            ret[1] = secret;
            return ret;
        } else {
            return null;
        }
    }
}
