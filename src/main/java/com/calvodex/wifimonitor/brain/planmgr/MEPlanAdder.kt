/*
 * Lets the user add a floor plan either by picking an image through the system content chooser or
 * by copying a bundled sample plan, then hands over to MEFloorPlanMgr. A picked image's Uri is
 * turned into a readable file path, using a MediaStore lookup, a JPEG rewrite of remote photos
 * into external app storage, or a byte copy into the cache directory. The file is then copied into
 * filesDir under its URL-decoded name, turned into a Plan and saved through MEPersistenceHandler.
 * Usage timing is recorded between onResume and onPause, and GlobalContext's foreground and
 * back-pressed flags are kept in step with window focus. The companion helpers read the static
 * activity set in onCreate, so they return null until an instance has been created.
 */
package com.calvodex.wifimonitor.brain.planmgr

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.app.DialogFragment
import android.content.ActivityNotFoundException
import android.content.ContentResolver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.provider.Settings
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.Window
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.google.android.material.snackbar.Snackbar
import com.calvodex.wifimonitor.GlobalContext
import com.calvodex.wifimonitor.R
import com.calvodex.wifimonitor.brain.persistencehandler.MEPersistenceHandler
import com.calvodex.wifimonitor.utility.MEConstants
import com.calvodex.wifimonitor.utility.Utility
import com.calvodex.wifimonitor.utility.creator.MEUsageBehavior

import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.UnsupportedEncodingException
import java.net.URLDecoder
import java.security.SecureRandom
import java.util.Date

class MEPlanAdder : AppCompatActivity() {

    /**
     * Static helpers that turn a picked image Uri into a local JPEG; the activity field links them
     * to the most recently created instance.
     */
    companion object {
        @JvmStatic
        private val logtag = "MEWifiApp"

        /**
         * Set in onCreate and read by writeToTempImageAndGetPathUri to find the external files
         * directory; while it is null that method returns null.
         */
        @JvmStatic
        private var activity: Activity? = null

        /**
         * Decodes the image behind a Uri and rewrites it as a temp JPEG, returning a Uri built
         * from the file path, or null when the Uri has no authority, cannot be opened, is not a
         * decodable image, or the write fails. The input stream is closed in finally on every
         * path.
         */
        @JvmStatic
        fun getImageUrlWithAuthority(context: Context, uri: Uri): Uri? {
            var inputStream: InputStream? = null
            // A Uri without an authority is not opened at all, so the result is null and the
            // caller falls back to the original Uri.
            if (uri.authority != null) {
                try {
                    inputStream = context.contentResolver.openInputStream(uri)
                    // decodeStream returns null for content that is not a decodable image; the
                    // pick then falls back to the original Uri.
                    val bmp = BitmapFactory.decodeStream(inputStream) ?: return null
                    return writeToTempImageAndGetPathUri(context, bmp)
                } catch (e: FileNotFoundException) {
                    e.printStackTrace()
                } finally {
                    try {
                        inputStream?.close()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                }
            }
            return null
        }

        /**
         * Compresses the bitmap to JPEG at quality 100 into a timestamped file and returns
         * Uri.parse of its absolute path, a Uri without a scheme whose path is the file path, or
         * null if no activity or external directory exists or writing fails.
         */
        @JvmStatic
        fun writeToTempImageAndGetPathUri(
            inContext: Context,
            inImage: Bitmap
        ): Uri? {
            Log.d(logtag, "writeToTempImageAndGetPathUri")
            // Needs an activity created earlier; without one there is no directory to write into.
            val act = activity ?: return null

            // getExternalFilesDir can return null when external storage is unavailable, in which
            // case nothing is written.
            var tempDir = act.getExternalFilesDir(null)?.absolutePath ?: return null

            val tempDirFile = File("${tempDir}${File.separator}wifi_app")
            // The wifi_app subdirectory is used only if it exists or can be created; otherwise the
            // file goes straight into the external files directory.
            if (tempDirFile.exists() || tempDirFile.mkdirs()) {
                tempDir = "${tempDir}${File.separator}wifi_app"
            }

            Log.d(logtag, "temp dir to store plan img=$tempDir")

            // The name carries the current time in milliseconds, e.g.
            // temp_floorplan_1700000000000.jpg, so picks made in different milliseconds do not
            // overwrite one another.
            val tempImage = File(tempDir, "temp_floorplan_${Date().time}.jpg")
            var path: String? = null
            try {
                val out = FileOutputStream(tempImage)
                // Quality 100 keeps the most detail the JPEG encoder allows; the decoded bitmap is
                // written out in full, not scaled.
                inImage.compress(Bitmap.CompressFormat.JPEG, 100, out)
                out.flush()
                out.close()
                Log.d(logtag, "compressed image & wrote to jpg")
                path = tempImage.absolutePath
                Log.d(logtag, "image absolute path=$path")
            } catch (e: FileNotFoundException) {
                e.printStackTrace()
            } catch (e: IOException) {
                e.printStackTrace()
            }
            // path stays null when opening or writing threw, so any failure yields a null Uri.
            return if (path != null) Uri.parse(path) else null
        }
    }

    /**
     * Holds the most recent storage-permission snackbar created by createSnackBar.
     */
    private var snack: Snackbar? = null

    override fun onCreate(savedInstance: Bundle?) {
        super.onCreate(savedInstance)
        // Stored before anything else so that the companion helpers can reach this instance during
        // the gallery result.
        activity = this
        // The no-title feature has to be requested before setContentView; Android rejects feature
        // requests once content is added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.plan_adder)
        initialize()
    }

    /**
     * Starts the usage timer; onPause ends it, so each visible period is counted once.
     */
    override fun onResume() {
        super.onResume()
        MEUsageBehavior.getInstance(applicationContext)
            .setSurveyorStartTime(Date().time)
    }

    /**
     * Pairs with onResume: ends the timing started there.
     */
    override fun onPause() {
        super.onPause()
        MEUsageBehavior.getInstance(applicationContext)
            .processSurveyorUsageEnded()
    }

    /**
     * Mirrors window focus into GlobalContext.isAppInForeground: true with focus, false without.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (this.hasWindowFocus())
            (this.application as GlobalContext).isAppInForeground = true
        else
            (this.application as GlobalContext).isAppInForeground = false

        // If focus was lost just after onBackPressed set isBackPressed, the app is kept marked as
        // in the foreground and the flag is cleared, so only the next focus loss counts as leaving
        // the app.
        if (!(this.application as GlobalContext).isAppInForeground) {
            if ((this.application as GlobalContext).isBackPressed) {
                (this.application as GlobalContext).isAppInForeground = true
                (this.application as GlobalContext).isBackPressed = false
            }
        }
    }

    /**
     * Marks the back press before the activity finishes, so the focus loss it causes is not
     * treated as the app going to the background.
     */
    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        (this.application as GlobalContext).isBackPressed = true
        super.onBackPressed()
    }

    /**
     * Order matters only for the first-run toast, which is shown before listeners and layout
     * sizing are set up.
     */
    private fun initialize() {
        checkIfFirstTime()
        initializeButtonListeners()
        initializeUI()
    }

    /**
     * Wires the gallery and sample-plan actions; the dummy image and close views both just finish
     * this activity.
     */
    private fun initializeButtonListeners() {

        findViewById<View>(R.id.gallerylayout)
            .setOnClickListener(buttonGalleryChooserClickListener)

        findViewById<View>(R.id.sample_floor_plan)
            .setOnClickListener(buttonUseSamplePlanClickListener)

        findViewById<View>(R.id.dummyimage).setOnClickListener(buttonClickDummy)
        findViewById<View>(R.id.close_choose).setOnClickListener(buttonClickDummy)
    }

    /**
     * Stretches the dialog box to the first value of the device dimensions and docks the window at
     * the bottom of the screen.
     */
    private fun initializeUI() {
        val dim = Utility.getDeviceDimensions(this)
        findViewById<View>(R.id.dialogbox).layoutParams.width = dim[0]
        this.window.setGravity(Gravity.BOTTOM)
        initializeAddPlanUserNote()
    }

    private fun initializeAddPlanUserNote() {
        Utility.getMaxTextureSizeOfDevice(applicationContext)
    }

    /**
     * Handles the gallery chooser result: resolves the picked Uri to a file path, copies it into
     * app storage as a plan and opens the plan manager. Cancelled or failed picks and other
     * request codes also open the plan manager, while null data and copy or read errors only
     * return, the latter after a toast.
     */
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == MEConstants.REQUEST_CODE_CHOOSER_GALLERY) {
            when (resultCode) {
                AppCompatActivity.RESULT_OK -> {
                    // A RESULT_OK with no Intent cannot be resolved; the activity stays open
                    // without launching the plan manager.
                    if (data == null) {
                        Log.e(logtag, "data null")
                        return
                    }

                    val imageUri: Uri?
                    imageUri = data.data

                    // A result Intent without a data Uri shows the could-not-download toast and
                    // stops.
                    if (imageUri == null) {
                        runOnUiThread {
                            Utility.makeCustomToast(
                                applicationContext,
                                MEConstants.TOAST_TEXT_COULD_NOT_DOWNLOAD_PLAN, Toast.LENGTH_SHORT
                            )?.show()
                        }
                        return

                    }

                    // Remote photos (Google Photos) are first copied to a local temp image
                    val localCopyUri = if ((imageUri.path == null || imageUri.path!!.contains("googleusercontent.com")) ||
                        imageUri.toString().contains("google.android.apps.photos")
                    ) {
                        // Returns null when the Uri has no authority or is not a decodable image;
                        // the code below then works with imageUri itself.
                        val localUri = getImageUrlWithAuthority(applicationContext, imageUri)
                        Log.d(logtag, "local path of copied photos pic=${localUri}")
                        localUri
                    } else
                        null

                    // The local copy is preferred when it exists; otherwise the MediaStore DATA
                    // column of the original Uri is used, falling back to the Uri's own path.
                    val path = if (localCopyUri != null) getRealPathFromURI(localCopyUri) else
                        getRealPathFromURI(imageUri)
                    val newName = if (path == null) {
                        try {
                            // nextInt(1000000) gives 0 to 999999, e.g. temp42.jpg, written into
                            // the cache directory by copyUriToFile.
                            val outputFileName = "temp${SecureRandom().nextInt(1000000)}.jpg"
                            val tempFile = copyUriToFile(applicationContext, localCopyUri ?: imageUri, outputFileName)
                            tempFile.absolutePath
                        } catch (e: Exception) {
                            runOnUiThread {
                                Utility.makeCustomToast(
                                    applicationContext,
    MEConstants.TOAST_TEXT_COULD_NOT_DOWNLOAD_PLAN,
                                    Toast.LENGTH_SHORT
                                )?.show()
                            }
                            return
                        }
                    } else
                        path

                    // Only names accepted by Utility.isValidImageFile are turned into plans;
                    // otherwise the invalid-file-type toast is shown and the plan manager is not
                    // launched.
                    if (Utility.isValidImageFile(newName)) {
                        val planFile = File(newName)
                        if (planFile.exists()) {
                            try {
                                // The same path is passed as name and location;
                                // processNewlyAddedPlan keeps only the last segment as the plan's
                                // file name. A SecurityException from its path check is caught
                                // here like any other failure.
                                processNewlyAddedPlan(newName, planFile.absolutePath)
                            } catch (e: Exception) {
                                runOnUiThread {
                                    Utility.makeCustomToast(
                                        applicationContext,
    MEConstants.TOAST_TEXT_COULD_NOT_DOWNLOAD_PLAN,
                                        Toast.LENGTH_SHORT
                                    )?.show()
                                }
                                return
                            }
                            // Reached only when processNewlyAddedPlan did not throw, whatever
                            // Boolean it returned.
                            launchPlanManager()
                        } else {
                            runOnUiThread {
                                Utility.makeCustomToast(
                                    applicationContext,
    MEConstants.TOAST_TEXT_COULD_NOT_DOWNLOAD_PLAN,
                                    Toast.LENGTH_SHORT
                                )?.show()
                            }
                            return
                        }
                    } else
                        Utility.makeCustomToast(
                            applicationContext,
                            MEConstants.TOAST_TEXT_INVALID_PLAN_FILE_TYPE, Toast.LENGTH_SHORT
                        )?.show()
                    // No branch of the RESULT_OK case continues past this point.
                    return
                }
                // Cancelling the chooser still moves the user to the plan manager.
                AppCompatActivity.RESULT_CANCELED -> {
                    Log.d(logtag, "user cancelled the gallery chooser operation")
                    launchPlanManager()
                    return
                }
                else -> {
                    Log.d(logtag, "the  operation failed")
                    launchPlanManager()
                    return
                }
            }
        } else {
            // Results for other request codes go to the superclass, then the plan manager is
            // opened as well.
            super.onActivityResult(requestCode, resultCode, data)
            launchPlanManager()
        }
    }

    // Copies the content behind a Uri into a file
    fun copyUriToFile(context: Context, uri: Uri, outputFileName: String): File {
        // Streams the Uri's bytes into cacheDir/outputFileName, truncating any file already there,
        // and throws IOException when the resolver returns no stream.
        val contentResolver: ContentResolver = context.contentResolver
        val inputStream: InputStream = contentResolver.openInputStream(uri)
            ?: throw IOException("Unable to open input stream for URI: $uri")

        // Create a temporary file in the app's cache directory
        val outputFile = File(context.cacheDir, outputFileName)

        // use closes both streams even if a read or write throws, and the exception is passed on
        // to the caller.
        inputStream.use { input ->
            FileOutputStream(outputFile).use { output ->
                val buffer = ByteArray(8 * 1024) // 8 KB buffer
                var bytesRead: Int
                // read returns -1 at end of stream; each chunk of up to 8192 bytes is written with
                // its real length, so the last partial buffer is not padded.
                while (input.read(buffer).also { bytesRead = it } != -1) {
                    output.write(buffer, 0, bytesRead)
                }
                output.flush()
            }
        }
        return outputFile
    }

    /**
     * On API 23 to 32 a denied first permission only shows the settings snackbar; on API 33 and
     * above a denial shows the snackbar and anything else opens the gallery chooser.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // A grant on these versions does nothing here, so the user has to tap the gallery button
        // again.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            if (grantResults.isNotEmpty() && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                createSnackBar()
            }
        }
        // The Build checks do not overlap, so at most one of the two blocks runs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (grantResults.isNotEmpty() && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                createSnackBar()
            } else {
                chooseFromGallery()
                return
            }
        }
    }

    /**
     * Shows an indefinite snackbar asking for storage access, with yellow text and a green Allow
     * action, and keeps it in snack.
     */
    private fun createSnackBar() {
        val snackbar =
            Snackbar.make(
                findViewById<View>(android.R.id.content),
                "Allow app to access storage",
                Snackbar.LENGTH_INDEFINITE
            )
        val snackbarView = snackbar.view
        snackbarView.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)
            .setTextColor(Color.YELLOW)
        snackbar.setActionTextColor(Color.rgb(86, 185, 91))
        // Opens this app's system details page, where the user can grant the permission by hand.
        val listener = View.OnClickListener {
            val settings =
                Intent()
            settings.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            val uri =
                Uri.fromParts("package", packageName, null)
            settings.data = uri
            startActivity(settings)
        }

        snackbar.setAction("Allow", listener)
        snackbar.show()
        snack =
            snackbar
    }

    /**
     * Asks for any image through ACTION_GET_CONTENT wrapped in a chooser; the pick comes back in
     * onActivityResult under REQUEST_CODE_CHOOSER_GALLERY.
     */
    private fun chooseFromGallery() {
        Utility.wiggle(findViewById<View>(R.id.gallerylayout))
        MEUsageBehavior.getInstance(applicationContext).incrementCountAddPlanGallery()
        val intent = Intent()
        intent.type = "image/*"
        intent.action = Intent.ACTION_GET_CONTENT
        startActivityForResult(Intent.createChooser(intent, "CHOOSE FROM GALLERY"), MEConstants.REQUEST_CODE_CHOOSER_GALLERY)
    }

    /**
     * Builds one image GET_CONTENT intent per resolved activity whose package matches the given
     * package name, ignoring case; every other entry is skipped, so the list may be empty.
     */
    private fun getIntents(resInf: List<ResolveInfo>): List<Intent> {
        val intents = ArrayList<Intent>()

        for (resolveInfo in resInf) {
            val pkgName = resolveInfo.activityInfo.packageName
            if (pkgName.equals("com.google.android.apps.photos", true)) {
                val intent = Intent(Intent.ACTION_GET_CONTENT)
                intent.type = "image/*"
                intent.setPackage(pkgName)
                intents.add(intent)
            }
        }
        return intents
    }

    /**
     * Both version checks lead to chooseFromGallery, so the chooser opens on API 23 and above, and
     * a tap on older versions does nothing.
     */
    private val buttonGalleryChooserClickListener = View.OnClickListener {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M  && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            chooseFromGallery()
            return@OnClickListener
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            chooseFromGallery()
            return@OnClickListener
        }
    }

    private val buttonClickDummy = View.OnClickListener {
        finish()
    }

    private val buttonUseSamplePlanClickListener = View.OnClickListener {
        useSamplePlan()
    }

    /**
     * Copies the bundled sample plan, then opens the plan manager whether or not the copy
     * succeeded.
     */
    private fun useSamplePlan() {
        Utility.wiggle(findViewById<View>(R.id.sample_floor_plan))
        MEUsageBehavior.getInstance(applicationContext).incrementCountAddPlanSamplePlan()
        copySamplePlan()
        launchPlanManager()

    }

    private val buttonHomeClickListener = View.OnClickListener {
        launchPlanManager()
    }

    /**
     * Copies the picked file into filesDir under its URL-decoded last path segment, saves a Plan
     * for it and stores a thumbnail, with toasts for each outcome. Empty inputs show the
     * could-not-download toast, and a name that would resolve outside filesDir throws
     * SecurityException.
     */
    private fun processNewlyAddedPlan(
        newPlanName: String,
        newPlanPath: String
    ): Boolean {

        if (newPlanPath.isNotEmpty() && newPlanName.isNotEmpty()) {
            // Keeps the text after the last slash, e.g. /storage/x/my%20plan.jpg gives
            // my%20plan.jpg; without a slash, lastIndexOf returns -1 and the whole string is kept.
            val planName = newPlanName.substring(newPlanName.lastIndexOf('/') + 1)
            var decodedPlanName: String?

            try {
                // Decoding turns %20 and + into spaces, so my%20plan.jpg becomes my plan.jpg; a
                // malformed escape throws IllegalArgumentException, which is not caught here.
                decodedPlanName = URLDecoder.decode(planName, "UTF-8")
            } catch (e: UnsupportedEncodingException) {
                e.printStackTrace()
                decodedPlanName = null
            }

            if (decodedPlanName != null && decodedPlanName.isNotEmpty()) {
                val targetfilepath = filesDir.path + "/" + decodedPlanName
                // Compares canonical paths: ..%2Fx.jpg decodes to ../x.jpg, which resolves to the
                // parent of filesDir, fails the prefix check and throws before any file is copied.
                if (!File(targetfilepath).canonicalPath.startsWith(filesDir.canonicalPath + File.separator)) throw SecurityException(
                    "Invalid file path: Path Traversal attempt detected"
                )
                // The destination has the decoded name, so picking a file with the same name as an
                // existing plan copies over that file.
                val copiedsuccessfully =
                    Utility.copyFile(File(newPlanPath), File(targetfilepath))
                if (copiedsuccessfully) {
                    runOnUiThread {
                        Utility.makeCustomToast(
                            applicationContext,
                            "DOWNLOADED PLAN '$planName'",
                            Toast.LENGTH_SHORT
                        )?.show()
                    }

                    // The copy has already succeeded at this point, so a failed save leaves the
                    // file in filesDir without a stored plan.
                    if (!persistPlan(targetfilepath)) {
                        runOnUiThread {
                            Utility.makeCustomToast(
                                applicationContext,
                                "UNABLE TO ADD PLAN '$planName'",
                                Toast.LENGTH_SHORT
                            )?.show()
                        }
                    } else {
                        // The thumbnail is stored only once the plan has been saved.
                        Utility.storePlanThumbnail(this, targetfilepath)
                        runOnUiThread {
                            Utility.makeCustomToast(
                                applicationContext,
                                "ADDED PLAN '$planName'",
                                Toast.LENGTH_SHORT
                            )?.show()
                        }

                    }

                    return false
                } else {
                    return true
                }
            }
            return false
        }
        Utility.makeCustomToast(
            applicationContext,
            MEConstants.TOAST_TEXT_COULD_NOT_DOWNLOAD_PLAN,
            Toast.LENGTH_LONG
        )?.show()
        return false
    }

    /**
     * Copies the density-matched sample image and its thumbnail from raw resources into filesDir
     * and saves a plan for the image, with toasts reporting the outcome.
     */
    private fun copySamplePlan(): Boolean {
        val dstPath = filesDir.path + "/Sample Floor Plan.jpg"
        val dstfile = File(dstPath)
        val density = Utility.getDeviceDensity(applicationContext)
        var resourceId: Int = R.raw.samplefloorplan
        // Devices whose density value is below 2 get the density1 image; all others get the
        // default sample.
        if (density < 2)
            resourceId = R.raw.samplefloorplan_density1
        val copied =
            Utility.copySamplePlan(
                this.resources.openRawResource(
                    resourceId
                ),
                dstfile
            )

        // The thumbnail and the plan record are handled only after the main image has been copied.
        if (copied) {
            val thumbnailPath = filesDir.path + "/Sample Floor Plan_thumbnail.jpg"
            val thumbnailFile = File(thumbnailPath)
            var thumbnailResourceId: Int = R.raw.samplefloorplan_thumbnail
            if (density < 2)
                thumbnailResourceId = R.raw.samplefloorplan_density1_thumbnail
            Utility.copySamplePlan(
                this.resources.openRawResource(thumbnailResourceId),
                thumbnailFile
            )

            runOnUiThread {
                Utility.makeCustomToast(
                    applicationContext,
                    "DOWNLOADED SAMPLE PLAN",
                    Toast.LENGTH_SHORT
                )?.show()
            }
            // The file name Sample Floor Plan.jpg gives the plan name Sample Floor Plan in
            // getPlanForFile.
            if (!persistPlan(dstPath))
                runOnUiThread {
                    Utility.makeCustomToast(
                        applicationContext,
                        "UNABLE TO ADD SAMPLE PLAN",
                        Toast.LENGTH_SHORT
                    )?.show()
                }
            else {
                runOnUiThread {
                    Utility.makeCustomToast(
                        applicationContext,
                        "ADDED SAMPLE PLAN",
                        Toast.LENGTH_SHORT
                    )?.show()
                }
            }
            return false
        }
        return true
    }

    /**
     * Looks up the MediaStore DATA column for the Uri and returns it; a null cursor, an empty
     * result or any exception falls back to the Uri's own path, and a null Uri gives null.
     */
    private fun getRealPathFromURI(contentURI: Uri?): String? {

        val projection = arrayOf(MediaStore.Images.Media.DATA)

        if (contentURI == null)
            return null
        val cursor: Cursor? =
            contentResolver.query(contentURI, projection, null, null, null)

        try {
            if (cursor == null) {
                Log.d(logtag, "getRealPathFromURI : cursor null")
                return contentURI.path
            }
            // moveToFirst is needed before reading; with no rows the count check below returns the
            // fallback path instead of reading.
            cursor.moveToFirst()

            val columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA)
            if (cursor.count == 0)
                return contentURI.path
            return cursor.getString(columnIndex)
        } catch (e: Exception) {
            // Also covers a missing DATA column: getColumnIndex returns -1, getString throws, and
            // the Uri path is returned.
            return contentURI.path
        } finally {
            cursor?.close()
        }
    }

    private val dismissPageClickListener = View.OnClickListener {
        finish()
    }

    /**
     * Returns false when no Plan can be built from the path or no persistence handler exists;
     * otherwise returns what the handler reports.
     */
    private fun persistPlan(targetfilename: String): Boolean {
        val plan = getPlanForFile(targetfilename) ?: return false
        val persistHandler = MEPersistenceHandler.getInstance(this) ?: return false
        return persistHandler.persistPlan(plan)
    }

    /**
     * Builds an unsaved Plan dated now with UI order 0, whose name is the file name up to its
     * first dot and whose location is the full path; a null or empty path gives null.
     */
    private fun getPlanForFile(path: String?): Plan? {
        if (Utility.isStringEmpty(path))
            return null

        if (path == null)
            return null

        val plan = Plan()
        with(plan) {
            this.date = Date()
            this.planUiOrder = 0
            // e.g. /data/files/my.plan.v2.jpg gives my.plan.v2.jpg here and my after the first-dot
            // cut below.
            var planname = path.substring(path.lastIndexOf('/') + 1)
            if (planname.isNotEmpty()) {
                val pos = planname.indexOf(".")
                if (pos != -1) planname = planname.take(pos)
            }
            this.planName = planname
            this.planLocation = path
            this.validate()
        }
        return plan
    }

    /**
     * Starts MEFloorPlanMgr without finishing this activity.
     */
    private fun launchPlanManager() {
        val intent = Intent(this, MEFloorPlanMgr::class.java)
        startActivity(intent)
    }

    /**
     * Shows the get-started toast only until the flag path exists in filesDir.
     */
    private fun checkIfFirstTime() {
        val flagfile = File(filesDir.path + "/firsttimefile_addplan")
        if (!flagfile.exists()) {
            // A directory is created at the flag path; its existence alone stops the toast from
            // showing again.
            flagfile.mkdirs()
            Utility.makeCustomToast(
                applicationContext,
                "ADD A FLOOR PLAN TO GET STARTED!",
                Toast.LENGTH_LONG,
                Color.rgb(64, 138, 19)
            )?.show()
        }
    }

    /**
     * Dialog that explains gallery access; Allow opens this app's system details page, and Cancel
     * only dismisses.
     */
    class DialogFragmentForGallery : DialogFragment() {
        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
            val builder = AlertDialog.Builder(activity)
            val ctx = this
            builder.setMessage("Allow permission for app to access Gallery")
                .setPositiveButton("Allow", DialogInterface.OnClickListener { dialog, id ->
                    try {
                        // activity!! throws if the fragment is detached; the catch below logs
                        // that, like a failure to start the settings screen.
                        val settings =
                            Intent()
                        settings.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                        val uri =
                            Uri.fromParts("package", ctx.activity!!.packageName, null)
                        settings.data = uri
                        ctx.startActivity(settings)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                })
                .setNegativeButton("Cancel", DialogInterface.OnClickListener { dialog, id ->
                    // User cancelled the dialog
                })
            // Create the AlertDialog object and return it
            return builder.create()
        }
    }

    /**
     * Dialog whose positive button opens the store listing for the package named in the Uri; the
     * negative button only dismisses.
     */
    class DialogFragmentInstallDropbox : DialogFragment() {
        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
            val builder = AlertDialog.Builder(activity)
            val ctx = this
            builder.setMessage(R.string.dialog_install_dropbox)
                .setPositiveButton(
                    R.string.dialog_button_install_dropbox_yes,
                    DialogInterface.OnClickListener { dialog, id ->
                        try {
                            // The market scheme needs an installed store app to handle it.
                            ctx.startActivity(
                                Intent(
                                    Intent.ACTION_VIEW,
                                    Uri.parse("market://details?id=com.dropbox.android")
                                )
                            )
                        } catch (e: ActivityNotFoundException) {
                            // If no activity handles the market Uri, the same listing is opened as
                            // a web URL.
                            ctx.startActivity(
                                Intent(
                                    Intent.ACTION_VIEW, Uri.parse(
                                        "https://play.google.com/store/apps/details?id=com.dropbox.android"
                                    )
                                )
                            )
                        }
                    })
                .setNegativeButton(
                    R.string.dialog_button_install_dropbox_no,
                    DialogInterface.OnClickListener { dialog, id ->
                        // User cancelled the dialog
                    })
            // Create the AlertDialog object and return it
            return builder.create()
        }
    }

}
