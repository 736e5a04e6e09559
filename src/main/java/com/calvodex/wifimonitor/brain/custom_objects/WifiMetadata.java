package com.calvodex.wifimonitor.brain.custom_objects;

/**
 * Label data for one network drawn on a graph: its names, the colour of its curve and, for the
 * interference graph, its signal level.
 */
public class WifiMetadata {

    private String ssid, bssid, alias;
    private int color;
    /**
     * Only setSignal writes this, so it stays 0 until a caller sets it for the interference graph.
     */
    private long signal;

    public WifiMetadata(String ssid, String bssid, String alias, int color) {
        this.ssid = ssid;
        this.bssid = bssid;
        this.alias = alias;
        this.color = color;
    }

    /**
     * A missing SSID or an empty BSSID makes the entry invalid. A missing alias becomes "", so
     * callers can test its length directly.
     */
    public boolean validate() {
        if (alias == null) {
            alias = "";
        }
        // A null or empty SSID passes; only a null SSID fails. The alias is filled in before the
        // test, so it is set even for an invalid entry.
        return ssid != null && bssid != null && bssid.length() != 0;
    }

    public String getSsid() {
        return ssid;
    }

    public String getAlias() {
        return alias;
    }

    public long getSignal() {
        return signal;
    }

    public void setSignal(long signal) {
        this.signal = signal;
    }
}
