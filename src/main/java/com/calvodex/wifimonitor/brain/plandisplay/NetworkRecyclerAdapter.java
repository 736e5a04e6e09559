/*
 * Binds a list of networks to RecyclerView rows, each a pair of SSID and a (BSSID, frequency in
 * MHz) pair. Each row shows the SSID, a band label derived from the frequency's channel, and the
 * BSSID. A row is highlighted as selected when its SSID and BSSID equal the static
 * MEFloorPlanDisplay.currentlyChosenNetwork. A click stores the row's item in that static field
 * and then calls the optional listener.
 */
package com.calvodex.wifimonitor.brain.plandisplay;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calvodex.wifimonitor.R;
import com.calvodex.wifimonitor.brain.wifimanager.MEWiFiManager;

import java.util.List;

public class NetworkRecyclerAdapter extends RecyclerView.Adapter<NetworkRecyclerAdapter.ViewHolder> {

    /**
     * Each entry is (SSID, (BSSID, frequency MHz)). The list is held by reference.
     */
    private final List<Pair<String, Pair<String, Integer>>> items;
    private final OnItemSelectedListener onItemSelectedListener;

    public NetworkRecyclerAdapter(List<Pair<String, Pair<String, Integer>>> items, 
            OnItemSelectedListener onItemSelectedListener
    ) {
        this.items = items;
        this.onItemSelectedListener = onItemSelectedListener;
    }

    /**
     * Returns the backing list itself, so changes made through it change what the adapter shows
     * once it is notified.
     */
    public List<Pair<String, Pair<String, Integer>>> getItems() {
        return items;
    }
    
    public Pair<String, Pair<String, Integer>> getItem(int position) {
        return items.get(position);
    }

    @NonNull
    @Override
    public NetworkRecyclerAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.network_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull NetworkRecyclerAdapter.ViewHolder holder, int position) {
        Pair<String, Pair<String, Integer>> item = items.get(position);

        final Context context = holder.itemView.getContext();

        // Both typefaces are loaded from the app's assets on every bind, and the bound SSID uses
        // one or the other.
        final Typeface typefaceRegular = Typeface.createFromAsset(context.getAssets(),
                "fonts/Roboto-Regular.ttf");
        final Typeface typefaceMedium = Typeface.createFromAsset(context.getAssets(),
                "fonts/Roboto-Medium.ttf");
        
        int channel = MEWiFiManager.getChannelForMHzFrequency(item.second.second);

        holder.ssid.setText(item.first);
        String frequency;
        // Channels 0 to 14 are labeled 2.4 GHz and -1 is labeled unknown. Every other channel
        // value is labeled 5 GHz, so channel 6 gives "2.4 Ghz" and channel 36 gives "5 Ghz".
        switch (channel) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
                frequency = "2.4 Ghz";
                break;
            case -1:
                frequency = "Unknown";
                break;
            default:
                frequency = "5 Ghz";
                break;
        }
        holder.frequency.setText(frequency);

        holder.bssid.setText(item.second.first);
        
        // Selection is matched on SSID and BSSID only, ignoring frequency. The check runs only at
        // bind time, so rows show a new selection only once they are bound again.
        if (item.first.equals(MEFloorPlanDisplay.currentlyChosenNetwork.first)
                && item.second.first.equals(MEFloorPlanDisplay.currentlyChosenNetwork.second.first)) {
            holder.radioButton.setImageResource(R.drawable.radiobox_marked);
            holder.ssid.setTypeface(typefaceMedium);
            holder.ssid.setTextColor(context.getResources()
                    .getColor(R.color.location_permission_view_link_color));
            holder.linearLayout.setBackgroundColor(context.getResources()
                    .getColor(R.color.blue_tint));
        } else {
            holder.radioButton.setImageResource(R.drawable.radiobox_blank);
            holder.ssid.setTypeface(typefaceRegular);
            holder.ssid.setTextColor(context.getResources().getColor(R.color.secondaryColor));
            holder.linearLayout.setBackgroundColor(context.getResources().getColor(R.color.whitecolor));
        }
        
        holder.itemView.setOnClickListener(view -> {
            // The static choice is updated before the listener runs, so the listener already sees
            // the new selection.
            MEFloorPlanDisplay.currentlyChosenNetwork = item;
            if (onItemSelectedListener != null) {
                onItemSelectedListener.onItemSelected(item);
            }
            
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Looks up the row's child views once when the holder is created, so binding only sets their
     * contents.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView ssid;
        TextView frequency;
        TextView bssid;
        ImageView radioButton;
        LinearLayout linearLayout;
        
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ssid = itemView.findViewById(R.id.ssid);
            frequency = itemView.findViewById(R.id.frequency);
            bssid = itemView.findViewById(R.id.bssid);
            radioButton = itemView.findViewById(R.id.radioButton);
            linearLayout = itemView.findViewById(R.id.linearLayout);
        }
    }

    /**
     * Receives the (SSID, (BSSID, frequency)) pair of the tapped row.
     */
    public interface OnItemSelectedListener {
        void onItemSelected(Pair<String, Pair<String, Integer>> item);
    }
}
