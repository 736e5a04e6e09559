/*
 * Shows a recorded Wi-Fi survey as a heatmap or signal-strength overlay on its floor-plan image,
 * and exports that view as a JPEG. The plan and survey arrive as serializable Intent extras.
 * onCreate reads their metadata, loads the survey's networks from the persistence store, settles
 * the static selection, and draws that network's filtered, signal-sorted readings on the visible
 * pin view. A bottom sheet lets the user switch networks, and two radio rows switch the display
 * mode, which is kept in both reportType and heatmap. Export redraws the readings at full
 * resolution in a hidden image view, snapshots it, and saves the bitmap to the gallery or attaches
 * it to an email chooser, asking for storage permission first on API 28 and lower.
 */
package com.calvodex.wifimonitor.surveyreport;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.snackbar.Snackbar;
import com.calvodex.wifimonitor.GlobalContext;
import com.calvodex.wifimonitor.R;
import com.calvodex.wifimonitor.brain.custom_objects.WifiPoT;
import com.calvodex.wifimonitor.brain.persistencehandler.MEPersistenceHandler;
import com.calvodex.wifimonitor.brain.plandisplay.MEFloorPlanDisplay;
import com.calvodex.wifimonitor.brain.planmgr.Plan;
import com.calvodex.wifimonitor.brain.wifimanager.MEWiFiManager;
import com.calvodex.wifimonitor.drawing.METouchImageView;
import com.calvodex.wifimonitor.drawing.PinView;
import com.calvodex.wifimonitor.surveymanager.MEWifiSurvey;
import com.calvodex.wifimonitor.utility.MEConstants;
import com.calvodex.wifimonitor.utility.MEWiFiUtility;
import com.calvodex.wifimonitor.utility.Utility;
import com.calvodex.wifimonitor.utility.creator.MEUsageBehavior;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MESurveyHeatmap extends Activity {

    /**
     * Selected network shaped as (SSID, (BSSID, frequency in MHz)). It is static, so it outlives
     * this activity. initializeNetworksList only fills it while it is null, which means a later
     * instance keeps the network chosen in an earlier one.
     */
    public static Pair<String, Pair<String, Integer>> currentlySelectedNetwork;
    /**
     * A new dialog is built on every export. The permission callback also cancels it, so it must
     * already exist when a request code 2 or 3 result arrives.
     */
    private Dialog dialogExport = null;  // Export sheet
    private Dialog  dialogSurveyEndActions = null;
    /**
     * Filled by initializePlanMetadataDisplay with the same uppercased, shortened name that is
     * shown on screen.
     */
    String planName = null;
    Date surveyBeginDate = null;
    private PinView pinView;
    float scale = 1.0f;
    /**
     * Kept in step with heatmap below. The radio listeners always set both fields together, and
     * export decides what to draw by reading reportType.
     */
    private int reportType = MEConstants.REPORT_HEATMAP;
    LocationManager locationManager;
    public RecyclerView recyclerView;
    private ArrayAdapter<String> adapterSpinnerNetworks;

    private HeatMapRecyclerAdapter networkRecyclerAdapter ;
    /**
     * Guards against opening several sheets. The touch listener fires for every touch event, so it
     * would otherwise open one sheet per event. The dismiss listener clears the flag again.
     */
    private boolean isBottomSheetOpen=false;
    private boolean showSignalStrengthInHeatmap = true;
    private boolean heatmap =true;
    Bitmap bitmapGraphAsImage = null;


    private static String logtag = "MEWifiApp";
    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The no-title feature has to be requested before setContentView, which is why the order
        // here matters.
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_mesurvey_heatmap);
        pinView = findViewById(R.id.imgViewFloorPlan);
        initializePage();
        animate(findViewById(R.id.button_img_menu));
    }

    /**
     * Reads a numeric setting that is stored as a string in the app's shared preferences. A
     * missing key comes back as -1. A stored value that is not a number makes Integer.valueOf
     * throw NumberFormatException.
     */
    public int getProductImprovement(String key) {
        SharedPreferences sh = getApplicationContext().getSharedPreferences("com.calvodex.wifimonitor.sharedpreferences", MODE_PRIVATE);
        String storedValue = sh.getString(key,String.valueOf(-1));
        return Integer.valueOf(storedValue);
    }

    private void animate(View imageView) {
        Animation shake = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shake);
        imageView.startAnimation(shake);
    }

    /**
     * Request code 2 belongs to the gallery save and code 3 to the email export. A denial shows
     * the settings snackbar. An empty grantResults array, as when the request is interrupted,
     * falls into the else branch and runs the export anyway.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 3) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                createSnackBar();
                return;

            } else {
                emailSurveyReportAsImage();
                dialogExport.cancel();
            }
        }
        if (requestCode == 2) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                createSnackBar();
                return;

            } else {
                saveSurveyAsImageToGallery();
                dialogExport.cancel();
            }
        }
    }

    /**
     * Builds a fresh bottom sheet over the given network list each time it is called. It then
     * scrolls the list to the current selection and reopens the guard flag when the sheet is
     * dismissed.
     */
    private void showNetworkBottomSheet(List<Pair<String, Pair<String, Integer>>> networkArrayAdapter) {
        // Inflate the bottom sheet layout
        @SuppressLint("InflateParams")
        View dialogView = LayoutInflater.from(this).inflate(R.layout.bottom_sheet_layout, null);

        // Create the BottomSheetDialog
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this, R.style.CustomBottomSheetTheme);
        bottomSheetDialog.setContentView(dialogView);

        // Setup RecyclerView in the bottom sheet
        recyclerView = dialogView.findViewById(R.id.recyclerViewNetworks);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);

        // Runs before the adapter is created and before the search below, so the index that is
        // found matches the order the adapter shows.
        MEFloorPlanDisplay.SortUtility.sortItemsByFirstString(networkArrayAdapter);
        // Set adapter for RecyclerView
        networkRecyclerAdapter = new HeatMapRecyclerAdapter(networkArrayAdapter, item -> {
            // The clicked item is not read here. addListenerOnSpinnerItemSelection applies
            // whatever is held in the static currentlySelectedNetwork.
            addListenerOnSpinnerItemSelection();
            // Handle item click
            bottomSheetDialog.dismiss();
        });
        recyclerView.setAdapter(networkRecyclerAdapter);
        int positionToScroll = -1;
        for (int i = 0; i < networkArrayAdapter.size(); i++) {
            // Matches on both SSID and BSSID and ignores frequency. Entries that share a name are
            // therefore told apart by access point. If nothing matches, the index stays -1 and the
            // list is not scrolled.
            if (networkArrayAdapter.get(i).first.equals(MESurveyHeatmap.currentlySelectedNetwork.first) &&
                    networkArrayAdapter.get(i).second.first.equals(MESurveyHeatmap.currentlySelectedNetwork.second.first)) {
                positionToScroll = i;
                break;
            }
        }
        // Scroll to the selected position if found
        if (positionToScroll != -1) {
            ((LinearLayoutManager) mLayoutManager).scrollToPositionWithOffset(positionToScroll, 100);
        }


        // Close button functionality
        ImageButton closeButton = dialogView.findViewById(R.id.bottomSheetCloseButton);
        closeButton.setOnClickListener(v -> bottomSheetDialog.dismiss());

        // Reset the state when the bottom sheet is dismissed
        bottomSheetDialog.setOnDismissListener(dialog -> isBottomSheetOpen = false);

        // Show the bottom sheet
        bottomSheetDialog.show();
    }


    @Override
    protected void onResume()
    {
        super.onResume();
        // Opens a usage-timing period. onPause closes it through processSurveyorUsageEnded, so
        // every resume is paired with one pause.
        MEUsageBehavior.getInstance(getApplicationContext()).setSurveyorStartTime(new Date().getTime());
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        MEUsageBehavior.getInstance(getApplicationContext()).processSurveyorUsageEnded();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Keeps the app-wide foreground flag in step with window focus, which dialogs, sheets and
        // other activities can take away.
        if (hasWindowFocus()) {
            ((GlobalContext) this.getApplication()).setAppInForeground(true);
        } else {
            ((GlobalContext) this.getApplication()).setAppInForeground(false);

        }

        // If focus was lost only because back was pressed, the app is still counted as in the
        // foreground and the back-press flag is cleared, so the next focus loss is judged
        // normally.
        if ((!((GlobalContext) this.getApplication()).isAppInForeground()) && (((GlobalContext) this.getApplication()).isBackPressed())) {
            ((GlobalContext) this.getApplication()).setAppInForeground(true);
            ((GlobalContext) this.getApplication()).setBackPressed(false);

        }

    }

    /**
     * The order matters. initializeNetworksList settles currentlySelectedNetwork, and
     * initializeFloorPlan then draws that network's readings. Swapping the two would make the
     * first draw find no selection.
     */
    private void initializePage() {
        initializeClickListeners();
        initializePlanMetadataDisplay();
        initializeNetworksList();
        initializeFloorPlan();
        checkIfFirstTime();
    }


    private void initializeClickListeners() {
        findViewById(R.id.layout_heatmap).setOnClickListener(buttonClickListenerHeatmap);
        findViewById(R.id.layout_signal_strength).setOnClickListener(buttonClickListenerSignalStrength);
        findViewById(R.id.button_img_menu).setOnClickListener(buttonClickListenerMenu);
        findViewById(R.id.export).setOnClickListener(buttonClickListenerExport);
    }

    @SuppressLint("SetTextI18n")
    private void initializeNetworksList() {
        // The result is null when the store returns no cursor, and empty when the Intent carries
        // no survey. Either case leaves the selection and the network label untouched.
        ArrayList<Pair<String, Pair<String, Integer>>> networkCollection = getListOfNetworksInCurrentSurvey();
        if (networkCollection == null || networkCollection.size() == 0) return;

        String passedCurrentlySelectedNetwork = this.getIntent().getStringExtra("currentlySelectedNetwork");
        String passedCurrentlySelectedNetworkBSSID = this.getIntent().getStringExtra("currentlySelectedNetworkBSSID");
        // The frequency defaults to 0 when the extra is absent. An SSID and BSSID passed by the
        // caller win over the first network in the survey, but only while no selection exists yet.
        Integer passedCurrentlySelectedNetworkFrequency = this.getIntent().getIntExtra("currentlySelectedNetworkFrequency", 0);

        if (currentlySelectedNetwork==null){
            if (passedCurrentlySelectedNetwork!=null && passedCurrentlySelectedNetworkBSSID!=null)
                currentlySelectedNetwork = new Pair<>(passedCurrentlySelectedNetwork, new Pair<>(passedCurrentlySelectedNetworkBSSID, passedCurrentlySelectedNetworkFrequency));
            else{
                currentlySelectedNetwork = networkCollection.get(0);
            }
        }

        System.out.println(networkCollection);
        ((TextView)findViewById(R.id.selectedNetwork)).setText(currentlySelectedNetwork.first);

        displayNetworksListInSpinner(networkCollection);
    }

    @SuppressLint("Range")
    public ArrayList<Pair<String, Pair<String, Integer>>> getListOfNetworksInCurrentSurvey() {
        ArrayList<Pair<String, Pair<String, Integer>>> networkCollection = new ArrayList<>();
        MEWifiSurvey survey = (MEWifiSurvey) this.getIntent().getSerializableExtra("survey");
        Cursor cursor = null;
        if (survey != null) {
            cursor = MEPersistenceHandler.getInstance(MESurveyHeatmap.this).getWifiNetworksInSurvey(survey.getSurveyId());
            if (cursor == null) return null;
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                String networkName = convertCursorToNetworkName(cursor);
                String BSSID = convertCursorToBSSID(cursor);
                Integer frequency = convertCursorToFrequency(cursor);
                if (networkName != null) {
                    networkCollection.add(new Pair(networkName,new Pair<>(BSSID, frequency)));
                }
                cursor.moveToNext();
            }
            cursor.close();
        }

        return networkCollection;
    }

    private Cursor getWifiStatsCursor(String networkName,String bssid) {
        MEWifiSurvey survey = (MEWifiSurvey) this.getIntent().getSerializableExtra("survey");
        if (survey != null) {
            return MEPersistenceHandler.getInstance(MESurveyHeatmap.this).getWifiStats(survey.getSurveyId(), networkName,bssid);
        } else {
            return null;
        }
    }

    /**
     * Returns only rows that convert and pass validate(). An empty result is reported as null
     * rather than as an empty list, so callers check for both.
     */
    private ArrayList<WifiPoT> getWifiStatsFromPersistentStore(String networkName,String BSSID) {

        Cursor cursor = getWifiStatsCursor(networkName,BSSID);
        if (cursor == null) return null;
        ArrayList<WifiPoT> wifiStats = new ArrayList<>();
        WifiPoT wifiPoT;
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            wifiPoT = WifiPoT.convertCursorToWifiPoT(cursor, false);
            if (wifiPoT != null && wifiPoT.validate())
                wifiStats.add(wifiPoT);
            cursor.moveToNext();
        }
        cursor.close();
        if (wifiStats.size() == 0) {
            return null;
        } else {
            return wifiStats;
        }
    }

    @SuppressLint("Range")
    private String convertCursorToNetworkName(Cursor cursor) {
        if (cursor == null) return null;
        return cursor.getString(cursor.getColumnIndex("ssid"));
    }

    @SuppressLint("Range")
    private String convertCursorToBSSID(Cursor cursor) {
        if (cursor == null) return null;
        return cursor.getString(cursor.getColumnIndex("bssid"));
    }

    @SuppressLint("Range")
    private Integer convertCursorToFrequency(Cursor cursor) {
        if (cursor == null) return null;
        return cursor.getInt(cursor.getColumnIndex("frequencyMhz"));
    }

    /**
     * Despite its name, this wires up the floating selection box that opens the network bottom
     * sheet. It also makes sure MEFloorPlanDisplay has a non-null placeholder selection of ("",
     * ("", 0)). Any exception thrown here is swallowed.
     */
    private void displayNetworksListInSpinner(ArrayList<Pair<String, Pair<String, Integer>>> networkCollection) {
        try {
            LinearLayout floatingRectangle= findViewById(R.id.selectedLinearLayout);
            floatingRectangle.setOnTouchListener((v, event) -> {
                // Handle single tap on the floating rectangle
                if (!isBottomSheetOpen) {
                    isBottomSheetOpen = true;
                    showNetworkBottomSheet(networkCollection);
                }
                // Returning true consumes the touch, so the box gets the whole gesture and the
                // guard flag limits it to one sheet.
                return true;
            });

            if (MEFloorPlanDisplay.currentlyChosenNetwork != null &&
                    MEFloorPlanDisplay.currentlyChosenNetwork.first != null &&
                    MEFloorPlanDisplay.currentlyChosenNetwork.second.first != null && MEFloorPlanDisplay.currentlyChosenNetwork.second.second!=null) {

            } else {
                MEFloorPlanDisplay.currentlyChosenNetwork=new Pair<>("", new Pair<>("", 0));
            }

            // Inside, the work depends on recyclerView. In this class that field is assigned only
            // in showNetworkBottomSheet.
            addListenerOnSpinnerItemSelection();
        } catch (Exception e) {
        }
    }

    /**
     * Re-applies the static selection through a fresh MEWifiNetworksListSelectionListener and
     * updates the label with the SSID. Nothing happens in airplane mode or while recyclerView is
     * still null, and any exception is ignored.
     */
    private void addListenerOnSpinnerItemSelection() {
        try {
            if (!GlobalContext.isAirplaneModeOn(getApplicationContext())) {
                if (recyclerView!= null) {
                    MEWifiNetworksListSelectionListener listener = new MEWifiNetworksListSelectionListener();
                    listener.surveyHeatmap=MESurveyHeatmap.this;
                    listener.onItemSelected(currentlySelectedNetwork);
                    ((TextView)findViewById(R.id.selectedNetwork)).setText(currentlySelectedNetwork.first);
                }
            }
        } catch (Exception ignored) {

        }
    }

    /**
     * Each of the three checks below shows a toast and leaves the plan image unloaded. In those
     * cases no heatmap is drawn either.
     */
    private void initializeFloorPlan() {
        Plan plan = (Plan) this.getIntent().getSerializableExtra("plan");
        if (plan == null) {
            Utility.makeCustomToast(getApplicationContext(),"Invalid Plan",Toast.LENGTH_SHORT).show();
            return;
        }

        MEWifiSurvey survey = (MEWifiSurvey) this.getIntent().getSerializableExtra("survey");
        if (survey == null) {
            Utility.makeCustomToast(getApplicationContext(), "Invalid Survey", Toast.LENGTH_SHORT).show();
            return;
        }

        if (Utility.isStringEmpty(plan.planLocation)) {
            Utility.makeCustomToast(getApplicationContext(), "Plan image couldn't be found", Toast.LENGTH_SHORT).show();
            return;
        }
        // imgViewFloorPlan is the same view that onCreate stored as pinView. The image set here is
        // therefore the base that drawHeatmapInScaledPlan puts its pins on.
        SubsamplingScaleImageView floor_Image = findViewById(R.id.imgViewFloorPlan);
        ImageSource planUri = ImageSource.uri(plan.planLocation);
        floor_Image.setImage(planUri);
    // initializeNetworksList leaves currentlySelectedNetwork null when the survey has no
    // networks; there is then nothing to draw.
    if (currentlySelectedNetwork != null) drawHeatmapInScaledPlan(currentlySelectedNetwork);

    }

    @SuppressLint("SetTextI18n")
    private void initializePlanMetadataDisplay() {
        Plan plan = (Plan) this.getIntent().getSerializableExtra("plan");
        if (plan != null) {
            // The name is shown uppercased in Locale.US without its extension, and cut to 20
            // characters plus "...". For example, "ground_floor_east_wing.png" becomes
            // "GROUND_FLOOR_EAST_WING", which is 22 characters, and is then shown as
            // "GROUND_FLOOR_EAST_WI...".
            plan.validate();
            TextView txtPlanName = findViewById(R.id.textViewFloorPlanName);
            String tempPlanName = plan.planName;
            if (tempPlanName != null && tempPlanName.length() > 0) {
                tempPlanName = Utility.getFileNameWithoutExtension(tempPlanName.toUpperCase(Locale.US));
                if (tempPlanName.length() > 20) {
                    tempPlanName = tempPlanName.substring(0, 20).trim() + "...";
                }
            } else {
                tempPlanName = "";
            }
            txtPlanName.setText(tempPlanName);
            planName = tempPlanName;
        }

        MEWifiSurvey survey = (MEWifiSurvey) this.getIntent().getSerializableExtra("survey");
        if (survey != null) {
            Date date = survey.getSurveyDate();
            if (date != null) {
                TextView txtSurveyDate = findViewById(R.id.textViewSurveyBeginDate);
                // The trailing z adds the time-zone name to the displayed survey start time.
                txtSurveyDate.setText(Utility.getDateAsString(date, "EEE dd MMM yyyy HH:mm:ss z"));//z-timezone
                surveyBeginDate = date;
            }
        }
    }


    /**
     * Draws the export into the hidden view and then snapshots that view. Any failure ends in
     * null, and the user is told through a toast.
     */
    private Bitmap getSurveyReportAsImage() {
        drawSurveyInHiddenPlanForExport();
        Bitmap bitmap = getSurveyAsImage();
        
        if (bitmap != null && bitmap.getWidth() > 0 && bitmap.getHeight() > 0) {
            return bitmap;
        } else {
            Log.e("MESurveyHeatmap", "Invalid bitmap in getSurveyReportAsImage(): " + (bitmap == null ? "null" : "Width=" + bitmap.getWidth() + ", Height=" + bitmap.getHeight()));
            Utility.makeCustomToast(getApplicationContext(),"Error: Failed to generate survey image.",Toast.LENGTH_SHORT).show();
            return null;
        }
    }


    /**
     * Writes the report as a JPEG at quality 90 into the MediaStore entry named by uri. A null
     * uri, which can come from a failed insert, returns without any message.
     */
    private void saveSurveyAsImageInPath(Uri uri) {
        if (uri == null) {
            return;
        }

        // Get survey report bitmap
        Bitmap bitmap = getSurveyReportAsImage();

        if (bitmap == null) {
            Log.e("MESurveyHeatmap", "ERROR: Failed to get survey report image.");
            Utility.makeCustomToast(getApplicationContext(), "Failed to save image.", Toast.LENGTH_SHORT).show();
            return;
        }

        // Validate image size before processing
        if (bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0) {
            Log.e("MESurveyHeatmap", "Invalid bitmap size: Width=" + bitmap.getWidth() + ", Height=" + bitmap.getHeight());
            Utility.makeCustomToast(getApplicationContext(), "Error: Survey image generation failed.", Toast.LENGTH_SHORT).show();
            return;
        }

        try {
            OutputStream out = getContentResolver().openOutputStream(uri);
            if (out != null) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            out.flush();
            out.close();
        } catch (IOException e) {
            // Removes the MediaStore entry that was just inserted, so a failed write does not
            // leave an empty image in the gallery.
            getContentResolver().delete(uri, null, null);
            Utility.makeCustomToast(getApplicationContext(), "Failed to save image.", Toast.LENGTH_SHORT).show();
            return;
        }

        // The bitmap is only freed after compress has written it out. It can be recycled only
        // because nothing else keeps a reference to it.
        bitmap.recycle();// Explicit cleanup

        Utility.makeCustomToast(getApplicationContext(), "SAVED SURVEY REPORT TO GALLERY".toUpperCase(), Toast.LENGTH_SHORT, Color.rgb(19, 145, 214)).show();
    }


    /**
     * Snapshots the hidden full-size view, imgViewFloorPlanBehind, not the zoomable on-screen
     * view. The exported image therefore keeps the plan's own pixel size.
     */
    private Bitmap getSurveyAsImage() {
        METouchImageView imageView = findViewById(R.id.imgViewFloorPlanBehind);
        Bitmap saveBitmap = Utility.loadBitmapFromView(getApplicationContext(), imageView);

        if (saveBitmap == null) {
            Log.e("MESurveyHeatmap", "Failed to generate survey image: bitmap is null");
            return null;
        }

        // Validate bitmap dimensions
        if (saveBitmap.getWidth() <= 0 || saveBitmap.getHeight() <= 0) {
            Log.e("MESurveyHeatmap", "Invalid bitmap size: Width=" + saveBitmap.getWidth() + ", Height=" + saveBitmap.getHeight());
            Utility.makeCustomToast(getApplicationContext(), "Error: Survey image generation failed.", Toast.LENGTH_SHORT).show();
            return null;
        }

        return saveBitmap;
    }

    /**
     * Needs a selection with a non-empty SSID. The readings are filtered by BSSID and sorted by
     * signal level in the same order as on screen, then drawn at scale 1f for export purposes.
     */
    private void drawSurveyInHiddenPlanForExport() {
        if (MESurveyHeatmap.currentlySelectedNetwork!=null && MESurveyHeatmap.currentlySelectedNetwork.first.length()!=0) {
            if (initializeHiddenImageViewWithPlan()) {
                ArrayList<WifiPoT> wifiStats = getWifiStatsFromPersistentStore(MESurveyHeatmap.currentlySelectedNetwork.first, MESurveyHeatmap.currentlySelectedNetwork.second.first);
                System.out.println(wifiStats);

                if (wifiStats != null && wifiStats.size() != 0) {
                    wifiStats = MEWiFiManager.processWifiStatsFilteringBssid(wifiStats);
                    wifiStats = MEWiFiManager.sortWifiPoTOnSignalLevel(wifiStats);
                    METouchImageView imageView = findViewById(R.id.imgViewFloorPlanBehind);

                    imageView.reportPurpose = MEConstants.REPORT_PURPOSE_EXPORT;
                    if (reportType == MEConstants.REPORT_HEATMAP) {
                        imageView.purposeHeatmap = true;
                        // In heatmap mode the value labels follow the export checkbox. In
                        // signal-strength mode they are always drawn.
                        imageView.showSignalStrengthInHeatmap = showSignalStrengthInHeatmap;
                    } else {
                        imageView.purposeHeatmap = false;
                        imageView.showSignalStrengthInHeatmap = true;
                    }
                    imageView.currentlySelectedNetwork = currentlySelectedNetwork;
                    imageView.refreshFloorPlanForSelectedNetwork(wifiStats, 1f, -1);
                }
            }
        }
        else{
            Utility.makeCustomToast(MESurveyHeatmap.this,"Invalid network selection. Unable to export.",Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Decodes the plan file at full resolution and sets it up in the hidden export view. It
     * returns false, with a toast, when the plan or survey is missing, the path is empty, or the
     * file will not open or decode.
     */
    private boolean initializeHiddenImageViewWithPlan() {
        Plan plan = (Plan) this.getIntent().getSerializableExtra("plan");
        if (plan == null) {
            Utility.makeCustomToast(getApplicationContext(),"Invalid Plan",Toast.LENGTH_SHORT).show();
            return false;
        }
        MEWifiSurvey survey = (MEWifiSurvey) this.getIntent().getSerializableExtra("survey");
        if (survey == null) {
            Utility.makeCustomToast(getApplicationContext(),"Invalid Survey",Toast.LENGTH_SHORT).show();
            return false;
        }

        if (Utility.isStringEmpty(plan.planLocation)) {
            Utility.makeCustomToast(getApplicationContext(),"Plan image couldn't be found",Toast.LENGTH_SHORT).show();
            return false;
        }

        Bitmap bm;

        BitmapFactory.Options bitMapFactOpts = new BitmapFactory.Options();
        bitMapFactOpts.inPurgeable = true;
        bitMapFactOpts.inInputShareable = true;
        bitMapFactOpts.inDither = false;
        // A 32 KB scratch buffer is reused by the decoder while it reads the file.
        bitMapFactOpts.inTempStorage = new byte[32 * 1024];

        File planImage = new File(plan.planLocation);

        FileInputStream planInputStream = null;
        try {
            planInputStream = new FileInputStream(planImage);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // A missing file only logs a stack trace and leaves planInputStream null. The decode is
        // then skipped, and bm stays null, which the size check further down turns into a failure.
        bm = null;
        try {
            if (planInputStream != null) {
                bm = BitmapFactory.decodeFileDescriptor(planInputStream.getFD(), null, bitMapFactOpts);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (planInputStream != null) {
                try {
                    planInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        if (bm == null || bm.getHeight() <= 0 || bm.getWidth() <= 0) {
            Log.e("MESurveyHeatmap", "Invalid bitmap: Width=" + (bm == null ? "null" : bm.getWidth()) + ", Height=" + (bm == null ? "null" : bm.getHeight()));
            Utility.makeCustomToast(getApplicationContext(),"Invalid Plan Image",Toast.LENGTH_SHORT).show();
            return false;
        }

        METouchImageView imageView = findViewById(R.id.imgViewFloorPlanBehind);

        // The view is laid out at the image's own pixel width and 150 pixels taller than the
        // image, placed at the top-left of its RelativeLayout parent.
        RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(bm.getWidth(), bm.getHeight() +150);

        rl.leftMargin = 0; rl.topMargin = 0;
        imageView.setLayoutParams(rl);
        // Touch recognition and long press are switched off because this view is only drawn for
        // export and never used directly.
        imageView.recognizeTouch = false;
        imageView.relayTouch = true;
        imageView.recognizeLongPress = false;
        imageView.purposePdfGeneration = false;
        if(reportType == MEConstants.REPORT_HEATMAP)
        {imageView.purposeHeatmap =true;
        }else{
            imageView.purposeHeatmap =false;
        }
        imageView.reportPurpose = MEConstants.REPORT_PURPOSE_EXPORT;
        imageView.surveyHeatmap = MESurveyHeatmap.this;
        imageView.setSurvey(survey);
        imageView.setPlan(plan);
        imageView.setImageDrawable(new BitmapDrawable(this.getResources(), bm));
        // With MATRIX scaling the drawable is drawn through the view's image matrix instead of
        // being fitted to the view. The identity matrix keeps one pixel of the plan per pixel of
        // the view.
        imageView.setScaleType(ImageView.ScaleType.MATRIX);

        imageView.invalidate();
        return true;
    }


    /**
     * Builds and shows a new export sheet. The sheet also shows itself from inside
     * initializeDialogExport.
     */
    public void initiateExport() {
        if (dialogSurveyEndActions != null) dialogSurveyEndActions.dismiss();
        initializeDialogExport();
        dialogExport.show();
    }


    /**
     * The sheet sits at the bottom of the screen and spans the device width when a positive width
     * is reported. Its window background is made transparent, so only the layout's own drawing
     * shows.
     */
    private void initializeDialogExport() {
        dialogExport = new Dialog(this);
        dialogExport.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogExport.setContentView(R.layout.exportsheet);
        dialogExport.setCanceledOnTouchOutside(true);
        dialogExport.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogExport.getWindow().setGravity(Gravity.BOTTOM);

        LinearLayout rl = dialogExport.findViewById(R.id.dialogbox);
        int width = Utility.getDeviceDimensions(MESurveyHeatmap.this).get(0);
        if (width > 0) {
            rl.getLayoutParams().width = width;
        }
        rl.requestLayout();


        dialogExport.findViewById(R.id.gallerylayout).setOnClickListener(buttonClickListenerSaveToGallery);
        dialogExport.findViewById(R.id.EmailLayout).setOnClickListener(buttonClickListenerEmailImage);
        dialogExport.show();
        // Runs after setContentView, because it looks the checkbox up in the dialog's layout.
        initializeCheckboxForHeatmapSignalStrength();

    }

    private void initializeCheckboxForHeatmapSignalStrength() {
        // The signal-strength checkbox only applies to heatmaps, so in signal-strength mode it
        // stays in its layout default state.
        if (reportType != MEConstants.REPORT_HEATMAP) return;
        CheckBox checkbox = dialogExport.findViewById(R.id.checkbox_show_signal_strength_text);
        Typeface face = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");
        checkbox.setTypeface(face);
        checkbox.setVisibility(View.VISIBLE);
        checkbox.setChecked(true);
        // showSignalStrengthInHeatmap changes only through this listener. It is attached after
        // setChecked, so the initial check does not call it.
        checkbox.setOnCheckedChangeListener(onCheckboxChange);
    }

    private void saveSurveyAsImageToGallery() {
        Utility.wiggle(dialogExport.findViewById(R.id.gallerylayout));
        MEUsageBehavior.getInstance(getApplicationContext()).incrementExportCountSurveyorGallery();

        ContentResolver cr = getContentResolver();
        ContentValues values = new ContentValues();
        // Inserts an empty image row and gets back its Uri. saveSurveyAsImageInPath then fills
        // that row with the JPEG bytes, or deletes it if the write fails.
        final Uri uri = cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        saveSurveyAsImageInPath(uri);
    }


    private void emailSurveyReportAsImage() {
        // Replaces the process VM policy with an empty one. From then on no VM-level StrictMode
        // checks run, including the one for exposing file Uris to other apps.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        Utility.wiggle(dialogExport.findViewById(R.id.EmailLayout));
        MEUsageBehavior.getInstance(getApplicationContext()).incrementExportCountSurveyorEmail();
        final Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Bundle b = new Bundle();

        String emailText = "Hi, Attached is the Survey Report powered by NetSurveyPro WiFi Analyzer and Surveyor App.\n"
                + "Thanks for using our App!\n\nRegards\nNetSurveyPro Team\ntools-support@surveyapp.example";
        // Keeps the first 174 characters of the body. subSequence throws if the text is ever
        // shorter than that.
        emailText = emailText.subSequence(0, 174).toString();
        CharSequence sequence = emailText.subSequence(0, 174);
        b.putCharSequence("body", sequence);
        emailIntent.putExtra(Intent.EXTRA_TEXT, sequence);


        String subject = "ME WiFi Monitor : Survey Report";
        // "ME WiFi Monitor : Survey Report" is exactly 31 characters long, so this subSequence
        // keeps the whole subject.
        b.putCharSequence("body", subject.subSequence(0, 31));
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject.subSequence(0, 31));

        Bitmap bitmap = getSurveyReportAsImage();
        // getSurveyReportAsImage has already told the user when no image could be made.
        if (bitmap == null) return;
        // The image is written into MediaStore first, and the email app gets it through the
        // content Uri that comes back. The bitmap can be recycled right after, before the chooser
        // opens.
        Uri path = getImageUri(MESurveyHeatmap.this, bitmap, MEWiFiUtility.getFileNameForGraphImageExport("SurveyReport", "jpg"));
        bitmap.recycle();
        emailIntent.putExtra(Intent.EXTRA_STREAM, path);
        // The message/rfc822 type steers the chooser toward email apps.
        emailIntent.setType("message/rfc822");

        Intent chooser = Intent.createChooser(emailIntent, "CHOOSE AN EMAIL CLIENT FOR EXPORTING");
        startActivity(chooser);

    }

    /**
     * The image is stored through MediaStore.Images.Media.insertImage with the given title. The
     * string path it returns is parsed into a Uri.
     */
    public Uri getImageUri(Context inContext, Bitmap inImage, String saveAsFileName) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, saveAsFileName, null);
        return Uri.parse(path);
    }

    /**
     * Acts only when switching away from signal-strength mode. It updates both radio icons, both
     * mode fields and the on-screen drawing, so clicking the mode that is already active does
     * nothing.
     */
    private View.OnClickListener buttonClickListenerHeatmap = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (reportType == MEConstants.REPORT_SIGNAL_STRENGTH) {
                ((ImageView) findViewById(R.id.radio_heatmap)).setImageResource(R.drawable.radiobox_marked);
                ((ImageView) findViewById(R.id.signalstrength_radio)).setImageResource(R.drawable.radiobox_blank);
                reportType = MEConstants.REPORT_HEATMAP;
                heatmap = true;
                refreshReport(currentlySelectedNetwork,true,MEConstants.REPORT_PURPOSE_DISPLAY);
            }
        }
    };

    /**
     * This is the mirror of the heatmap listener and acts only when switching away from heatmap
     * mode.
     */
    private View.OnClickListener buttonClickListenerSignalStrength = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (reportType == MEConstants.REPORT_HEATMAP) {
                ((ImageView) findViewById(R.id.signalstrength_radio)).setImageResource(R.drawable.radiobox_marked);
                ((ImageView) findViewById(R.id.radio_heatmap)).setImageResource(R.drawable.radiobox_blank);
                reportType = MEConstants.REPORT_SIGNAL_STRENGTH;
                heatmap = false;
                refreshReport(currentlySelectedNetwork,true,MEConstants.REPORT_PURPOSE_DISPLAY);

            }
        }
    };

    private View.OnClickListener buttonClickListenerExport = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            initiateExport();
        }
    };

    private View.OnClickListener buttonClickListenerMenu = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };


    /**
     * Storage permission is needed only up to API 28. From API 23 to 28 it is requested at runtime
     * with code 2, and onRequestPermissionsResult carries on from there. Below API 23 it was
     * granted at install time.
     */
    private View.OnClickListener buttonClickListenerSaveToGallery = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (android.os.Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED) {
                    saveSurveyAsImageToGallery();
                    dialogExport.cancel();

                } else {
                    // Permissions needed
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                    } else {
                        saveSurveyAsImageToGallery();
                        dialogExport.cancel();

                    }
                }
            } else {
                saveSurveyAsImageToGallery();
                dialogExport.cancel();

            }

            dialogExport.cancel();

        }
    };
    /**
     * The indefinite snackbar stays until it is dismissed. Its action opens this app's system
     * details page, where storage access can be granted by hand.
     */
    private void createSnackBar() {
        final Snackbar snackBar = Snackbar.make(findViewById(android.R.id.content), "Allow app to access storage", Snackbar.LENGTH_INDEFINITE);
        View snackBarView = snackBar.getView();
        TextView snackBarTextView = snackBarView.findViewById(com.google.android.material.R.id.snackbar_text);
        snackBarTextView.setTextColor(Color.YELLOW);
        snackBar.setActionTextColor(Color.rgb(86, 185, 91));
        snackBar.setAction(
                "Allow",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        // A package: Uri with this app's package name picks out this app's own
                        // details page.
                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                        intent.setData(uri);
                        startActivity(intent);

                    }
                });
        snackBar.show();

    }
    private View.OnClickListener buttonClickListenerEmailImage = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                // This uses the same API-28 permission split as the gallery path, with request
                // code 3. A failed export, such as a null media Uri, ends in a toast.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                    if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            == PackageManager.PERMISSION_GRANTED) {
                        emailSurveyReportAsImage();
                        dialogExport.cancel();

                    } else {
                        // Permissions needed

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 3);
                        } else {
                            emailSurveyReportAsImage();
                            dialogExport.cancel();
                        }

                    }
                } else {
                    emailSurveyReportAsImage();
                    dialogExport.cancel();

                }

                dialogExport.cancel();
            } catch (Exception e) {
                Utility.makeCustomToast(getApplicationContext(), MEConstants.TOAST_TEXT_COULD_NOT_EXPORT, Toast.LENGTH_SHORT).show();
            }
        }
    };



    private CompoundButton.OnCheckedChangeListener onCheckboxChange = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            // The value is read only when the next export is drawn, so the checkbox has no effect
            // on the on-screen view.
            showSignalStrengthInHeatmap = isChecked;
        }
    };

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * A missing setting reads as 0, which is LOCATION_MODE_OFF, so it counts as disabled.
     */
    protected boolean isLocationEnabled() {
        return Settings.Secure.getInt(getApplicationContext().getContentResolver(), Settings.Secure.LOCATION_MODE, 0) != Settings.Secure.LOCATION_MODE_OFF;
    }
    /**
     * Used for the first draw from initializeFloorPlan. It uses the same BSSID filter and signal
     * sort as refreshReport, but sets only the heatmap flag on pinView. Nothing is drawn when the
     * network has no valid readings.
     */
    public void drawHeatmapInScaledPlan(Pair<String, Pair<String, Integer>> networkInfo) {
        ArrayList<WifiPoT> wifiStats = getWifiStatsFromPersistentStore(networkInfo.first, networkInfo.second.first);
        if (wifiStats == null || wifiStats.size() == 0)
            return;

        wifiStats = MEWiFiManager.sortWifiPoTOnSignalLevel(MEWiFiManager.processWifiStatsFilteringBssid(wifiStats));
        pinView.heatmap=true;
        pinView.setPin(wifiStats, false);
    }

    public void refreshReport(Pair<String, Pair<String, Integer>> networkInfo, boolean refreshNetwork, int REPORT_PURPOSE) {
        // An empty SSID keeps the old selection, but the stats lookup below still uses the passed
        // networkInfo. Without a selection (a survey with no networks) there is nothing to draw.
        if (networkInfo != null && networkInfo.first.length() > 0) {
            currentlySelectedNetwork = networkInfo;
        }
        if (networkInfo == null) return;
        ArrayList<WifiPoT> wifiStats;
        wifiStats = getWifiStatsFromPersistentStore(networkInfo.first,networkInfo.second.first);

        if (wifiStats == null || wifiStats.size() == 0)
            return;
        else {
            wifiStats = MEWiFiManager.processWifiStatsFilteringBssid(wifiStats);
            wifiStats = MEWiFiManager.sortWifiPoTOnSignalLevel(wifiStats);


            // Exactly one of pinView's two mode flags is set before setPin, so the view never
            // draws in both modes at once.
            if (heatmap){
                pinView.heatmap=true;
                pinView.signalstrength=false;
                pinView.setPin(wifiStats, false);
            }
            else{
                pinView.heatmap=false;
                pinView.signalstrength=true;
                pinView.setPin(wifiStats, false);
            }
        }
    }

    /**
     * Shows the network-choice tip once. The marker is created as a directory, and File.exists is
     * true for directories too, so later starts return early until the app's files are cleared.
     */
    private void checkIfFirstTime() {
        String firstFilePath = getFilesDir().getPath().toString() + "/" + "firsttimefile_heatmap";
        final File firstFile = new File(firstFilePath);
        if (firstFile.exists()) {
            return;
        } else {
            firstFile.mkdirs();
            Utility.makeCustomToast(getApplicationContext(),"You can choose a suitable network from the dropdown\nto view the report of that network".toUpperCase(), Toast.LENGTH_LONG, Color.rgb(64, 138, 19)).show();
        }
    }

    private Runnable runnableShowToastForFeedbacksuccess = new Runnable() {
        public void run() {
            Utility.makeCustomToast(getApplicationContext(), "File uploaded to dropbox.", Toast.LENGTH_SHORT).show();
        }
    };
    private Runnable runnableShowToastForFeedbackfailure = new Runnable() {
        public void run() {
            Utility.makeCustomToast(getApplicationContext(), "File upload failed!", Toast.LENGTH_SHORT).show();
        }
    };


    @Override
    protected void onDestroy() {
        // Logs at error level so the message shows under a default error filter, then hands over
        // to the normal teardown.
        Log.e("destroy called","MESurveyHeatmap");
        super.onDestroy();
    }
}
