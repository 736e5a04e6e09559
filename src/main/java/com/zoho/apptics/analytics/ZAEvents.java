/*
 * Holds event-name strings grouped into nested static classes, one per screen or feature. Every
 * value is the field name, a hyphen, then the enclosing class name, so the same field name gives
 * distinct strings in different groups: Signal.All is "All-Signal" while Channel.All is
 * "All-Channel". The abstract outer class declares no members of its own and only serves as a
 * namespace, read as for example ZAEvents.Surveyor.Pause.
 */
package com.zoho.apptics.analytics;

public abstract class ZAEvents {

    /*---- Analyzer Tracker Start ----*/

    public static class Analyzer{


        /**
         * Signal, Channel and Interference here are strings naming the screen, separate from the
         * nested classes of the same names below, which hold that screen's per-level values.
         */
        public static String Signal = "Signal-Analyzer";
        public static String Channel = "Channel-Analyzer";
        public static String Interference = "Interference-Analyzer";
        public static String WiFi_Details = "WiFi_Details-Analyzer";
        public static String ClickedBottomTab = "ClickedBottomTab-Analyzer";

    }

    // Dimension
    public static class Signal{

        /**
         * The levels All, Best, Good and Weak repeat across Signal, Channel and Interference, and
         * only the suffix after the hyphen tells them apart.
         */
        public static String All = "All-Signal";
        public static String Best = "Best-Signal";
        public static String Good = "Good-Signal";
        public static String Weak = "Weak-Signal";

    }

    public static class Channel{
        public static String All = "All-Channel";
        public static String Best = "Best-Channel";
        public static String Good = "Good-Channel";
        public static String Weak = "Weak-Channel";
    }

    public static class Interference{
        public static String All = "All-Interference";
        public static String Best = "Best-Interference";
        public static String Good = "Good-Interference";
        public static String Weak = "Weak-Interference";
    }
    /*---- Analyzer Tracker End ----*/

    /*---- Share Tracker Start  ----*/

    public static class Share {

        public static String Email = "Email-Share";

    }

    /*---- Share Tracker End ----*/

    /*---- Snapshots Tracker Start ----*/

    public static class SaveTo{
        public static String Dropbox = "Dropbox-SaveTo";
        public static String Gallery = "Gallery-SaveTo";
    }

    public static class ImportFrom{

        public static String Dropbox = "Dropbox-ImportFrom";
        public static String Gallery = "Gallery-ImportFrom";

    }

    /*---- Snapshots Tracker End ----*/

    /*---- WiFi Details Tracker Start ----*/

    public static class WiFi_Details{

        public static String SetAliasName = "SetAliasName-WiFi_Details";

    }

    /*---- WiFi Details Tracker End ----*/


    /*---- Surveyor Tracker Start  ----*/

    public static class Surveyor{

        /**
         * These fields are not final, so they are not compile-time constants and are read at run
         * time wherever used.
         */
        public static String BeginSurvey = "BeginSurvey-Surveyor";
        public static String Pause = "Pause-Surveyor";
        public static String Stop = "Stop-Surveyor";
        public static String DeletePlan = "DeletePlan-Surveyor";
        public static String OpenReports = "OpenReports-Surveyor";
        public static String AddPlan = "AddPlan-Surveyor";

    }

    /*---- Surveyor Tracker End ----*/

    /*----  OpManager_Banner Start ----*/

    public static class OpManager_Banner{

        /**
         * The literal repeats the field name character for character, so renaming the field alone
         * leaves the recorded event name unchanged.
         */
        public static String OpManager_Advertisemnt_Shown = "OpManager_Advertisemnt_Shown-OpManager_Banner";
        public static String Cancel_From_Advertisement = "Cancel_From_Advertisement-OpManager_Banner";
        public static String OpManager_Clicked_From_Advertisement = "OpManager_Clicked_From_Advertisement-OpManager_Banner";
        public static String OpManager_Clicked = "OpManager_Clicked-OpManager_Banner";

    }
    /*---- OpManager Banner End ----*/

    /*---- LinkedIn Tracker Start ----*/

    public static class LinkedIn{

        public static String Linked_In_Url_Clicked = "Linked_In_Url_Clicked-LinkedIn";

    }

    /*---- LinkedIn Tracker End ----*/
}
