/*
 * A dialog fragment that points the user to system settings in one of two modes chosen by a
 * boolean flag. In location mode the main button opens the location source settings, and two links
 * open web pages in a viewer. In the other mode the title and first link are relabelled, the
 * message and second link are hidden, and the button opens this app's details settings screen. The
 * flag survives recreation through the saved instance state. Each dismissal is passed first to the
 * host activity, if it listens, and then to the listener given through setCustomListener.
 */
package com.calvodex.wifimonitor.brain.mode_analyzer;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.calvodex.wifimonitor.R;
import com.calvodex.wifimonitor.brain.cancelinterface.DismissClickAction;

public class LocationInfo extends DialogFragment

{

    public Activity activity;

    public boolean locationindevice = true;

    /**
     * Called from onDismiss after the host activity. It is not saved, so after recreation it stays
     * null until setCustomListener is called again.
     */
    public DismissClickAction dismissClickAction;


    /**
     * True selects the location variant and false the app permission variant. It decides the
     * button target, the link targets and which views are hidden.
     */
    public Boolean locationdiaog = true;

    /**
     * The fragment framework rebuilds the dialog through the empty constructor after a rotation or
     * process death; the flag comes back from the saved state.
     */
    public LocationInfo(boolean locationdiaog) {
        this.locationdiaog = locationdiaog;


    }

    public LocationInfo() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The bundle is read only on recreation. A fresh instance keeps the constructor's value,
        // and a bundle without the key falls back to true.
        if (savedInstanceState != null)
            locationdiaog = savedInstanceState.getBoolean("locationdiaog", true);

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored under the same key onCreate reads, so a fragment rebuilt through the empty
        // constructor comes back in the same mode.
        outState.putBoolean("locationdiaog", locationdiaog);
    }


    public void setCustomListener(DismissClickAction listener) {
        this.dismissClickAction = listener;

    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        final LayoutInflater inflater = getLayoutInflater();

        // Inflated without a parent, so the root's layout params are not applied. The dialog width
        // is set on the window at the end instead.
        View view = inflater.inflate(R.layout.location_permission_view, null);

        TextView textView_allow = view.findViewById(R.id.allow_location);

        TextView textView_google_message = view.findViewById(R.id.google_message);

        TextView textView_title = view.findViewById(R.id.title);

        TextView alertFirstLink = view.findViewById(R.id.alert_firstlink);

        TextView alertSecondLink = view.findViewById(R.id.alert_second_link);


        LinearLayout trouble_shoot_icon_layout = view.findViewById(R.id.circle_icon_layout);

        trouble_shoot_icon_layout.setBackground(getResources().getDrawable(R.drawable.circle_troubleshoot_alert_dialog));


        // Both branches hand off to a system settings screen and then dismiss, which runs
        // onDismiss and its listeners.
        textView_allow.setOnClickListener(v -> {

            if (locationdiaog) {
                final Intent intent = new Intent();
                intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivity(intent);
                dismiss();

            } else {

                Intent intent = new Intent();

                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);

                // A package scheme URI carrying this app's package name makes the details screen
                // open for this app.
                Uri uri = Uri.fromParts("package", v.getContext().getPackageName(), null);

                intent.setData(uri);
                startActivity(intent);
                dismiss();

            }
        });


        builder.setView(view);

        AlertDialog alertDialog = builder.create();

        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        alertDialog.show();

        // Permission mode hides the Google message and the second link. The second link's listener
        // would do nothing in this mode anyway.
        if (!locationdiaog) {
            textView_google_message.setVisibility(View.GONE);
            textView_title.setText(getString(R.string.precise_dialog_title));
            alertFirstLink.setText("Wi-Fi Permissions");
            alertSecondLink.setVisibility(View.GONE);

        }


        alertFirstLink.setOnClickListener(v -> {

            // A failure to start the viewer, such as no activity handling the web link, is
            // swallowed and the dialog stays open.
            try {
                Intent intent;

                if (locationdiaog) {
                    intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("https://developer.android.com/guide/topics/connectivity/wifi-permissions"));

                } else {
                    intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("https://developer.android.com/about/versions/marshmallow/android-6.0-changes.html#behavior-hardware-id"));
                }

                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } catch (Exception ignored) {
            }

        });


        alertSecondLink.setOnClickListener(v -> {

            if (locationdiaog) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("https://developer.android.com/guide/topics/connectivity/wifi-scan#wifi-scan-permissions"));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } catch (Exception ignored) {
                }
            }

        });


        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();

        // Copying the current attributes first means only the width changes when they are set
        // back.
        lp.copyFrom(alertDialog.getWindow().getAttributes());

        // The screen width in pixels; 85% of a 1080 px screen gives a 918 px dialog.
        final float screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;

        final int popupWidth = (int) (screenWidth * 0.85f);

        lp.width = popupWidth;

        alertDialog.getWindow().setAttributes(lp);

        return alertDialog;

    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // getActivity is null once the fragment is detached, and then the instanceof check skips
        // the activity call. The custom listener still runs after it.
        final Activity activity = getActivity();

        if (activity instanceof DialogInterface.OnDismissListener) {
            ((DialogInterface.OnDismissListener) activity).onDismiss(dialog);
        }
        if (dismissClickAction != null) {
            dismissClickAction.onClick();
        }

    }

}
