/*
 * Adapts a list of WifiPoT access point records to grid rows, each showing SSID or alias, BSSID,
 * frequency, channel, dBm level, a colored signal dot and a signal-bars icon. It keeps two lists:
 * a public arrayWifiPoTs that getView indexes into, and the ArrayAdapter's own copy that sets the
 * row count. The refreshWifiMetadata methods copy the first into the second and notify. Rows are
 * recycled through ViewHolder, and their contents are rebuilt only when the row is new, moved to a
 * different position, or its WifiPoT is flagged new.
 */
package com.calvodex.wifimonitor.brain.plandisplay;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvodex.wifimonitor.R;
import com.calvodex.wifimonitor.brain.custom_objects.WifiPoT;
import com.calvodex.wifimonitor.brain.wifimanager.MEWiFiManager;
import com.calvodex.wifimonitor.utility.MEConstants;
import com.calvodex.wifimonitor.utility.MEWiFiUtility;
import com.calvodex.wifimonitor.utility.Utility;

import java.util.ArrayList;

public class MENetworksMetadataAdapter extends ArrayAdapter<WifiPoT> {

    /**
     * Caches a row's child views. It also remembers the WifiPoT and position last bound, so
     * getView can tell when a recycled row needs rebuilding.
     */
    static class ViewHolder {
        TextView channel;
        ImageView imgSignalLevelColorLine;
        TextView channelValue;
        TextView frequency;
        TextView frequencyValue;
        TextView bssidValue;
        ImageView imgSignalLevel;
        TextView signalLevel;
        TextView signalLevelValue;
        TextView ssidValue;
        ImageView imgIsWifiSecure;
        WifiPoT wifiPoT;
        /**
         * The position this row was last bound to. A mismatch with the requested position forces
         * re-initialization.
         */
        int position;
    }

    private static String logtag = "MEWifiApp";
    /**
     * Read by getView through its index. It can differ from the ArrayAdapter's internal copy,
     * which decides how many rows the grid asks for, until a refresh syncs them.
     */
    public ArrayList<WifiPoT> arrayWifiPoTs;
    private final Context context;
    private Dialog dialogSignalColors = null;

    /**
     * When true, a non-empty alias replaces the SSID in the row title.
     */
    public Boolean isShowAlias = Boolean.valueOf(false);

    public MENetworksMetadataAdapter(Context context, ArrayList<WifiPoT> values) {
        // The superclass receives a copy, while arrayWifiPoTs keeps the caller's list. Later
        // changes to one do not show up in the other.
        super(context, R.layout.plan_row_network_metadata, new ArrayList<WifiPoT>(values));
        this.context = context;
        this.arrayWifiPoTs = values;
    }

    /**
     * Returns a row for the item at position in arrayWifiPoTs, not the superclass's list. The row
     * is rebuilt only when it is newly inflated, recycled from another position, or its WifiPoT
     * reports isNew.
     */
    @Override
    public View getView(int position, View rowView, ViewGroup parent) {
        // Guards against the grid's count, taken from the internal copy, being larger than
        // arrayWifiPoTs. Returns null instead of indexing past the end.
        if (arrayWifiPoTs.size() <= position) {
            return null;
        }

        WifiPoT ts = arrayWifiPoTs.get(position);
        if (ts == null) {
            return null;
        }
        ViewHolder holder;
        boolean isNeedInitialization = false;

        if (rowView == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowView = inflater.inflate(R.layout.plan_row_network_metadata, parent, false);
            holder = initializeViewHolder(rowView);
            // initializeRow runs only once per inflated row, before the holder is attached as the
            // tag.
            initializeRow(holder);
            rowView.setTag(holder);
            holder.position = position;

            isNeedInitialization = true;
        } else {
            holder = (ViewHolder) rowView.getTag();
            // A recycled row at the same position is reused as is, unless its item is flagged new.
            if ((position != holder.position) || (ts.isNew()))
                isNeedInitialization = true;
        }

        // The holder's item and position are updated on every call, so initializeWifiMetadata
        // reads the current item.
        holder.wifiPoT = ts;
        holder.position = position;

        if (isNeedInitialization) {
            initializeWifiMetadata(holder);

            // Clearing the flag after binding stops later scroll passes from redrawing this item's
            // row.
            ts.setNew(false);
        }

        return rowView;
    }

    private ViewHolder initializeViewHolder(View rowView) {
        ViewHolder holder = new ViewHolder();

        holder.ssidValue = rowView.findViewById(R.id.textViewSsidValue);
        holder.bssidValue = rowView.findViewById(R.id.textViewBssidValue);
        holder.channel = rowView.findViewById(R.id.textViewChannel);
        holder.channelValue = rowView.findViewById(R.id.textViewChannelValue);
        holder.frequency = rowView.findViewById(R.id.textViewFrequency);
        holder.frequencyValue = rowView.findViewById(R.id.textViewFrequencyValue);
        holder.signalLevel = rowView.findViewById(R.id.textViewSignalLevel);
        holder.signalLevelValue = rowView.findViewById(R.id.textViewSignalLevelValue);
        holder.imgSignalLevelColorLine = rowView.findViewById(R.id.img_signal_level_color);

        holder.imgIsWifiSecure = rowView.findViewById(R.id.img_is_wifi_secure);
        return holder;
    }

    /**
     * Called once per newly inflated row. Its body is empty, so the row keeps its inflated state.
     */
    private void initializeRow(ViewHolder holder) {
    }

    /**
     * Fills every text field from the holder's WifiPoT, after calling validate on it. It then
     * draws a colored signal dot and chooses the signal bars icon.
     */
    private void initializeWifiMetadata(ViewHolder holder) {
        WifiPoT objWifiPoT = holder.wifiPoT;

        if (objWifiPoT == null) {
            return;
        }

        objWifiPoT.validate();

        String strSsid = objWifiPoT.getSsid();
        // The alias is used only when it is non-null, non-empty, and isShowAlias is true.
        // Otherwise the SSID is shown.
        if (objWifiPoT.getAlias() != null && isShowAlias && objWifiPoT.getAlias().length() > 0) {
            strSsid = objWifiPoT.getAlias();
        }
        // An empty SSID is shown as "Hidden SSID".
        holder.ssidValue.setText((strSsid.length() == 0 ? "Hidden SSID" : strSsid));

        holder.bssidValue.setText(objWifiPoT.getBssid());
        holder.frequencyValue.setText(("" + String.valueOf(objWifiPoT.getFrequencyMHz())));
        holder.channelValue.setText(String.valueOf(MEWiFiManager.getChannelForMHzFrequency(objWifiPoT.getFrequencyMHz())));
        holder.signalLevelValue.setText(("" + objWifiPoT.getSignalLeveldBm()));

        final ImageView img = holder.imgSignalLevelColorLine;
        long nLevelDbM = (objWifiPoT == null ? -100L : objWifiPoT.getSignalLeveldBm());

        // Density is truncated to an int and raised to at least 1. For example, 2.0 gives a 20x20
        // px dot, 1.5 gives 10x10, and 0.75 becomes 1, also giving 10x10.
        int dens = (int) Utility.getDeviceDensity(context);
        if (dens < 1) {
            //Densities below 1 are not scaled down.
            dens = 1;
        }
        int width = 10 * dens;
        int height = 10 * dens;

        Bitmap dot = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(dot);

        Paint paint = new Paint();
        paint.setColor(MEWiFiUtility.getColorForSignalLevel(nLevelDbM));
        paint.setStyle(Paint.Style.FILL);

        // A radius of half the width, centered at (radius, radius), fills the square bitmap with a
        // single circle.
        final int radius = width / 2;
        canvas.drawCircle(radius, radius, radius, paint);

        img.setImageBitmap(dot);

        // The bars icon is written into the imgIsWifiSecure view.
        setSignalLevelImage(holder, objWifiPoT);
    }

    /**
     * Shows a closed lock for capability strings containing WPA or WEP, and an open lock
     * otherwise, including when the WifiPoT is null.
     */
    private void setIsWifiSecure(ViewHolder holder, WifiPoT objWifiPoT) {
        ImageView imgIsWifiSecure = holder.imgIsWifiSecure;
        if (objWifiPoT == null) {
            imgIsWifiSecure.setImageResource(R.drawable.icon_wifiscan_lock_open);
            return;
        }

        if (isWifiSecure(objWifiPoT.getSecurity()))
            imgIsWifiSecure.setImageResource(R.drawable.icon_wifiscan_lock);
        else
            imgIsWifiSecure.setImageResource(R.drawable.icon_wifiscan_lock_open);
    }

    /**
     * Shows a bars icon for the signal bucket of the WifiPoT's dBm level, using lock variants when
     * the network is secured. Level 0 and unknown levels use the plain zero-bar icon in both
     * cases.
     */
    private void setSignalLevelImage(ViewHolder holder, WifiPoT objPoTWifi) {
        ImageView imgIsWifiSecure = holder.imgIsWifiSecure;
        if (objPoTWifi == null) {
            imgIsWifiSecure.setImageResource(R.drawable.ic_signal_wifi_0_bar_black_24dp);
            return;
        }

        boolean bIsWifiSecure = isWifiSecure(objPoTWifi.getSecurity());

        //Get the Signal strength 0 to 4 image - Ratio of 5
        int nRequiredLevel = objPoTWifi.getSignalLevel((int) objPoTWifi.getSignalLeveldBm(), 5);

        if (bIsWifiSecure) {
            switch (nRequiredLevel) {
                case MEConstants.WIFI_SIGNALLEVEL_0:
                    imgIsWifiSecure.setImageResource(R.drawable.ic_signal_wifi_0_bar_black_24dp);
                    break;
                case MEConstants.WIFI_SIGNALLEVEL_1:
                    imgIsWifiSecure.setImageResource(R.drawable.ic_signal_wifi_1_bar_lock_black_24dp);
                    break;
                case MEConstants.WIFI_SIGNALLEVEL_2:
                    imgIsWifiSecure.setImageResource(R.drawable.ic_signal_wifi_2_bar_lock_black_24dp);
                    break;
                case MEConstants.WIFI_SIGNALLEVEL_3:
                    imgIsWifiSecure.setImageResource(R.drawable.ic_signal_wifi_3_bar_lock_black_24dp);
                    break;
                case MEConstants.WIFI_SIGNALLEVEL_4:
                    imgIsWifiSecure.setImageResource(R.drawable.ic_signal_wifi_4_bar_lock_black_24dp);
                    break;
                default: //Not of our interest
                    imgIsWifiSecure.setImageResource(R.drawable.ic_signal_wifi_0_bar_black_24dp);
                    break;
            }
        } else {
            switch (nRequiredLevel) {
                case MEConstants.WIFI_SIGNALLEVEL_0:
                    imgIsWifiSecure.setImageResource(R.drawable.ic_signal_wifi_0_bar_black_24dp);
                    break;
                case MEConstants.WIFI_SIGNALLEVEL_1:
                    imgIsWifiSecure.setImageResource(R.drawable.ic_signal_wifi_1_bar_black_24dp);
                    break;
                case MEConstants.WIFI_SIGNALLEVEL_2:
                    imgIsWifiSecure.setImageResource(R.drawable.ic_signal_wifi_2_bar_black_24dp);
                    break;
                case MEConstants.WIFI_SIGNALLEVEL_3:
                    imgIsWifiSecure.setImageResource(R.drawable.ic_signal_wifi_3_bar_black_24dp);
                    break;
                case MEConstants.WIFI_SIGNALLEVEL_4:
                    imgIsWifiSecure.setImageResource(R.drawable.ic_signal_wifi_4_bar_black_24dp);
                    break;
                default: //Not of our interest
                    imgIsWifiSecure.setImageResource(R.drawable.ic_signal_wifi_0_bar_black_24dp);
                    break;
            }
        }
    }

    /**
     * A plain substring test on the capabilities text. For example, "[WPA2-PSK-CCMP][ESS]" gives
     * true and "[ESS]" gives false. Strings that Utility.isStringEmpty reports as empty give
     * false.
     */
    private boolean isWifiSecure(String strWifiCapabilities) {
        boolean bIsWifiSecure = false;
        if (!Utility.isStringEmpty(strWifiCapabilities)) {

            if ((strWifiCapabilities.indexOf("WPA") != -1) ||
                    (strWifiCapabilities.indexOf("WEP") != -1)) {
                bIsWifiSecure = true;
            } else {
                bIsWifiSecure = false;
            }
        }
        return bIsWifiSecure;
    }

    /**
     * Replaces arrayWifiPoTs with the given list and rebuilds the internal copy from it. Afterward
     * both lists hold the same items, in the same order, and the grid is notified.
     */
    public void refreshWifiMetadata(ArrayList<WifiPoT> arrWifiPoTsApsLiveWithMetadata) {
        this.clear();
        this.arrayWifiPoTs = arrWifiPoTsApsLiveWithMetadata;
        for (int i = 0; i < this.arrayWifiPoTs.size(); i++) {
            this.add(this.arrayWifiPoTs.get(i));
        }
        this.notifyDataSetChanged();
    }

    /**
     * Rebuilds the internal copy from the current arrayWifiPoTs. The activity relies on this to
     * show the list it assigned directly to the field.
     */
    public void refreshWifiMetadata() {
        this.clear();
        for (int i = 0; i < this.arrayWifiPoTs.size(); i++) {
            this.add(this.arrayWifiPoTs.get(i));
        }
        this.notifyDataSetChanged();
    }
}
