/*
 * Static helpers for drawing Wi-Fi graphs: text alignment per channel, export file names, channel
 * and signal range checks, and a color scale for signal levels in dBm. None of them keeps state,
 * and each result depends only on its arguments, except the file name, which also takes the
 * current time.
 */
package com.calvodex.wifimonitor.utility;

import android.graphics.Color;
import android.graphics.Paint;
import android.text.format.DateFormat;

import java.util.Date;

public class MEWiFiUtility {
    private static String logtag = "MEWiFiApp";
    /**
     * For channels 1 to 14 the alignment repeats every four channels as RIGHT, CENTER, LEFT,
     * CENTER, starting at channel 1. For example, channel 5 gives RIGHT and channel 7 gives LEFT.
     * Any other number, including 0 and every 5 GHz channel, gives CENTER.
     */
    public static Paint.Align getTextAlignmentForChannel(int channelNum) {

        switch (channelNum) {
            case 1:
                return Paint.Align.RIGHT;
            case 2:
                return Paint.Align.CENTER;
            case 3:
                return Paint.Align.LEFT;
            case 4:
                return Paint.Align.CENTER;
            case 5:
                return Paint.Align.RIGHT;
            case 6:
                return Paint.Align.CENTER;
            case 7:
                return Paint.Align.LEFT;
            case 8:
                return Paint.Align.CENTER;
            case 9:
                return Paint.Align.RIGHT;
            case 10:
                return Paint.Align.CENTER;
            case 11:
                return Paint.Align.LEFT;
            case 12:
                return Paint.Align.CENTER;
            case 13:
                return Paint.Align.RIGHT;
            case 14:
                return Paint.Align.CENTER;
            default:
                return Paint.Align.CENTER;
        }
    }

    /**
     * The default prefix already ends in an underscore and another is added before the date,
     * giving for example "Graph__2024-01-31_15:15:09.png". The hour is on the 24-hour clock; the
     * colons can fail on file systems that reject them.
     */
    public static String getFileNameForGraphImageExport(String prefix, String ext){
        String fileName = "";

        if( !Utility.isStringEmpty(prefix) ){
            fileName += prefix + "_";
        }
        else{
            fileName += "Graph_";
        }
        // Seconds are the finest unit in the pattern, so two calls within the same second produce
        // the same name.
        fileName += "_" + DateFormat.format("yyyy-MM-dd_HH:mm:ss",  new Date()).toString();

        // An empty or null ext leaves the name with no dot and no extension.
        if( !Utility.isStringEmpty(ext) ){
            fileName += "." + ext;
        }
        return fileName;
    }

    /**
     * Accepts three ranges by the MEConstants limits: 0 up to CHANNEL_14, CHANNEL_36 through
     * CHANNEL_64, and CHANNEL_149 through CHANNEL_165. Any negative number, or any number between
     * those ranges, is rejected.
     */
    public static boolean isChannelNumValid(int channelNum){
        if(channelNum < 0){return false;}
        if(channelNum <= MEConstants.CHANNEL_14){return true;}
        if(channelNum >= MEConstants.CHANNEL_36 && channelNum <= MEConstants.CHANNEL_64){return true;}
        if(channelNum >= MEConstants.CHANNEL_149 && channelNum <= MEConstants.CHANNEL_165 ){return true;}
        return false;
    }

    public static boolean isChannel24GHz(int channelNum){
        // There is no lower bound, so 0 and negative numbers also return true.
        if( channelNum <= MEConstants.CHANNEL_14 ){ return true; }
        return false;
    }
 /**
     * @param signalLevel
     *      signal level for the current Wi-Fi connection in dBm.
     * @return
     *      the RSSI color equivalent for the given signal level.
     */
    public static int getColorForSignalLevel(long signalLevel) {
        int signalLevelColor = Color.rgb(22, 45, 167);
        // Each band is 10 dBm wide and closed at its lower end. For example, -65 falls in [-70,
        // -60) and yields rgb(36, 216, 48), while exactly -60 moves up to the next band. Values
        // below -90 and any value above 0 keep the initial color.
        if (signalLevel < -90) {
            signalLevelColor = Color.rgb(22, 45, 167);
        } else if (signalLevel >= -90 && signalLevel < -80) {
            signalLevelColor = Color.rgb(36, 208, 253);
        } else if (signalLevel >= -80 && signalLevel < -70) {
            signalLevelColor = Color.rgb(43, 249, 172);
        } else if (signalLevel >= -70 && signalLevel < -60) {
            signalLevelColor = Color.rgb(36, 216, 48);
        } else if (signalLevel >= -60 && signalLevel < -50) {
            signalLevelColor = Color.rgb(159, 248, 49);
        } else if (signalLevel >= -50 && signalLevel < -40) {
            signalLevelColor = Color.rgb(245, 249, 54);
        } else if (signalLevel >= -40 && signalLevel < -30) {
            signalLevelColor = Color.rgb(250, 208, 47);
        } else if (signalLevel >= -30 && signalLevel < -20) {
            signalLevelColor = Color.rgb(244, 137, 35);
        } else if (signalLevel >= -20 && signalLevel < -10) {
            signalLevelColor = Color.rgb(255, 100, 8);
        } else if (signalLevel >= -10 && signalLevel <= 0) {
            signalLevelColor = Color.rgb(230, 37, 25);
        }
        return signalLevelColor;
    }

    public static boolean isSignalStrengthValid(int signalStrength){
        // Valid levels run from 0 to 5 inclusive; for example, 5 passes while 6 and -1 fail.
        if(signalStrength > 5){ return false;}
        if(signalStrength < 0){ return false;}
        return true;
    }
}
