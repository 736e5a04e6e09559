/*
 * Supplies list rows that advertise other apps; each row shows a name, a description and an icon,
 * plus two buttons that open the app's store listing or its web page. getView inflates a fresh
 * row, attaches the OtherApp to it under a tag key, and initializeValues reads that tag back to
 * fill the views. The click handlers recover the app from tags in the same way.
 * refreshOtherAppsList swaps in a new list and reloads the adapter's own storage.
 */
package com.calvodex.wifimonitor.brain.feedback;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calvodex.wifimonitor.R;
import com.calvodex.wifimonitor.utility.Utility;

import java.util.ArrayList;

public class MEOtherAppsAdapter extends ArrayAdapter<OtherApp> {

    private static String logtag = "MEWifiApp";
    private final Context context;
    /**
     * Kept alongside the ArrayAdapter's internal storage; getView indexes this list, so
     * refreshOtherAppsList updates both to keep them in step.
     */
    public ArrayList<OtherApp> arrayOtherApps;
    public MEOtherAppsAdapter(Context context, ArrayList<OtherApp> arrayOtherApps) {
        super(context, R.layout.row_other_app, arrayOtherApps);
        this.context = context;
        this.arrayOtherApps = arrayOtherApps;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // A new row is inflated on every call, and convertView is not reused.
        View rowView = inflater.inflate(R.layout.row_other_app, parent, false);
        // For a position past the end of this list no tag is set, so initializeValues finds no app
        // and the row keeps its layout defaults.
        if(arrayOtherApps.size() > position)
        {
            OtherApp app = arrayOtherApps.get(position);
            if(app == null)
                return null;
            rowView.setTag(R.id.TAG_KEY_OTHERAPP,app);
        }
        initializeRow(rowView);
        return rowView;
    }

    private void initializeRow(View rowView) {
        initializeValues(rowView);
    }

    private void initializeValues(View rowView) {
        OtherApp app = (OtherApp)rowView.getTag(R.id.TAG_KEY_OTHERAPP);
        if(app==null)
            return;
        TextView textViewName = rowView.findViewById(R.id.text_app_name);
        textViewName.setText(app.getAppName());

        TextView textViewDesc = rowView.findViewById(R.id.text_app_desc);
        textViewDesc.setText(app.getAppDesc());

        LinearLayout buttonGetNow = rowView.findViewById(R.id.button_app_get_now);
        buttonGetNow.setOnClickListener(clickListenerOpenAppInPlayStore);

        RelativeLayout buttonLearnMore = rowView.findViewById(R.id.button_app_in_me_site);
        buttonLearnMore.setOnClickListener(clickListenerOpenAppPageInMESite);

        ImageView appIcon = rowView.findViewById(R.id.img_app_icon);
        appIcon.setBackgroundResource(app.getAppIcon());
    }

    private View.OnClickListener clickListenerOpenAppInPlayStore =
            new View.OnClickListener() {
                public void onClick(View v) {
                    launchAppPageInPlayStore(v);
                }
            };
    private void launchAppPageInPlayStore(View v) {
        // The tag is read from the clicked button's parent, so the button must sit directly inside
        // the tagged row view. A missing app, or a null or empty store link, shows a toast instead
        // of opening anything.
        OtherApp app = (OtherApp)((View)v.getParent()).getTag(R.id.TAG_KEY_OTHERAPP);
        if(app==null || app.getAppLinkInPlayStore()==null || app.getAppLinkInPlayStore().length() == 0 )
        {
            Toast toast = Utility.makeCustomToast(getContext(), "Couldn't launch PlayStore", Toast.LENGTH_SHORT);
            toast.show();
            return;
        }

        Utility.openPlayStoreLink(app.getAppLinkInPlayStore(), getContext());
    }

    private View.OnClickListener clickListenerOpenAppPageInMESite =
            new View.OnClickListener() {
                public void onClick(View v) {
                    launchAppPageInMESite(v);
                }
            };
    private void launchAppPageInMESite(View v) {
        // The tag is read from the clicked view itself. With no app found, or a null or empty web
        // link, a toast is shown instead.
        OtherApp app = (OtherApp)v.getTag(R.id.TAG_KEY_OTHERAPP);
        if(app==null || app.getAppLinkInMEWebsite()==null || app.getAppLinkInMEWebsite().length() == 0 )
        {
            Toast toast = Utility.makeCustomToast(getContext(), "Couldn't launch App's Website", Toast.LENGTH_SHORT);
            toast.show();
            return;
        }
        Utility.openAppPageInMEWebsite(app.getAppLinkInMEWebsite(), getContext());
    }

    public void refreshOtherAppsList(ArrayList<OtherApp> arrayOtherApps)
    {
        // A null list is ignored and the current rows stay.
        if(arrayOtherApps==null)
            return;

        // The field is replaced and the adapter's storage is cleared and refilled element by
        // element, then notifyDataSetChanged redraws the list.
        this.arrayOtherApps=arrayOtherApps;
        clear();
        for(int i = 0 ; i < this.arrayOtherApps.size() ; i++)
            add(this.arrayOtherApps.get(i));
        notifyDataSetChanged();
    }


}
