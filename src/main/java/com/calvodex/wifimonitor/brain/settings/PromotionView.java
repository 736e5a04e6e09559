/*
 * Shows a promotional dialog with a button that opens a web page and a close icon, and reports
 * each tap to the host through a Callback. The host registers the Callback with setCallback. The
 * link button triggers onCustomize, and the close icon triggers onCancel. Neither click handler
 * shown here dismisses the dialog itself, and the dialog is sized to a fraction of the screen
 * width before it is returned.
 */
package com.calvodex.wifimonitor.brain.settings;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;

import com.calvodex.wifimonitor.R;
import com.zoho.apptics.analytics.AppticsEvents;
import com.zoho.apptics.analytics.ZAEvents;

public class PromotionView extends DialogFragment {
    ImageView close_banner;
    Button review_Action;
    private PromotionView.Callback callback;

    public void setCallback(PromotionView.Callback callback){
        this.callback=callback;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.promotion_view, null);

        Button opm_site_button=view.findViewById(R.id.opm_site_click);
        ImageView close_banner=view.findViewById(R.id.close_banner);

        // Loads the button font from the app assets on each dialog creation.
        opm_site_button.setTypeface(Typeface.createFromAsset(requireContext().getAssets(),"fonts/Roboto-Medium.ttf"));
        builder.setView(view);
        AlertDialog dialog = builder.create();
        dialog.getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.promotion_border));
        // The dialog is already showing when its window attributes are copied and resized below.
        dialog.show();

        //set button press listeners.
        opm_site_button.setOnClickListener(v -> {
            // The browser starts only if some activity can handle the view intent. The analytics
            // event is logged and onCustomize runs whether or not a browser opened.
            Uri webpage = Uri.parse("https://www.calvodex.com/network-monitoring/wlc-monitoring.html?plink=WifiAndroidApp");
            Intent launchBrowser = new Intent(Intent.ACTION_VIEW,webpage);
            AppticsEvents.INSTANCE.addEvent(ZAEvents.OpManager_Banner.OpManager_Clicked_From_Advertisement);
            if (launchBrowser.resolveActivity(requireActivity().getPackageManager()) != null) {
                startActivity(launchBrowser);
            }
            callback.onCustomize();
        });
        try {
            close_banner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (callback != null) {
                        callback.onCancel();
                    }
                }
            });
        }
        catch (Exception e){}

        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(dialog.getWindow().getAttributes());

        // The dialog width is 85% of the screen width; for example, 1080 px gives 918 px. Height
        // keeps the value copied from the window.
        int width = Resources.getSystem().getDisplayMetrics().widthPixels;
        int height = Resources.getSystem().getDisplayMetrics().widthPixels;

        layoutParams.width = (int) (width*0.85f);

        dialog.getWindow().setAttributes(layoutParams);

        return dialog;
    }

    /**
     * The link button triggers onCustomize, and the close icon triggers onCancel.
     */
    public interface Callback {
        void  onCustomize();
        void onCancel();
    }
}
