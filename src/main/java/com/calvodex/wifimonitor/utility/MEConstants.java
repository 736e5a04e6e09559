/*
 * Holds the app's shared fixed values as public static fields of one class, with no methods and no
 * instance state. The values are database table and column names with matching column positions,
 * intent-extra and preference keys, user-facing toast and button text, Wi-Fi channel numbers with
 * their centre frequencies in MHz, error and return codes, and small integer codes for modes,
 * menus, tabs, scaling and filters. Other code reads the fields directly. The final primitive and
 * String fields are constants that get copied into each user when that user is built, so a changed
 * value reaches a user only after it is rebuilt. The few fields without final can be reassigned at
 * run time, and every reader then sees the new value.
 */
package com.calvodex.wifimonitor.utility;

public class MEConstants {

    //DATE FORMATS
    public static final String DATE_FORMAT_DDMMYYYYHHmmss = "dd-MM-yyyy HH:mm:ss";
    /**
     * This pattern and the day-first one above use SimpleDateFormat letters, where case matters:
     * MM is the month and mm the minute, and HH is the 0–23 hour. EEE gives the abbreviated
     * weekday, MMM the abbreviated month name and z the time-zone name, so this pattern's output
     * follows the formatter's locale and zone.
     */
    public static final String DATE_FORMAT_readable = "EEE dd MMM yyyy HH:mm:ss z";

    public static final int ZERO = 0;
    /**
     * Rotation codes 0 and 1 have the same values as DEVICE_TALL/DEVICE_WIDE and
     * DIMEN_HEIGHT/DIMEN_WIDTH, so comparing one family against another compiles and may match by
     * accident.
     */
    public static final int ROTATION_PORTRAIT = 0;
    public static final int ROTATION_LANDSCAPE = 1;
    /**
     * The trailing space lets further text be appended directly without inserting a separator.
     */
    public static final String ENABLE_LOCATION = "Enable Location Permission to scan wifi networks ";
    public static final String LOCATION_PERMISSION_COUNT = "NO_OF_TIMES_LOCATION_PERMISSION_ASKED";
    public static final char SYMBOL_CHAR_COMMA = ',';
    /**
     * This is a long, far below any real signal reading in dBm. Any negative reading that could
     * actually be reported is much closer to zero, so a comparison like level >
     * INVALID_SIGNAL_LEVEL separates real readings from this marker.
     */
    public static final long INVALID_SIGNAL_LEVEL = -1000L;
    public static final String USE_PRECISE_LOCATION_MSG = "Please provide app level precise location permission to scan wifi networks";

    /**
     * INVALID_LONG, INVALID_NUMBER and CHANNEL_INVALID are all -1. This works as a "no value"
     * marker only where a genuine value can never be -1, which holds for channel numbers because
     * every channel constant here is positive.
     */
    public static final long INVALID_LONG = -1;
    /**
     * These help codes are 0 and 1, the same values as the rotation and band codes, so only the
     * field name tells which meaning a stored int carries.
     */
    public static final int CODE_HELP_LONG_PRESS_ONLY = 0;
    public static final int CODE_HELP_LONG_PRESS_AND_END_SURVEY = 1;

    /**
     * Feedback outcomes are 1 for given and 2 for cancelled (FEEDBACK_CANCELLED). Neither is 0, so
     * a zero or unset int matches neither outcome.
     */
    public static final int FEEDBACK_GIVEN = 1;

    //HEIGHTS
    public static final int HEIGHT_WIFI_METADATA_BAR = 170;

    public static final int INVALID_NUMBER = -1;
    public static final int DEVICE_TALL = 0;
    public static final int DEVICE_WIDE = 1;
    /**
     * The scale modes are A4 = 1, device = 2, thumbnail = 3 and device-with-image-limit = 4. They
     * are spread across the file but are distinct, so a switch over them has no duplicate labels.
     */
    public static final int SCALE_TO_A4 = 1;
    public static final int SCALE_TO_THUMBNAIL = 3;
    public static final int DATA_COLLECTION_INTERVAL_DAYS = 3;

    public static final int FEEDBACK_CANCELLED = 2;
    /**
     * These two values, 0 and 1, can serve as positions in a two-element height/width array.
     */
    public static final int DIMEN_HEIGHT = 0;
    public static final int DIMEN_WIDTH = 1;

    /**
     * These are the five levels 0 through 4, which is what the "out of 5" label in
     * WIFI_STAT_SIGNAL_STRENGTH_OUT_OF_5 refers to.
     */
    public static final int WIFI_SIGNALLEVEL_0 = 0;
    public static final int WIFI_SIGNALLEVEL_1 = 1;
    public static final int WIFI_SIGNALLEVEL_2 = 2;
    public static final int WIFI_SIGNALLEVEL_3 = 3;
    public static final int WIFI_SIGNALLEVEL_4 = 4;

    /**
     * Request codes are 0 and 1. They must stay distinct from each other so a returned result can
     * be matched to the chooser that started it.
     */
    public static final int REQUEST_CODE_CHOOSER_DROPBOX = 0;
    public static final int REQUEST_CODE_CHOOSER_GALLERY = 1;
    /**
     * OPERATION_SUCCESS (100) differs from every error code here (20000–20020, 30000–30001) and
     * from the RETCODE values (100100, 100101). A single int result can therefore carry success or
     * one specific outcome without ambiguity.
     */
    public static final int OPERATION_SUCCESS = 100;

    //------ERROR CODES------
    public static final int ERRORCODE_IMAGE_NOT_FOUND = 30000;
    /**
     * Plan and image errors sit in the 30000 range, apart from the 20000-range PDF-generation
     * codes further down.
     */
    public static final int ERRORCODE_PLAN_NOT_FOUND = 30001;

    /**
     * The 2.4 GHz channel frequencies below run 2412–2484 MHz and the 5 GHz ones run 5180–5865
     * MHz. Because the ranges do not overlap, any threshold between them is enough to choose one
     * of these two band codes.
     */
    public static final int BAND_24GHZ = 0;
    public static final int BAND_5GHZ = 1;
    public static final String MSG_WIFI_NOT_CONNECTED = "NOT CONNECTED";
    public static final String ANALYTICS_SETTINGS_USAGE_ALIAS = "usage_of_alias";
    public static final String ANALYTICS_SETTINGS_USAGE_SHOWMENOT = "usage_of_show_me_not";

    /**
     * There are char and String forms of the same symbols (SYMBOL_CHAR_DOT vs SYMBOL_DOT,
     * SYMBOL_CHAR_UNDERSCORE vs SYMBOL_UNDERSCORE). In Java, adding two chars gives an int, not
     * text. For example, SYMBOL_CHAR_DOT + SYMBOL_CHAR_UNDERSCORE is 46 + 95 = 141, so the String
     * forms are the ones to use when building text with +.
     */
    public static final char SYMBOL_CHAR_DOT = '.';
    public static final char SYMBOL_CHAR_BLANKSPACE = ' ';
    public static final char SYMBOL_CHAR_UNDERSCORE = '_';
    /**
     * The zero-padded year-month-day layout has a fixed width, so strings in this format sort
     * lexicographically in date order and can be compared with compareTo.
     */
    public static final String ANALYTICS_COLL_DATE_FORMAT = "yyyy-MM-dd";
    public static final char SYMBOL_CHAR_COLON = ':';
    //TABLE COLUMN NAMES
    public static final String COL_ID = "id";
    /**
     * This has the same text as INTENT_EXTRA_SURVEYBEGINDATE. COL_PLAN_DB_ID also equals
     * INTENT_EXTRA_PLAN_ID, and COL_PLAN_NAME equals INTENT_EXTRA_PLAN_NAME. The pairs are
     * separate fields, so changing one leaves its partner's value unchanged.
     */
    public static final String COL_SURVEY_DATE = "surveyBeginDate";
    public static final String COL_SURVEY_ID = "surveyId";
    public static final String COL_PLAN_DB_ID = "planDbId";
    public static final String COL_USER_ID = "user_id";

    /**
     * Extension values are lowercase and have no dot. A filename ending in "JPG" is not equal to
     * "jpg" under equals, so checks against these need equalsIgnoreCase or a lowercased input.
     */
    public static final String EXTENSION_JPG = "jpg";
    public static final String PATH_SURVEYIMAGE = "Survey";
    public static final String HIDDEN_SSID = "Hidden SSID";

    public static final int USAGE_COUNTER_THRESHOLD = 10;

    public static final String EMPTY_STRING = "";

    /**
     * MODE_ANALYZER and MODE_SURVEYOR (1 and 2) equal MENU_ANALYZER and MENU_SURVEYOR. Swapping
     * the two families gives the same numbers even though they are separate fields.
     */
    public static final int MODE_ANALYZER = 1;
    public static final String CREATOR_FORM_FEEDBACK = "wifi_monitor_feedback";
    public static final String CREATOR_FORM_USAGE_STATS = "wifi_app_usage_statistics";
    public static final String CREATOR_FORM_USER_BEHAVIOR = "wifi_monitor_user_behavior";
    public static final String CREATOR_FORM_USER_METADATA = "wifi_monitor_user_metadata_v2";
    public static final String EMAIL_APP_NAME = "CalvoDex WiFi Analyzer and Surveyor App";

    /**
     * The weak-signal codes are 0 for hide and 3 for show (WEAK_SIGNALS_SHOW), not 0 and 1. A
     * boolean-style test such as value != 0 would treat any non-zero value as show.
     */
    public static final int WEAK_SIGNALS_HIDE = 0;
    /**
     * The ended flag is held as the strings "1" and "0", so it has to be compared with equals
     * rather than ==, and against text read back from the surveyEnded column.
     */
    public static final String CODE_SURVEY_ENDED = "1";
    public static final String CODE_SURVEY_NOT_ENDED = "0";
    public static final String PREF_APP_LAUNCHED = "app_launched";
    public static final String COL_SURVEY_ENDED = "surveyEnded";
    public static final String CODE_HELP_WHAT_TO_SHOW = "what_to_show";
    public static final String PREF_MODE_CHOICE = "user_mode_choice";

    /**
     * This name and the other PREF_ keys are fixed strings. Renaming one makes previously saved
     * values unreachable under the new name.
     */
    public static final String PREF_FILE_NAME = "com.calvodex.wifimonitor.sharedpreferences";

    /**
     * This field and the other messages declared without final can be reassigned anywhere, so
     * their text is whatever was last assigned, not necessarily what is written here.
     */
    public static String TOAST_TEXT_COULD_NOT_GET_PLAN_FOR_EXPORT = "COULDN'T GET PLAN TO EXPORT";
    public static final String INTENT_EXTRA_HEATMAP_SCALE = "heatmapScale";
    public static String NOTE_NO_NETWORKS_IN_SCAN = " No networks found in scan";
    public static String NOTE_NO_CHANNEL_INTERFERENCE = " No Channel Interference found";
    /**
     * With this default false, a network with no stored show-me-not setting counts as shown.
     */
    public static final boolean SHOWMENOT_DEFAULT = false;
    public static final String WIFI_WPA = "WPA";
    /**
     * These thirteen spellings match the constant names of Android's NetworkInfo.DetailedState,
     * from IDLE through CAPTIVE_PORTAL_CHECK. That lets a state's name() be compared with equals
     * against these strings.
     */
    public static final String WIFI_SUPPLICANT_STATE_AUTHENTICATING = "AUTHENTICATING";
    public static final String WIFI_SUPPLICANT_STATE_BLOCKED = "BLOCKED";
    public static final String WIFI_SUPPLICANT_STATE_CAPTIVE_PORTAL_CHECK = "CAPTIVE_PORTAL_CHECK";
    public static final String WIFI_SUPPLICANT_STATE_CONNECTED = "CONNECTED";
    public static final String WIFI_SUPPLICANT_STATE_CONNECTING = "CONNECTING";
    public static final String WIFI_SUPPLICANT_STATE_DISCONNECTED = "DISCONNECTED";
    public static final String WIFI_SUPPLICANT_STATE_DISCONNECTING = "DISCONNECTING";
    public static final String WIFI_SUPPLICANT_STATE_FAILED = "FAILED";
    public static final String WIFI_SUPPLICANT_STATE_IDLE = "IDLE";
    public static final String WIFI_SUPPLICANT_STATE_OBTAINING_IPADDR = "OBTAINING_IPADDR";
    public static final String WIFI_SUPPLICANT_STATE_SCANNING = "SCANNING";
    public static final String WIFI_SUPPLICANT_STATE_SUSPENDED = "SUSPENDED";
    public static final String WIFI_SUPPLICANT_STATE_VERIFYING_POOR_LINK = "VERIFYING_POOR_LINK";
    public static final String WIFI_WEP = "WEP";
    public static final String DIR_TEMP_FOR_NEWLY_ADDED_PLANS = "wifi_app";
    /**
     * Survey column positions run 0 through 6 with no gaps or repeats: id, begin date, plan id,
     * ended flag, user, user id, app version. A value read by position is right only if the query
     * returns columns in this order.
     */
    public static final int COL_INDEX_OF_SURVEY_ID = 0;
    public static final int COL_INDEX_OF_SURVEY_DATE = 1;
    public static final int COL_INDEX_OF_SURVEY_PLAN_DB_ID = 2;
    public static final int COL_INDEX_OF_SURVEY_ENDED = 3;
    public static final int COL_INDEX_OF_SURVEY_USER = 4;
    /**
     * Plan positions also cover 0–6 exactly once: db id 0, date 1, UI order 2 (declared further
     * down), name 3, location 4, user id 5, app version 6.
     */
    public static final int COL_INDEX_OF_PLAN_DB_ID = 0;
    public static final int COL_INDEX_OF_PLAN_DATE = 1;
    public static final int COL_INDEX_OF_PLAN_NAME = 3;
    public static final String COL_WIFI_SHOW_ME_NOT = "wifiShowMeNot";
    public static final int COL_INDEX_OF_PLAN_LOCATION = 4;
    /**
     * Wi-Fi stat positions fill 0–9 across the file: date 0, plan id 1, survey id 2, x 3, y 4,
     * SSID 5, BSSID 6, frequency 7, signal level 8, security 9. Adding a column in the middle
     * shifts every later index.
     */
    public static final int COL_INDEX_OF_WIFISTAT_DATE = 0;
    public static final int COL_INDEX_OF_WIFISTAT_PLAN_DB_ID = 1;
    public static String TOAST_TEXT_COULD_NOT_EXPORT_RESULT_FOR_NETWORK = "COULDN'T EXPORT SURVEY RESULT AS PDF FOR NETWORK ";
    public static String TOAST_TEXT_INVALID_SURVEY = "INVALID SURVEY";
    public static final String EMAIL_KEY_BODY = "body";
    /**
     * REPORT_PURPOSE_EXPORT and REPORT_SIGNAL_STRENGTH are both 2, and REPORT_PURPOSE_DISPLAY and
     * REPORT_HEATMAP are both 1. They belong to different families that share numbers.
     */
    public static int REPORT_PURPOSE_EXPORT = 2;
    public static final String SIGNAL_GRAPH = "SignalGraph";

    public static final String DROPBOX_PACKAGE_NAME = "com.dropbox.android";
    public static String DATE_TODAY = "TODAY";
    /**
     * Table names are used exactly as spelled. Changing one points the code at a different table,
     * and rows already stored under the old name would no longer be found.
     */
    public static final String TABLE_USAGE_METADATA = "usagemetadat";
    public static String DATE_YESTERDAY = "YESTERDAY";
    public static final String TABLE_PLANS = "plnnns";
    /**
     * The signal filter codes are 0 for all, 1 for best and 2 for good.
     */
    public static final int SIGNALS_ALL = 0;
    public static final int SIGNALS_BEST = 1;
    public static final int SIGNALS_GOOD = 2;
    public static final String GRAPH = "Graph";
    /**
     * Custom-settings positions are SSID 0, BSSID 1, alias 2 and show-me-not 3, declared in
     * different places but together covering 0–3.
     */
    public static final int COL_INDEX_OF_CUSTOM_SETTINGS_SHOW_ME_NOT = 3;
    public static final String COL_BSSID = "bssid";
    public static final String INSTALLATION = "INSTALLATION";

    public static final String EXTENSION_JPEG = "jpeg";
    public static final String OTHER_APP_OPM = "OpManager - Network Monitoring";

    /**
     * This is a one-character string holding a double quote, written with an escape. It is
     * convenient for wrapping a field when writing comma-delimited text.
     */
    public static final String DELIMITER_DOUBLE_QUOTE = "\"";
    public static final String CHANNEL_GRAPH = "ChannelGraph";
    public static final String CHANNEL_INTERFERENCE = "ChannelInterference";
    public static final String INTENT_EXTRA_BEGANSURVEY = "beganSurvey";
    public static final String EXTENSION_PNG = "png";
    public static int REPORT_SIGNAL_STRENGTH = 2;
    /**
     * These WIFI_STAT_ strings are display labels with spaces, distinct from the COL_ names used
     * as database column names.
     */
    public static final String WIFI_STAT_SIGNAL_STRENGTH_OUT_OF_5 = "SIGNAL STRENGTH OUT OF 5";
    public static final String WIFI_STAT_RSSI = "RSSI";
    public static final String WIFI_STAT_BSSID = "BSSID";
    public static final String WIFI_STAT_SUPPLICANT_STATE = "SUPPLICANT STATE";
    public static final String WIFI_STAT_LINK_SPEED = "LINK SPEED";
    public static final String WIFI_STAT_MAC_ADDRESS = "MAC ADDRESS";
    public static final String WIFI_STAT_NETWORK_ID = "NETWORK ID";
    public static final String WIFI_STAT_SSID = "SSID";
    public static final int COL_INDEX_OF_SURVEY_USER_ID = 5;
    public static final int COL_INDEX_OF_SURVEY_APP_VERSION = 6;
    public static final int SCALE_TO_DEVICE = 2;
    public static final int COL_INDEX_OF_PLAN_UI_ORDER = 2;
    public static final int COL_INDEX_OF_PLAN_USER_ID = 5;
    public static final int COL_INDEX_OF_PLAN_APP_VERSION = 6;
    public static final String INTENT_EXTRA_PLAN_NAME = "planName";
    public static final String INTENT_EXTRA_PLAN = "plan";
    public static final String INTENT_EXTRA_PLAN_ID = "planDbId";
    public static final String INTENT_EXTRA_SURVEY = "survey";
    public static final String INTENT_EXTRA_SURVEY_BITMAP = "planBitmap";
    public static final String INTENT_EXTRA_WIFI_NETWORKS_METADATA = "wifiNetworksMetadata";
    /**
     * PDF-generation codes lie between 20000 and 20020 and are declared out of numeric order here
     * and after APP_NAME. A new code must avoid the values already taken: 20000, 20009–20020.
     */
    public static final int ERRORCODE_PDFGEN_STRING_NULL = 20000;
    public static final int ERRORCODE_PDFGEN_COULD_NOT_CREATE_FILE_TO_WRITE = 20012;
    public static final int ERRORCODE_PDFGEN_INVALID_BITMAP = 20013;
    public static final int ERRORCODE_PDFGEN_FILENOTFOUND = 20018;
    public static final int ERRORCODE_PDFGEN_COULD_NOT_OPEN_STREAM_TO_WRITE = 20010;
    public static final int ERRORCODE_PDFGEN_COULD_NOT_OPEN_FILE_TO_WRITE = 20011;
    public static final int ERRORCODE_PDFGEN_IOEXCEPTION = 20019;
    /**
     * These two return codes show whether a plan image was rescaled or left as is. Both differ
     * from OPERATION_SUCCESS, so callers have to test for them explicitly.
     */
    public static final int RETCODE_PLAN_SCALED = 100100;
    public static final int RETCODE_PLAN_SCALING_NOT_NEEDED = 100101;
    public static final String FILE_SCALEDPLAN = "scaledplan";
    public static final String FOLDER_SURVEY_RESULT = "Survey_Result";
    public static final String FOLDER_INTERIM_DATA = "Interim_Data";
    public static final String SYMBOL_DOT = ".";
    /**
     * UNIQUE_ID and USERCONSENT hold the same text, so both refer to the same stored key.
     */
    public static final String UNIQUE_ID = "userConsent";
    public static final String GA_ALLBEST_LABEL_ALL = "All Signals";
    public static String TOAST_TEXT_EMPTY_PLAN_NAME = "Plan name cannot be empty";
    /**
     * The leading space lets a type follow a column name by plain concatenation. For example,
     * COL_SSID + TYPE_TEXT gives "ssid TEXT" and COL_COORDINATE_X + TYPE_REAL gives "coordinateX
     * REAL".
     */
    public static final String TYPE_TEXT = " TEXT";
    public static final String TYPE_REAL = " REAL";
    public static final String BUTTON_TEXT_BEGIN_SURVEY = "Begin Survey";
    public static int END_ACTIVITY = 1;
    public static final String COL_SIGNAL_LEVEL = "signalLevelDbm";
    public static final int COL_INDEX_OF_WIFISTAT_SIGNAL_LEVEL = 8;
    public static final String COL_SECURITY = "security";
    public static final String COL_COORDINATE_Y = "coordinateY";
    public static final int COL_INDEX_OF_WIFISTAT_SECURITY = 9;
    public static final String WIFI_STAT_IP_ADDRESS = "IP ADDRESS";
    public static int REPORT_PURPOSE_DISPLAY = 1;
    /**
     * Each _STR field is the name under which a value is stored or looked up, kept apart from the
     * value field beside it.
     */
    public static final String DROPBOX_API_KEY_STR = "Dropbox_API_Key";
    public static final String DROPBOX_APP_SECRET = "YOUR_DROPBOX_APP_SECRET";
    public static final String DROPBOX_APP_SECRET_STR = "Dropbox_App_Secret";
    public static final String DROPBOX_API_KEY = "YOUR_DROPBOX_API_KEY";
    public static final String DROPBOX_TOKEN_KEY_STR = "Dropbox_Token_Key";
    public static final String TYPE_INTEGER = " INTEGER";
    public static final String SYMBOL_UNDERSCORE = "_";
    public static final String GA_ALLBEST_ACTION = "All or Best";
    public static final String GA_ALLBEST_LABEL_BEST = "Best Signals";
    public static final String GA_WIDGET_CATEGORY = "Widget : Channel Graph";
    public static final String GA_WIDGET_ACTION = "Widget Added";
    public static final String GA_SIGNALFILTER_CATEGORY = "Signal Filters";
    public static final String GA_WEAKSIGNAL_ACTION = "Weak Signals";
    public static final String GA_WEAKSIGNAL_LABEL_ON = "All Signals";
    public static final String GA_WEAKSIGNAL_LABEL_OFF = "Only Strong Signals";

    public static final String EXTENSION_PDF = "pdf";
    public static final String SYMBOL_SINGLE_QUOTE = "'";
    public static final String EXTENSION_TXT = "txt";

    public static final String FILE_FIRST_TIME_APP_LAUNCH = "firsttimefile_applaunch";
    public static final String FILE_FIRST_TIME_EXPORT = "firsttimefile_export";
    public static String TOAST_TEXT_FEATURE_COMING_SOON = "FEATURE COMING SOON !";
    public static String BUTTON_TEXT_CHOOSE_SAMPLE = "USE SAMPLE FLOOR PLAN";
    /**
     * The _WITH_NEWLINE variants hold the same words as their single-line partners, with a \n
     * breaking the label onto two lines.
     */
    public static String BUTTON_TEXT_CHOOSE_SAMPLE_WITH_NEWLINE = "USE SAMPLE\nFLOOR PLAN";
    public static String BUTTON_TEXT_CHOOSE_DROPBOX = "CHOOSE FROM DROPBOX";
    public static final String BUTTON_TEXT_RESUME_SURVEY = "Resume Survey";
    public static String BUTTON_TEXT_CHOOSE_DROPBOX_WITH_NEWLINE = "CHOOSE FROM\nDROPBOX";
    public static String BUTTON_TEXT_CHOOSE_GALLERY = "CHOOSE FROM GALLERY";
    public static String BUTTON_TEXT_CHOOSE_GALLERY_WITH_NEWLINE = "CHOOSE FROM\nGALLERY";
    public static final String INTENT_EXTRA_SURVEYBEGINDATE = "surveyBeginDate";
    /**
     * Tab codes are channel graph 1, channel interference 2, signal graph 3 and Wi-Fi scan 4,
     * declared in separate places. They are non-final and so can be changed at run time.
     */
    public static int TAB_CHANNEL_INTERFERENCE = 2;
    public static final String COL_WIFI_ALIAS = "wifiAlias";
    public static final String USERCONSENT = "userConsent";
    public static final String COL_SURVEY_END_DATE = "surveyEndDate";
    public static String TOAST_TEXT_COULD_NOT_UNDO_LAST_POT = "Couldn't undo the last marker";
    public static String TOAST_TEXT_COULD_NOT_SAVE_PLAN_NAME = "COULDN'T SAVE PLAN NAME";
    public static String TOAST_TEXT_COULD_NOT_DOWNLOAD_PLAN = "COULDN'T DOWNLOAD THE PLAN";
    public static String TOAST_TEXT_COULDNT_DELETE_PLAN = "Couldn't delete Plan";
    public static String TOAST_TEXT_COULDNT_DELETE_REPORTS = "Couldn't delete Survey Reports";
    public static String TOAST_TEXT_COULDNT_EDIT_ALIAS = "Couldn't edit Alias";
    public static String TOAST_TEXT_COULDNT_EDIT_SHOWMENOT = "Couldn't edit Show Me Not setting";
    public static String TOAST_TEXT_COULDNT_FETCH_SURVEY_REPORTS = "Couldn't fetch Survey Reports";
    public static String TOAST_SURVEY_CAN_RESUME_LATER = "You can resume the survey later";
    public static String TOAST_SURVEY_ENDED = "Survey ended! You can now export the report";
    public static String TOAST_SURVEY_NO_SURVEY_POINTS_YET = "No Survey points marked yet. Mark by doing LONG PRESS.";
    public static String TOAST_TEXT_INVALID_PLAN_NOT_LAUNCH_SURVEY = "INVALID PLAN. COULDN'T LAUNCH SURVEY.";
    public static String TOAST_TEXT_INVALID_PLAN = "INVALID PLAN";
    public static final String PREF_CHECK_FIRST_TIME = "com.calvodex.wifisurveyor.firsime";
    public static final String PREF_FROM_SPLASH = "fromsplash";
    public static final int COL_INDEX_OF_CUSTOM_SETTINGS_BSSID = 1;
    public static final int SCALE_TO_DEVICE_MAX_IMG_LT = 4;
    /**
     * The four types named in this message match the four image extension fields: jpg, jpeg, png
     * and gif.
     */
    public static String TOAST_TEXT_INVALID_PLAN_FILE_TYPE = "Choose a valid file type.\nAccepted file types are JPG, JPEG, PNG and GIF.";
    public static int TAB_WIFI_SCAN = 4;
    public static final String EXTENSION_GIF = "gif";
    public static final String SYMBOL_SLASH = "/";
    public static final String FILE_FIRST_TIME_ADD_PLAN = "firsttimefile_addplan";
    public static final String OTHER_APP_ME_PITSTOP = "ME PITSTOP";

    //FILE NAMES
    public static final String FILE_PREFIX_APP_NAME = "mewifiapp_";
    /**
     * Each file name is a prefix plus a base name plus SYMBOL_DOT plus an extension. For example,
     * FILE_PREFIX_APP_NAME + FILE_CHANNELGRAPH + SYMBOL_DOT + EXTENSION_PNG gives
     * "mewifiapp_channelgraph.png".
     */
    public static final String SYMBOL_NEWLINE = "\n";
    public static final String DELIMITER_COMMA = ",";
    public static final String TABLE_SURVEY = "survevveee";
    public static final String FONT_ROBOTO_REG = "fonts/Roboto-Regular.ttf";
    public static final String FONT_ROBOTO_COND_REG = "fonts/RobotoCondensed-Regular.ttf";
    /**
     * 2.4 GHz channels 1–13 follow frequency = 2407 + 5 × channel. For example, channel 1 gives
     * 2407 + 5 = 2412 and channel 6 gives 2407 + 30 = 2437.
     */
    public static final int CHANNEL_1_FREQ = 2412;
    public static final String COL_APP_VERSION = "app_version";
    public static final String STRING_NO = "NO";
    public static final String USAGE_STATS = "share_usage_stats";
    public static final int CHANNEL_1 = 1;
    public static final int MODE_SURVEYOR = 2;
    public static final int CHANNEL_2_FREQ = 2417;
    public static final String COL_DATE = "date";
    public static final int CHANNEL_2 = 2;
    public static final String COL_SURVEY_USER = "surveyUser";
    public static int TAB_SIGNAL_GRAPH = 3;
    public static final String FILE_CHANNELGRAPH = "channelgraph";
    public static final String INTENT_EXTRA_CURRENTLYSELECTEDNETWORKBSSID = "currentlySelectedNetworkBSSID";
    public static final String INTENT_EXTRA_CURRENTLYSELECTEDNETWORKFREQUENCY = "currentlySelectedNetworkFrequency";
    public static final String INTENT_EXTRA_CURRENT_NETWORK = "currentNetwork";

    public static final int CHANNEL_3_FREQ = 2422;
    public static final int CHANNEL_3 = 3;
    public static String TOAST_TEXT_DELETED_ALL_REPORTS = "Deleted all Survey Reports for Plan";
    public static final int CHANNEL_4_FREQ = 2427;
    /**
     * Both labels split into two lines of equal length: "ON  NOW" has a doubled space so that it
     * matches the 7 characters of "OFF NOW".
     */
    public static String BUTTON_TEXT_SCAN_IS_ON_NOW = "SCAN IS\nON  NOW";
    public static String BUTTON_TEXT_SCAN_IS_OFF_NOW = "SCAN IS\nOFF NOW";
    public static final int CHANNEL_4 = 4;
    public static final String FILE_FIRST_TIME_PLAN_DISPLAY = "firsttimefile_plan_display";
    public static final String FILE_FIRST_TIME_HEATMAP = "firsttimefile_heatmap";
    public static final int CHANNEL_5_FREQ = 2432;
    public static final int CHANNEL_5 = 5;
    public static final String COL_PLAN_NAME = "planName";
    public static final int CHANNEL_6_FREQ = 2437;
    public static final int CHANNEL_6 = 6;
    public static final String PREF_TEXTURE_SIZE = "device_texture_size";
    public static final int CHANNEL_7_FREQ = 2442;
    public static final int CHANNEL_7 = 7;
    public static final String SHARE_CRASH = "enable_crash_reporting";
    public static final int CHANNEL_8_FREQ = 2447;
    public static final int CHANNEL_8 = 8;
    public static final int CHANNEL_9_FREQ = 2452;
    public static final int CHANNEL_9 = 9;
    public static final String SHAKE_ON = "shake_on";
    public static final int CHANNEL_10_FREQ = 2457;
    public static final int CHANNEL_10 = 10;
    public static final int CHANNEL_11_FREQ = 2462;
    public static final int CHANNEL_11 = 11;
    public static final int CHANNEL_12_FREQ = 2467;
    public static final int CHANNEL_12 = 12;
    public static final int CHANNEL_13_FREQ = 2472;
    public static final int CHANNEL_13 = 13;
    /**
     * The database file name together with DATABASE_VERSION identifies the stored schema. Changing
     * the name opens a fresh, empty database.
     */
    public static final String DATABASE_NAME = "ME_Wifi_App.db";
    public static final int CHANNEL_14 = 14;
    /**
     * Channel 14 breaks the 5 MHz step: 2407 + 5 × 14 would be 2477, but the channel sits at 2484.
     * A formula-based conversion needs a special case for it.
     */
    public static final int CHANNEL_14_FREQ = 2484;
    public static final int DATABASE_VERSION = 1;
    /**
     * This version string is a plain text value. COL_APP_VERSION and the APP_VERSION column
     * positions suggest it is saved alongside survey and plan rows.
     */
    public static final String APP_VERSION = "1.10";
    public static final int CHANNEL_36 = 36;
    /**
     * 5 GHz channels follow frequency = 5000 + 5 × channel. For example, 36 gives 5180, 100 gives
     * 5500 and 173 gives 5865.
     */
    public static final int CHANNEL_36_FREQ = 5180;
    public static final String APP_NAME = "MEWifiApp";

    public static final int ERRORCODE_PDFGEN_INVALID_FLOOR_PLAN_INPUT = 20009;
    public static final int ERRORCODE_PDFGEN_INVALID_BITMAP_WITH_POT = 20016;
    public static final int ERRORCODE_PDFGEN_INVALID_SCALED_PLANS_WITH_POT = 20014;
    public static final int ERRORCODE_PDFGEN_INVALID_SCALED_PLAN_KEYS_WITH_POT = 20015;
    public static final int ERRORCODE_PDFGEN_INVALID_PDF_TEXT = 20017;
    public static final int ERRORCODE_PDFGEN_INPUT_FILE_INVALID = 20020;

    public static final int CHANNEL_40 = 40;
    public static final int CHANNEL_40_FREQ = 5200;
    public static final int CHANNEL_44 = 44;
    public static final int CHANNEL_44_FREQ = 5220;
    /**
     * These three names join the other TABLE_ fields, so the full set is usage metadata, plans,
     * survey, analyzer, stats and custom settings.
     */
    public static final String TABLE_WIFI_ANALYZER = "wifistatanalyzer";
    public static final String TABLE_WIFI_STATS = "wifistaa";
    public static final String TABLE_WIFI_CUSTOM_SETTINGS = "wifi_custom_sett";
    public static final int CHANNEL_48 = 48;
    public static final int CHANNEL_48_FREQ = 5240;
    public static final int CHANNEL_52 = 52;
    public static final int CHANNEL_52_FREQ = 5260;
    public static final int CHANNEL_56 = 56;
    public static final int CHANNEL_56_FREQ = 5280;
    public static final int CHANNEL_60 = 60;
    public static final int CHANNEL_60_FREQ = 5300;
    public static final String OTHER_APP_FREE_AD_MGR = "Active Directory Manager Lite";
    public static final int CHANNEL_64 = 64;
    public static final String OTHER_APP_MDM = "CalvoDex MDM";
    public static final String OTHER_APP_APPS_MGR = "Applications Manager";
    public static final int CHANNEL_64_FREQ = 5320;
    public static final int CHANNEL_100 = 100;
    public static final int CHANNEL_100_FREQ = 5500;
    public static final int CHANNEL_104 = 104;
    public static final int CHANNEL_104_FREQ = 5520;
    public static final int CHANNEL_108 = 108;
    public static final int CHANNEL_108_FREQ = 5540;
    public static final int CHANNEL_112 = 112;
    public static final int CHANNEL_112_FREQ = 5560;
    public static final int CHANNEL_116 = 116;
    public static final int CHANNEL_116_FREQ = 5580;
    public static final int CHANNEL_120 = 120;
    public static final int CHANNEL_120_FREQ = 5600;
    public static final int CHANNEL_124 = 124;
    public static final int CHANNEL_124_FREQ = 5620;
    public static final int CHANNEL_128 = 128;
    public static final int CHANNEL_128_FREQ = 5640;
    public static final int CHANNEL_132 = 132;
    public static final int CHANNEL_132_FREQ = 5660;
    public static final int CHANNEL_136 = 136;
    public static final int CHANNEL_136_FREQ = 5680;
    public static final int CHANNEL_140 = 140;
    public static final int CHANNEL_140_FREQ = 5700;
    public static final int CHANNEL_144 = 144;
    public static final int CHANNEL_144_FREQ = 5720;
    /**
     * From 36 to 144 the channels step by 4. The list then jumps from 144 to 149 and steps by 4
     * again up to 173, so channel numbers here cannot be derived from a single start and step.
     */
    public static final int CHANNEL_149 = 149;
    public static final int CHANNEL_149_FREQ = 5745;
    public static final int CHANNEL_153 = 153;
    public static final int CHANNEL_153_FREQ = 5765;
    public static final int CHANNEL_157 = 157;
    public static final int CHANNEL_157_FREQ = 5785;
    public static final int CHANNEL_161 = 161;
    public static final int CHANNEL_161_FREQ = 5805;
    public static final int CHANNEL_165 = 165;
    public static final int CHANNEL_165_FREQ = 5825;

    public static final int CHANNEL_169 = 169;
    public static final int CHANNEL_169_FREQ = 5845;
    public static final int CHANNEL_173 = 173;
    public static final int CHANNEL_173_FREQ = 5865;
    /**
     * This -1 marks a frequency with no matching entry. Every real channel above is positive, so
     * the marker cannot collide with one.
     */
    public static final int CHANNEL_INVALID = -1;

    public static final String COL_COORDINATE_X = "coordinateX";

    public static final String COL_PLAN_LOCATION = "planLocation";

    //COLUMN NAMES FOR PLANS TABLE
    public static final String COL_PLAN_UI_ORDER = "planUiOrder";

    public static final String COL_SSID = "ssid";
    public static final String COL_FREQUENCY = "frequencyMhz";
    public static final String COL_USAGE_ANALYZER = "usageanalyzer";
    public static final int COL_INDEX_OF_CUSTOM_SETTINGS_SSID = 0;
    public static final int COL_INDEX_OF_CUSTOM_SETTINGS_ALIAS = 2;
    public static final String COL_USAGE_DURATION = "usageduration";
    public static final int COL_INDEX_OF_WIFISTAT_FREQUENCY = 7;
    public static final int COL_INDEX_OF_WIFISTAT_SSID = 5;
    /**
     * DETAILS_SHOW is 0 and DETAILS_HIDE is 1, the opposite way round from the weak-signal codes,
     * where 0 means hide.
     */
    public static final int DETAILS_SHOW = 0;
    public static final String FOLDER_EXTERNAL = "ME_Wifi_App";
    public static final String SURVEY_REPORT = "SurveyReport";
    public static final String INTENT_EXTRA_CURRENTLYSELECTEDNETWORK = "currentlySelectedNetwork";
    public static final String COL_USAGE_START_DATE = "usagestartdate";
    public static final String COL_USAGE_END_DATE = "usageenddate";
    public static final String COL_USAGE_SURVEYOR = "usagesurveyor";
    /**
     * This holds a method name as text, so any lookup by this name must match its spelling and
     * case exactly.
     */
    public static String METHOD_SETTEXTSIZE = "setTextSize";

    public static final int DETAILS_HIDE = 1;
    public static final String STRING_YES = "YES";
    /**
     * STRING_YES and STRING_NO are uppercase while this marker is lowercase. A case-sensitive
     * compare tells them apart.
     */
    public static final String STRING_INVALID = "invalid";
    public static int REPORT_HEATMAP = 1;
    public static final int COL_INDEX_OF_WIFISTAT_BSSID = 6;
    public static int TAB_CHANNEL_GRAPH = 1;
    public static String TOAST_TEXT_DELETED_SURVEY_REPORT = "Deleted the Survey Report";
    public static final String SETTING_USAGE_COUNT = "usage_counter";
    public static final String SETTING_ANALYTICS_COLLECTION_DATE = "analytics_collection_date";
    public static String TOAST_TEXT_DELETED_LAST_POT = "Last marker undone";
    public static final String FILE_INTERIMPDF = "interimpdf";
    public static String TOAST_TEXT_REFRESHING_WIFI_STAT = "Refreshing WiFi Statistics";
    public static final String FILE_FIRST_TIME_PLAN_MGR = "firsttimefile_planmgr";
    public static String TOAST_TEXT_COULD_NOT_EXPORT_PDF = "COULDN'T EXPORT PDF";
    public static String TOAST_TEXT_COULDNT_EXPORT_GRAPH = "UNABLE TO EXPORT GRAPH";
    public static String NOTE_ADD_PLAN_PART1 = "Valid File Types : JPG, JPEG, PNG, GIF";
    public static String NOTE_ADD_PLAN_PART2 = "";
    public static String NOTE_ADD_PLAN_PART3 = "Larger files will be shrunk to fit within the max limit";
    public static String TOAST_TEXT_COULD_NOT_EXPORT = "COULDN'T EXPORT";
    public static String TOAST_TEXT_SURVEY_NO_REPORTS = "No Survey Reports Yet";
    /**
     * Storage purposes are 1 for export and 2 for scale. They are non-final like the other purpose
     * codes.
     */
    public static int STORAGE_PURPOSE_EXPORT = 1;
    public static String TOAST_TEXT_PLAN_IMAGE_NOT_FOUND = "COULDN'T FIND PLAN IMAGE";
    public static String TOAST_TEXT_NO_NETWORKS_TO_EXPORT = "No networks scanned. Nothing to export.";
    public static String TOAST_TEXT_NO_INTERFERING_NETWORKS_TO_EXPORT = "No interfering networks scanned for now. So, nothing to export!";
    public static String TOAST_TEXT_SCAN_IS_OFF_NOW = "Scan is off now";
    public static String TOAST_TEXT_SCAN_IS_ON_NOW = "Scan is on now";
    public static String TOAST_TEXT_ZOOMED_IN = "Zoomed in now";
    public static String TOAST_TEXT_ZOOMED_OUT = "Zoomed out now";
    /**
     * The singular note starts with a space so it can follow a count directly. For example, 1 +
     * NOTE_NETWORK_COUNT_SCANNED_SINGULAR gives "1 network scanned".
     */
    public static String NOTE_NETWORK_COUNT_SCANNED = "Scanned Network(s)";
    public static String NOTE_NETWORK_COUNT_SCANNED_SINGULAR = " network scanned";
    public static int STORAGE_PURPOSE_SCALE = 2;
    public static String TOAST_TEXT_SWIPE_FOR_MENU = "Swipe left-to-right to bring up the Menu";
    /**
     * These three ints (14, 16, 17) are plain numbers kept for comparison. Their meaning comes
     * from whatever value they are checked against.
     */
    public static final int ANDROID_VERSION_14 = 14;
    public static final int ANDROID_VERSION_16 = 16;
    public static final int COL_INDEX_OF_WIFISTAT_COORDINATE_X = 3;
    //MENU CONSTANTS
    public static final int MENU_ANALYZER = 1;
    public static final int COL_INDEX_OF_WIFISTAT_COORDINATE_Y = 4;
    public static final int WEAK_SIGNALS_SHOW = 3;
    /**
     * Menu codes run 1 through 5 (analyzer, surveyor, settings, feedback, help), so 0 matches no
     * menu entry.
     */
    public static final int MENU_SURVEYOR = 2;
    public static final int MENU_SETTINGS = 3;
    public static final int ANDROID_VERSION_17 = 17;
    public static final int MENU_FEEDBACK = 4;
    public static final int MENU_HELP = 5;
    public static final int COL_INDEX_OF_WIFISTAT_SURVEY_ID = 2;
    /**
     * LONG_PRESS_TIME is non-final, so assigning it at run time changes the value every reader
     * sees from then on.
     */
    public static int LONG_PRESS_TIME = 500;

}
