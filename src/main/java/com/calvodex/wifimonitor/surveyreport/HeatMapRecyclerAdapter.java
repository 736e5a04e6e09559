/*
 * Fills a RecyclerView with one row per network, where each item pairs an SSID with a pair of
 * BSSID and frequency in MHz. Binding turns the frequency into a channel through MEWiFiManager and
 * labels the row's band. It also marks the row whose SSID and BSSID both match the static
 * MESurveyHeatmap.currentlySelectedNetwork, which it shares with the rest of the survey screen. A
 * tap first stores the tapped item in that static field and only then calls the listener, so the
 * listener already sees the new selection.
 */
package com.calvodex.wifimonitor.surveyreport;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calvodex.wifimonitor.R;
import com.calvodex.wifimonitor.brain.wifimanager.MEWiFiManager;

import java.util.List;

public class HeatMapRecyclerAdapter extends RecyclerView.Adapter<HeatMapRecyclerAdapter.ViewHolder> {

  /**
   * Held by reference and not copied, so getItem and getItemCount read whatever the list holds at
   * the time of the call; positions index straight into it.
   */
  private final List<Pair<String,Pair<String,Integer>>> items;
  /**
   * May be null, and the click handler checks for that before calling it.
   */
  private final OnItemSelectedListener onItemSelectedListener;

  public HeatMapRecyclerAdapter(List<Pair<String,Pair<String,Integer>>> items, OnItemSelectedListener listener) {
    this.items = items;
    this.onItemSelectedListener = listener;
  }

  public List<Pair<String,Pair<String,Integer>>> getItems(){
    return this.items;
  }

  public Pair<String,Pair<String,Integer>> getItem(int position) {
    return items.get(position);
  }

  @Override
  public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    LayoutInflater inflater = LayoutInflater.from(parent.getContext());
    View view = inflater.inflate(R.layout.network_item, parent, false);
    return new ViewHolder(view);
  }

  @Override
  public void onBindViewHolder(ViewHolder holder, int position) {
    Pair<String,Pair<String,Integer>> item = items.get(position);
    Context ctx = holder.itemView.getContext();
    // Both typefaces are read from the app assets on every bind: the medium one for the selected
    // row and the regular one for the others.
    Typeface typeRegular = Typeface.createFromAsset(ctx.getAssets(), "fonts/Roboto-Regular.ttf");
    Typeface typeMedium = Typeface.createFromAsset(ctx.getAssets(), "fonts/Roboto-Medium.ttf");
    String ssid = "";
    String frequencyText = "";
    int channelNum = 0;
    ssid = item.first;
    String bssidStr = item.second.first;
    int freq = item.second.second;
    // The channel only chooses the band label below. -1 gives "Unknown", 0 through 14 give 2.4
    // GHz, and every other value falls to the default; for example, a channel of 36 gives 5 GHz.
    channelNum = MEWiFiManager.getChannelForMHzFrequency(freq);
    holder.ssid.setText(ssid);
    switch ( channelNum )
    {
      case -1:
        frequencyText = "Unknown";
        break;
      //The below cases are for 2.4 GHz
      case 0:
        frequencyText =  "2.4 Ghz";
        break;
      case 1:
        frequencyText =  "2.4 Ghz";
        break;
      case 2:
        frequencyText =  "2.4 Ghz";
        break;
      case 3:
        frequencyText =  "2.4 Ghz";
        break;
      case 4:
        frequencyText =  "2.4 Ghz";
        break;
      case 5:
        frequencyText =  "2.4 Ghz";
        break;
      case 6:
        frequencyText =  "2.4 Ghz";
        break;
      case 7:
        frequencyText =  "2.4 Ghz";
        break;
      case 8:
        frequencyText =  "2.4 Ghz";
        break;
      case 9:
        frequencyText =  "2.4 Ghz";
        break;
      case 10:
        frequencyText =  "2.4 Ghz";
        break;
      case 11:
        frequencyText =  "2.4 Ghz";
        break;
      case 12:
        frequencyText =  "2.4 Ghz";
        break;
      case 13:
        frequencyText =  "2.4 Ghz";
        break;
      case 14:
        frequencyText =  "2.4 Ghz";
        break;
      //Any other channel is treated as 5 GHz
      default:
        frequencyText =  "5 Ghz";
        break;
    }
    holder.frequency.setText(frequencyText);
    holder.bssid.setText(bssidStr);
    // A row counts as selected only when both SSID and BSSID match, so two access points sharing
    // one SSID are told apart; the frequency is not compared.
    if(ssid.equals(MESurveyHeatmap.currentlySelectedNetwork.first) && bssidStr.equals(MESurveyHeatmap.currentlySelectedNetwork.second.first)){
      holder.radioButton.setImageResource(R.drawable.radiobox_marked);
      holder.ssid.setTypeface(typeMedium);

      // Colors are set only on API 23 and later, where Context.getColor exists; on older devices
      // the rows keep the layout's colors and differ only by icon and typeface.
      if (Build.VERSION.SDK_INT  >= Build.VERSION_CODES.M) {
        holder.ssid.setTextColor(ctx.getColor(R.color.location_permission_view_link_color));
        holder.linearLayout.setBackgroundColor(ctx.getColor(R.color.blue_tint));
      }
    }
    else{
      holder.radioButton.setImageResource(R.drawable.radiobox_blank);
      holder.ssid.setTypeface(typeRegular);

      if (Build.VERSION.SDK_INT  >= Build.VERSION_CODES.M) {
        holder.ssid.setTextColor(ctx.getColor(R.color.secondaryColor));
        holder.linearLayout.setBackgroundColor(ctx.getColor(R.color.whiteBackground));
      }
    }
    // The handler captures this row's item rather than its position, so a tap reports the pair
    // bound here.
    holder.itemView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Written before the listener runs, so anything the listener refreshes reads the new
        // selection.
        MESurveyHeatmap.currentlySelectedNetwork = item;

        if (null != onItemSelectedListener) {
          onItemSelectedListener.onItemSelected(item);
        }
      }
    });
  }

  @Override
  public int getItemCount() {
    return items.size();
  }

  public interface OnItemSelectedListener {
    void onItemSelected(Pair<String,Pair<String,Integer>> item);
  }

  /**
   * Looks up the five views of network_item once, when the holder is created; onBindViewHolder
   * only sets their contents.
   */
  static class ViewHolder extends RecyclerView.ViewHolder {
    TextView ssid;
    TextView frequency;
    TextView bssid;
    ImageView radioButton;
    LinearLayout linearLayout;
    public ViewHolder(View view) {
      super(view);
      ssid = view.findViewById(R.id.ssid);
      frequency = view.findViewById(R.id.frequency);
      bssid = view.findViewById(R.id.bssid);
      radioButton = view.findViewById(R.id.radioButton);
      linearLayout = view.findViewById(R.id.linearLayout);
    }
  }
}
