/*
 * Shows the saved floor plans in a grid and lets the user add a plan, open the side menu, and move
 * to the other app screens. onCreate builds the page and registers a receiver for location
 * provider changes. onResume reloads the plans through getPlanListFromPersistentStore and
 * convertCursorToPlan, and seeds a sample plan the first time the list is empty. The menu codes 1
 * to 5 link the dialog listeners, setColorsOnSelection, callIntent and the current menu selection
 * kept in GlobalContext. Location permission, a one-time privacy consent prompt and a
 * remote-config promotion banner are handled alongside the list.
 */
package com.calvodex.wifimonitor.brain.planmgr

import android.Manifest
import android.annotation.SuppressLint
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.database.Cursor
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.provider.MediaStore
import android.provider.Settings
import android.util.Log
import android.view.GestureDetector
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.Window
import android.view.animation.AnimationUtils
import android.widget.AdapterView
import android.widget.FrameLayout
import android.widget.GridView
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.GestureDetectorCompat

import com.google.android.material.card.MaterialCardView
import com.google.android.material.snackbar.Snackbar
import com.calvodex.wifimonitor.GlobalContext
import com.calvodex.wifimonitor.R
import com.calvodex.wifimonitor.brain.feedback.MEFeedback
import com.calvodex.wifimonitor.brain.feedback.MEHelp
import com.calvodex.wifimonitor.brain.mode_analyzer.MEAnalyzer_ChannelGraph
import com.calvodex.wifimonitor.brain.persistencehandler.MEPersistenceHandler
import com.calvodex.wifimonitor.brain.settings.MEPrivacySettings
import com.calvodex.wifimonitor.brain.settings.PromotionView
import com.calvodex.wifimonitor.menu.MEMenu
import com.calvodex.wifimonitor.utility.AppticsSettingsUtil
import com.calvodex.wifimonitor.utility.InstallationManager
import com.calvodex.wifimonitor.utility.MEConstants
import com.calvodex.wifimonitor.utility.Utility
import com.calvodex.wifimonitor.utility.creator.MEUsageBehavior
import com.calvodex.wifimonitor.utility.creator.MEUsageMetadata
import com.zoho.apptics.analytics.AppticsEvents
import com.zoho.apptics.analytics.ZAEvents
import com.zoho.apptics.feedback.AppticsFeedback
import com.zoho.apptics.remoteconfig.AppticsRemoteConfig

import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.net.NetworkInterface
import java.net.SocketException
import java.nio.channels.FileChannel
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Collections
import java.util.Date

/**
 * The Activity is its own gesture listener, but gestures reach mDetector only through
 * onTouchEvent, and only onFling acts on them.
 */
class MEFloorPlanMgr : AppCompatActivity(), GestureDetector.OnGestureListener {

    /**
     * Error view passed to GlobalContext.common_permissionView; onResume and gpsReceiver hide it
     * once app-level location is available.
     */
    lateinit var errorPage: View
    /**
     * Created in initializeGestureListener during onCreate, which must happen before onTouchEvent
     * can use it.
     */
    private lateinit var mDetector: GestureDetectorCompat
    /**
     * Reassigned from the layout every time initializeList runs.
     */
    lateinit var gridView: GridView
    /**
     * Replaced by a new, empty adapter on every initializeList call; it holds plans again only
     * after refreshPlanList fills it.
     */
    private lateinit var floorPlanAdapter: MEFloorPlanAdapter
    /**
     * Set to true when a sample plan is seeded, and cleared once the list holds exactly one plan
     * and the first-run marker exists.
     */
    private var isFirstTime: Boolean = false
    /**
     * Built lazily once by initializeMenuPage and reused for every later opening of the menu.
     */
    private var dialogMenu: Dialog? = null

    /**
     * Each menu listener passes a fixed code (1 analyzer, 2 surveyor, 3 settings, 4 feedback, 5
     * help); callIntent and setColorsOnSelection switch on the same codes.
     */
    private val clickListenerAnalyzerMode = View.OnClickListener {
        processMenuSelection(1)
    }
    private val clickListenerSurveyorMode = View.OnClickListener {
        processMenuSelection(2)
    }
    private val clickListenerSettingsPage = View.OnClickListener {
        processMenuSelection(3)
    }
    private val clickListenerFeedbackPage = View.OnClickListener {
        processMenuSelection(4)
    }
    private val clickListenerHelpPage = View.OnClickListener {
        processMenuSelection(5)
    }
    /**
     * Holds the code chosen in the menu so the delayed callIntent can read it after the dialog has
     * closed.
     */
    private var selectedItemCode = 0

    /**
     * Add-plan row; it is hidden while location is unavailable and shown again once it is
     * available.
     */
    lateinit var addPlanLayout: LinearLayout

    private val planAddButtonClickListener = View.OnClickListener {
        launchPlanAdder()
    }

    /**
     * The first tap builds the menu dialog; later taps only show the dialog that already exists.
     */
    private val buttonClickListenerMenu = View.OnClickListener {
        initializeMenuPage()
        dialogMenu?.show()
    }
    /**
     * Set by createSnackBar; the snackbar is indefinite, so onRequestPermissionsResult dismisses
     * it once location mode is on.
     */
    var snack: Snackbar? = null
    var poweredby: FrameLayout? = null
    /**
     * Reacts to location provider changes while the Activity is registered; it reads the lateinit
     * views, so onCreate registers it only after initializePage.
     */
    private val gpsReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // A literal regex matches only the whole action string, so this is an exact
            // comparison; a null action skips the block.
            if (intent.action?.let { Regex.fromLiteral("android.location.PROVIDERS_CHANGED").matches(it) } == true) {
                val isLocationAvailable = GlobalContext.INSTANCE.permission_applevel_location()
                // Comparing with true treats a null result as location unavailable.
                if(isLocationAvailable == true) {
                    errorPage.visibility = View.GONE
                    gridView.visibility = View.VISIBLE
                    addPlanLayout.visibility = View.VISIBLE
                    // With location back, the plans are reloaded into the adapter.
                    refreshPlanList()
                }else{
                    addPlanLayout.visibility = View.GONE
                    // Without location, the grid is reset to an empty adapter and the permission
                    // view check is rerun through initializeList.
                    initializeList()
                }
            }
        }
    }

    /**
     * Before the page is built, GlobalContext records menu selection 2, so the menu highlights the
     * surveyor entry and switchToSurveyor does nothing while this screen is current.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (application as GlobalContext).setCurrentMenuSelection(2)
        // A window feature must be requested before setContentView, so this call has to stay above
        // it.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE)
        overridePendingTransition(R.anim.fadein, R.anim.fadeout)
        setContentView(R.layout.plan_mgr)
        // initializeApp creates the persistence handler before initializePage, and refreshPlanList
        // later reads plans through that handler.
        initializeApp()
        initializePage()
        registerReceiver(gpsReceiver, IntentFilter("android.location.PROVIDERS_CHANGED"))
        // Any failure while wiring the optional promotion footer is swallowed so that the page
        // still opens.
        try{
            poweredby = findViewById(R.id.powered_by_layout)
            poweredby?.setOnClickListener {
                promotionOnClick(it)
            }
        }catch (e: Exception){

        }
        // The permission check runs last, after the views and receiver exist, because a granted
        // permission can lead straight to the banner.
        checkForLocationPermission()
    }

    /**
     * Does its work only on the first call; later calls leave the existing dialog untouched.
     */
    private fun initializeMenuPage() {
        if (dialogMenu == null) {
            dialogMenu = Dialog(this)
            dialogMenu?.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialogMenu?.setContentView(R.layout.activity_menu)
            dialogMenu?.setCanceledOnTouchOutside(true)
            dialogMenu?.window?.setWindowAnimations(R.style.DialogAnimation)
            dialogMenu?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // With a transparent background and left gravity, the dialog appears as a panel
            // attached to the left edge.
            dialogMenu?.window?.setGravity(Gravity.LEFT)

            val menuLayout = dialogMenu?.findViewById<RelativeLayout>(R.id.menulayout)
            val ADLayout = menuLayout?.findViewById<View>(R.id.powered_by_layout)
            ADLayout?.setOnClickListener {
                promotionOnClick(it)
            }
            // Index 1 of the device dimensions is used as the height; the menu is stretched to it
            // only when it is positive and the layout has params.
            val deviceHeight = Utility.getDeviceDimensions(this)[1]
            if (deviceHeight > 0 && menuLayout != null) {

                val params = menuLayout.layoutParams
                if (params != null) {
                    params.height = deviceHeight
                }
            }
            menuLayout?.requestLayout()
            // The dialog is highlighted as surveyor when it is built; later highlighting comes
            // from processMenuSelection.
            setColorsOnSelection(2)
            dialogMenu?.findViewById<View>(R.id.layout_menu_analyzer)?.setOnClickListener(
                clickListenerAnalyzerMode
            )
            dialogMenu?.findViewById<View>(R.id.layout_menu_surveyor)?.setOnClickListener(
                clickListenerSurveyorMode
            )
            dialogMenu?.findViewById<View>(R.id.layout_menu_settings)?.setOnClickListener(
                clickListenerSettingsPage
            )
            dialogMenu?.findViewById<View>(R.id.layout_menu_feedback)?.setOnClickListener(
                clickListenerFeedbackPage
            )
            dialogMenu?.findViewById<View>(R.id.layout_menu_help)?.setOnClickListener(
                clickListenerHelpPage
            )
            // The link is first sent to the specific app package set on the intent; if no such app
            // exists, any ACTION_VIEW handler is tried, and a second failure is ignored. The click
            // event is logged in both cases.
            dialogMenu?.findViewById<MaterialCardView>(R.id.follow_linked_in)?.setOnClickListener {
                    val url = "https://www.vendor.example/network-monitoring/opmanager-linkedin.html?utm_source=MobileAppWebAnalyzerTool&utm_medium=SettingsMobileApp&utm_campaign=MobileApp"
                val linkedinURI = Uri.parse(url)
                try {
                    val intent = Intent(Intent.ACTION_VIEW, linkedinURI)
                    intent.setPackage("com.linkedin.android")
                    startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    try {
                        startActivity(Intent(Intent.ACTION_VIEW, linkedinURI))
                    } catch (ee: Exception) {
                    }
                }

                ZAEvents.LinkedIn.Linked_In_Url_Clicked.run {
                    AppticsEvents.addEvent(this)
                }
            }
        }
    }

    /**
     * Highlights the chosen row, plays the slide-out animation, cancels the dialog and stores the
     * code; callIntent runs 300 ms later so the animation can be seen. If the dialog was never
     * built, nothing happens.
     */
    private fun processMenuSelection(selectedItemCode: Int) {
        dialogMenu?.run {
            setColorsOnSelection(selectedItemCode)
            val slideAnimation = AnimationUtils.loadAnimation(
                this@MEFloorPlanMgr,
                R.anim.slide_out
            )
            findViewById<View>(R.id.menulayout).startAnimation(slideAnimation)
            cancel()
            this@MEFloorPlanMgr.selectedItemCode = selectedItemCode
            // A Handler created without arguments uses the current thread's looper, here the main
            // thread, so callIntent runs on the UI thread.
            Handler().postDelayed({
                callIntent()
            }, 300)
        }
    }

    /**
     * Each switch method compares GlobalContext's current selection with its own code before
     * navigating, so the selection is updated only after the dispatch. Example: from this screen
     * the current value is 2; choosing 1 makes switchToAnalyzer see 2 != 1 and start the analyzer,
     * then the selection becomes 1. Choosing 2 does nothing and leaves the value at 2.
     */
    private fun callIntent() {
        when (selectedItemCode) {
            1 ->
                switchToAnalyzer()
            2 -> {
                Log.e("calling intent","surveyor")
                switchToSurveyor()
            }
            3 ->
                displaySettingsPage()
            4 ->
                displayFeedbackPage()
            5 ->
                displayHelpPage()
        }
        (application as GlobalContext).setCurrentMenuSelection(selectedItemCode)
    }

    /**
     * Before the check, the stop-scan flag is cleared in GlobalContext. This screen finishes 300
     * ms after the analyzer starts, which gives the transition time to run.
     */
    private fun switchToAnalyzer() {
        (application as GlobalContext).setStopScanInAnalyzer(false)
        val selection = (application as GlobalContext).getCurrentMenuSelection()
        if (selection != 1) {
            startActivity(Intent(this, MEAnalyzer_ChannelGraph::class.java))
            Handler().postDelayed({
                finish()
            }, 300)
        }
    }

    /**
     * Starts a new copy of this Activity only when surveyor is not the current selection; the
     * small-screen note flag is set for that new instance.
     */
    private fun switchToSurveyor() {
        Log.e("calling switch","switching to Surveyor mode. current sel=")
        if ((application as GlobalContext).getCurrentMenuSelection() != 2) {
            (application as GlobalContext).setCurrentMenuSelection(2)
            (application as GlobalContext).setShow5InchSurveyorNote(true)
            startActivity(Intent(this,MEFloorPlanMgr::class.java))
            Handler().postDelayed({
                finish()
            }, 300)
        }
    }

    /**
     * The stop-scan flag is set even when no navigation follows. The selection is set to 3 here
     * and again by callIntent afterwards.
     */
    private fun displaySettingsPage() {
        (application as GlobalContext).setStopScanInAnalyzer(true)
        if ((application as GlobalContext).getCurrentMenuSelection() != 3) {
            startActivity(Intent(this,MEPrivacySettings::class.java))
            selectedItemCode = 3
            GlobalContext.INSTANCE.setCurrentMenuSelection(3)
            Handler().postDelayed({
                finish()
            }, 300)
        }
    }

    /**
     * Works like displaySettingsPage with code 4, except that it does not write the selection
     * itself and leaves that to callIntent.
     */
    private fun displayFeedbackPage() {
        (application as GlobalContext).setStopScanInAnalyzer(true)
        if ((application as GlobalContext).getCurrentMenuSelection() != 4) {
            startActivity(Intent(this,MEFeedback::class.java))
            Handler().postDelayed({
                finish()
            }, 300)
        }
    }

    /**
     * Same pattern with code 5 and the help screen.
     */
    private fun displayHelpPage() {
        (application as GlobalContext).setStopScanInAnalyzer(true)
        if ((application as GlobalContext).getCurrentMenuSelection() != 5) {
            startActivity(Intent(this,MEHelp::class.java))
            Handler().postDelayed({
                finish()
            }, 300)
        }
    }

    /**
     * First resets all five rows to the default colours and disabled icons, then highlights only
     * the row whose code matches. A code outside 1 to 5 leaves every row in the default state.
     */
    @SuppressLint("ResourceType")
    private fun setColorsOnSelection(menuChoice: Int) {

        val layoutAnalyzer =
            dialogMenu?.findViewById<RelativeLayout>(R.id.layout_menu_analyzer)
        val layoutSurveyor =
            dialogMenu?.findViewById<RelativeLayout>(R.id.layout_menu_surveyor)
        val layoutSettings =
            dialogMenu?.findViewById<RelativeLayout>(R.id.layout_menu_settings)
        val layoutFeedback =
            dialogMenu?.findViewById<RelativeLayout>(R.id.layout_menu_feedback)
        val layoutHelp = dialogMenu?.findViewById<RelativeLayout>(R.id.layout_menu_help)

        val colorDefault = Color.parseColor("#2c3638")
        val colorTextDefault = Color.parseColor("#d0d1d1")
        val colorTextDefaultDetail = Color.parseColor("#979b9b")
        val selectedColor = Color.parseColor("#CF6C29")
        val colorTextSelected = Color.parseColor("#ffffff")
        val colorTextSelectedDetail = Color.parseColor("#f6e7e0")

        layoutAnalyzer?.setBackgroundColor(colorDefault)
        dialogMenu?.findViewById<TextView>(R.id.textView_menu_item_analyzer)
            ?.setTextColor(colorTextDefault)
        dialogMenu?.findViewById<TextView>(R.id.textView_menu_item_analyzer_detail)
            ?.setTextColor(colorTextDefaultDetail)
        dialogMenu?.findViewById<ImageView>(R.id.imageView_menu_item_analyzer)
            ?.setImageResource(R.drawable.analyzer_disabled)


        layoutSurveyor?.setBackgroundColor(colorDefault)
        dialogMenu?.findViewById<TextView>(R.id.textView_menu_item_surveyor)
            ?.setTextColor(colorTextDefault)
        dialogMenu?.findViewById<TextView>(R.id.textView_menu_item_surveyor_detail)
            ?.setTextColor(colorTextDefaultDetail)
        dialogMenu?.findViewById<ImageView>(R.id.imageView_menu_item_surveyor)
            ?.setImageResource(R.drawable.surveyor_disabled)

        layoutSettings?.setBackgroundColor(colorDefault)
        dialogMenu?.findViewById<TextView>(R.id.textView_menu_item_settings)
            ?.setTextColor(colorTextDefault)
        dialogMenu?.findViewById<TextView>(R.id.textView_menu_item_settings_detail)
            ?.setTextColor(colorTextDefaultDetail)
        dialogMenu?.findViewById<ImageView>(R.id.imageView_menu_item_settings)
            ?.setImageResource(R.drawable.settings)

        layoutFeedback?.setBackgroundColor(colorDefault)
        dialogMenu?.findViewById<TextView>(R.id.textView_menu_item_feedback)
            ?.setTextColor(colorTextDefault)
        dialogMenu?.findViewById<TextView>(R.id.textView_menu_item_feedback_detail)
            ?.setTextColor(colorTextDefaultDetail)
        dialogMenu?.findViewById<ImageView>(R.id.imageView_menu_item_feedback)
            ?.setImageResource(R.drawable.feedback_disabled)

        layoutHelp?.setBackgroundColor(colorDefault)
        dialogMenu?.findViewById<TextView>(R.id.textView_menu_item_help)
            ?.setTextColor(colorTextDefault)
        dialogMenu?.findViewById<TextView>(R.id.textView_menu_item_help_detail)
            ?.setTextColor(colorTextDefaultDetail)
        dialogMenu?.findViewById<ImageView>(R.id.imageView_menu_item_help)
            ?.setImageResource(R.drawable.help_disabled)

        when (menuChoice) {
            1 -> {
                layoutAnalyzer?.setBackgroundColor(selectedColor)
                dialogMenu?.findViewById<TextView>(R.id.textView_menu_item_analyzer)
                    ?.setTextColor(colorTextSelected)
                dialogMenu?.findViewById<TextView>(R.id.textView_menu_item_analyzer_detail)
                    ?.setTextColor(colorTextSelectedDetail)
                dialogMenu?.findViewById<ImageView>(R.id.imageView_menu_item_analyzer)
                    ?.setImageResource(R.drawable.analyzer)
            }

            2 -> {
                layoutSurveyor?.setBackgroundColor(selectedColor)
                dialogMenu?.findViewById<TextView>(R.id.textView_menu_item_surveyor)
                    ?.setTextColor(colorTextSelected)
                dialogMenu?.findViewById<TextView>(R.id.textView_menu_item_surveyor_detail)
                    ?.setTextColor(colorTextSelectedDetail)
                dialogMenu?.findViewById<ImageView>(R.id.imageView_menu_item_surveyor)
                    ?.setImageResource(R.drawable.surveyor)
            }

            // The settings icon uses the same drawable in both states, so when it is selected a
            // colour filter is applied instead of swapping images.
            3 -> {
                layoutSettings?.setBackgroundColor(selectedColor)
                dialogMenu?.findViewById<TextView>(R.id.textView_menu_item_settings)
                    ?.setTextColor(colorTextSelected)
                dialogMenu?.findViewById<TextView>(R.id.textView_menu_item_settings_detail)
                    ?.setTextColor(colorTextSelectedDetail)
                dialogMenu?.findViewById<ImageView>(R.id.imageView_menu_item_settings)
                    ?.setImageResource(R.drawable.settings)
                dialogMenu?.findViewById<ImageView>(R.id.imageView_menu_item_settings)
                    ?.setColorFilter(colorTextSelected)
            }

            4 -> {
                layoutFeedback?.setBackgroundColor(selectedColor)
                dialogMenu?.findViewById<TextView>(R.id.textView_menu_item_feedback)
                    ?.setTextColor(colorTextSelected)
                dialogMenu?.findViewById<TextView>(R.id.textView_menu_item_feedback_detail)
                    ?.setTextColor(colorTextSelectedDetail)
                dialogMenu?.findViewById<ImageView>(R.id.imageView_menu_item_feedback)
                    ?.setImageResource(R.drawable.feedback)
            }

            5 -> {
                layoutHelp?.setBackgroundColor(selectedColor)
                dialogMenu?.findViewById<TextView>(R.id.textView_menu_item_help)
                    ?.setTextColor(colorTextSelected)
                dialogMenu?.findViewById<TextView>(R.id.textView_menu_item_help_detail)
                    ?.setTextColor(colorTextSelectedDetail)
                dialogMenu?.findViewById<ImageView>(R.id.imageView_menu_item_help)
                    ?.setImageResource(R.drawable.help)
            }
        }

    }

    /**
     * Gets the persistence singleton with this context, so later getInstance calls find it ready,
     * and stores the installation id in the companion's uniqueUserId.
     */
    private fun initializeApp() {
        MEPersistenceHandler.getInstance(this)
        uniqueUserId = InstallationManager.id(this)
    }

    /**
     * The order matters: initializeButton assigns addPlanLayout, and errorPage must be found
     * before initializeList passes it to the permission view check.
     */
    private fun initializePage() {
        isFirstTime = false
        initializeButton()
        errorPage = findViewById(R.id.errorPage)
        initializeList()
        initializeGestureListener()

    }

    private fun initializeButton() {
        addPlanLayout = findViewById(R.id.layout_add_plan)
        addPlanLayout.setOnClickListener(planAddButtonClickListener)
        val menuButton = findViewById<ImageButton>(R.id.button_img_menu)
        menuButton.setOnClickListener(buttonClickListenerMenu)
    }

    /**
     * Attaches a fresh, empty adapter, so any plans shown before are cleared until refreshPlanList
     * runs. The adapter gets a reference back to this manager.
     */
    private fun initializeList() {
        gridView = findViewById(R.id.gridView)
        floorPlanAdapter = MEFloorPlanAdapter(this, ArrayList())
        gridView.adapter = floorPlanAdapter
        floorPlanAdapter.planMgr = this
        // A tapped cell tags its survey button with the cell's position.
        gridView.onItemClickListener = AdapterView.OnItemClickListener { parent, view, position, id ->
             var surveyButton = view.findViewById<TextView>(R.id.button_survey)
            surveyButton.setTag(position)
        }

        // The error view and grid are passed to GlobalContext, whose permission view check runs
        // whenever the list is rebuilt.
        GlobalContext.INSTANCE.common_permissionView(errorPage, gridView, null, applicationContext)

    }

    private fun initializeGestureListener() {
        mDetector = GestureDetectorCompat(this, this)
    }

    /**
     * Returning false from onDown and the other unused callbacks leaves those events unconsumed.
     */
    override fun onDown(e: MotionEvent): Boolean {
        return false
    }

    override fun onShowPress(e: MotionEvent) {
    }

    override fun onSingleTapUp(e: MotionEvent): Boolean {
        return false
    }

    override fun onScroll(
        e1: MotionEvent?,
        e2: MotionEvent,
        distanceX: Float,
        distanceY: Float
    ): Boolean {
        return false
    }

    override fun onLongPress(e: MotionEvent) {
    }

    /**
     * Only horizontal travel of more than 20 pixels counts. Example: from x=300 to x=250 (50 left)
     * shows the swipe hint toast; from x=100 to x=180 (80 right) opens the menu screen; a 15-pixel
     * move does nothing. The fling is reported as consumed in every case, including when there is
     * no start event.
     */
    override fun onFling(
        e1: MotionEvent?,
        e2: MotionEvent,
        velocityX: Float,
        velocityY: Float
    ): Boolean {

        if (e1 == null) {
            return true
        }
        if (e1.x - e2.x > 20) {
            //swipe left
            Utility.makeCustomToast(this, MEConstants.TOAST_TEXT_SWIPE_FOR_MENU, Toast.LENGTH_SHORT)?.show()
        } else {
            if (e2.x - e1.x > 20) {
                //swipe right
                displayMenu()
            }
        }

        return true
    }

    /**
     * A null list, meaning the store returned no cursor, leaves the adapter as it is. An empty
     * list on the first run seeds the sample plan and calls itself once more. The second pass
     * cannot loop again, because checkIfFirstTime creates its marker on the first call and returns
     * false after that.
     */
    fun refreshPlanList() {

            val planList = getPlanListFromPersistentStore()
            if (planList != null) {
                // With an empty list after the first run, the adapter is emptied.
                if (planList.isEmpty()) {

                    if (checkIfFirstTime()) {
                        copySamplePlan()
                        isFirstTime = true
                        refreshPlanList()
                        return
                    }
                    // Reached on an empty list once the marker exists, which clears the grid. This
                    // also happens when the sample plan could not be stored.
                    floorPlanAdapter.refreshFloorPlans(planList)

                } else {

                    // The plan count is recorded in the usage metadata before the adapter is
                    // refreshed and attached to the grid again.
                    MEUsageMetadata.getInstance(applicationContext).numOfPlans = planList.size.toLong()
                    floorPlanAdapter.refreshFloorPlans(planList)
                    findViewById<GridView>(R.id.gridView).adapter = floorPlanAdapter
                    // checkIfFirstTime has side effects (it creates the marker and shows a toast),
                    // and it runs here only when the list holds exactly one plan, because && stops
                    // at a false first operand.
                    if (planList.size == 1 && !checkIfFirstTime() && isFirstTime) {
                        isFirstTime = false
                    }
                }
            }


    }

    /**
     * Returns an empty list for an empty cursor, because moveToFirst then leaves the cursor after
     * the last row. Rows that cannot be converted or that fail Plan.validate are left out, and the
     * cursor is closed before the method returns.
     */
    private fun getPlanListFromPersistentStore(): ArrayList<Plan>? {
        val cursor = MEPersistenceHandler.getInstance(this).planList ?: return null
        val planList: ArrayList<Plan> = ArrayList<Plan>()
        cursor.moveToFirst()
        while (!cursor.isAfterLast) {
            val plan = convertCursorToPlan(cursor)
            if (plan != null && plan.validate()) {
                planList.add(plan)
            }
            cursor.moveToNext()
        }
        cursor.close()
        return planList
    }

    /**
     * The date column holds epoch milliseconds stored as a double. Formatting it and parsing it
     * back with a pattern that stops at seconds drops the milliseconds: a stored value ending in
     * 987 ms comes back ending in 000. If parsing fails, the plan keeps its default date.
     */
    private fun convertCursorToPlan(cursor: Cursor?): Plan? {
        cursor ?: return null
        val plan = Plan()
        val dateValue = cursor.getDouble(MEConstants.COL_INDEX_OF_PLAN_DATE)
        val simpleDateFormat =
            SimpleDateFormat("dd-MM-yyyy HH:mm:ss")
        val calender = Calendar.getInstance()
        calender.timeInMillis = dateValue.toLong()
        try {
            plan.date = simpleDateFormat.parse(simpleDateFormat.format(calender.time))
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        plan.planDbId = cursor.getLong(MEConstants.COL_INDEX_OF_PLAN_DB_ID)
        // The plan name is looked up by column name and set only when the column exists; the other
        // fields use the fixed column indexes from MEConstants.
        val planNameIndex = cursor.getColumnIndex("planName")
        if (planNameIndex >= 0) plan.planName = cursor.getString(planNameIndex)
        plan.planLocation = cursor.getString(MEConstants.COL_INDEX_OF_PLAN_LOCATION)
        plan.planUiOrder = cursor.getLong(MEConstants.COL_INDEX_OF_PLAN_UI_ORDER)
        return plan
    }

    /**
     * Opens the plan adder screen and logs the add-plan event; the list picks up the new plan when
     * onResume reloads it.
     */
    private fun launchPlanAdder() {
        startActivity(Intent(this,MEPlanAdder::class.java))
        AppticsEvents.addEvent(ZAEvents.Surveyor.AddPlan)
    }

    /**
     * Acts only on API 23 and above. If fine location is missing, it asks with request code 1,
     * which onRequestPermissionsResult handles. If the permission is granted, it resets the
     * asked-count to 0 and offers the banner when app-level location is available.
     */
    private fun checkForLocationPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if ((ContextCompat.checkSelfPermission(
                    applicationContext,
                    Manifest.permission.ACCESS_FINE_LOCATION
                ) != PackageManager.PERMISSION_GRANTED)
            ) {
                requestPermissions(
                    arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                    1
                )
            } else {
                val sharedPrefs = applicationContext.getSharedPreferences("com.calvodex.wifimonitor.sharedpreferences", Context.MODE_PRIVATE)
                val editor = sharedPrefs.edit()
                editor.putInt("NO_OF_TIMES_LOCATION_PERMISSION_ASKED", 0)
                editor.apply()
                val isLocationAvailable = GlobalContext.INSTANCE.permission_applevel_location()
                if(isLocationAvailable == true)
                    showOpmBanner()

            }
        }
    }
    private var promotionDialog: PromotionView? = null

    /**
     * Runs on a new thread. The banner is shown only when an install time is stored, more than
     * 259200000 ms have passed, the remote value "wifi_test" is not null, and that value differs,
     * ignoring case, from the value saved under "key_value".
     */
    private fun showOpmBanner(){
        try{
            Thread{
                try {
                    val fixedvalue =
                            AppticsRemoteConfig.fetchValue("wifi_test", true)
                    val existingValue = GlobalContext.INSTANCE.readSharedPreferences("key_value", "")
                    val installedTime = GlobalContext.INSTANCE.readSharedPreferences("installed_time", "")
                    if (!installedTime.equals("")) {
                        // The stored install time is parsed as a Long; text that is not a number
                        // throws, and the catch below handles it.
                        val diff = System.currentTimeMillis() - installedTime!!.toLong()
                        // the banner is offered only after three days since installation
                        if (diff > 259200000 && fixedvalue!=null) {
                            if(!existingValue.equals(fixedvalue,true)){
                                val promotionDialog = PromotionView()
                                this.promotionDialog = promotionDialog
                                ZAEvents.OpManager_Banner.OpManager_Advertisemnt_Shown.run {
                                    AppticsEvents.addEvent(this)
                                }
                                promotionDialog.show(supportFragmentManager, "dialog")
                                promotionDialog.setCallback(object : PromotionView.Callback{
                                    override fun onCustomize() {
                                        // Both buttons save the fetched value, so the banner does
                                        // not appear again until the remote value changes.
                                        GlobalContext.INSTANCE.writeSharedPreferences("key_value",fixedvalue)
                                        promotionDialog.dismiss()

                                    }

                                    override fun onCancel() {
                                        GlobalContext.INSTANCE.writeSharedPreferences("key_value",fixedvalue)
                                        ZAEvents.OpManager_Banner.Cancel_From_Advertisement.run {
                                            AppticsEvents.addEvent(this)
                                        }
                                        promotionDialog.dismiss()
                                    }

                                })
                            }
                        }
                    }
                } catch (ex: java.lang.Exception) {
                    ex.printStackTrace()
                }
            }.start()
        }catch (e: java.lang.Exception){

        }
    }

    override fun onStop() {
        super.onStop()
    }

    /**
     * A "fromsplash" flag causes one extra permission check, and the flag is cleared right away so
     * the check is not repeated. The surveyor start time recorded here pairs with
     * processSurveyorUsageEnded in onPause.
     */
    override fun onResume() {
        super.onResume()
        val sharedPrefs = applicationContext.getSharedPreferences("com.calvodex.wifimonitor.sharedpreferences", Context.MODE_PRIVATE)
        if(sharedPrefs.getBoolean("fromsplash",false)){
            checkForLocationPermission()
            val editor = sharedPrefs.edit()
            editor.putBoolean("fromsplash",false)
            editor.apply()
        }

        refreshPlanList()
        MEUsageBehavior.getInstance(applicationContext).setSurveyorStartTime(Date().time)
        if(Utility.isDevice6InchOrLesser(applicationContext)){
            (application as GlobalContext).isShow5InchSurveyorNote()
        }

        // The visibility choice is the same as in gpsReceiver; this copy covers changes made while
        // the Activity was paused.
        val isLocationAvailable = GlobalContext.INSTANCE.permission_applevel_location()
        if(isLocationAvailable == true) {
            errorPage.visibility = View.GONE
            gridView.visibility = View.VISIBLE
            addPlanLayout.visibility = View.VISIBLE
        }else{
            addPlanLayout.visibility = View.GONE
            initializeList()
        }
        // The consent prompt appears when fine location is granted, location is enabled, and
        // "userConsent" reads "true", which is also the default when the value is missing. Crash
        // reporting, usage tracking and shake feedback are turned off before the user chooses.
        if((ContextCompat.checkSelfPermission(
                applicationContext,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED)
            && (GlobalContext.INSTANCE.checklocationEnabled())
                    && (GlobalContext.INSTANCE.readSharedPreferences("userConsent","true")=="true")
        ) {
            AppticsFeedback.disableShakeForFeedback()
            AppticsSettingsUtil.setCrashReportingEnabled(false) // Crashes
            AppticsSettingsUtil.setUsageTrackingEnabled(false) // Events and Sessions

            privacySettingsDialog();

        }

    }

    /**
     * Writes "false" to "userConsent" before showing the prompt, so onResume never shows it again,
     * even if the user leaves without choosing. The positive button enables crash reporting and
     * usage tracking; the neutral button keeps both off; both buttons enable shake for feedback.
     */
    fun privacySettingsDialog(){
        GlobalContext.INSTANCE.writeSharedPreferences("userConsent","false")
        val builder = AlertDialog.Builder(this,R.style.PrivacyAlertDialogTheme)
        builder.setTitle(resources.getString(R.string.privacy_dialog_title))
        builder.setMessage("Help us improve app experience by sharing the non-personalized usage statistics anonymously")
                .setPositiveButton(android.R.string.yes) { dialog, which ->
                    AppticsSettingsUtil.setCrashReportingEnabled(true) // Crashes
                    AppticsSettingsUtil.setUsageTrackingEnabled(true) // Events and Sessions
                    AppticsSettingsUtil.setShakeForFeedbackEnabled(true)
                }
                .setNeutralButton(R.string.alert_dialog_negative_lable_privacy_consent ) { dialog, which -> // Respond to neutral button press
                    AppticsSettingsUtil.setCrashReportingEnabled(false) // Crashes
                    AppticsSettingsUtil.setUsageTrackingEnabled(false) // Events and Sessions
                    AppticsSettingsUtil.setShakeForFeedbackEnabled(true)
                }
        val dialog = builder.create()
        // Touches outside the prompt do not close it, so it is closed only by a button or the back
        // key.
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
    }

    /**
     * If location mode is on, the snackbar is dismissed when the first result is a grant or when
     * the results are empty, which happens when a request is interrupted. For request 1, each
     * denial adds one to the stored asked-count, and any other outcome resets it to 0. Example:
     * two denials give 2, and a grant afterwards gives 0.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (grantResults.isEmpty() ||
                grantResults[0] == PackageManager.PERMISSION_GRANTED
            ) {
                if (isLocationEnabled()) {
                    snack?.dismiss()
                }
            }
        }

        if (requestCode == 1) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                val sharedPrefs = applicationContext.getSharedPreferences("com.calvodex.wifimonitor.sharedpreferences", Context.MODE_PRIVATE)
                val editor = sharedPrefs.edit()
                editor.putInt(
                    "NO_OF_TIMES_LOCATION_PERMISSION_ASKED",
                    sharedPrefs.getInt(
                        "NO_OF_TIMES_LOCATION_PERMISSION_ASKED",
                        0
                    ) + 1
                )
                editor.apply()
            } else {
                val sharedPrefs = applicationContext.getSharedPreferences("com.calvodex.wifimonitor.sharedpreferences", Context.MODE_PRIVATE)
                val editor = sharedPrefs.edit()
                editor.putInt("NO_OF_TIMES_LOCATION_PERMISSION_ASKED", 0)
                editor.apply()
            }
        }
    }

    private fun callSystemLocation(locationPermissionEnabled: Boolean) {
    }

    /**
     * The message depends only on whether fine location is granted: without it, both first
     * branches show the allow-access text; with it, the enable-location text. The indefinite
     * snackbar is kept in snack so that it can be dismissed later. Its action opens an intent
     * carrying this package's URI when the flag is true, and the location source settings
     * otherwise.
     */
    private fun createSnackBar(locationPermissionEnabled: Boolean) {
        try {
            val interfaces = Collections.list(NetworkInterface.getNetworkInterfaces())
            for (netInf in interfaces) {
                displayInterfaceInformation(netInf)
            }
        } catch (ex: SocketException) {
            ex.printStackTrace()
        }
        var snackbar: Snackbar? = null
        snackbar = if (locationPermissionEnabled && (ContextCompat.checkSelfPermission(applicationContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)) {
            Snackbar.make(findViewById<View>(android.R.id.content),
                    "Allow  app to access location to scan wifi networks ",
                    Snackbar.LENGTH_INDEFINITE)
        } else if (!locationPermissionEnabled && (ContextCompat.checkSelfPermission(applicationContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)) {
            Snackbar.make(findViewById<View>(android.R.id.content),
                    "Allow  app to access location to scan wifi networks ",
                    Snackbar.LENGTH_INDEFINITE)
        } else {
            Snackbar.make(findViewById<View>(android.R.id.content),
                    "Enable Location Permission to scan wifi networks  ",
                    Snackbar.LENGTH_INDEFINITE)
        }
        this.snack = snackbar
        snackbar ?: return
        val parentView = snackbar.getView()
        val tv = parentView.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)
        tv.setTextColor(Color.YELLOW)
        snackbar.setActionTextColor(Color.rgb(86, 185, 91))
        snackbar.setAction("") {
            if (locationPermissionEnabled) {
                val intent = Intent()
                intent.data = Uri.fromParts("package", packageName, null)
                startActivity(intent)
            }else{
                startActivity(Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS))
            }
        }
        snackbar.show()
    }

    /**
     * A missing LOCATION_MODE setting counts as off, so any stored mode other than off means
     * location is enabled.
     */
    protected fun isLocationEnabled(): Boolean {
        return Settings.Secure.getInt(applicationContext.contentResolver, Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_OFF) != Settings.Secure.LOCATION_MODE_OFF
    }

    /**
     * Closes the surveyor usage period that onResume started.
     */
    override fun onPause() {
        super.onPause()
        MEUsageBehavior.getInstance(applicationContext).processSurveyorUsageEnded()
    }

    /**
     * Opens the menu as a separate screen (the right-swipe path) and passes this class's name
     * under the "closeobject" extra.
     */
    private fun displayMenu() {
        val intent = Intent(this, MEMenu::class.java)
        intent.putExtra("closeobject","MEFloorPlanMgr")
        startActivity(intent)

    }

    private fun positionUIComponents() {
        val screenDimensions = Utility.getDeviceDimensions(applicationContext)
        if (screenDimensions == null || screenDimensions.size < 2) {
            return
        }

        val deviceDensity = Utility.getDeviceDensity(applicationContext)

    }

    /**
     * Returns true when the copy fails, and false when either argument is empty or the copy
     * succeeds, whatever the persist result. Example: a source "/storage/plans/office.png" is
     * copied to filesDir/office.png, stored, and announced with a toast on the UI thread.
     */
    private fun processNewlyAddedPlan(newPlanName: String?, newPlanPath: String?): Boolean {
        var result = false
        if (newPlanPath.isNullOrEmpty()) return result
        if (newPlanName.isNullOrEmpty()) return result
        val planName = newPlanName?.substring(newPlanName.lastIndexOf('/')+1)
        val newPlanDiskPath = "${this.filesDir.path}/${planName}"
        // true when the plan file could not be copied
        result = !copyFile(File(newPlanPath), File(newPlanDiskPath))
        if (result) {
            return result
        }
        if (persistPlan(newPlanDiskPath)) {
            runOnUiThread {
                val toast =
                    Utility.makeCustomToast(
                        applicationContext,
                        "Plan " + "'$planName'" + " added successfully.",
                        Toast.LENGTH_SHORT
                    )
                toast?.show()
            }
        } else {
            runOnUiThread {
                val toast =
                    Utility.makeCustomToast(
                        applicationContext,
                        "UNABLE TO ADD PLAN " + "'$planName'",
                        Toast.LENGTH_SHORT
                    )
                toast?.show()
            }
        }
        return result
    }

    /**
     * When the resolver returns no cursor, the URI's own path is used. Otherwise the path comes
     * from the media DATA column of the first row, and the cursor is closed after reading.
     */
    private fun getRealPathFromURI(contentURI: Uri): String? {
        val result: String?
        val cursor = contentResolver.query(contentURI, null, null, null, null)
        if (cursor == null) {
            result = contentURI.path
        } else {
            // An empty cursor or one without the data column gives no path.
            val found = cursor.moveToFirst()
            val idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA)
            result = if (found && idx >= 0) cursor.getString(idx) else null
            cursor.close()
        }
        return result
    }

    /**
     * Returns true only when both channels opened and the transfer call finished without throwing.
     * Both channels are closed in finally, and any close error is only printed.
     */
    fun copyFile(src: File, dst: File): Boolean {
        val srcChannel: FileChannel
        val dstChannel: FileChannel
        try {
            srcChannel = FileInputStream(src).channel
            dstChannel = FileOutputStream(dst).channel
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
            return false
        }
        try {
            srcChannel.transferTo(0, srcChannel.size(), dstChannel)
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        } finally {
            try {
                srcChannel.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
            try {
                dstChannel.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        return true
    }

    /**
     * Returns false when no plan can be built from the path or no persistence handler is
     * available; otherwise it returns the handler's own result.
     */
    private fun persistPlan(filePath: String): Boolean {
        val plan = getPlanForFile(filePath) ?: return false
        val pHandler = MEPersistenceHandler.getInstance(this) ?: 
            
            return false
        return pHandler.persistPlan(plan)
    }

    /**
     * The name is the last path segment cut at its first dot. Examples: "/files/Sample Floor
     * Plan.jpg" gives "Sample Floor Plan", and "a.b.png" gives "a". A path ending in '/' gives an
     * empty name, which is stored as it is. The date is set to now, the UI order to 0, and the
     * full path is kept as the location.
     */
    private fun getPlanForFile(filePath: String?): Plan? {
        return if (Utility.isStringEmpty(filePath) || filePath == null) {
            null
        } else {
            val plan = Plan()
            plan.date = Date()
            plan.planUiOrder = 0
            var planName = filePath?.substring(filePath.lastIndexOf('/')+1)
            if (planName.isNullOrEmpty()) plan.planName = planName
            else {
                val dotIndex = planName?.indexOf(".") ?: -1
                if (dotIndex != -1) planName = planName?.substring(0, dotIndex)

                plan.planName = planName
            }
            plan.planLocation = filePath
            plan.validate()
            plan
        }
    }

    private fun notifyUser(msg: String?) {
        Toast.makeText(this, "Plan successfully added to the Floor Plans", Toast.LENGTH_SHORT);
    }



    /**
     * Handles only request code 1 with RESULT_OK and data. A missing URI, a path that cannot be
     * resolved, or a file that does not exist each show the could-not-download toast and stop.
     * Otherwise the resolved path is passed as the name argument, and processNewlyAddedPlan cuts
     * it down to its last segment.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode != 1) {
            super.onActivityResult(requestCode, resultCode, data)
            return
        }
        if (resultCode != RESULT_OK) return
        if (data == null) return
        val fileUri: Uri? = data.getData()
        if (fileUri == null) {
            runOnUiThread {
                val toast =
                    Utility.makeCustomToast(
                        applicationContext,
                        MEConstants.TOAST_TEXT_COULD_NOT_DOWNLOAD_PLAN,
                        Toast.LENGTH_SHORT
                    )
                toast?.show()
            }
            return
        }
        val absoluteFilePath = fileUri?.let { getRealPathFromURI(it) }
        if (absoluteFilePath==null) {

            runOnUiThread {
                val toast =
                    Utility.makeCustomToast(
                        applicationContext,
                        MEConstants.TOAST_TEXT_COULD_NOT_DOWNLOAD_PLAN,
                        Toast.LENGTH_SHORT
                    )
                toast?.show()
            }
            return
        }

        val newPlanFile = File(absoluteFilePath)
        if (!newPlanFile.exists()) {
            runOnUiThread {
                val toast = Utility.makeCustomToast(applicationContext, MEConstants.TOAST_TEXT_COULD_NOT_DOWNLOAD_PLAN, Toast.LENGTH_SHORT)
                toast?.show()
            }
            return
        }
        processNewlyAddedPlan(absoluteFilePath, newPlanFile.absolutePath)
    }

    /**
     * Starts the home screen instead of calling super, so back moves the app to the background and
     * leaves this Activity unfinished.
     */
    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        val startMain = Intent(Intent.ACTION_MAIN)
        startMain.addCategory(Intent.CATEGORY_HOME)
        startMain.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(startMain)
    }

    /**
     * The marker is created with mkdirs, so it exists as a directory under filesDir. The first
     * call returns true and shows the rename hint; every later call returns false, so callers
     * should not call it just to test the state.
     */
    private fun checkIfFirstTime(): Boolean {
        val firstTimeFile = this.filesDir.path+"/firsttimefile_planmgr"
        val planFileObj = File(firstTimeFile)
        if(planFileObj.exists()){
            return false
        }else {
            planFileObj.mkdirs()
            val firstTimeMsg = "Long press on the plan name to rename".uppercase()
            val toast = Utility.makeCustomToast(applicationContext, firstTimeMsg, Toast.LENGTH_LONG,Color.rgb(64,138,19))
            toast?.show()
            return true
        }
    }
    /**
     * Only touches that no child view consumes reach this method, so flings over the grid may
     * never reach the detector.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        mDetector.onTouchEvent(event)
        // Be sure to call the superclass implementation
        return super.onTouchEvent(event)
    }

    // returns true only when the sample plan image could not be copied
    @SuppressLint("SetTextI18n")
    private fun copySamplePlan(): Boolean {

        val fileName = "Sample Floor Plan"
        val extension = ".jpg"
        val samplePlanLocation = this.filesDir.path+"/"+fileName+extension
        val samplePlanObj = File(samplePlanLocation)
        val deviceDensity = Utility.getDeviceDensity(applicationContext)
        var inputStream: InputStream
        // A device density below 2 selects the low-density image and thumbnail; for example, 1.5
        // uses the density1 resources, while 2.0 or 3.0 uses the regular ones.
        if(deviceDensity < 2){
            inputStream = resources.openRawResource(R.raw.samplefloorplan_density1)
        }else {
            inputStream = resources.openRawResource(R.raw.samplefloorplan)
        }
        val success = Utility.copySamplePlan(inputStream, samplePlanObj)
        if (success) {
            // The thumbnail is written beside the image with "_thumbnail" before the extension,
            // giving "Sample Floor Plan_thumbnail.jpg".
            val sampleThumbnailLocation = this.filesDir.path+"/"+fileName+"_thumbnail"+extension
            val sampleThumbnailObj = File(sampleThumbnailLocation)
            if(deviceDensity < 2){
                inputStream = resources.openRawResource(R.raw.samplefloorplan_density1_thumbnail)
            }else {
                inputStream = resources.openRawResource(R.raw.samplefloorplan_thumbnail)
            }

            Utility.copySamplePlan(inputStream,sampleThumbnailObj)


            runOnUiThread {
                val toast = Utility.makeCustomToast(applicationContext, "DOWNLOADED SAMPLE FLOOR PLAN", Toast.LENGTH_SHORT)
                toast?.show()
            }
            // The sample is stored through the same persistPlan path as user plans, so its name
            // becomes "Sample Floor Plan" once the extension is cut off.
            if (persistPlan(samplePlanLocation)) {
                runOnUiThread {
                    val toast = Utility.makeCustomToast(applicationContext, "ADDED SAMPLE FLOOR PLAN", Toast.LENGTH_SHORT)
                    toast?.show()
                }
                return false
            } else {
                runOnUiThread {
                    val toast = Utility.makeCustomToast(applicationContext, "UNABLE TO ADD SAMPLE FLOOR PLAN", Toast.LENGTH_SHORT)
                    toast?.show()
                }
            }

        } else {
            return true
        }
        return false
    }

    /**
     * Unregistering is wrapped because it throws if the receiver is not registered; the exception
     * is swallowed so that super.onDestroy still runs.
     */
    override fun onDestroy() {
        Log.e("destroy called","MEFloorPlanMgr")
        try{
            unregisterReceiver(gpsReceiver)
        }catch (e: Exception){

        }
        super.onDestroy()
    }

    /**
     * The click event is logged before the browser intent starts; if the view cannot be opened,
     * the exception is ignored.
     */
    fun promotionOnClick(v: View){
        try{
            val intent = Intent(Intent.ACTION_VIEW,Uri.parse("https://www.vendor.example/network-monitoring/wlc-monitoring.html?plink=WifiAndroidApp"))
            ZAEvents.OpManager_Banner.OpManager_Clicked.run {
                AppticsEvents.addEvent(this)
            }
            startActivity(intent)
        }catch (e: Exception){
        }
    }

    companion object {
      @JvmField
      var uniqueUserId: String? = null

        @JvmStatic
        @Throws(SocketException::class)
        fun displayInterfaceInformation(netint: NetworkInterface) {
            val inetAddresses = Collections.list(netint.inetAddresses)
            for (inetAddress in inetAddresses) {
            }
        }
    }
}
