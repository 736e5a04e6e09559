/*
 * Shows a searchable grid of networks for setting aliases, along with a refresh-interval spinner
 * and a scan on/off switch. Scan results held by the application object become default entries
 * keyed by SSID and BSSID. Rows read from the persistence handler then overlay their alias, hide
 * flag and date on matching keys, or add entries of their own. The merged list is filtered by the
 * search text and handed to the alias adapter, which also holds a reference back to this activity.
 * The interval and scan choices are written as strings to one private shared-preferences file and
 * read back as integers.
 */
package com.calvodex.wifimonitor.brain.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.view.GestureDetectorCompat;

import com.calvodex.wifimonitor.GlobalContext;
import com.calvodex.wifimonitor.R;
import com.calvodex.wifimonitor.brain.custom_objects.WifiCustomSettings;
import com.calvodex.wifimonitor.brain.custom_objects.WifiPoT;
import com.calvodex.wifimonitor.brain.persistencehandler.MEPersistenceHandler;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public class MESettings extends AppCompatActivity implements CompoundButton.OnCheckedChangeListener {

    private static String logtag = "MEWifiApp";
    /**
     * The last list handed to the adapter after filtering; it is null when the merge returned null
     * and no search was active.
     */
    public ArrayList<WifiCustomSettings> arrayWifiCustomSettings;
    public static boolean firstTime = true;
    /**
     * Starts at 30 seconds and is overwritten with each spinner selection before being saved under
     * "interval".
     */
    public int refreshInterval=30;
    private Spinner intervalSpinner;
    private SwitchCompat scanSelection;
    private String[] intervalValues;
    /**
     * An empty string means no filtering; the text watcher updates it on each change of the search
     * box.
     */
    private String searchText = "";
    private MEAliasAdapter adapterAlias;
    private GestureDetectorCompat mDetector;
    int scroll = 0;
    int count = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.fadein, R.anim.fadeout);
        setContentView(R.layout.activity_mesettings);
        // Listeners, the empty adapter and the refresh controls are set up before any data is
        // loaded.
        initializeListeners();
        initializeList();
        initializeRefreshSettings();

        // A zero delay still defers the merge until after onCreate has returned, so the first
        // layout pass runs before the list is built.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshAliasList();
            }
        }, 0);


    }

    private void initializeRefreshSettings()

    {
        // A key that was never saved reads as -1, which matches none of the spinner strings, so
        // getPosition returns -1 for it.
        int Intervalseconds=getSharedValue("interval");
        int Scanstate=getSharedValue("SCAN");
        // Spinner choices in seconds; a stored value outside this set, such as 45, has no position
        // to select.
        intervalValues = new String[]{"10","20","30","60","90","120"};

        intervalSpinner=findViewById(R.id.spinnerInterval);

        ArrayAdapter adapter = new ArrayAdapter(this, R.layout.refresh_spinner_item, intervalValues);
        adapter.setDropDownViewResource(R.layout.spinner_dropdown_layout);
        intervalSpinner.setAdapter(adapter);
        intervalSpinner.setSelection(adapter.getPosition(String.valueOf(Intervalseconds)));
        scanSelection = findViewById(R.id.scanState);
        // Only a stored 1 turns the switch on; 0 or the -1 default for a missing key leaves it
        // off.
        if (Scanstate == 1) {
            scanSelection.setChecked(true);
        }else
        {
            scanSelection.setChecked(false);
        }

        // The listener is attached after setChecked, so restoring the saved state does not write
        // it back to preferences.
        scanSelection.setOnCheckedChangeListener(this);
        intervalSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                String selection = adapterView.getItemAtPosition(i).toString();
                // Every entry is a numeric string, so the parse succeeds; picking "60" stores "60"
                // under "interval".
                refreshInterval= Integer.valueOf(selection);
                putIntervalValues("interval",refreshInterval);




            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

    }

    /**
     * The grid starts with an empty adapter, and real rows arrive later through refreshAliasList.
     */
    private void initializeList() {
        adapterAlias = new MEAliasAdapter(this, new ArrayList<WifiCustomSettings>());
        adapterAlias.pageAlias = this;
        final GridView gridView = findViewById(R.id.gridView);
        gridView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                final EditText et = findViewById(R.id.search);
                // Any scroll state above idle (touch scrolling or a fling) clears focus from the
                // search box and hides the keyboard.
                if (scrollState > 0) {
                    et.clearFocus();
                                          InputMethodManager imm = (InputMethodManager) et.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(et.getWindowToken(), 0);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        gridView.setAdapter(adapterAlias);
    }

    /**
     * Rebuilds the merged list, applies a case-insensitive match on SSID or BSSID, and updates the
     * grid, the no-data message and the progress bar. It runs once after creation and again 100 ms
     * after each search text change.
     */
    private void refreshAliasList() {
        ArrayList<WifiCustomSettings> tempList = getMergedAliasList();
        final TextView noData = findViewById(R.id.noData);
        noData.setVisibility(View.GONE);
        // The search and both fields are lowercased, so "AB" keeps an SSID "Lab" and also a BSSID
        // containing "ab".
        if (searchText.length() > 0) {
            ArrayList<WifiCustomSettings> newList = new ArrayList<WifiCustomSettings>();
            if (tempList != null) {
                for (WifiCustomSettings wcs : tempList) {
                    if (wcs.getSsid().toLowerCase().contains(searchText.toLowerCase())
                            || wcs.getBssid().toLowerCase().contains(searchText.toLowerCase())) {
                        newList.add(wcs);
                    }
                }
                // Only a search that matches nothing hides the grid and shows the message; an
                // unfiltered empty list leaves the message hidden.
                if(newList.size() ==0){
                    final GridView gridView = findViewById(R.id.gridView);
                    gridView.setVisibility(View.GONE);
                    noData.setText(" No results found for '"+searchText + " '");
                    noData.setVisibility(View.VISIBLE);
                }
            }
            // While a search is active, a null merged list turns into an empty list here.
            tempList = newList;
        }
        arrayWifiCustomSettings=tempList;
        // An empty list only clears the adapter, and the grid keeps its visibility. A grid hidden
        // by a failed search therefore stays hidden until a later refresh takes the else branch. A
        // null list also takes the else branch.
        if (tempList !=null && tempList.size() == 0) {
            adapterAlias.refreshSettings(tempList);

        } else {
            adapterAlias.refreshSettings(tempList);
            final GridView gridView = findViewById(R.id.gridView);
            gridView.setAdapter(adapterAlias);
            gridView.setVisibility(View.VISIBLE);
        }
        // The progress bar is hidden on every refresh, so it can only be visible until the first
        // load finishes.
        final ProgressBar progressBar = findViewById(R.id.progress_bar);
        progressBar.setVisibility(View.GONE);

    }

    /**
     * Scan entries start with an empty alias, the hide flag off and the current date. Stored
     * settings then overwrite the alias, hide flag and date on the same SSID_BSSID key, or add
     * networks that are not in the scan. Returns null when the cursor is null, which drops the
     * scan entries as well, or when the map ends up empty.
     */
    private ArrayList<WifiCustomSettings> getMergedAliasList() {
        HashMap<String, WifiCustomSettings> map = new HashMap<String, WifiCustomSettings>();
        HashMap<String, ArrayList<WifiPoT>> allEntries = ((GlobalContext) getApplication()).getMapWifiPoT();

        if (allEntries != null) {
            Set mapKey = allEntries.keySet();
            if (mapKey != null) {
                for (Object key : mapKey) {
                    if (key != null) {
                        String s = (String) key;
                        if (s != null && s.length() > 0) {
                            ArrayList<WifiPoT> WifiPoTList = allEntries.get(s);
                            if (WifiPoTList != null && WifiPoTList.size() > 0) {
                                Iterator<WifiPoT> wifiPoTIterator = WifiPoTList.iterator();
                                if (wifiPoTIterator != null) {
                                    while (wifiPoTIterator.hasNext()) {
                                        WifiPoT pot = wifiPoTIterator.next();
                                        if (pot != null) {
                                            WifiCustomSettings wcs = new WifiCustomSettings();
                                            wcs.setSsid(pot.getSsid());
                                            wcs.setBssid(pot.getBssid());
                                            wcs.setAlias("");
                                            wcs.setShowMeNot(false);
                                            wcs.setDate(new Date());
                                            // A network without a BSSID is left out: the
                                            // alias grid has no row for it. Duplicate SSID/BSSID
                                            // pairs across scan lists collapse to one entry; the
                                            // last one seen wins.
                                            if (wcs.validate())
                                                map.put((wcs.getSsid()+"_"+wcs.getBssid()),wcs);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        Cursor cursor = MEPersistenceHandler.getInstance(this.getApplicationContext()).getListOfWifiCustomSettings();
        if(cursor ==null){
            return null;
        }
        // Each stored row must convert and pass validate to join the map; a row that fails either
        // check is skipped.
        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
            WifiCustomSettings wcs = WifiCustomSettings.convertCursorToWifiCustomSettings(cursor);
            if(wcs != null){
                if(wcs.validate()){
                    String key = wcs.getSsid()+"_"+wcs.getBssid();
                    WifiCustomSettings wcsFromMap = map.get(key);
                    // For example, a scanned "Home"/"aa:bb" with a stored alias "Office" becomes
                    // one entry aliased "Office", carrying the stored date.
                    if(wcsFromMap !=  null){
                        wcsFromMap.setAlias(wcs.getAlias());
                        wcsFromMap.setShowMeNot(wcs.isShowMeNot());
                        wcsFromMap.setDate(wcs.getDate());
                        map.put(key,wcsFromMap);
                    }else{
                        map.put(key,wcs);
                    }
                }
            }
        }

        cursor.close();
        return getListFromMap(map);
    }


    /**
     * Copies map values into a list in HashMap iteration order, which is unspecified, so rows may
     * reorder between refreshes. Returns null rather than an empty list when nothing is added.
     */
    private ArrayList<WifiCustomSettings> getListFromMap(HashMap<String, WifiCustomSettings> map) {
        ArrayList<WifiCustomSettings> list = null;
        if(map !=null){
            Set mapKey = map.keySet();
            if (mapKey != null) {
                for (Object key : mapKey) {
                    if (key != null) {
                        String s = (String) key;
                        if (s != null && s.length() > 0) {
                            WifiCustomSettings wcs = map.get(s);
                            if(wcs != null){
                                if(list ==null){
                                    list =  new ArrayList<WifiCustomSettings>();
                                }
                                list.add(wcs);
                            }
                        }
                    }
                }
            }
        }
        return list;
    }

    /**
     * Stores the value as a string under the given key, so 60 becomes "60"; commit writes
     * synchronously before returning.
     */
    public void putIntervalValues(String key,int value)
    {
        SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("com.calvodex.wifimonitor.sharedpreferences", MODE_PRIVATE);
        String val = sharedPreferences.getString(key, String.valueOf(-1));
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, String.valueOf(value));
        editor.commit();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Stores 1 under "SCAN" when the switch is on and 0 when it is off.
        if(buttonView.isChecked())
            putIntervalValues("SCAN",1);

        else
            putIntervalValues("SCAN",0);
    }

    /**
     * Closes this screen with the same fade used when it opened.
     */
    private void displayMenu() {
        finish();
        overridePendingTransition(R.anim.fadein, R.anim.fadeout);
    }
    private void initializeListeners() {
        ((ImageButton) findViewById(R.id.button_img_menu)).setOnClickListener(buttonClickListenerMenu);

        final EditText et = findViewById(R.id.search);

        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Each change schedules its own refresh 100 ms later, so fast typing queues
                // several; each one reads searchText as it stands when it runs.
                searchText = et.getText().toString();
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        refreshAliasList();
                    }
                }, 100);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        et.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Enter only hides the keyboard; returning false leaves the key event to the
                // default handling.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(et.getWindowToken(), 0);
                }
                return false;
            }
        });
    }

    private View.OnClickListener buttonClickListenerMenu = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            displayMenu();
        }
    };


    @Override
    protected void onResume() {
        super.onResume();
    }


    /**
     * Reads the stored string and parses it, returning -1 when the key is absent; a non-numeric
     * stored string would throw NumberFormatException.
     */
    public int getSharedValue(String key){
        SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("com.calvodex.wifimonitor.sharedpreferences", MODE_PRIVATE);
        String val = sharedPreferences.getString(key, String.valueOf(-1));
        return(Integer.valueOf(val));
    }

    /**
     * Back closes the screen with the same fade as the menu button.
     */
    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.fadein, R.anim.fadeout);
    }


    @Override
    protected void onDestroy() {
        Log.e("destroy called", "MESettings");
        super.onDestroy();
    }
}
