/*
 * Static helpers for an Android app, all on the companion object and exposed to Java callers
 * through JvmStatic, covering display metrics and rotation, image decoding, scaling and saving,
 * text files under the public Documents folder, date and string formatting, toasts, view
 * animations and HTTP form posts. Images follow two paths: scaleDownImageIfNeeded compares a
 * decoded plan with getMaxTextureSizeOfDevice and rewrites it through scaleDownBitmap and
 * storeBitmapAsImageLocally. storePlanThumbnail shrinks a plan through scaleDownBitmap and saves
 * it beside the original at the path from getThumbnailPlanPath, using saveBitmapAsImageInPath.
 * Shared state is small: a texture size cached in shared preferences, one reused Toast, a lazily
 * built Utility instance and the isSplashEnded flag. Most failures are printed or turned into
 * return codes or null rather than thrown.
 */
package com.calvodex.wifimonitor.utility

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Rect
import android.net.Uri
import android.opengl.GLES10
import android.opengl.GLES20
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.util.DisplayMetrics
import android.util.Log
import android.view.Surface
import android.view.View
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.Toast
import com.calvodex.wifimonitor.R
import java.io.BufferedReader
import java.io.DataOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.OutputStream
import java.io.OutputStreamWriter
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.URL
import java.net.URLEncoder
import java.nio.channels.FileChannel
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlin.jvm.JvmStatic

/**
 * Instances carry only the private screenshot helper; every other member lives in the companion
 * object, so callers normally never construct this class except through getSingleton.
 */
class Utility {

    /**
     * Captures the whole window containing the view as a JPEG named image.jpg at the root of
     * external storage, overwriting any earlier file; it reports nothing back to the caller.
     */
    private fun takeScreenshot(view: View) {
        val path = Environment.getExternalStorageDirectory().toString() + "/image.jpg"
        val rootView = view.rootView
        // The cached bitmap is copied with createBitmap before the cache is switched off, since
        // switching it off lets the view drop its cached bitmap.
        rootView.isDrawingCacheEnabled = true
        val bitmap = Bitmap.createBitmap(rootView.drawingCache)
        rootView.isDrawingCacheEnabled = false
        val imageFile = File(path)
        // Open and write errors are only printed, so a failed capture leaves no trace beyond the
        // log.
        try {
            val outputStream: OutputStream = FileOutputStream(imageFile)
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream)
            outputStream.flush()
            outputStream.close()
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    /**
     * Holds the shared mutable state (singleton, toast, splash flag) next to stateless helpers;
     * the state fields live for the whole process.
     */
    companion object {

        /*
     *  Check the file format - whether it is one of jpeg, jpg, png or gif
     */
        @JvmStatic
        fun isValidImageFile(filePath: String): Boolean {
            // Only the text after the last dot is compared, ignoring case: "photo.PNG" and
            // "a.tar.jpg" pass, while "archive" (no dot) and "img." (empty extension) fail.
            val dotIndex = filePath.lastIndexOf('.');
            if (dotIndex != -1) {
                val extension = filePath.substring(dotIndex + 1);
                if (extension.equals("jpeg", ignoreCase = true)
                        || extension.equals("jpg", ignoreCase = true)
                        || extension.equals("gif", ignoreCase = true)
                        || extension.equals("png", ignoreCase = true)) {
                    return true;
                }
            }
            return false;
        }

        /* Get Maximum texture/bitmap size that is supported by device */
        @JvmStatic
        fun getMaxTextureSizeOfDevice(ctx: Context): Int {
            // Looks the size up in four steps: the value saved in preferences, then the GLES20
            // query, then the GLES10 query, then the longer screen side; the array starts at zero,
            // so a query that writes nothing leaves 0 and falls through to the next step.
            val textureMaxSize = IntArray(1);
            val savedTextureSize = getSavedTextureSize(ctx)
            if (savedTextureSize > 0) return savedTextureSize

            // This returns the GL_MAX_TEXTURE_SIZE value of the device:
            GLES20.glGetIntegerv(GLES20.GL_MAX_TEXTURE_SIZE, textureMaxSize, 0);
            if (textureMaxSize[0] > 0) {
                saveTextureSize(ctx, textureMaxSize[0]);
                return textureMaxSize[0]
            }

            GLES10.glGetIntegerv(GLES10.GL_MAX_TEXTURE_SIZE, textureMaxSize, 0);
            if (textureMaxSize[0] > 0) {
                saveTextureSize(ctx, textureMaxSize[0]);
                return textureMaxSize[0]
            }

            // This fallback is never saved, so every call that reaches it queries the GL limits
            // again before returning the screen size.
            return getGreaterDeviceDimension(ctx);
        }

        /**
         * The size is stored as a string; a missing or unparsable entry yields -1, which the
         * caller rejects because it only accepts values above zero.
         */
        private fun getSavedTextureSize(ctx: Context): Int {
            val prefs = ctx.getSharedPreferences(
                    "com.calvodex.wifimonitor.sharedpreferences", Context.MODE_PRIVATE);
            val textureSize = prefs.getString("device_texture_size",
                    "-1");
            return (textureSize?.toIntOrNull() ?: -1)
        }

        /**
         * commit writes synchronously, so the value is stored before this returns; the preferences
         * file name and key must stay equal to those read in getSavedTextureSize.
         */
        private fun saveTextureSize(ctx: Context, textureSize: Int) {
            val prefs = ctx.getSharedPreferences(
                    "com.calvodex.wifimonitor.sharedpreferences", Context.MODE_PRIVATE);
            val edit = prefs.edit();
            edit.putString("device_texture_size",
                    textureSize.toString());
            edit.commit();
        }

        @JvmStatic
        fun scaleDownImageIfNeeded(ctx: Context, path: String?): Int {
            // A null or empty path is reported as a missing image before any file access.
            if (isStringEmpty(path) || path == null) return MEConstants.ERRORCODE_IMAGE_NOT_FOUND;
            val workingBitmapOptions = BitmapFactory.Options()
            workingBitmapOptions.inPurgeable = true;
            workingBitmapOptions.inInputShareable = true;
            workingBitmapOptions.inDither = false;
            // A 32 KiB scratch buffer lent to the decoder for this single decode.
            workingBitmapOptions.inTempStorage = ByteArray(32 * 1024);

            // If opening fails, fis stays null, no decode happens and the method later reports
            // that no scaling is needed.
            val f = File(path)
            var fis: FileInputStream? = null
            try {
                fis = FileInputStream(f)
            } catch (e: FileNotFoundException) {
                e.printStackTrace()
            }

            var fis_bmp: Bitmap? = null
            if (fis != null) {
                try {
                    // The whole image is decoded just to read its size; the stream is closed in
                    // finally whether or not decoding worked.
                    fis_bmp = BitmapFactory.decodeFileDescriptor(fis.fd, null, workingBitmapOptions)
                } catch (e: IOException) {
                    e.printStackTrace()
                } finally {
                    try {
                        fis.close()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                }
            }

            // A file that is missing or cannot be decoded counts as not needing scaling rather
            // than as an error.
            if (fis_bmp == null) {
                return MEConstants.RETCODE_PLAN_SCALING_NOT_NEEDED;
            }

            val width = fis_bmp.width
            val height = fis_bmp.height

            // Example with a 4096 limit: a 5000 x 3000 plan exceeds it in width, is fitted into a
            // 4096 x 4096 box and becomes 4096 x 2457, since 4096 / (5000 / 3000) is 2457.6 and
            // toInt truncates.
            val textureMaxSize = getMaxTextureSizeOfDevice(ctx)
            if (height > textureMaxSize || width > textureMaxSize) {

                // A null result from scaleDownBitmap turns into the plan-not-found code, and
                // nothing is written.
                val originalPlanAfterScale =
                        scaleDownBitmap(ctx, fis_bmp, MEConstants.SCALE_TO_DEVICE_MAX_IMG_LT) ?: return MEConstants.ERRORCODE_PLAN_NOT_FOUND;
                // With STORAGE_PURPOSE_SCALE the path itself is the target, so the original file
                // is replaced by a quality 100 JPEG under the same name, whatever its extension
                // was.
                storeBitmapAsImageLocally(ctx, originalPlanAfterScale, path,
                        MEConstants.STORAGE_PURPOSE_SCALE)
                return MEConstants.RETCODE_PLAN_SCALED;
            }
            return MEConstants.RETCODE_PLAN_SCALING_NOT_NEEDED;
        }


        /* Returns the Android ID of the device as string */
        @JvmStatic
        fun getDeviceId(ctx: Context): String {
            // Reads ANDROID_ID from secure settings; the SuppressLint annotation silences the lint
            // warning about hardware identifiers for this read only.
            @SuppressLint("HardwareIds") val androidId = Settings.Secure.getString(ctx.contentResolver,
                    Settings.Secure.ANDROID_ID)
            return androidId;
        }

        @JvmStatic
        fun getDeviceDimensions(context: Context): java.util.ArrayList<Int> {
            // Returns [width, height] in pixels as reported by Display.getMetrics for the current
            // rotation, so the two values swap when the device turns; scaleDownBitmap relies on
            // index 0 being the width.
            val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val display = wm.getDefaultDisplay()
            val metrics = DisplayMetrics()
            display.getMetrics(metrics)

            val deviceHeightWidth = java.util.ArrayList<Int>()
            deviceHeightWidth.add(metrics.widthPixels)
            deviceHeightWidth.add(metrics.heightPixels)
            return deviceHeightWidth
        }

        @JvmStatic
        fun getDeviceHeight(context: Context): Int {
            // Height in pixels for the current rotation, as in getDeviceDimensions; getDeviceWidth
            // below does the same for the other side.
            val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val display = wm.getDefaultDisplay()
            val metrics = DisplayMetrics()
            display.getMetrics(metrics)

            return metrics.heightPixels
        }

        @JvmStatic
        fun getDeviceWidth(context: Context): Int {
            val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val display = wm.getDefaultDisplay()
            val metrics = DisplayMetrics()
            display.getMetrics(metrics)

            return metrics.widthPixels
        }

        @JvmStatic
        fun isDevice6InchOrLesser(ctx: Context): Boolean {
            // The limit is inclusive: a diagonal of exactly 6.0 inches counts, and so does any
            // value below it.
            return getDeviceSizeInInches(ctx) <= 6f;
        }

        @JvmStatic
        fun isDevice5InchOrLesser(ctx: Context): Boolean {
            return getDeviceSizeInInches(ctx) <= 5f;
        }

        @JvmStatic
        fun getDeviceSizeInInches(ctx: Context): Double {
            // Physical diagonal of the display computed from pixel counts and the reported pixels
            // per inch on each axis.
            val wm = ctx.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val display = wm.getDefaultDisplay()
            val metrics = DisplayMetrics()
            display.getMetrics(metrics)
            val widthPixels = metrics.widthPixels
            val heightPixels = metrics.heightPixels

            val widthDpi = metrics.xdpi;
            val heightDpi = metrics.ydpi;

            // Example: 1080 x 1920 pixels at 400 dpi on both axes gives 2.7 by 4.8 inches, and the
            // diagonal is sqrt(7.29 + 23.04), about 5.51 inches.
            val widthInches = widthPixels / widthDpi;
            val heightInches = heightPixels / heightDpi;

            return Math.sqrt((widthInches * widthInches + heightInches * heightInches).toDouble());
        }

        @JvmStatic
        fun getGreaterDeviceDimension(context: Context): Int {
            // Gives the longer screen side whatever the rotation; getMaxTextureSizeOfDevice falls
            // back to it when no GL limit can be read.
            val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val display = wm.getDefaultDisplay()
            val metrics = DisplayMetrics()
            display.getMetrics(metrics)
            val widthPixels = metrics.widthPixels
            val heightPixels = metrics.heightPixels
            return if (heightPixels > widthPixels) heightPixels else widthPixels
        }

        @JvmStatic
        fun getDeviceTypeByDimension(context: Context): Int {
            // Returns 1 when the longer side of the display lies horizontally at rotation 0,
            // judged from the current rotation and metrics, and 0 otherwise, including for unknown
            // rotation values.
            val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val display = wm.getDefaultDisplay()
            val metrics = DisplayMetrics()
            display.getMetrics(metrics)

            val rotation = wm.defaultDisplay.rotation
            var widthPixels = metrics.widthPixels
            // From here widthPixels holds the longer of the two sides, not the width.
            widthPixels = if (metrics.heightPixels > widthPixels) metrics.heightPixels else widthPixels
            when (rotation) {
                // Example: a display reporting 1920 x 1080 at rotation 0 gives 1, while one
                // reporting 1080 x 1920 at rotation 0 gives 0; a square display gives 1 in every
                // rotation.
                Surface.ROTATION_90, Surface.ROTATION_270 -> return if (widthPixels == metrics.heightPixels) 1 else 0
                Surface.ROTATION_0, Surface.ROTATION_180 -> {
                    return if (widthPixels == metrics.widthPixels) 1 else 0
                }
                else -> return 0
            }
        }

        @JvmStatic
        fun getDeviceRotation(context: Context): Int {
            // Only rotation 0 and 180 count as portrait; any other rotation value maps to the
            // landscape constant.
            val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val rotation = wm.defaultDisplay.rotation
            return if (rotation != Surface.ROTATION_0 && rotation != Surface.ROTATION_180) MEConstants.ROTATION_LANDSCAPE else MEConstants.ROTATION_PORTRAIT
        }

        @JvmStatic
        fun whichDimensionIsGreater(context: Context): Int {
            val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val display = wm.getDefaultDisplay()
            val metrics = DisplayMetrics()
            display.getMetrics(metrics)
            val widthPixels = metrics.widthPixels
            val heightPixels = metrics.heightPixels

            // Equal sides fall to the else branch and are reported as DEVICE_WIDE.
            if (heightPixels > widthPixels) {
                return MEConstants.DEVICE_TALL;
            } else {
                return MEConstants.DEVICE_WIDE;
            }
        }

        @JvmStatic
        fun getDeviceDensity(context: Context): Float {
            val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val display = wm.getDefaultDisplay()
            val metrics = DisplayMetrics()
            display.getMetrics(metrics)
            // A density of zero or below is replaced by 1 so callers can divide by the result.
            return if (metrics.density <= 0) {
                        1f
            } else
                metrics.density;
        }

        @JvmStatic
        fun getDeviceOrientation(context: Context): Float {
            whichDimensionIsGreater(context);
            // Returns the raw Surface rotation constant as a float, for example ROTATION_270 gives
            // 3.0; it is not a Configuration orientation value.
            val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val rotation = wm.defaultDisplay.rotation;

            return rotation.toFloat();
        }

        /**
         * To get the default orientation of the device
         *
         * @param ctx
         * @return 1 - Portrait, 2 - Landscape
         */
        @JvmStatic
        fun getDefaultDeviceOrientation(ctx: Context): Int {
            // Infers the natural orientation: upright or upside down while in landscape, or turned
            // 90 or 270 degrees while in portrait, both mean the device is landscape by nature;
            // every other pairing, including undefined orientation, yields portrait.
            val mWindowManager = ctx.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val config = ctx.resources.configuration
            val rotation = mWindowManager
                    .defaultDisplay.rotation

            if ((rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180) && config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                return Configuration.ORIENTATION_LANDSCAPE
            }

            if ((rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270) && config.orientation == Configuration.ORIENTATION_PORTRAIT) {
                return Configuration.ORIENTATION_LANDSCAPE


            }
            return Configuration.ORIENTATION_PORTRAIT
        }

        //////////////////////////// String and Date Utilities /////////////////////////////

        @JvmStatic
        fun isStringEmpty(stringToCheck: String?): Boolean {
            // Only null and "" count as empty; a string of spaces is treated as non-empty.
            return if (stringToCheck == null || stringToCheck == "") true else false;
        }

        /*
         * Returns the upper-cased file name without its extension
         */
        @JvmStatic
        fun getFileNameWithoutExtension(fileName: String?): String {
            // Upper-cases with Locale.US before cutting at the last dot, so "plan.v2.png" becomes
            // "PLAN.V2" and "readme" becomes "README"; null and "" return "".
            var fileNameToBeReturned: String? = ""
            if (fileName == null || fileName.isNotEmpty() == false) {
                return "";
            }
            fileNameToBeReturned = fileName.uppercase(Locale.US);
            if (fileNameToBeReturned.lastIndexOf('.') != -1) {
                val extStartIndex = fileNameToBeReturned.lastIndexOf('.');
                fileNameToBeReturned = fileNameToBeReturned.substring(0, extStartIndex);
            }
            return fileNameToBeReturned
        }

        /**
         * Date formats follow the SimpleDateFormat patterns, see
         * https://docs.oracle.com/javase/7/docs/api/java/text/SimpleDateFormat.html
         * */
        @JvmStatic
        fun getDateAsString(dateToConvert: Date?, dateFormat: String?): String {
            var dateFormat = dateFormat;
            // A null or empty pattern falls back to day-month-year with a 24-hour time.
            if (isStringEmpty(dateFormat) || dateFormat == null) {
                dateFormat = "dd-MM-yyyy HH:mm:ss"
            }
            /*
	         * DateFormat sent to constructor() will take care of how the date should be formatted. In other
	         * words it will display the date in the specified format.
	         */

            val sdf = SimpleDateFormat(dateFormat, Locale.getDefault());
            // A null date gives the text "invalid" instead of throwing; formatting uses the
            // device's default locale and time zone.
            return if (dateToConvert == null) "invalid" else sdf.format(dateToConvert);

        }

        @JvmStatic
        fun getDateFromMs(milliSeconds: Long, dateFormat: String?): String {
            // Create a DateFormatter object for displaying date in specified format.
            val formatter = SimpleDateFormat(dateFormat, Locale.getDefault())

            // Create a calendar object that will convert the milliseconds to date.
            val calendar = Calendar.getInstance()
            // The calendar uses the default time zone, so the same milliseconds can format to
            // different dates on devices set to different zones.
            calendar.timeInMillis = milliSeconds
            return formatter.format(calendar.time)
        }

        //Enter today, we add days and get that date back

        @JvmStatic
        fun addNDaysToToday(numOfDaysToAdd: Int): String {
            // Returns today plus the given number of days as yyyy-MM-dd in the default time zone.
            var numOfDaysToAdd = numOfDaysToAdd
            // Create a DateFormatter object for displaying date in specified format.
            val formatter = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())

            // Create a calendar object that will convert the milliseconds to date.
            val calendar = Calendar.getInstance()

            calendar.time = Date()
            // Negative counts are clamped to zero, so -5 returns today's date.
            numOfDaysToAdd = if (numOfDaysToAdd < 0) 0 else numOfDaysToAdd
            // Calendar.add carries over month and year ends: January 30 plus 3 days gives February
            // 2.
            calendar.add(Calendar.DAY_OF_MONTH, numOfDaysToAdd)
            return formatter.format(calendar.time)
        }

        @JvmStatic
        fun isThisAppInstalled(context: Context, packageName: String?): Boolean {
            // A null name answers false without asking the package manager.
            if (packageName == null)
                return false
            val pm = context.packageManager;
            return try {
                // getPackageInfo throws NameNotFoundException for unknown packages, which becomes
                // false; any other exception propagates.
                pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES)
                true
            } catch (e: PackageManager.NameNotFoundException) {
                false
            }
        }

        /**
         * Backing field for getSingleton; it stays null until the first call.
         */
        private var utility: Utility? = null;

        /**
         * Tag used for the debug logs in scaleDownBitmap.
         */
        private const val logtag = "MEWifiApp";

        //A general toast to be used everywhere
        @JvmStatic
        var toast: Toast? = null


        @JvmStatic
        fun getSingleton(): Utility {
            // Created on the first call and returned unchanged on every later call.
            if (utility == null) {
                utility = Utility()
            }
            return utility as Utility
        }

        @JvmStatic
        fun makeCustomToast(context: Context?, toastText: String?, duration: Int): Toast? {
            // Returns null for a null context or a null or empty text, so callers chain with
            // ?.show(); otherwise they get the shared toast held in the toast property.
            if (context == null || toastText == null || toastText.isEmpty()) return null
            // The first successful call builds the shared toast from the context given then; later
            // calls only replace its text, so all callers share one Toast object.
            if (toast == null) {
                toast = Toast.makeText(context, "", Toast.LENGTH_SHORT)
            }
            toast?.setText(toastText)
            return toast
        }

        @JvmStatic
        fun makeCustomToast(
            context: Context?,
            toastText: String?,
            duration: Int,
            color: Int
        ): Toast? {
            // Works exactly like the three-argument overload and shares the same toast instance.
            if (context == null || toastText == null || toastText.isEmpty()) return null
            if (toast == null) {
                toast = Toast.makeText(context, "", Toast.LENGTH_SHORT)
            }
            toast?.setText(toastText)
            return toast
        }

        @JvmStatic
        fun ellipsizeText(textToEllipsize: String?, maxWidth: Int): String? {
            // Keeps the start and the end of the string and joins them with "..."
            if (textToEllipsize == null || textToEllipsize.isEmpty() || maxWidth <= 0) return null
            // Text that already fits is returned unchanged, so only longer text is cut.
            if (textToEllipsize.length <= maxWidth) return textToEllipsize

            // Example: 20 characters with maxWidth 10 gives endIndex 2, so the result is the first
            // 2 characters, "..." and the last 2 characters, 7 characters in all.
            val endIndex = maxWidth / 2 - 3

            val startPart = textToEllipsize.substring(
                    0, endIndex
            )
            val endPart = textToEllipsize.substring(
                    textToEllipsize.length - endIndex
            )
            return "$startPart...$endPart"
        }

        @JvmStatic
        fun storeBitmapAsImageLocally(context: Context, bitmap: Bitmap?,
                                      fileName: String?, storagePurpose: Int): String? {
            // Writes the bitmap as a quality 100 JPEG and returns the target path; a null bitmap
            // returns null and nothing is written.
            var directoryPath: File? = null
            var finalPlanPath: String? = null
            var fos: FileOutputStream? = null
            if (bitmap == null) return null

            // Every purpose except scaling writes into a ME_Wifi_App folder under the app's
            // external cache; without an external cache the method returns null.
            if (storagePurpose != MEConstants.STORAGE_PURPOSE_SCALE) {
                val externalCache = context.externalCacheDir ?: return null
                val mePath = externalCache.absolutePath ?: return null

                directoryPath = File(mePath + "/ME_Wifi_App")
                directoryPath.mkdirs()
            }

            var fileName = fileName

            // A null or empty name, or one starting with a dot, is replaced by the default name.
            if (fileName == null || fileName.isEmpty() || fileName.startsWith(".")) {
                fileName = "Surveyjpg" // Default file name
            }


            // For scaling, fileName is used as the complete path, which is how
            // scaleDownImageIfNeeded overwrites the original file.
            if (storagePurpose == MEConstants.STORAGE_PURPOSE_SCALE) {
                finalPlanPath = fileName

            } else {
                finalPlanPath = directoryPath!!.toString() + "/" + fileName
            }

            // Open and write errors are only printed, so the path is returned even when nothing
            // was written.
            try {
                fos = FileOutputStream(finalPlanPath)
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)
                fos.flush()
                fos.close()
            } catch (e: FileNotFoundException) {
                e.printStackTrace()
            } catch (e: IOException) {
                e.printStackTrace()
            }
            return finalPlanPath
        }


        /**
         * Appends text to a file, creates new if the file doesn't exists.
         *
         * @param directory
         * directory in which the file should be created
         * @param fileName
         * name of the file
         * @param textToAppend
         * text that should be appended to that file
         * @return returns 100 if data is written successfully, else appropriate error code.
         */
        @JvmStatic
        fun appendTextToPdfFile(
                directory: String?, fileName: String?,
                textToAppend: String?, append: Boolean
        ): Int {
            // Writes into Documents/<directory>/<fileName> under the public external storage and
            // returns OPERATION_SUCCESS or one of the PDF generation error codes.
            var fileName = fileName
            var directory = directory

            // Null or empty text returns an error before any folder or file is created.
            if (textToAppend == null || textToAppend.isEmpty()) {
                return MEConstants.ERRORCODE_PDFGEN_INVALID_PDF_TEXT
            }

            if (fileName == null || fileName.isEmpty()){
                fileName = "interimpdf"
            }

            if (directory == null || directory.isEmpty()){
                // Without a directory, a folder name is built from the current date text with
                // spaces turned into underscores, so each call at a different time gets a new
                // folder.
                directory = Date().toString().replace(' ', '_')
            }

            // The files live under the public Documents folder.
            val sdCardRoot = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS);
            val directoryPath = File(
                    sdCardRoot.absolutePath + "/" + directory
            )
            // The mkdirs result is not checked; if the folder cannot be made, opening the stream
            // fails and returns the file-not-found code.
            directoryPath.mkdirs()

            val finalFilePath: String
            val fos: FileOutputStream
            try {
                // With append true the text is added after the current contents; with false the
                // file is truncated first.
                finalFilePath = "$directoryPath/$fileName"
                // append = false replaces the file's contents.
                fos = FileOutputStream(finalFilePath, append)

                val writer = OutputStreamWriter(fos)
                writer.append(textToAppend)

                writer.flush()
                fos.flush()
                writer.close()
                fos.close()
                return MEConstants.OPERATION_SUCCESS
            } catch (e: FileNotFoundException) {
                return MEConstants.ERRORCODE_PDFGEN_FILENOTFOUND
            } catch (e: IOException) {
                return MEConstants.ERRORCODE_PDFGEN_IOEXCEPTION
            }
        }

        @JvmStatic
        fun readFromFile(directory: String?, fileName: String?): String? {
            // Reads from the fixed Documents/ME_Wifi_App/Interim_Data folder; the folder is
            // created before the argument checks run.
            val sdCardRoot = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS);
            val directoryPath = File(
                    sdCardRoot.absolutePath + "/ME_Wifi_App"
            )
            directoryPath.mkdirs()

            // A null or empty file name or directory returns null, unlike a read failure, which
            // returns an empty string.
            if (fileName == null || fileName.isEmpty()) {
                return null
            }

            if (directory == null || directory.isEmpty()) {
                return null
            }

            var bufferedReader: BufferedReader? = null
            val pdfReadText = StringBuilder()
            try {
                val finalFilePath = "$directoryPath/Interim_Data/$fileName"
                val inputStream = FileInputStream(finalFilePath)
                val inputStreamReader = InputStreamReader(inputStream)
                bufferedReader = BufferedReader(inputStreamReader)

                var currentLine: String? = null

                // readLine drops line endings, and each line gets a single "\n" back, so the
                // result always ends with a newline and "\r\n" endings become "\n".
                while ((bufferedReader.readLine().also { currentLine = it }) != null) {
                    pdfReadText.append(currentLine)
                    pdfReadText.append("\n")
                }

                inputStream.close()
                return pdfReadText.toString()
            } catch (e: IOException) {
                // Any read failure, including a missing file, returns "" rather than null.
                return ""
            }
        }

        @JvmStatic
        fun readAndWriteFromFileLineByLine(
                fromFileDir: String?, fromFileName: String?,
                toFileDir: String?, toFileName: String?
        ): Int {
            // Copies the lines of Documents/ME_Wifi_App/Interim_Data/<fromFileName> onto the end
            // of Documents/<toFileDir>/<toFileName> and returns a status code.
            val sdCardRoot = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS);
            val directoryPath = File(sdCardRoot.absolutePath + "/ME_Wifi_App");
            val writeDirectoryPath = File(sdCardRoot.absolutePath + "/" + toFileDir);
            directoryPath.mkdirs()
            writeDirectoryPath.mkdirs()

            // Each of the four arguments must be non-null and non-empty, or the input-invalid code
            // is returned before any file is opened.
            if (fromFileName == null || fromFileName.isEmpty()) {
                return MEConstants.ERRORCODE_PDFGEN_INPUT_FILE_INVALID
            }

            if (fromFileDir == null || fromFileDir.isEmpty()) {
                return MEConstants.ERRORCODE_PDFGEN_INPUT_FILE_INVALID
            }

            if (toFileDir == null || toFileDir.isEmpty()) {
                return MEConstants.ERRORCODE_PDFGEN_INPUT_FILE_INVALID
            }

            if (toFileName == null || toFileName.isEmpty()) {
                return MEConstants.ERRORCODE_PDFGEN_INPUT_FILE_INVALID
            }

            var bufferedReader: BufferedReader? = null
            try {
                var finalFilePath = "$directoryPath/Interim_Data/$fromFileName"
                val inputStream = FileInputStream(finalFilePath)

                finalFilePath = "$writeDirectoryPath/$toFileName";

                // The output is opened in append mode, so repeated calls keep adding the same
                // lines to the target.
                val fos = FileOutputStream(finalFilePath, true);

                val streamWriter = OutputStreamWriter(fos);

                val inputStreamReader = InputStreamReader(inputStream)
                bufferedReader = BufferedReader(inputStreamReader)

                var currentLine: String? = null

                while ((bufferedReader.readLine().also { currentLine = it }) != null) {

                    // Every copied line ends with "\n" whatever ending the source used.
                    streamWriter.append(currentLine).append("\n");
                }
                streamWriter.flush();
                fos.flush();
                streamWriter.close();
                fos.close();
                inputStream.close();
                return MEConstants.OPERATION_SUCCESS
            } catch (e: FileNotFoundException) {
                return MEConstants.ERRORCODE_PDFGEN_FILENOTFOUND
            } catch (e: IOException) {
                return MEConstants.ERRORCODE_PDFGEN_IOEXCEPTION
            }
        }

        // Deleting file
        @JvmStatic
        fun deleteFile(directory: String, fileName: String): Boolean {
            // Returns false when the file does not exist or cannot be deleted; a directory is
            // deleted only if it is empty.
            val fileToBeDeleted = File("$directory/$fileName")
            return fileToBeDeleted.delete()
        }

        @JvmStatic
        fun deleteDirectory(path: File): Boolean {
            // Deletes depth first, children before their parent; failures of single children are
            // ignored and only the final delete of path decides the result.
            if (path.exists()) {
                // When the listing cannot be read, the method returns true at once and path itself
                // is left in place.
                val files = path.listFiles() ?: return true
                for (file in files) {
                    if (file.isDirectory) {
                        deleteDirectory(file)
                    } else {
                        file.delete()
                    }
                }
            }
            // For a path that does not exist this delete returns false.
            return path.delete()
        }

        @JvmStatic
        fun copyFile(src: File, dst: File): Boolean {
            // Returns false if the source cannot be opened, the target cannot be created, or the
            // transfer throws; an existing target file is truncated first.
            var inChannel: FileChannel? = null
            try {
                inChannel = FileInputStream(src).channel
            } catch (e1: FileNotFoundException) {
                e1.printStackTrace()
                return false
            }

            val outChannel: FileChannel
            try {
                outChannel = FileOutputStream(dst).channel
                try {
                    // Requests the whole source, from position 0 to its current size, in one
                    // transfer call.
                    inChannel.transferTo(0, inChannel.size(), outChannel)
                } catch (e: Exception) {
                    e.printStackTrace()
                    return false
                } finally {
                    try {
                        // Both channels are closed in finally, whether or not the transfer worked.
                        inChannel.close()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                    try {
                        outChannel.close()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                }
            } catch (e: FileNotFoundException) {
                e.printStackTrace()
                return false
            }

            return true
        }

        @JvmStatic
        fun copySamplePlan(resourceInputStream: InputStream, destinationFile: File): Boolean {
            // Copies the input stream to the destination in 1024-byte chunks and closes both
            // streams; the stream belongs to this method after the call.
            try {
                val fos = FileOutputStream(destinationFile)
                val buf = ByteArray(1024)
                while (true) {
                    val read = resourceInputStream.read(buf)
                    // read returns -1 at the end of the stream, which ends the loop.
                    if (read <= 0) break
                    fos.write(buf, 0, read)
                }
                resourceInputStream.close()
                fos.close()
            } catch (e1: FileNotFoundException) {
                e1.printStackTrace()
                return false
            } catch (e: IOException) {
                e.printStackTrace()
                return false
            }

            return true
        }

        /**
         * Helper function to render a View into a Bitmap
         *
         * @param context  the Android Context
         * @param view the View to render
         */
        @JvmStatic
        fun loadBitmapFromView(context: Context, view: View): Bitmap? {
            val workingBitmapOptions = BitmapFactory.Options()
            workingBitmapOptions.inPurgeable = true
            workingBitmapOptions.inInputShareable = true
            try {

                BitmapFactory.decodeStream(context.assets.open("icon_add.png"),
                        Rect(-1, -1, -1, -1), workingBitmapOptions)
            } catch (e: IOException) {
                e.printStackTrace()
            }
            // UNSPECIFIED specs let the view take the size it asks for, and that measured size
            // becomes the bitmap size.
            view.measure(
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
            view.layout(0, 0, view.measuredWidth, view.measuredHeight)
            var width = view.measuredWidth
            var height = view.measuredHeight
            // A bitmap cannot be created with a zero or negative size
            if (width <= 0 || height <= 0) {
                Log.e("MESurveyHeatmap", "Invalid bitmap size: Width=$width, Height=$height")
                // A view with no size shows the error through the shared toast and returns null.
                val toast = makeCustomToast(context,"Error: Failed to generate survey image.", Toast.LENGTH_SHORT)
                toast?.show()
                return null
            }
            val bitmap = Bitmap.createBitmap(width, height,
                    Bitmap.Config.ARGB_8888)

            val canvas = Canvas(bitmap)

            // The view is laid out again at its measured size, then drawn onto the new bitmap from
            // the top-left corner.
            view.layout(0, 0, view.measuredWidth, view.measuredHeight)
            view.draw(canvas)
            return bitmap
        }

        /*
    * Overloaded function, to be used by pdf generation
     */
        /**
         * Helper function to render a View into a Bitmap
         *
         * @param context  the Android Context
         * @param view the View to render
         */
        @JvmStatic
        fun loadBitmapFromView(context: Context, view: View, deviceWidth: Int, deviceHeight: Int): Bitmap {
            val workingBitmapOptions = BitmapFactory.Options()
            workingBitmapOptions.inPurgeable = true
            workingBitmapOptions.inInputShareable = true
            try {

                BitmapFactory.decodeStream(context.assets.open("icon_add.png"),
                        Rect(-1, -1, -1, -1), workingBitmapOptions)
            } catch (e: IOException) {
                e.printStackTrace()
            }
            // deviceWidth and deviceHeight must be positive, as Bitmap.createBitmap rejects zero
            // or negative sizes; unlike the other overload, this one does not measure the view but
            // reuses its last measured size.
            val bitmap = Bitmap.createBitmap(deviceWidth, deviceHeight, Bitmap.Config.ARGB_8888)


            val canvas = Canvas(bitmap)


            // The canvas is painted white before the view is drawn, so areas the view leaves
            // transparent come out white.
            canvas.drawColor(Color.WHITE)
            // The layout is 15 pixels taller than the measured height; anything beyond the bitmap
            // size is clipped.
            view.layout(0, 0, view.measuredWidth, view.measuredHeight + 15)

            view.draw(canvas)
            return bitmap
        }

        @JvmStatic
        fun scaleDownBitmap(context: Context, bitmap: Bitmap?,
                            scalingPurpose: Int): Bitmap? {
            // Fits a bitmap into a box chosen by scalingPurpose while keeping its aspect ratio,
            // and returns a new bitmap; the input bitmap is left as it was.
            var width: Int
            var height: Int

            // A null bitmap or one with no width or height returns null.
            if (bitmap == null || !(bitmap.height > 0) || !(bitmap.width > 0)) {
                return null
            }

            width = bitmap.width
            height = bitmap.height
            // Width divided by height as a float, for example 0.3 for a 300 x 1000 image.
            val origRatio = width / height.toFloat()

            // Scaling down based on what has to be done...
            when (scalingPurpose) {

                // Fixed box used for A4 output.
                MEConstants.SCALE_TO_A4 -> {
                    width = 451
                    height = 698
                }

                // Fixed box used for plan thumbnails.
                MEConstants.SCALE_TO_THUMBNAIL -> {
                    width = 200
                    height = 120
                }

                // A square box whose sides both equal the device texture limit.
                MEConstants.SCALE_TO_DEVICE_MAX_IMG_LT -> {
                    width = getMaxTextureSizeOfDevice(context)
                    height = width
                }

                else -> {
                    // Any other purpose uses the current screen width and height as the box.
                    val deviceDimens = Utility.getDeviceDimensions(context)
                    if (deviceDimens.size == 2) {
                        width = deviceDimens[0]
                        height = deviceDimens[1]
                    }
                }
            }

            // After ceil, a factor above 1 means that side exceeds its box; 0.75, for example,
            // rounds up to 1 and counts as fitting.
            val scaleFactorW = Math.ceil(
                    (bitmap.width / width.toFloat()).toDouble()).toFloat()
            val scaleFactorH = Math.ceil(
                    (bitmap.height / height.toFloat()).toDouble()).toFloat()

            Log.d(logtag, "scaleFactorWidth: $scaleFactorW scaleFactorHeight: $scaleFactorH")
            // If either side exceeds its box, the side with the larger unrounded factor keeps the
            // box size and the other follows the original ratio; with 2000 x 1000 into 200 x 120
            // the width stays 200 and the height becomes 100.
            if (scaleFactorW > 1 || scaleFactorH > 1) {

                // Keep the limiting side and derive the other one from the original ratio
                if (bitmap.width / width.toFloat() > bitmap.height / height.toFloat()) {
                    // Example: 300 x 1000 into 200 x 120 compares 1.5 with 8.33, so the height is
                    // kept at 120 and the width becomes (120 * 0.3).toInt(), 36.
                    height = (width / origRatio).toInt()
                } else {
                    width = (height * origRatio).toInt()
                }
            } else {
                // No scaling required, keep the original size
                width = bitmap.width
                // Example: 150 x 100 into 200 x 120 gives factors of 1 on both sides, so the image
                // keeps its own size.
                height = bitmap.height
            }

            Log.d(logtag, ("original width:" + bitmap.width
                    + ", newWidth:" + width + ", original height:"
                    + bitmap.height) + ", newHeight:" + height)


            val workingBitmapOptions = BitmapFactory.Options()
            workingBitmapOptions.inPurgeable = true
            workingBitmapOptions.inInputShareable = true
            workingBitmapOptions.inMutable = true
            // The result starts as a drawable resource stretched to the target size without
            // filtering, and the source bitmap is then drawn over it.
            val resourceBitmap = BitmapFactory.decodeResource(context.resources,
                    R.drawable.icon_24ghz, workingBitmapOptions)

            val bmpResult = Bitmap.createScaledBitmap(resourceBitmap,
                    width, height, false)
            // The matrix scales from the top-left corner by target over source size on each axis,
            // so the source drawn at 0,0 covers the target area.
            val scaleX = width.toFloat() / bitmap.width
            val scaleY = height.toFloat() / bitmap.height
            val scaleMatrix = Matrix()
            scaleMatrix.setScale(scaleX, scaleY, 0f, 0f)

            val canvas = Canvas(bmpResult)
            canvas.setMatrix(scaleMatrix)
            canvas.drawBitmap(bitmap, 0f, 0f, Paint(
                    Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG or Paint.DITHER_FLAG))


            return bmpResult
        }

        @JvmStatic
        fun storePlanThumbnail(ctx: Context, originalPlanPath: String?) {


            // A null or empty path returns without doing anything.
            if (originalPlanPath == null || originalPlanPath.isEmpty()) return

            val workingBitmapOptions = BitmapFactory.Options()
            workingBitmapOptions.inPurgeable = true
            workingBitmapOptions.inInputShareable = true
            workingBitmapOptions.inDither = false

            val f = File(originalPlanPath)
            var fis: FileInputStream? = null
            try {
                fis = FileInputStream(f)
            } catch (e: FileNotFoundException) {
                e.printStackTrace()
            }

            var fis_bmp: Bitmap? = null
            // Set only after a decode that did not throw, and cleared again if closing the stream
            // fails.
            var didReadStream = false
            if (fis != null) {
                try {
                    fis_bmp = BitmapFactory.decodeFileDescriptor(
                            fis.fd, null, workingBitmapOptions)
                    didReadStream = true
                } catch (e: IOException) {
                    e.printStackTrace()
                }
                try {
                    fis.close()
                } catch (e: IOException) {
                    didReadStream = false
                }
            }

            // Without a readable stream no thumbnail is produced.
            if (!didReadStream) return

            // If the decoder returned null without throwing, scaleDownBitmap returns null too and
            // saveBitmapAsImageInPath then skips the write.
            val thumbnailPlanAfterScale = scaleDownBitmap(ctx, fis_bmp, MEConstants.SCALE_TO_THUMBNAIL)
            val thumbnailPlanPath = getThumbnailPlanPath(originalPlanPath);



            if (thumbnailPlanPath != null && !thumbnailPlanPath.isEmpty()) {

                // The thumbnail is written through the content resolver to a file Uri, and that
                // method then recycles the thumbnail bitmap.
                saveBitmapAsImageInPath(ctx, Uri.fromFile(File(thumbnailPlanPath)), thumbnailPlanAfterScale)
            }

        }


        @JvmStatic
        fun getThumbnailPlanPath(originalPlanPath: String?): String? {
            // Example: "/plans/floor.png" becomes "/plans/floor_thumbnail.png"; a null or empty
            // path returns null.
            if (originalPlanPath == null || originalPlanPath.isEmpty()) return null

            // The search covers the whole path, so the last dot may lie in a folder name when the
            // file name itself has none; a path with no dot at all returns null.
            val extensionStartIndex = originalPlanPath.lastIndexOf('.')
            if (extensionStartIndex == -1) return null

            val fileNameWithoutExtension = originalPlanPath.substring(0, extensionStartIndex)
            val fileExtension = originalPlanPath.substring(extensionStartIndex)

            return fileNameWithoutExtension + "_thumbnail" + fileExtension
        }

        //Returns a distinct colour for codes 0 to 39, a default colour otherwise
        @JvmStatic
        fun getColorForCode(code: Int): Int {
            when (code) {
                0 -> return Color.rgb(255, 136, 115)
                1 -> return Color.rgb(153, 202, 255)
                2 -> return Color.rgb(255, 235, 153)
                3 -> return Color.rgb(165, 236, 177)
                4 -> return Color.rgb(255, 202, 127)
                5 -> return Color.rgb(171, 170, 234)
                6 -> return Color.rgb(193, 175, 169)
                7 -> return Color.rgb(191, 203, 209)
                8 -> return Color.rgb(153, 213, 207)
                9 -> return Color.rgb(247, 204, 254)
                10 -> return Color.rgb(226, 164, 145)
                11 -> return Color.rgb(160, 172, 240)
                12 -> return Color.rgb(232, 232, 232)
                13 -> return Color.rgb(241, 250, 154)
                14 -> return Color.rgb(187, 168, 231)
                15 -> return Color.rgb(234, 190, 156)
                16 -> return Color.rgb(200, 253, 154)
                17 -> return Color.rgb(244, 237, 178)
                18 -> return Color.rgb(153, 188, 215)
                19 -> return Color.rgb(232, 166, 192)
                20 -> return Color.rgb(105, 104, 181)
                21 -> return Color.rgb(255, 144, 22)
                22 -> return Color.rgb(0, 130, 202)
                23 -> return Color.rgb(0, 137, 50)
                24 -> return Color.rgb(73, 81, 136)
                25 -> return Color.rgb(213, 89, 110)
                26 -> return Color.rgb(118, 31, 8)
                27 -> return Color.rgb(63, 199, 1)
                28 -> return Color.rgb(220, 38, 151)
                29 -> return Color.rgb(102, 180, 253)
                30 -> return Color.rgb(233, 196, 34)
                31 -> return Color.rgb(98, 178, 113)
                32 -> return Color.rgb(252, 160, 201)
                33 -> return Color.rgb(208, 138, 0)
                34 -> return Color.rgb(4, 81, 126)
                35 -> return Color.rgb(134, 114, 15)
                36 -> return Color.rgb(235, 111, 108)
                37 -> return Color.rgb(0, 117, 141)
                38 -> return Color.rgb(101, 103, 94)
                39 -> return Color.rgb(211, 70, 30)





            }
            // Reached for any code outside 0 to 39, including negative ones; like every entry it
            // is fully opaque, since Color.rgb sets alpha to 255.
            return Color.rgb(123, 104, 86)
        }

        @JvmStatic
        fun getFillColorForCode(code: Int): Int {
            // Translucent fill colours for codes 0 to 20, one fixed colour per code.
            when (code) {

                // Every entry has alpha 130.
                0 -> return Color.argb(130, 137, 72, 217)
                1 -> return Color.argb(130, 16, 181, 241)
                2 -> return Color.argb(130, 250, 167, 52)
                3 -> return Color.argb(130, 195, 205, 39)
                4 -> return Color.argb(130, 198, 91,  189)
                5 -> return Color.argb(130, 241, 74,  60)
                6 -> return Color.argb(130, 88, 58, 245)
                7 -> return Color.argb(130, 247, 151, 131)
                8 -> return Color.argb(130, 40, 231, 179)
                9 -> return Color.argb(130, 242, 126,143 )
                10 -> return Color.argb(130,  67, 92, 200)
                11-> return Color.argb(130, 180, 115, 44)
                12-> return Color.argb(130, 122, 55, 156)
                13-> return Color.argb(130, 87, 158, 139)
                14-> return Color.argb(130, 202, 185, 174)
                15-> return Color.argb(130, 8, 149,   230)
                16-> return Color.argb(130, 134, 141, 124)
                17-> return Color.argb(130,  80, 197, 177)
                18-> return Color.argb(130, 153, 135, 0)
                19 -> return Color.argb(130, 175, 34, 209)
                20 -> return Color.argb(130, 117, 203, 105)
            }
            // Every other code, including negative ones, gets this default, which uses alpha 180
            // and so is more opaque than the listed entries.
            return Color.argb(180, 123, 104, 86)
        }


        @JvmStatic
        fun saveBitmapAsImageInPath(context: Context, pathToSave: Uri?, bitmapToSave: Bitmap?) {
            // A null target or a null bitmap returns at once, and nothing is recycled.
            if (pathToSave == null || bitmapToSave == null) return

            try {
                // Opening through the content resolver accepts both file and content Uris; if it
                // returns null, nothing is written.
                val thumbOStream = context.contentResolver.openOutputStream(pathToSave)
                if (thumbOStream != null) {
                    bitmapToSave.compress(Bitmap.CompressFormat.JPEG, 90, thumbOStream)
                    thumbOStream.flush()


                    thumbOStream.close()
                }

            } catch (e: IOException) {
            }

            // The bitmap is recycled after the attempt whether or not the write worked, since
            // IOException is swallowed, so callers must not draw it afterwards.
            bitmapToSave.recycle()

        }


        //Returns difference of two ints
        @JvmStatic
        fun diff(x: Int, y: Int): Int {
            // Absolute difference: diff(3, 8) and diff(8, 3) both give 5.
            val diff = x - y
            return if (diff < 0) -1 * diff else diff
        }

        @JvmStatic
        fun wiggle(view: View) {



            // Rotations are in degrees around the view's centre, since both pivots are 0.5
            // relative to the view itself.
            var rotate = RotateAnimation(
                    0f, -10f,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f)
            rotate.interpolator = LinearInterpolator()
            rotate.repeatCount = 0
            rotate.duration = 150

            view.animation = rotate
            view.startAnimation(rotate)

            for (x in 0..7) {
                // The handler is bound to the main looper, so the delayed runnables touch the view
                // on the UI thread whatever thread called wiggle.
                val handler = Handler(Looper.getMainLooper())
                handler.postDelayed({
                    rotate = RotateAnimation(
                            -10f, 10f,
                            Animation.RELATIVE_TO_SELF, 0.5f,
                            Animation.RELATIVE_TO_SELF, 0.5f)
                    rotate.interpolator = LinearInterpolator()
                    rotate.repeatCount = 0
                    rotate.duration = 120

                    view.animation = rotate
                    view.startAnimation(rotate)

                    rotate = RotateAnimation(
                            10f, -10f,
                            Animation.RELATIVE_TO_SELF, 0.5f,
                            Animation.RELATIVE_TO_SELF, 0.5f)
                    rotate.interpolator = LinearInterpolator()
                    rotate.repeatCount = 0
                    rotate.duration = 120

                    view.animation = rotate
                    view.startAnimation(rotate)
                }, 500)
            }
        }

        // Rotating animation for the view
        @JvmStatic
        fun animRotate(view: View) {
            val rotate = RotateAnimation(
                    0f, 360f,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f)
            rotate.interpolator = LinearInterpolator()
            // A repeat count of 1 plays the full turn twice, 400 ms in all.
            rotate.repeatCount = 1
            rotate.duration = 200

            view.animation = rotate
            view.startAnimation(rotate)
        }

        @JvmStatic
        fun uploadFeedbackToCreator(feedback: String?) {
            // Null or empty feedback is dropped without any network call.
            if (feedback == null || feedback.isEmpty()) return

            // Both values are URL-encoded as UTF-8, so feedback "good app" is sent as
            // "&feedback_text=good+app", followed by the date field.
            val textForFeedback = "&feedback_text=${URLEncoder.encode(feedback, "UTF-8")}" +
                    "&Date=${URLEncoder.encode(Date().toString(), "UTF-8")}"
            uploadToCreator(textForFeedback)
        }

        @JvmStatic
        fun uploaduserfeedback(stringToUpload: String?): Boolean {

            // Returns true only when the POST completes with HTTP 200; empty input, URL errors and
            // I/O errors all give false.
            if (stringToUpload != null && stringToUpload.isNotEmpty()) {
                val textForFeedback = "scope=creatorapi$stringToUpload"

                var reportCreated = false
                // The call blocks until the response arrives, so it must run off the main thread,
                // where Android refuses network access; the server base comes from the
                // creator.server system property, with a built-in default.
                try {
                    // Create connection
                    val url = URL(System.getProperty("creator.server", "https://creator.zoho.com") + "/api/example-owner/xml/example-feedback-app/form/Wifi_Monitor_Plus_Feedback/record/add/")
                    val connection = url
                            .openConnection() as HttpURLConnection
                    connection.doOutput = true
                    connection.doInput = true
                    connection.requestMethod = "POST"
                    connection.setRequestProperty("Content-Type",
                            "application/x-www-form-urlencoded")

                    val userAgent = "Mozilla/5.0"

                    connection.setRequestProperty("User-Agent", userAgent)
                    connection.setRequestProperty("Accept-Language", "en-US,en;q=0.5")

                    val os = DataOutputStream(connection.outputStream)
                    os.writeBytes(textForFeedback)
                    os.flush()
                    os.close()

                    val responseCode = connection.responseCode

                    // A non-200 status is turned into an IOException so that it reaches the same
                    // catch as connection failures and leaves reportCreated false.
                    if (responseCode != HttpURLConnection.HTTP_OK)
                        throw IOException("Post failed with error code " + responseCode)

                    reportCreated = true //we reach here if no exception occurs above
                } catch (e: MalformedURLException) {
                    // MalformedURLException URL creation failed
                    e.printStackTrace()

                } catch (e: IOException) {
                    // an error occurred while opening the connection,
                    e.printStackTrace()
                }

                return reportCreated
            }
            return false
        }

        /**
         * Uploads the given form data to a Zoho Creator form. The form is chosen by the
         * prefix of the data: user metadata, usage statistics or else feedback.
         */
        @JvmStatic
        fun uploadToCreator(stringToUpload: String?) {
            // Like uploaduserfeedback but without a result: failures are only printed, and a null
            // or empty argument returns at once.
            if (stringToUpload == null || stringToUpload.isEmpty()) return

            // The argument must already be form-encoded and start with "&", since it is appended
            // straight after the scope field.
            val requestBody = "scope=creatorapi$stringToUpload"
            val baseUrlString = System.getProperty("creator.server", "https://creator.zoho.com") + "/api/example-owner/xml/example-app/form/"
            var targetFormName = "wifi_monitor_feedback";

            // The target form is picked by the argument's prefix: "&device_width=" and
            // "&network_count=" select their own forms, and any other start, including the
            // feedback text from uploadFeedbackToCreator, goes to the feedback form.
            if(stringToUpload.startsWith("&device_width=")) {
                targetFormName = "wifi_monitor_user_metadata_v2";
            } else if(stringToUpload.startsWith("&network_count=")) {
                targetFormName = "wifi_app_usage_statistics";
            }


            // Blocks on the network like uploaduserfeedback, so it must be called off the main
            // thread.
            try {
                // Create connection
                val url = URL("$baseUrlString$targetFormName/record/add/")
                val connection = url
                        .openConnection() as HttpURLConnection
                connection.doOutput = true

                connection.requestMethod = "POST"


                val userAgent = "Mozilla/5.0"

                connection.setRequestProperty("User-Agent", userAgent)
                connection.setRequestProperty("Accept-Language", "en-US,en;q=0.5")

                val os = DataOutputStream(connection.outputStream)
                os.writeBytes(requestBody)
                os.flush()
                os.close()

                val responseCode = connection.responseCode

                if (responseCode != HttpURLConnection.HTTP_OK)
                    throw IOException("Post failed with error code " + responseCode)

                // The response body is read to its end and discarded; only the status code decides
                // success.
                val reader = BufferedReader(InputStreamReader(
                        connection.inputStream))


                var inputLine: String?
                while ((reader.readLine().also { inputLine = it }) != null) {

                }

            } catch (e: MalformedURLException) {
                // MalformedURLException URL creation failed
                e.printStackTrace()

            } catch (e: IOException) {
                // an error occurred while opening the connection,
                e.printStackTrace()
            }


        }


        /**
         * Plain process-wide flag exposed to Java as a static field; it starts false and nothing
         * in this class changes it.
         */
        @JvmField
        var isSplashEnded = false


        @JvmStatic
        fun isDateYesterday(dateToCheck: Date): Boolean {
            // Compares year and day of year with yesterday in the default time zone, so on January
            // 1 a date on December 31 of the previous year matches, while the same day one year
            // earlier does not.
            val yesterday = Calendar.getInstance()
            yesterday.add(Calendar.DAY_OF_YEAR, -1)

            val calenderToCheck = Calendar.getInstance()
            calenderToCheck.time = dateToCheck

            return (yesterday[Calendar.YEAR] == calenderToCheck[Calendar.YEAR]
                    && yesterday[Calendar.DAY_OF_YEAR] == calenderToCheck[Calendar.DAY_OF_YEAR])
        }

        @JvmStatic
        fun openPlayStoreLink(packageName: String, ctx: Context) {
            // Tries the market scheme first; if no app handles it, the web page for the same
            // package is tried, and if that also fails nothing is shown.
            try {
                ctx.startActivity(Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + packageName)
                ))
            } catch (anfe: ActivityNotFoundException) {
                try {
                    ctx.startActivity(
                            Intent(
                                    Intent.ACTION_VIEW,
                                    Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)
                            )
                    )
                } catch (e: Exception) {
                    // No app could open the link
                }
            }
        }

        @JvmStatic
        fun openAppPageInMEWebsite(appLink: String?, ctx: Context) {
            // A null or empty link shows a short toast instead of starting an activity.
            if (appLink == null || appLink.isEmpty()) {
                makeCustomToast(ctx, "Couldn't open App's Website",
                        Toast.LENGTH_SHORT)?.show()
                return
            }
            val intent = Intent(
                    Intent.ACTION_VIEW, Uri.parse(appLink)
            )
            // NEW_TASK lets this start from a non-activity context; no catch follows, so a link no
            // app can open throws ActivityNotFoundException to the caller.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            ctx.startActivity(intent)
        }
    }

}
