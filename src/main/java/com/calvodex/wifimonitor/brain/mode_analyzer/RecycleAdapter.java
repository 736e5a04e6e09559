/*
 * A RecyclerView adapter that shows a list of Wi-Fi network entries, one row each with a name or
 * alias, a MAC address, signal strength with channel, and a coloured circle. Selected networks get
 * dark text and a circle in the network's own colour. Unselected ones are drawn entirely in light
 * grey. Creating and binding rows records the measured row size in static fields and a whole-list
 * height estimate. Each created row view is also kept, so getView can find a row by its position
 * tag.
 */
package com.calvodex.wifimonitor.brain.mode_analyzer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calvodex.wifimonitor.R;

import java.util.ArrayList;
import java.util.List;

public class RecycleAdapter extends RecyclerView.Adapter<RecycleAdapter.RecycleViewHolder> {

    /**
     * Rows are only ever added, in onCreateViewHolder, so its size equals the number of holders
     * created.
     */
    public ArrayList<View> views;
    /**
     * These are static, so they are shared by every adapter instance and overwritten by the most
     * recently measured row.
     */
    public static int width, height;
    /**
     * The height of the whole list: rows are single lines of one height, so a bound row's height
     * times the row count.
     */
    int total = 0;
    /**
     * Held by reference. The no-argument constructor leaves this list and views null, so creating
     * and counting rows needs the list constructor.
     */
    private List<wifi_network_data> wifi_networks_list;

    public RecycleAdapter() {
    }

    public RecycleAdapter(List<wifi_network_data> networks) {
        this.wifi_networks_list = networks;
        views = new ArrayList<View>();
    }

    @Override
    public RecycleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.wifinetwork_details, parent, false);

        // UNSPECIFIED used as a whole spec means size 0 with no constraint, so the row reports its
        // natural wrap-content size.
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        width = view.getMeasuredWidth();
        height = view.getMeasuredHeight();
        // Kept in creation order, not adapter position, since holders are recycled; getView
        // finds a row by the position tag set in binding.
        views.add(view);
        return new RecycleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecycleViewHolder holder, int position) {

        wifi_network_data network = wifi_networks_list.get(position);
        // Rebinding a recycled holder overwrites the tag with the new position, so a tag always
        // reflects the latest bind.
        holder.row.setTag(position);
        holder.itemView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        width = holder.itemView.getMeasuredWidth();
        // For example, a 120 px row with 10 networks gives 1200. It is recomputed on every bind,
        // so it follows list size changes.
        total = holder.itemView.getMeasuredHeight() * getItemCount();

        // The channel view is hidden on every row, since the channel already appears inside the
        // signal text. Its text and colour are still set below.
        holder.ChannelNum.setVisibility(View.GONE);
        if (network.getSelectedState()) {


            // A null or empty alias falls back to the network name.
            if (network.getAliasName() != null && network.getAliasName().length() > 0) {
                holder.wifinetworkname.setText(network.getAliasName());
            } else {
                holder.wifinetworkname.setText((network.getNetworkName()));
            }

            // A recycled holder may still carry an unselected row's grey, so the layout's colours
            // are set back.
            holder.wifinetworkname.setTextColor(Color.rgb(34, 34, 34));
            holder.MacAddress.setTextColor(Color.rgb(112, 112, 112));
            holder.ChannelNum.setTextColor(Color.rgb(80, 80, 80));
            holder.signalStrength.setTextColor(Color.rgb(80, 80, 80));
            holder.MacAddress.setText(network.getWifiMacAddress());
            holder.ChannelNum.setText("ch:" + network.getChannel());
            // For example, -67 on channel 6 reads "-67dBm (CH 6)".
            holder.signalStrength.setText(network.getSignalStrength() + "dBm" + " " + "(CH " + network.getChannel() + ")");
            Bitmap bitmap = network.getBitmapColor();
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setColor(network.getColorCode());
            // The circle is drawn onto the network's own bitmap, over whatever it already held.
            // Canvas requires that bitmap to be mutable.
            Canvas canvas = new Canvas(bitmap);
            paint.setStrokeWidth(3);

            // The centre and radius all come from half the stored width, so a 40 px bitmap gives a
            // circle centred at (20, 20) with radius 20.
            canvas.drawCircle(network.getBitmapWidth() / 2, network.getBitmapWidth() / 2, network.getBitmapWidth() / 2, paint);
            holder.circleImage.setImageBitmap(bitmap);

        } else {


            if (network.getAliasName() != null && network.getAliasName().length() > 0) {
                holder.wifinetworkname.setText(network.getAliasName());
            } else {
                holder.wifinetworkname.setText(network.getNetworkName());
            }

            holder.wifinetworkname.setTextColor(network.getColorCode());
            holder.MacAddress.setText(network.getWifiMacAddress());
            holder.ChannelNum.setText(network.getChannel() + "");

            // This grey replaces the colour-code text colour set just above, so every unselected
            // row shows all its text in light grey.
            holder.wifinetworkname.setTextColor(Color.rgb(211, 211, 211));

            holder.MacAddress.setTextColor(Color.rgb(211, 211, 211));

            holder.ChannelNum.setTextColor(Color.rgb(211, 211, 211));

            holder.signalStrength.setText(network.getSignalStrength() + "dBm" + " " + "(CH " + network.getChannel() + ")");
            holder.signalStrength.setTextColor(Color.rgb(211, 211, 211));

            Bitmap bitmap = network.getBitmapColor();
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setColor(Color.rgb(211, 211, 211));
            Canvas canvas = new Canvas(bitmap);
            // The size here comes from the bitmap itself, not from the network's stored width as
            // in the selected branch.
            canvas.drawCircle(bitmap.getWidth() / 2, bitmap.getHeight() / 2, bitmap.getWidth() / 2, paint);
            holder.circleImage.setImageBitmap(bitmap);
        }

    }

    @Override
    public int getItemCount() {
        return wifi_networks_list.size();
    }

    public int getTotal() {
        return total;
    }

    /**
     * The created row now bound to this adapter position, or null when no row shows it.
     */
    public View getView(int position) {
        // A linear scan over every created row that returns the first tag matching the boxed
        // position. Rows never bound have no tag and never match.
        for (View view : views) {
            if (Integer.valueOf(position).equals(view.getTag())) {
                return view;
            }
        }
        return null;
    }

    /**
     * Looks up the row's sub-views once per created row, so binding does no findViewById calls.
     */
    public class RecycleViewHolder extends RecyclerView.ViewHolder {

        public final View mView;
        public TextView wifinetworkname, MacAddress, ChannelNum, signalStrength;
        public View row;
        public ImageView circleImage;
        public int totalHeight = 0;

        public RecycleViewHolder(View view) {
            super(view);
            mView = view;
            wifinetworkname = view.findViewById(R.id.wifi_network_name);
            MacAddress = view.findViewById(R.id.MacAddress);
            ChannelNum = view.findViewById(R.id.channelNum);
            row = view.findViewById(R.id.fullrowlistview);
            circleImage = view.findViewById(R.id.signalStrengthColorCode);
            signalStrength = view.findViewById(R.id.signalStrength);

        }
    }

    /**
     * The clicked view must carry an Integer tag, because the cast fails on null. The listener
     * colours the sibling full row view red.
     */
    class FavouriteButtonClickListener implements View.OnClickListener {

        @Override
        public void onClick(View favouriteButton) {

            int pos = (int) favouriteButton.getTag();

            (((View) favouriteButton.getParent()).findViewById(R.id.fullrowlistview)).setBackgroundColor(Color.RED);

        }

    }


}
