/*
 * Holds display data for one Wi-Fi network: name, alias, MAC address, channel, signal strength, a
 * colour code with its bitmap and width, and the view and selection state tied to it. Each getter
 * returns whatever its setter stored, with no checks.
 */
package com.calvodex.wifimonitor.brain.mode_analyzer;

import android.graphics.Bitmap;
import android.view.View;

public class wifi_network_data {

    private int colorCode;
    private int bitmapWidth;
    private String wifiMacAddress;
    private String NetworkName;
    private String AliasName;
    private Bitmap colorBitmap;
    private long signalStrength;
    private int Channel;
    /**
     * Holds a reference to the view that shows this network; only the setter and getter below
     * touch it.
     */
    private View selectedView;
    /**
     * Starts true, so a new instance counts as selected until setSelectedState(false) is called.
     */
    private boolean selectedState = true;

    public String getWifiMacAddress() {
        return wifiMacAddress;
    }

    public void setSelectedState(boolean selectedState) {
        this.selectedState = selectedState;
    }

    public boolean getSelectedState() {
        return selectedState;
    }

    public void setWifiMacAddress(String wifiMacAddress) {
        this.wifiMacAddress = wifiMacAddress;
    }

    public String getNetworkName() {
        return NetworkName;
    }

    public void setNetworkName(String networkName) {
        NetworkName = networkName;
    }

    public String getAliasName() {
        return AliasName;
    }

    public void setAliasName(String aliasName) {
        AliasName = aliasName;
    }

    /**
     * Stored separately from the bitmap; nothing here keeps it in step with colorBitmap's real
     * width.
     */
    public void setBitmapWidth(int width) {
        bitmapWidth = width;
    }

    public int getBitmapWidth() {
        return bitmapWidth;
    }

    public void setChannel(int channel) {
        this.Channel = channel;
    }

    public int getChannel() {
        return Channel;
    }

    public int getColorCode() {
        return this.colorCode;
    }

    public void setColorCode(int color) {
        this.colorCode = color;
    }

    public View getSelectedView() {
        return selectedView;
    }

    public void setSelectedView(View view) {
        this.selectedView = view;
    }

    public Bitmap getBitmapColor() {
        return colorBitmap;
    }

    public void setBitmapColor(Bitmap bitmap) {
        this.colorBitmap = bitmap;
    }

    public long getSignalStrength() {
        return signalStrength;
    }

    public void setSignalStrength(long signal) {
        this.signalStrength = signal;
    }

}
