package com.zoho.apptics.feedback;

/**
 * Feedback library specific resources
 */
public final class R {

    private R() {
    }
    //Annotation attributes

    public final static class attr {
        public static int appticsDrawable = 2130903098;
        public static int appticsUri = 2130903109;
        public static int arrowFillColor = 2130903111;
        public static int rectanglePaintColor = 2130904023;
        public static int rectanglePaintStrokeWidth = 2130904024;
        public static int scribblePaintColor = 2130904043;
        public static int scribblePaintStrokeWidth = 2130904044;

        private attr() {
        }

        //Theming attributes
        public static int feedbackHintTextColor = 2130903545;
        public static int feedbackProgressTrackColor = 2130903548;
        public static int feedbackProgressIndicatorColor = 2130903547;
        public static int feedbackLogsViewButtonColor = 2130903546;
        public static int feedbackSpinnerArrowColor = 2130903549;
        public static int feedbackSpinnerPopupBgColor = 2130903550;
        public static int feedbackBottomBarColor = 2130903541;
        public static int feedbackBottomBarIconColor = 2130903542;
        public static int feedbackBottomBarIconSelectedStateColor = 2130903543;
        public static int feedbackDividerColor = 2130903544;
        public static int feedbackAttachmentDeleteIconColor = 2130903538;
        public static int feedbackAttachmentBg = 2130903537;
        public static int feedbackAttachmentNameTextColor = 2130903539;
        public static int feedbackAttachmentSizeTextColor = 2130903540;
    }

    //Drawables
    public final static class drawable {
        public static int ic_mask_disabled = 2131165434;
        public static int apptics_ic_arrow = 2131165310;
        public static int apptics_ic_attachment = 2131165311;
        public static int apptics_ic_scribble = 2131165318;
        public static int apptics_ic_brush = 2131165314;
        public static int apptics_ic_rectangle = 2131165317;
        public static int apptics_ic_close = 2131165315;
        public static int apptics_ic_done = 2131165316;
        public static int apptics_ic_send = 2131165319;
        public static int apptics_ic_submit = 2131165320;
        public static int za_attachment_border = 2131165756;
        public static int apptics_ic_blur = 2131165313;
        public static int apptics_ic_back_arrow = 2131165312;
        public static int feedback_notification_icon = 2131165396;

        private drawable() {
        }
    }

    public final static class layout {

        public static int activity_apptics_feedback_activity = 2131427357;
        public static int appcompat_progress_loader = 2131427374;
        public static int activity_apptics_feedback_diagnostics = 2131427358;
        public static int log_list_heading_item = 2131427408;
        public static int log_list_item = 2131427409;
        public static int activity_apptics_image_annotation = 2131427359;
        public static int progress_loader = 2131427485;
        public static int za_attachment_item = 2131427504;
        public static int za_mail_spinner_layout = 2131427505;


        private layout() {
        }
    }

    public final static class id {
        public static int closeIcon = 2131230925;
        public static int attachmentIcon = 2131230827;
        public static int attachmentSubTitle = 2131230832;
        public static int attachmentListItemLayout = 2131230830;
        public static int attachmentMainTitle = 2131230831;
        public static int attachmentItem = 2131230828;
        public static int attachmentLayout = 2131230829;
        public static int attachmentHeader = 2131230826;
        public static int bottomBar = 2131230850;
        public static int mailLayout = 2131231200;
        public static int mailLayoutItemView = 2131231202;
        public static int mailLayoutDivider = 2131231201;
        public static int smartMask = 2131231432;
        public static int blur = 2131230848;
        public static int scribblingView = 2131231373;
        public static int rectangle = 2131231347;
        public static int arrow = 2131230823;
        public static int scribble = 2131231372;
        public static int toolbar_title = 2131231594;
        public static int clear = 2131230920;
        public static int ok = 2131231292;
        public static int attachments_list = 2131230833;
        public static int systemLogsDivider = 2131231468;
        public static int sendItem = 2131231398;
        public static int systemLogsSwitch = 2131231470;
        public static int linearLayout = 2131231186;
        public static int systemLogsViewButton = 2131231472;
        public static int diagnosticInfoLayout = 2131230979;
        public static int systemLogsLayout = 2131231469;
        public static int log = 2131231195;
        public static int feedbackMessage = 2131231030;
        public static int systemLogsText = 2131231471;
        public static int middleGuideline = 2131231238;
        public static int diagnosisFragmentLayout = 2131230976;
        public static int diagnosticViewButton = 2131230982;
        public static int diagnosticInfoSwitch = 2131230980;
        public static int diagnosisFragmentProgressBar = 2131230977;
        public static int radioLayout = 2131231344;
        public static int logsDivider = 2131231197;
        public static int toolbar_back_action = 2131231593;
        public static int diagnosisActivityListView = 2131230975;
        public static int loader = 2131231194;
        public static int diagnosticInfoDivider = 2131230978;
        public static int diagnosticInfoText = 2131230981;
        public static int toolbar = 2131231592;

        private id() {
        }
    }

    public final static class menu {

        public static int apptics_feedback_menu = 2131558402;
        public static int apptics_image_annotation_menu = 2131558403;

        private menu() {
        }
    }

    public final static class string {

        public static int apptics_feedback_navbar_title_diagnosticinfo = 2131820595;
        public static int apptics_feedback_failure = 2131820593;
        public static int apptics_feedback_progress = 2131820599;
        public static int apptics_feedback_success = 2131820601;
        public static int apptics_choose_account_name = 2131820583;
        public static int apptics_attachment_limit_exceeded = 2131820581;
        public static int apptics_image_processing_progress = 2131820603;
        public static int apptics_thank_you = 2131820629;
        public static int log_view = 2131820689;
        public static int apptics_feedback_accessory_title_systemlogs = 2131820592;
        public static int apptics_feedback_retry = 2131820600;
        public static int apptics_shake_alert_dont_show_again = 2131820626;
        public static int apptics_invalid_file_format = 2131820605;
        public static int apptics_max_file_size = 2131820606;
        public static int apptics_invalid_file = 2131820604;
        public static int apptics_feedback_accessory_title_diagnosticinfo = 2131820591;
        public static int apptics_no_txt_warning = 2131820608;
        public static int apptics_feedback_label_title_anonymous = 2131820594;
        public static int apptics_feedback_navbar_title_reportbug = 2131820597;
        public static int apptics_something_went_wrong = 2131820628;
        public static int apptics_shake_alert_title = 2131820627;
        public static int apptics_network_error = 2131820607;
        public static int apptics_anonymous_alert = 2131820580;
        public static int apptics_feedback_navbar_title_systemlogs = 2131820598;
        public static int apptics_feedback_navbar_title_feedback = 2131820596;
        public static int apptics_attachments = 2131820582;
        public static int apptics_no_txt_warning_action = 2131820609;
        public static int apptics_feedback_textview_placeholder = 2131820602;

        private string() {
        }
    }

    public final static class style {
        public static int AppticsFeedbackTheme = 2131886095;


        private style() {
        }
    }

    public final static class color {

        public static int apptics_arrow_color = 2131034154;
        public static int appticsDarkerGray = 2131034149;
        public static int apptics_scribble_color = 2131034156;
        public static int appticsAttachmentBorderSolid = 2131034147;
        public static int appticsIconTint = 2131034150;
        public static int appticsAttachmentBorderStroke = 2131034148;
        public static int appticsTextColorSecondary = 2131034153;
        public static int appticsIconTintSelected = 2131034151;
        public static int appticsTextColorPrimary = 2131034152;
        public static int apptics_box_color = 2131034155;

        private color() {
        }
    }

    public final static class dimen {

        public static int apptics_attachment_thumb_size = 2131099735;

        private dimen() {
        }
    }

    public final static class styleable {

        // MULTIPLE ATTRIBUTES
        public static int[] AppticsImageAnnotation = {
                2130903098, 2130903109, 2130903111, 2130904023,
                2130904024, 2130904043, 2130904044
        };

        // SINGLE ATTRIBUTES
        public static int AppticsImageAnnotation_appticsDrawable = 0;
        public static int AppticsImageAnnotation_appticsUri = 1;
        public static int AppticsImageAnnotation_arrowFillColor = 2;
        public static int AppticsImageAnnotation_rectanglePaintColor = 3;
        public static int AppticsImageAnnotation_rectanglePaintStrokeWidth = 4;
        public static int AppticsImageAnnotation_scribblePaintColor = 5;
        public static int AppticsImageAnnotation_scribblePaintStrokeWidth = 6;

        private styleable() {
        }
    }

}
