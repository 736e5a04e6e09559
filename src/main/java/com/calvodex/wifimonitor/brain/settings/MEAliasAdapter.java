/*
 * Binds a list of WifiCustomSettings to recycled grid rows, each showing SSID, BSSID, an editable
 * alias field and a show-me-not checkbox. Each row's root view carries a ViewHolder tag. The
 * listeners, shared by all rows, reach that tag by walking up the view tree from the widget that
 * fired. A checkbox change, or an alias committed when its field loses focus, is written through
 * MEPersistenceHandler as an update, with an insert when nothing was updated. Alias saves are
 * rejected if another network already uses the same alias, ignoring case. refreshSettings swaps in
 * a new list and rebinds the grid.
 */
package com.calvodex.wifimonitor.brain.settings;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Typeface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.calvodex.wifimonitor.R;
import com.calvodex.wifimonitor.brain.custom_objects.WifiCustomSettings;
import com.calvodex.wifimonitor.brain.persistencehandler.MEPersistenceHandler;
import com.calvodex.wifimonitor.utility.MEConstants;
import com.calvodex.wifimonitor.utility.Utility;
import com.zoho.apptics.analytics.AppticsEvents;
import com.zoho.apptics.analytics.ZAEvents;

import java.util.ArrayList;

public class MEAliasAdapter extends ArrayAdapter<WifiCustomSettings> {

    /**
     * Caches a row's child views together with the settings entry currently bound to it.
     * isEditable decides whether initializeEditButton shows or hides the keyboard.
     */
    static class ViewHolder {
        TextView textSsid;
        TextView textBssid;
        CheckBox checkboxShowMeNot;
        EditText editTextAlias;
        boolean isEditable;
        WifiCustomSettings wifiCustomSettings;
    }

    /**
     * getView reads rows from this field, not from the ArrayAdapter's own store; refreshSettings
     * replaces it.
     */
    public ArrayList<WifiCustomSettings> arrayWifiCustomSettings;
    /**
     * Optional; when set, refreshSettings looks up the gridView inside it and re-attaches this
     * adapter.
     */
    public MESettings pageAlias = null;

    private final Context context;
    private static String logtag = "MEWifiApp";

    public MEAliasAdapter(Context context, ArrayList<WifiCustomSettings> arrayWifiCustomSettings) {
        super(context, R.layout.row_settings, arrayWifiCustomSettings);
        this.context = context;
        this.arrayWifiCustomSettings = arrayWifiCustomSettings;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        WifiCustomSettings wifiCustomSettings = null;
        // A position past the end of the list leaves the entry null, so the row is still built but
        // initializeTextViews leaves its views untouched. A null entry, or one that fails
        // validate, returns null instead of a row.
        if (arrayWifiCustomSettings.size() > position) {
            wifiCustomSettings = arrayWifiCustomSettings.get(position);
            if(wifiCustomSettings == null ||
                    wifiCustomSettings.validate() == false) {
                return null;
            }
        }

        ViewHolder viewholder;
        // Listeners and fonts are set up only when a row is first inflated; recycled rows reuse
        // them and only get rebound data below.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.row_settings, parent, false);
            viewholder = initializeViewHolder(convertView);
            initializeRow(viewholder);
            convertView.setTag(viewholder);
        }
        else {
            viewholder = (ViewHolder) convertView.getTag();
            viewholder.wifiCustomSettings.getSsid().equalsIgnoreCase(wifiCustomSettings.getSsid());
        }

        // important to set it here... otherwise new data will not come up in view holder
        viewholder.wifiCustomSettings = wifiCustomSettings;
        initializeTextViews(viewholder);

        //==========================================================================================
        // setting cursor to the end of the text and setting intent label as SAVE
        viewholder.editTextAlias.setSelection(viewholder.editTextAlias.length());
        viewholder.editTextAlias.setImeActionLabel("SAVE", KeyEvent.KEYCODE_ENTER);
        //==========================================================================================
        return convertView;
    }

    private ViewHolder initializeViewHolder(View convertView) {
        // The font is loaded from assets again for every newly inflated row, not cached.
        Typeface robotoRegular = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf");

        ViewHolder viewholder = new ViewHolder();
        viewholder.textSsid = convertView.findViewById(R.id.text_ssid_value);
        viewholder.textBssid = convertView.findViewById(R.id.text_bssid_value);

        viewholder.editTextAlias = convertView.findViewById(R.id.edittext_alias_value);
        viewholder.editTextAlias.setTypeface(robotoRegular);

        viewholder.checkboxShowMeNot = convertView.findViewById(R.id.checkbox_show_me_not);
        viewholder.checkboxShowMeNot.setTypeface(robotoRegular);
        return viewholder;
    }

    /**
     * Rows start out of edit mode, so initializeEditButton hides the keyboard here.
     */
    private void initializeRow(ViewHolder viewholder) {
        viewholder.isEditable = false;
        initializeEditButton(viewholder);
        viewholder.checkboxShowMeNot.setOnCheckedChangeListener(onShowMeNotChangeListener);
        viewholder.editTextAlias.setOnFocusChangeListener(setAliasOnFocusChangeListener);
        viewholder.editTextAlias.setOnEditorActionListener(setAliasOnEditorActionListener);
    }

    /**
     * With a null entry it returns early, so a recycled row keeps whatever text and check state it
     * showed before.
     */
    private void initializeTextViews(ViewHolder v) {
        WifiCustomSettings wifiCustomSettings = v.wifiCustomSettings;
        if(v.wifiCustomSettings == null)
        {
            return;
        }

        v.textSsid.setText(wifiCustomSettings.getSsid());
        v.textBssid.setText(wifiCustomSettings.getBssid());

        String alias = wifiCustomSettings.getAlias();
        if (alias != null && alias.length() > 0) {
            v.editTextAlias.setText(alias);
        }
        else{
            // Clears the field explicitly so a recycled row does not keep the previous network's
            // alias.
            v.editTextAlias.setText("");
        }

        // setChecked fires onShowMeNotChangeListener when the state changes. Because getView binds
        // the new entry to the holder first, that write stores the new entry's own value.
        v.checkboxShowMeNot.setChecked(wifiCustomSettings.isShowMeNot());
    }

    // shows the soft keyboard in edit mode, hides it otherwise
    private void initializeEditButton(ViewHolder v) {
        boolean isEditable = v.isEditable;

        if (isEditable == true) {
            v.editTextAlias.requestFocus();
            InputMethodManager mgr = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            mgr.showSoftInput(v.editTextAlias, InputMethodManager.SHOW_IMPLICIT);
            v.editTextAlias.setSelection(v.editTextAlias.length());
        } else {
            InputMethodManager mgr = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            mgr.hideSoftInputFromWindow(v.editTextAlias.getWindowToken(), 0);
        }
    }

    /**
     * Three getParent steps go from the checkbox to the row root that holds the ViewHolder tag, so
     * this depends on the nesting in row_settings. If the layout changes, the lookup finds a
     * different view.
     */
    private CompoundButton.OnCheckedChangeListener onShowMeNotChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            View layoutChild = null;
            View layoutParent = null;

            layoutChild = (View) buttonView.getParent();
            layoutParent = (View) layoutChild.getParent();
            View holder = (View) layoutParent.getParent();
            ViewHolder v = (ViewHolder) holder.getTag();

            if(v == null)
            {
                Utility.makeCustomToast(getContext(),
                        MEConstants.TOAST_TEXT_COULDNT_EDIT_SHOWMENOT, Toast.LENGTH_SHORT).show();
                return;
            }

            WifiCustomSettings wifiCustomSettings = v.wifiCustomSettings;

            wifiCustomSettings.setShowMeNot(isChecked);
            v.wifiCustomSettings = wifiCustomSettings;

            // Update first; a result of 0 is taken to mean no stored row exists yet, so the entry
            // is inserted instead.
            long ret = MEPersistenceHandler.getInstance(getContext()).
                    updateWifiCustomSettings(wifiCustomSettings);

            // if not existing, then insert
            if(ret == 0) {
                MEPersistenceHandler.getInstance(getContext()).
                        persistWifiCustomSettings(wifiCustomSettings);
            }
        }
    };


    /**
     * Acts only when the alias field loses focus. Two getParent steps reach the row root.
     * isEditable is forced to true first, so editAlias always takes its save branch and then
     * toggles back to false, which hides the keyboard.
     */
    private View.OnFocusChangeListener setAliasOnFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (!hasFocus) {
                View layoutParent = (View) v.getParent();
                View holder = (View) layoutParent.getParent();
                ViewHolder viewHolder = (ViewHolder) holder.getTag();
                viewHolder.isEditable = true;
                editAlias(holder);
            }
        }
    };

    /**
     * DONE or NEXT only clears focus and consumes the action. The save itself then happens in
     * setAliasOnFocusChangeListener; other actions return false and keep their default handling.
     */
    private TextView.OnEditorActionListener setAliasOnEditorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if ((actionId == EditorInfo.IME_ACTION_DONE) || (actionId == EditorInfo.IME_ACTION_NEXT)) {
                v.clearFocus();
                return true;
            }
            return false;
        }
    };


    /**
     * Expects the row root view, whose tag is the ViewHolder; a missing tag only shows a toast.
     */
    private void editAlias(View v) {
        ViewHolder holder = (ViewHolder) v.getTag();
        if (holder == null) {
            Utility.makeCustomToast(getContext(),
                    MEConstants.TOAST_TEXT_COULDNT_EDIT_ALIAS, Toast.LENGTH_SHORT).show();
            return;
        }
        // The analytics event is logged on every call, including calls that later stop on an empty
        // or duplicate alias.
        AppticsEvents.INSTANCE.addEvent(ZAEvents.WiFi_Details.SetAliasName);
        WifiCustomSettings wifiCustomSettings = holder.wifiCustomSettings;

        if (holder.isEditable == true) { // after update making isEditable= false i.e, in not editable mode now
            String alias = holder.editTextAlias.getText().toString().trim();
            // A blank alias after trimming is not saved, and the stored alias stays as it was.
            // This return also skips the isEditable toggle at the end.
            if(alias.isEmpty() == true) {
                return;
            }

            boolean isAliasNameAlreadyPresentFlag= false;
            ArrayList<WifiCustomSettings> arrWifiCustomSettings = new ArrayList<WifiCustomSettings>();
            // Scans every stored entry and skips those with an empty alias or with this row's
            // BSSID, both compared ignoring case. Example: "Office" is stored for BSSID A. Typing
            // "office" on BSSID B sets the flag and the save is rejected. Typing "Office" again on
            // A is skipped and saves normally.
            Cursor cursor = MEPersistenceHandler.getInstance(context).getListOfWifiCustomSettings();
            // If there is no cursor, no duplicate check is made and the alias is saved.
            if (cursor != null) {
                cursor.moveToFirst();
                while (cursor.isAfterLast() == false) {
                    WifiCustomSettings wifiCustomSettings_temp = WifiCustomSettings.convertCursorToWifiCustomSettings(cursor);
                    if (wifiCustomSettings_temp != null && wifiCustomSettings_temp.validate()) {
                        if(wifiCustomSettings_temp.getAlias().length() > 0) { // if there is no alias name, skip
                            if(wifiCustomSettings_temp.getBssid().equalsIgnoreCase(holder.wifiCustomSettings.getBssid())) {
                                // same row being updated skip, might be trying to update alias to same name or updating showmenot
                            } else {
                                if (wifiCustomSettings_temp.getAlias().equalsIgnoreCase(alias)) {
                                    isAliasNameAlreadyPresentFlag = true;
                                }
                            }
                        }
                    }
                    cursor.moveToNext();
                }
                cursor.close();
            }
            if(isAliasNameAlreadyPresentFlag == true) {
                Utility.makeCustomToast(context, "Alias name already exist!", Toast.LENGTH_SHORT).show();
                return;
            }


            // Changes the same object held in the adapter's list, so the list shows the new alias
            // without a reload.
            wifiCustomSettings.setAlias(alias);
            holder.wifiCustomSettings = wifiCustomSettings;

            long ret = MEPersistenceHandler.getInstance(getContext()).
                    updateWifiCustomSettings(wifiCustomSettings);
            // if not existing, then insert
            if(ret == 0) {
                MEPersistenceHandler.getInstance(getContext()).
                        persistWifiCustomSettings(wifiCustomSettings);
            }
            holder.editTextAlias.clearFocus();
        }
        // On the save path this flips true to false and hides the keyboard. If it is entered with
        // isEditable false, it switches into edit mode and shows the keyboard instead.
        holder.isEditable = !holder.isEditable;
        initializeEditButton(holder);
    }

    /**
     * A null list leaves the adapter unchanged. Otherwise the field is replaced and the
     * ArrayAdapter's own store is rebuilt with clear and add, so the count follows the new list
     * before observers are notified.
     */
    public void refreshSettings(ArrayList<WifiCustomSettings> arrayWifiCustomSettings) {
        if (arrayWifiCustomSettings == null) {
            return;
        }

        this.arrayWifiCustomSettings = arrayWifiCustomSettings;


        clear();

        for (int j = 0; j < arrayWifiCustomSettings.size(); j++) {
            WifiCustomSettings wifiNetwork = arrayWifiCustomSettings.get(j);
            add(wifiNetwork);
        }

        notifyDataSetChanged();

        if ((pageAlias != null)) {
            // Setting the adapter again makes the grid discard its current rows and build them
            // afresh from this adapter.
            GridView gridView = pageAlias.findViewById(R.id.gridView);
            gridView.setAdapter(this);
        }
    }
}
