package com.calvodex.wifimonitor;

/**
 * Wrapper class for the various resources included in the project. This is an
 * auto-generated class, please don't modify.
 */
public final class R {
  private R() {}

  /**
   * Wrapper class for various animations used in the project.
   */
  public static final class anim {
    private anim() {}

    public static int appear_from_bottom = 2130771980;

    public static int disappear_to_bottom = 2130771997;

    public static int fadein = 2130771998;

    public static int fadeout = 2130771999;

    public static int refreshanimationin = 2130772016;

    public static int refreshanimationout = 2130772017;

    public static int shake = 2130772018;

    public static int slide_in = 2130772019;

    public static int slide_in_from_bottom = 2130772020;

    public static int slide_in_from_top = 2130772021;

    public static int slide_out = 2130772022;

    public static int slide_out_from_mid_to_bottom = 2130772023;

    public static int slide_out_from_mid_to_top = 2130772024;

    public static int slide_out_to_top_1 = 2130772025;

    public static int slide_out_to_top_3 = 2130772026;

    public static int slide_out_to_top_4 = 2130772027;

    public static int slide_out_to_top_5 = 2130772028;
  }

  /**
   * Wrapper class for the various attributes used in the project.
   */
  public static final class attr {
    private attr() {}

    public static int exampleColor = 2130903500;

    public static int exampleDimension = 2130903501;

    public static int exampleDrawable = 2130903502;

    public static int exampleString = 2130903503;

    public static int font_name = 2130903598;
  }

  /**
   * Wrapper class for the various colors included in the project.
   */
  public static final class color {
    private color() {}

    public static int actionBarBackground = 2131034139;

    public static int actionBarHighlight = 2131034140;

    public static int actionModeBackground = 2131034141;

    public static int actionModeHighlight = 2131034142;

    public static int album_list_cover_image_frame = 2131034143;

    public static int app_bg = 2131034146;

    public static int barDark = 2131034192;

    public static int barDarkBorder = 2131034193;

    public static int barLight = 2131034194;

    public static int barLightBorder = 2131034195;

    public static int black = 2131034196;

    public static int blackBackground = 2131034197;

    public static int blue = 2131034198;

    public static int blueBackground = 2131034199;

    public static int blue_tint = 2131034200;

    public static int buttonHighlight = 2131034207;

    public static int button_backgroudm_promotion = 2131034208;

    public static int darkBlueText = 2131034228;

    public static int darkButtonText = 2131034229;

    public static int darkGrayText = 2131034230;

    public static int dialogBoxTitleBackground = 2131034269;

    public static int divider_color = 2131034274;

    public static int errorText = 2131034275;

    public static int feature_popover_bg = 2131034278;

    public static int feature_popover_border = 2131034279;

    public static int fileListMediumGrayText = 2131034280;

    public static int filelistBackground = 2131034281;

    public static int filelistItemFocused = 2131034282;

    public static int filelistItemPressed = 2131034283;

    public static int folderTitleBackground = 2131034284;

    public static int folderTitleBackgroundBorder = 2131034285;

    public static int grayBlueishText = 2131034288;

    public static int grayButtonText = 2131034289;

    public static int green = 2131034290;

    public static int greenButtonText = 2131034291;

    public static int green_color = 2131034292;

    public static int ic_launcher_background = 2131034295;

    public static int layout_bg = 2131034296;

    public static int lightBlueBackground = 2131034297;

    public static int lightBlueBackground2 = 2131034298;

    public static int link_color = 2131034299;

    public static int linked_in_tint_color = 2131034300;

    public static int listEmptyText = 2131034301;

    public static int localFilelistBackground = 2131034302;

    public static int localListEmptyText = 2131034303;

    public static int location_permission_internal_border = 2131034304;

    public static int location_permission_view_button_background = 2131034305;

    public static int location_permission_view_link_color = 2131034306;

    public static int location_permission_view_message_background = 2131034307;

    public static int loginButtonText = 2131034308;

    public static int loginText = 2131034309;

    public static int mediumGrayText = 2131034909;

    public static int passcodeBackgroundOverride = 2131034968;

    public static int passwordStrength1 = 2131034969;

    public static int passwordStrength2 = 2131034970;

    public static int passwordStrength3 = 2131034971;

    public static int passwordStrength4 = 2131034972;

    public static int passwordStrengthMeterLit = 2131034973;

    public static int passwordStrengthMeterUnlit = 2131034974;

    public static int passwordStrengthText = 2131034975;

    public static int passwordStrengthUnlitPhone = 2131034976;

    public static int photoTabBackground = 2131034977;

    public static int powered_by_color = 2131034978;

    public static int red = 2131034987;

    public static int redButtonText = 2131034988;

    public static int secondaryColor = 2131034991;

    public static int settings_color_surface = 2131034996;

    public static int settings_linked_container_stroke_color = 2131034997;

    public static int settings_linked_follow_color = 2131034998;

    public static int settings_text_content_light = 2131034999;

    public static int ssLoginText = 2131035000;

    public static int ss_passwordStrengthMeterLit = 2131035001;

    public static int ss_passwordStrengthMeterUnlit = 2131035002;

    public static int ss_passwordStrengthText = 2131035003;

    public static int statusBarSeparator = 2131035004;

    public static int text = 2131035011;

    public static int textFieldStroke = 2131035012;

    public static int textHighlight = 2131035013;

    public static int theme_color = 2131035014;

    public static int titleBarText = 2131035015;

    public static int titleBarTextWhite = 2131035016;

    public static int title_description_color = 2131035017;

    public static int tourBoxText = 2131035020;

    public static int tourGrayBorder = 2131035021;

    public static int tourText = 2131035022;

    public static int tourTitleText = 2131035023;

    public static int translucentFileListMediumGrayText = 2131035024;

    public static int whiteBackground = 2131035026;

    public static int whiteText = 2131035027;

    public static int whitecolor = 2131035028;
  }

  /**
   * Wrapper class for the various dimensions included in the project.
   */
  public static final class dimen {
    private dimen() {}

    public static int GRAPH_TITLE_PHONE = 2131099648;

    public static int GRAPH_TITLE_TABLET = 2131099649;

    public static int SETTINGS_PAGE_TITLE = 2131099650;

    public static int activity_horizontal_margin = 2131099732;

    public static int activity_vertical_margin = 2131099733;

    public static int settings_font_size_subtitle2 = 2131100450;

    public static int settings_font_size_title = 2131100451;

    public static int text_button_control_phone = 2131100456;

    public static int text_button_control_tablet = 2131100457;

    public static int text_user_msg_control_phone = 2131100458;

    public static int text_user_msg_control_tablet = 2131100459;
  }

  /**
   * Wrapper class for the various drawables included in the project.
   */
  public static final class drawable {
    private drawable() {}

    public static int alert_dialog_rectangular_bg_bottom_left = 2131165303;

    public static int alert_dialog_rectangular_bg_bottom_right = 2131165304;

    public static int alert_dialog_rectangular_bg_top_left = 2131165305;

    public static int alert_dialog_rectangular_bg_top_right = 2131165306;

    public static int analyzer = 2131165307;

    public static int analyzer_disabled = 2131165308;

    public static int arrow_drop_down = 2131165322;

    public static int arrow_up = 2131165323;

    public static int arrowdown = 2131165324;

    public static int back = 2131165327;

    public static int back_reverse = 2131165328;

    public static int backbutton = 2131165329;

    public static int background_with_shadow = 2131165330;

    public static int backgroundcureved = 2131165331;

    public static int border_darkgreen = 2131165332;

    public static int bottom_line_blue = 2131165333;

    public static int bottomline = 2131165334;

    public static int button_shenbagam = 2131165343;

    public static int button_with_blue_border = 2131165344;

    public static int button_with_brown_border = 2131165345;

    public static int channel = 2131165346;

    public static int channel_inactive = 2131165347;

    public static int channels = 2131165348;

    public static int checkbox_blank = 2131165349;

    public static int checknow_button = 2131165350;

    public static int circle_troubleshoot = 2131165351;

    public static int circle_troubleshoot_alert_dialog = 2131165352;

    public static int circleborder = 2131165353;

    public static int close = 2131165354;

    public static int cursor_white = 2131165374;

    public static int delete = 2131165375;

    public static int delete_large = 2131165376;

    public static int delete_small = 2131165377;

    public static int drawable_bg_card = 2131165383;

    public static int drop22_22 = 2131165384;

    public static int drop22_22_01 = 2131165385;

    public static int dropbox = 2131165386;

    public static int dropboxicon = 2131165387;

    public static int dropdown = 2131165388;

    public static int email = 2131165389;

    public static int end_survey_black = 2131165390;

    public static int end_survey_grey = 2131165391;

    public static int export = 2131165392;

    public static int fb = 2131165393;

    public static int feedback = 2131165394;

    public static int feedback_disabled = 2131165395;

    public static int frequency_border = 2131165397;

    public static int frequency_border_selected_24 = 2131165398;

    public static int frequency_border_selected_5 = 2131165399;

    public static int frequency_border_unselected_24 = 2131165400;

    public static int frequency_border_unselected_5 = 2131165401;

    public static int gallery = 2131165402;

    public static int go = 2131165403;

    public static int help = 2131165406;

    public static int help_circle_outline = 2131165407;

    public static int help_disabled = 2131165408;

    public static int history = 2131165409;

    public static int ic_apm = 2131165410;

    public static int ic_apm_small = 2131165411;

    public static int ic_banner = 2131165413;

    public static int ic_check_black_24dp = 2131165420;

    public static int ic_check_box_black_24dp = 2131165421;

    public static int ic_close = 2131165424;

    public static int ic_create_black_24dp = 2131165425;

    public static int ic_drill_down = 2131165426;

    public static int ic_error_outline_black_24dp2 = 2131165427;

    public static int ic_launcher_background = 2131165429;

    public static int ic_launcher_foreground = 2131165430;

    public static int ic_more_horiz_black_24dp = 2131165435;

    public static int ic_navigate_next = 2131165440;

    public static int ic_opm = 2131165441;

    public static int ic_opm_small = 2131165442;

    public static int ic_power_settings_new_black_24dp = 2131165443;

    public static int ic_privacy = 2131165444;

    public static int ic_share_black_24dp = 2131165446;

    public static int ic_signal_wifi_0_bar_black_24dp = 2131165447;

    public static int ic_signal_wifi_1_bar_black_24dp = 2131165448;

    public static int ic_signal_wifi_1_bar_lock_black_24dp = 2131165449;

    public static int ic_signal_wifi_2_bar_black_24dp = 2131165450;

    public static int ic_signal_wifi_2_bar_lock_black_24dp = 2131165451;

    public static int ic_signal_wifi_3_bar_black_24dp = 2131165452;

    public static int ic_signal_wifi_3_bar_lock_black_24dp = 2131165453;

    public static int ic_signal_wifi_4_bar_black_24dp = 2131165454;

    public static int ic_signal_wifi_4_bar_lock_black_24dp = 2131165455;

    public static int ic_snmp = 2131165456;

    public static int ic_snmp_small = 2131165457;

    public static int ic_undo_black_24dp = 2131165458;

    public static int ic_undo_grey_24dp = 2131165459;

    public static int ic_vibration_black_24dp = 2131165460;

    public static int ic_vibration_disabled_24dp = 2131165461;

    public static int ic_wsm = 2131165462;

    public static int ic_wsm_small = 2131165463;

    public static int icon_24ghz = 2131165464;

    public static int icon_24ghz_selected = 2131165465;

    public static int icon_5ghz = 2131165466;

    public static int icon_add_plan = 2131165467;

    public static int icon_addplan_dropbox = 2131165468;

    public static int icon_addplan_gallery = 2131165469;

    public static int icon_addplan_gallery_smaller = 2131165470;

    public static int icon_addplan_sampleplan = 2131165471;

    public static int icon_addplan_sampleplan_smaller = 2131165472;

    public static int icon_app_logo = 2131165473;

    public static int icon_channel_graph = 2131165474;

    public static int icon_channel_graph_selected = 2131165475;

    public static int icon_channel_interference = 2131165476;

    public static int icon_channel_interference_selected = 2131165477;

    public static int icon_checkbox_empty = 2131165478;

    public static int icon_checkbox_marked = 2131165479;

    public static int icon_close = 2131165480;

    public static int icon_delete = 2131165481;

    public static int icon_delete_report_blue = 2131165482;

    public static int icon_delete_report_green = 2131165483;

    public static int icon_delete_report_grey = 2131165484;

    public static int icon_delete_reports = 2131165485;

    public static int icon_details_hide = 2131165486;

    public static int icon_details_show = 2131165487;

    public static int icon_dropbox = 2131165488;

    public static int icon_dropbox_white = 2131165489;

    public static int icon_dropbox_white_smaller = 2131165490;

    public static int icon_export = 2131165491;

    public static int icon_export_email_image = 2131165492;

    public static int icon_export_email_image_smaller = 2131165493;

    public static int icon_export_email_image_white = 2131165494;

    public static int icon_export_gallery = 2131165495;

    public static int icon_export_gallery_white = 2131165496;

    public static int icon_export_gallery_white_smaller = 2131165497;

    public static int icon_export_pdf = 2131165498;

    public static int icon_export_white = 2131165499;

    public static int icon_gallery = 2131165500;

    public static int icon_help_up_arrow = 2131165501;

    public static int icon_map = 2131165502;

    public static int icon_menu_analyzer = 2131165503;

    public static int icon_menu_analyzer_selected = 2131165504;

    public static int icon_menu_feedback = 2131165505;

    public static int icon_menu_feedback_selected = 2131165506;

    public static int icon_menu_help = 2131165507;

    public static int icon_menu_help_selected = 2131165508;

    public static int icon_menu_settings = 2131165509;

    public static int icon_menu_settings_selected = 2131165510;

    public static int icon_menu_shrunk = 2131165511;

    public static int icon_menu_surveyor = 2131165512;

    public static int icon_menu_surveyor_selected = 2131165513;

    public static int icon_otherapp_ad_manager_plus = 2131165514;

    public static int icon_otherapp_ad_manager_plus_smaller = 2131165515;

    public static int icon_otherapp_ad_self_service_plus = 2131165516;

    public static int icon_otherapp_ad_self_service_plus_smaller = 2131165517;

    public static int icon_otherapp_ad_servicedesk_ondemand = 2131165518;

    public static int icon_otherapp_ad_servicedesk_ondemand_smaller = 2131165519;

    public static int icon_otherapp_apps_mgr = 2131165520;

    public static int icon_otherapp_apps_mgr_smaller = 2131165521;

    public static int icon_otherapp_free_ad_mgr = 2131165522;

    public static int icon_otherapp_free_ad_mgr_smaller = 2131165523;

    public static int icon_otherapp_mdm = 2131165524;

    public static int icon_otherapp_mdm_smaller = 2131165525;

    public static int icon_otherapp_me_pitstop = 2131165526;

    public static int icon_otherapp_me_pitstop_smaller = 2131165527;

    public static int icon_otherapp_pwd_mgr_pro = 2131165528;

    public static int icon_otherapp_pwd_mgr_pro_smaller = 2131165529;

    public static int icon_otherapp_server_health_monitor = 2131165530;

    public static int icon_otherapp_server_health_monitor_smaller = 2131165531;

    public static int icon_otherapp_service_desk_plus = 2131165532;

    public static int icon_otherapp_service_desk_plus_smaller = 2131165533;

    public static int icon_otherapp_snmp_mib_browser = 2131165534;

    public static int icon_otherapp_snmp_mib_browser_smaller = 2131165535;

    public static int icon_pencil = 2131165536;

    public static int icon_plan_manager_white = 2131165537;

    public static int icon_plathumbnail_placeholder = 2131165538;

    public static int icon_refresh = 2131165539;

    public static int icon_refresh_bgnd = 2131165540;

    public static int icon_reports_yellow = 2131165541;

    public static int icon_right_arrow_blue = 2131165542;

    public static int icon_right_arrow_green = 2131165543;

    public static int icon_right_arrow_grey = 2131165544;

    public static int icon_scan_pause = 2131165545;

    public static int icon_scan_paused = 2131165546;

    public static int icon_settings = 2131165547;

    public static int icon_signal_graph = 2131165548;

    public static int icon_signal_graph_selected = 2131165549;

    public static int icon_signal_strength_0 = 2131165550;

    public static int icon_signal_strength_1 = 2131165551;

    public static int icon_signal_strength_1_with_security = 2131165552;

    public static int icon_signal_strength_2 = 2131165553;

    public static int icon_signal_strength_2_with_security = 2131165554;

    public static int icon_signal_strength_3 = 2131165555;

    public static int icon_signal_strength_3_with_security = 2131165556;

    public static int icon_signal_strength_4 = 2131165557;

    public static int icon_signal_strength_4_with_security = 2131165558;

    public static int icon_spinner_arrow = 2131165559;

    public static int icon_splashpage_analyzer = 2131165560;

    public static int icon_splashpage_arrow = 2131165561;

    public static int icon_splashpage_surveyor = 2131165562;

    public static int icon_ssid_best = 2131165563;

    public static int icon_survey_begin = 2131165564;

    public static int icon_survey_resume = 2131165565;

    public static int icon_surveyor_7inch_note = 2131165566;

    public static int icon_topbar_scan = 2131165567;

    public static int icon_topbar_scan_paused = 2131165568;

    public static int icon_topbar_settings = 2131165569;

    public static int icon_weak_signals_off = 2131165570;

    public static int icon_weak_signals_off_smaller = 2131165571;

    public static int icon_weak_signals_on = 2131165572;

    public static int icon_weak_signals_on_smaller = 2131165573;

    public static int icon_wifi_scan = 2131165574;

    public static int icon_wifi_scan_refresh = 2131165575;

    public static int icon_wifi_scan_selected = 2131165576;

    public static int icon_wifiscan_lock = 2131165577;

    public static int icon_wifiscan_lock_open = 2131165578;

    public static int icon_zoom = 2131165579;

    public static int icon_zoom_selected = 2131165580;

    public static int image_filter_none = 2131165581;

    public static int image_menu = 2131165582;

    public static int in_linked_in = 2131165583;

    public static int info = 2131165585;

    public static int interference = 2131165586;

    public static int interference_inactive = 2131165587;

    public static int location = 2131165588;

    public static int location_permission_view_allow_roundborder = 2131165589;

    public static int man_walking = 2131165601;

    public static int man_walking_series_1 = 2131165602;

    public static int man_walking_series_2 = 2131165603;

    public static int man_walking_series_3 = 2131165604;

    public static int man_walking_series_4 = 2131165605;

    public static int man_walking_series_5 = 2131165606;

    public static int man_walking_series_6 = 2131165607;

    public static int man_walking_series_7 = 2131165608;

    public static int man_walking_series_8 = 2131165609;

    public static int man_walking_series_9 = 2131165610;

    public static int calvodex_logo = 2131165611;

    public static int me = 2131165622;

    public static int me_opm = 2131165623;

    public static int me_top_banner = 2131165624;

    public static int opm_ad = 2131165676;

    public static int oval = 2131165677;

    public static int overflow_icon = 2131165678;

    public static int pause_active = 2131165679;

    public static int pause_inactive = 2131165680;

    public static int pencil = 2131165681;

    public static int play = 2131165682;

    public static int promotion_border = 2131165683;

    public static int radiobox_blank = 2131165684;

    public static int radiobox_marked = 2131165685;

    public static int rect_with_border2_blue = 2131165686;

    public static int rect_with_border2_blue_2dp = 2131165687;

    public static int rect_with_border_blue = 2131165688;

    public static int rect_with_border_grey = 2131165689;

    public static int rect_with_border_grey_2dp = 2131165690;

    public static int rect_with_border_orange_sharpedge = 2131165691;

    public static int reports = 2131165692;

    public static int resume_active = 2131165693;

    public static int resume_inactive = 2131165694;

    public static int roundborder = 2131165695;

    public static int rounded_dialog = 2131165696;

    public static int sample = 2131165697;

    public static int settings = 2131165698;

    public static int settings_icon = 2131165699;

    public static int shadow_10511 = 2131165700;

    public static int shadow_105449 = 2131165701;

    public static int shape_circle_1 = 2131165702;

    public static int shape_circle_2 = 2131165703;

    public static int shape_circle_3 = 2131165704;

    public static int shape_square_transparent = 2131165705;

    public static int signal = 2131165706;

    public static int signal_all = 2131165707;

    public static int signal_all_inactive = 2131165708;

    public static int signal_best = 2131165709;

    public static int signal_best_inactive = 2131165710;

    public static int signal_good = 2131165711;

    public static int signal_good_inactive = 2131165712;

    public static int signal_inactive = 2131165713;

    public static int signal_strength_color_codes = 2131165714;

    public static int signal_weak = 2131165715;

    public static int signal_weak_inactive = 2131165716;

    public static int signalstrength_colorcode_100dbm = 2131165717;

    public static int signalstrength_colorcode_100dbm_copy = 2131165718;

    public static int signalstrength_colorcode_10dbm = 2131165719;

    public static int signalstrength_colorcode_10dbm_copy = 2131165720;

    public static int signalstrength_colorcode_20dbm = 2131165721;

    public static int signalstrength_colorcode_20dbm_copy = 2131165722;

    public static int signalstrength_colorcode_30dbm = 2131165723;

    public static int signalstrength_colorcode_30dbm_copy = 2131165724;

    public static int signalstrength_colorcode_40dbm = 2131165725;

    public static int signalstrength_colorcode_40dbm_copy = 2131165726;

    public static int signalstrength_colorcode_50dbm = 2131165727;

    public static int signalstrength_colorcode_50dbm_copy = 2131165728;

    public static int signalstrength_colorcode_60dbm = 2131165729;

    public static int signalstrength_colorcode_60dbm_copy = 2131165730;

    public static int signalstrength_colorcode_70dbm = 2131165731;

    public static int signalstrength_colorcode_70dbm_copy = 2131165732;

    public static int signalstrength_colorcode_80dbm = 2131165733;

    public static int signalstrength_colorcode_80dbm_copy = 2131165734;

    public static int signalstrength_colorcode_90dbm = 2131165735;

    public static int signalstrength_colorcode_90dbm_copy = 2131165736;

    public static int signalstrength_colorcode_nosignal = 2131165737;

    public static int signalstrength_colorcode_nosignal_copy = 2131165738;

    public static int spinner_background_image = 2131165739;

    public static int spinnet = 2131165740;

    public static int status = 2131165741;

    public static int surveyor = 2131165742;

    public static int surveyor_disabled = 2131165743;

    public static int toggleswitchoff = 2131165745;

    public static int toggleswitchon = 2131165746;

    public static int twitter = 2131165749;

    public static int wifi_details = 2131165752;

    public static int wifi_details_inactive = 2131165753;

    public static int wifi_setting_icon = 2131165754;

    public static int wifimonitor_widgeticon_channelgraph = 2131165755;
  }

  /**
   * Wrapper class for various ID's used in the project.
   */
  public static final class id {
    private id() {}

    public static int EmailLayout = 2131230724;

    public static int MacAddress = 2131230727;

    public static int Refresh = 2131230729;

    public static int RelativeLayoutTopBar = 2131230730;

    public static int Scan = 2131230736;

    public static int TAG_KEY_OTHERAPP = 2131230737;

    public static int TAG_KEY_PLAN = 2131230738;

    public static int TAG_KEY_SURVEY = 2131230739;

    public static int WIFIdetails = 2131230742;

    public static int action_bar = 2131230781;

    public static int alert_firstlink = 2131230805;

    public static int alert_second_link = 2131230806;

    public static int alias_name = 2131230807;

    public static int allow_location = 2131230813;

    public static int allow_snack = 2131230814;

    public static int app_level_text = 2131230820;

    public static int appversion = 2131230821;

    public static int back_img = 2131230838;

    public static int banner_image = 2131230839;

    public static int banner_image1 = 2131230840;

    public static int barchart = 2131230841;

    public static int bottomBar = 2131230850;

    public static int bottomSheetCloseButton = 2131230851;

    public static int bottomSheetTitle = 2131230852;

    public static int bssid = 2131230857;

    public static int buttonCancel = 2131230858;

    public static int buttonConfirm = 2131230859;

    public static int buttonLinearlayout = 2131230860;

    public static int buttonNo = 2131230861;

    public static int buttonRelativelayout = 2131230863;

    public static int buttonUndoLastMarker = 2131230864;

    public static int buttonYes = 2131230865;

    public static int button_app_get_now = 2131230866;

    public static int button_app_in_me_site = 2131230867;

    public static int button_close = 2131230868;

    public static int button_contextual_help = 2131230869;

    public static int button_delete_report = 2131230870;

    public static int button_delete_reports = 2131230871;

    public static int button_edit_planname = 2131230872;

    public static int button_go = 2131230873;

    public static int button_img_channel_graph = 2131230874;

    public static int button_img_channel_interference = 2131230875;

    public static int button_img_delete_reports = 2131230876;

    public static int button_img_end_survey = 2131230877;

    public static int button_img_good_signals = 2131230878;

    public static int button_img_interference_best = 2131230879;

    public static int button_img_menu = 2131230880;

    public static int button_img_pause_last = 2131230881;

    public static int button_img_signal_all = 2131230882;

    public static int button_img_signal_graph = 2131230883;

    public static int button_img_survey = 2131230884;

    public static int button_img_undo_last = 2131230885;

    public static int button_img_weak_signals = 2131230886;

    public static int button_img_wifi_scan = 2131230887;

    public static int button_send_feedback = 2131230888;

    public static int button_survey = 2131230889;

    public static int button_swipe_down = 2131230890;

    public static int button_vibration = 2131230891;

    public static int buttonpause = 2131230892;

    public static int cancel_location = 2131230897;

    public static int channelNum = 2131230907;

    public static int channelText = 2131230908;

    public static int channeldetails = 2131230909;

    public static int channelvalue = 2131230910;

    public static int chart_layout = 2131230911;

    public static int checkbox = 2131230912;

    public static int checkbox_show_me_not = 2131230913;

    public static int checkbox_show_signal_strength_text = 2131230914;

    public static int choose_from = 2131230916;

    public static int circle_icon_layout = 2131230919;

    public static int close_banner = 2131230926;

    public static int close_choose = 2131230927;

    public static int close_location = 2131230928;

    public static int connectivity = 2131230933;

    public static int content = 2131230937;

    public static int countDown = 2131230943;

    public static int crash_description = 2131230946;

    public static int crash_switch = 2131230948;

    public static int crash_title = 2131230949;

    public static int data_page = 2131230957;

    public static int delete_layout = 2131230963;

    public static int description = 2131230967;

    public static int description2 = 2131230968;

    public static int description3 = 2131230969;

    public static int dialogbox = 2131230984;

    public static int dummyimage = 2131231001;

    public static int editTextPlanName = 2131231007;

    public static int edittext_alias_value = 2131231010;

    public static int edittext_floorplan_name = 2131231011;

    public static int end_button_text = 2131231016;

    public static int end_image_button = 2131231017;

    public static int errorPage = 2131231021;

    public static int export = 2131231026;

    public static int exportview = 2131231027;

    public static int feedback = 2131231029;

    public static int firstlink = 2131231035;

    public static int follow_linked_in = 2131231044;

    public static int follow_text = 2131231045;

    public static int fragmentone = 2131231048;

    public static int frequency = 2131231049;

    public static int frequency24 = 2131231050;

    public static int frequency5 = 2131231051;

    public static int frequencyselector = 2131231052;

    public static int fullrowlistview = 2131231054;

    public static int fullscrollviewLayout = 2131231056;

    public static int gHz = 2131231057;

    public static int gallerylayout = 2131231058;

    public static int getupdates_from_linked_in = 2131231059;

    public static int goicon3 = 2131231062;

    public static int google_message = 2131231064;

    public static int graphTitle = 2131231066;

    public static int graphicalchart1 = 2131231068;

    public static int gridView = 2131231069;

    public static int gridViewNetworksMetadata = 2131231070;

    public static int grid_other_apps = 2131231071;

    public static int grid_view_survey_history = 2131231072;

    public static int header = 2131231076;

    public static int heading = 2131231078;

    public static int horizontalScrollview = 2131231085;

    public static int id = 2131231090;

    public static int imageButtonSignalStrengthColorCode = 2131231095;

    public static int imageView36 = 2131231096;

    public static int imageViewFloorPlan = 2131231097;

    public static int imageViewPlanThumbnail = 2131231098;

    public static int imageViewSignalLevel = 2131231099;

    public static int imageView_menu_item_analyzer = 2131231100;

    public static int imageView_menu_item_feedback = 2131231101;

    public static int imageView_menu_item_help = 2131231102;

    public static int imageView_menu_item_settings = 2131231103;

    public static int imageView_menu_item_surveyor = 2131231104;

    public static int imageView_separator_analyzer = 2131231105;

    public static int imageView_separator_feedback = 2131231106;

    public static int imageView_separator_help = 2131231107;

    public static int imageView_separator_settings = 2131231108;

    public static int imageView_separator_surveyor = 2131231109;

    public static int imageView_up_arrow = 2131231110;

    public static int imgButtonPullUp = 2131231111;

    public static int imgViewFloorPlan = 2131231112;

    public static int imgViewFloorPlanBehind = 2131231113;

    public static int img_analyzer = 2131231114;

    public static int img_app_icon = 2131231115;

    public static int img_feedback_facebook = 2131231116;

    public static int img_feedback_playstore = 2131231117;

    public static int img_feedback_twitter = 2131231118;

    public static int img_is_wifi_secure = 2131231119;

    public static int img_man_walking = 2131231120;

    public static int img_pause_last = 2131231121;

    public static int img_signal_level_color = 2131231122;

    public static int img_surveyor = 2131231123;

    public static int img_undo_last = 2131231124;

    public static int interferenceText = 2131231129;

    public static int intervalDetails = 2131231130;

    public static int layout1_top_bar = 2131231140;

    public static int layout_action_buttons = 2131231141;

    public static int layout_add_plan = 2131231142;

    public static int layout_analyzer = 2131231143;

    public static int layout_analyzer_text = 2131231144;

    public static int layout_background = 2131231145;

    public static int layout_bottom_bar = 2131231146;

    public static int layout_channel_graph = 2131231147;

    public static int layout_channel_interference_graph = 2131231148;

    public static int layout_content = 2131231149;

    public static int layout_end_survey = 2131231150;

    public static int layout_feedback_text = 2131231151;

    public static int layout_heatmap = 2131231152;

    public static int layout_help_analyzer = 2131231153;

    public static int layout_help_analyzer_options = 2131231154;

    public static int layout_help_text = 2131231155;

    public static int layout_introduction = 2131231156;

    public static int layout_man_walking = 2131231157;

    public static int layout_menu_analyzer = 2131231158;

    public static int layout_menu_feedback = 2131231159;

    public static int layout_menu_help = 2131231160;

    public static int layout_menu_settings = 2131231161;

    public static int layout_menu_surveyor = 2131231162;

    public static int layout_network_name = 2131231163;

    public static int layout_row = 2131231164;

    public static int layout_settings_text = 2131231165;

    public static int layout_signal_all = 2131231166;

    public static int layout_signal_good = 2131231167;

    public static int layout_signal_graph = 2131231168;

    public static int layout_signal_interference = 2131231169;

    public static int layout_signal_strength = 2131231170;

    public static int layout_surveyor = 2131231171;

    public static int layout_surveyor_text = 2131231172;

    public static int layout_table_menu = 2131231173;

    public static int layout_title = 2131231174;

    public static int layout_top_bar = 2131231175;

    public static int layout_weak_signals = 2131231176;

    public static int layout_wifi_scan = 2131231177;

    public static int license = 2131231181;

    public static int linearLayout = 2131231186;

    public static int linebar = 2131231187;

    public static int linebar1 = 2131231188;

    public static int link = 2131231189;

    public static int linked_in_container = 2131231190;

    public static int linkedin_icon = 2131231191;

    public static int menu10s = 2131231229;

    public static int menu120s = 2131231230;

    public static int menu20s = 2131231231;

    public static int menu30s = 2131231232;

    public static int menu60s = 2131231233;

    public static int menu90s = 2131231234;

    public static int menulayout = 2131231235;

    public static int networkdetails = 2131231278;

    public static int noData = 2131231282;

    public static int opm_site_click = 2131231311;

    public static int opmanager_link = 2131231312;

    public static int overallview = 2131231315;

    public static int overflowmenu = 2131231316;

    public static int powered_by_layout = 2131231333;

    public static int privacy_image = 2131231335;

    public static int privacypolicy = 2131231336;

    public static int privacypolicy_label = 2131231337;

    public static int privacypolicy_layout = 2131231338;

    public static int progress_bar = 2131231339;

    public static int radioButton = 2131231343;

    public static int radio_heatmap = 2131231345;

    public static int recyclerViewNetworks = 2131231349;

    public static int recycleviewID = 2131231350;

    public static int reference = 2131231351;

    public static int reports_layout = 2131231354;

    public static int review_action = 2131231356;

    public static int rippleeffect = 2131231361;

    public static int robotoTextView = 2131231362;

    public static int sample_floor_plan = 2131231365;

    public static int scanState = 2131231370;

    public static int scrollLayout = 2131231377;

    public static int scrollview = 2131231380;

    public static int search = 2131231381;

    public static int secondlink = 2131231392;

    public static int selectedLinearLayout = 2131231395;

    public static int selectedNetwork = 2131231396;

    public static int setting_Cell = 2131231399;

    public static int shake_description = 2131231400;

    public static int shake_layout = 2131231401;

    public static int shake_on = 2131231402;

    public static int shake_title = 2131231403;

    public static int showDetailsLayout = 2131231420;

    public static int signalStrength = 2131231423;

    public static int signalStrengthColorCode = 2131231424;

    public static int signalText = 2131231425;

    public static int signalUnit = 2131231426;

    public static int signalstrength_radio = 2131231427;

    public static int spinnerInterval = 2131231440;

    public static int spinnerNode = 2131231441;

    public static int spinner_feedback_email = 2131231442;

    public static int ssid = 2131231452;

    public static int survey_layout = 2131231466;

    public static int swipeLayout = 2131231467;

    public static int tableRow_analyzer = 2131231474;

    public static int tableRow_feedback = 2131231475;

    public static int tableRow_help = 2131231476;

    public static int tableRow_settings = 2131231477;

    public static int tableRow_surveyor = 2131231478;

    public static int testinglayout = 2131231492;

    public static int textPageTitle = 2131231496;

    public static int textView = 2131231501;

    public static int textViewBssidValue = 2131231502;

    public static int textViewChannel = 2131231503;

    public static int textViewChannelValue = 2131231504;

    public static int textViewFloorPlanName = 2131231505;

    public static int textViewFrequency = 2131231506;

    public static int textViewFrequencyValue = 2131231507;

    public static int textViewSignalLevel = 2131231508;

    public static int textViewSignalLevelValue = 2131231509;

    public static int textViewSsidValue = 2131231510;

    public static int textViewSurveyBeginDate = 2131231511;

    public static int textView_add_plan_note = 2131231512;

    public static int textView_menu_item_analyzer = 2131231513;

    public static int textView_menu_item_analyzer_detail = 2131231514;

    public static int textView_menu_item_feedback = 2131231515;

    public static int textView_menu_item_feedback_detail = 2131231516;

    public static int textView_menu_item_help = 2131231517;

    public static int textView_menu_item_help_detail = 2131231518;

    public static int textView_menu_item_settings = 2131231519;

    public static int textView_menu_item_settings_detail = 2131231520;

    public static int textView_menu_item_surveyor = 2131231521;

    public static int textView_menu_item_surveyor_detail = 2131231522;

    public static int text_analyzer = 2131231524;

    public static int text_app_desc = 2131231525;

    public static int text_app_name = 2131231526;

    public static int text_bssid_value = 2131231527;

    public static int text_content_about_app = 2131231528;

    public static int text_content_analyzer = 2131231529;

    public static int text_content_analyzer_export_graph = 2131231530;

    public static int text_content_analyzer_option_all_best = 2131231531;

    public static int text_content_analyzer_option_range = 2131231532;

    public static int text_content_analyzer_pause_resume = 2131231533;

    public static int text_content_graph_channel = 2131231534;

    public static int text_content_graph_interference = 2131231535;

    public static int text_content_graph_signal = 2131231536;

    public static int text_content_surveyor_about = 2131231537;

    public static int text_content_surveyor_begin_survey = 2131231538;

    public static int text_content_surveyor_export_survey = 2131231539;

    public static int text_content_surveyor_load_plan = 2131231540;

    public static int text_content_surveyor_while_in_survey = 2131231541;

    public static int text_desc_analyzer = 2131231542;

    public static int text_desc_surveyor = 2131231543;

    public static int text_endsurvey = 2131231544;

    public static int text_good_signals = 2131231545;

    public static int text_help_finish_line = 2131231546;

    public static int text_help_finish_line_get_in_touch = 2131231547;

    public static int text_long_press = 2131231551;

    public static int text_no_reports = 2131231552;

    public static int text_signal_interference_all = 2131231553;

    public static int text_signal_interference_best = 2131231554;

    public static int text_ssid_value = 2131231555;

    public static int text_survey_end_date = 2131231556;

    public static int text_survey_end_date_readable = 2131231557;

    public static int text_surveyor = 2131231558;

    public static int text_title_about_app = 2131231559;

    public static int text_title_analyzer = 2131231560;

    public static int text_title_analyzer_export_graph = 2131231561;

    public static int text_title_analyzer_option_all_best = 2131231562;

    public static int text_title_analyzer_option_range = 2131231563;

    public static int text_title_analyzer_options = 2131231564;

    public static int text_title_analyzer_pause_resume = 2131231565;

    public static int text_title_graph_channel = 2131231566;

    public static int text_title_graph_interference = 2131231567;

    public static int text_title_graph_signal = 2131231568;

    public static int text_title_graph_wifi_scan = 2131231569;

    public static int text_title_other_apps = 2131231570;

    public static int text_title_scanning_refresh_interval = 2131231571;

    public static int text_title_surveyor = 2131231572;

    public static int text_title_surveyor_begin_survey = 2131231573;

    public static int text_title_surveyor_export_survey = 2131231574;

    public static int text_title_surveyor_load_plan = 2131231575;

    public static int text_title_surveyor_reports = 2131231576;

    public static int text_title_surveyor_reports_content = 2131231577;

    public static int text_title_surveyor_while_in_survey = 2131231578;

    public static int text_weak_signals = 2131231579;

    public static int title = 2131231587;

    public static int title1 = 2131231588;

    public static int usage_description = 2131231614;

    public static int usage_switch = 2131231615;

    public static int usage_title = 2131231616;

    public static int user_consent_description = 2131231618;

    public static int user_consent_title = 2131231619;

    public static int view = 2131231626;

    public static int widget_img_channel_graph = 2131231637;

    public static int widget_text_channel_graph_title = 2131231638;

    public static int wifiScanText = 2131231639;

    public static int wifiThrottleEnable = 2131231640;

    public static int wifi_network_name = 2131231641;

    public static int xAxistitle = 2131231648;

    public static int yaxisview = 2131231651;

    public static int zanalytics_crash_layout = 2131231652;

    public static int zanalytics_usage_layout = 2131231653;
  }

  /**
   * Wrapper class for various integers used in the project.
   */
  public static final class integer {
    private integer() {}

    public static int FILTER_524GHZ_HEIGHT = 2131296256;

    public static int FILTER_524GHZ_WIDTH = 2131296257;

    public static int FILTER_WEAKSIGNALS_HEIGHT = 2131296258;

    public static int FILTER_WEAKSIGNALS_WIDTH = 2131296259;

    public static int GRAPH_ANNOTATION_TEXT_SIZE = 2131296260;

    public static int GRAPH_AXES_TITLE_SIZE = 2131296261;

    public static int GRAPH_LABEL_SIZE = 2131296262;

    public static int GRAPH_LEGEND_TEXT_SIZE = 2131296263;

    public static int GRAPH_LINE_WIDTH = 2131296264;

    public static int GRAPH_MARGIN_BOTTOM = 2131296265;

    public static int GRAPH_MARGIN_LEFT = 2131296266;

    public static int GRAPH_MARGIN_RIGHT = 2131296267;

    public static int GRAPH_MARGIN_TOP = 2131296268;

    public static int GRAPH_MAX_SSID_LENGTH = 2131296269;

    public static int TAB_SELECTION = 2131296270;

    public static int TAB_SELECTION_WIDTH = 2131296271;

    public static int TAB_TEXT_SIZE = 2131296272;

    public static int TOP_BAR_BUTTON_TEXT_SIZE = 2131296273;
  }

  /**
   * Wrapper class for the various layouts included in the project.
   */
  public static final class layout {
    private layout() {}

    public static int activity_generate_pdf = 2131427360;

    public static int activity_me_all_networks_metadata_display = 2131427361;

    public static int activity_meanalyzer__channel_graph = 2131427362;

    public static int activity_meanalyzer__wifi_scan = 2131427363;

    public static int activity_mefeedback = 2131427364;

    public static int activity_mehelp = 2131427365;

    public static int activity_menu = 2131427366;

    public static int activity_meplan_display_help = 2131427367;

    public static int activity_meplan_display_help__end_survey = 2131427368;

    public static int activity_meprivacysettings = 2131427369;

    public static int activity_mesettings = 2131427370;

    public static int activity_mesplash_page = 2131427371;

    public static int activity_mesurvey_heatmap = 2131427372;

    public static int activity_mesurvey_history_manager = 2131427373;

    public static int barchartlayout = 2131427377;

    public static int bottom_sheet_layout = 2131427378;

    public static int custom_snackbar_view = 2131427380;

    public static int customized_user_content = 2131427381;

    public static int dialog_confirmation = 2131427397;

    public static int dialog_editplanname = 2131427398;

    public static int dialog_signalcolors = 2131427399;

    public static int exportsheet = 2131427400;

    public static int fragment_item = 2131427401;

    public static int fragment_item_list = 2131427402;

    public static int frequency_common_layout = 2131427403;

    public static int location_necessity_dialog = 2131427406;

    public static int location_permission_view = 2131427407;

    public static int me_channel_graph_fragment = 2131427429;

    public static int me_interference_graph_fragment = 2131427430;

    public static int network_item = 2131427463;

    public static int plan_adder = 2131427479;

    public static int plan_display = 2131427480;

    public static int plan_mgr = 2131427481;

    public static int plan_row = 2131427482;

    public static int plan_row_network_metadata = 2131427483;

    public static int popup_network_list = 2131427484;

    public static int promotion_view = 2131427486;

    public static int refresh_spinner_item = 2131427487;

    public static int row_other_app = 2131427488;

    public static int row_settings = 2131427489;

    public static int row_survey_history = 2131427490;

    public static int signalgraphfragmentlayout = 2131427494;

    public static int spinner_drop_down = 2131427495;

    public static int spinner_dropdown_layout = 2131427496;

    public static int spinner_item = 2131427497;

    public static int spinner_item_wifi_name = 2131427498;

    public static int spinnet = 2131427499;

    public static int widget_channel_graph = 2131427502;

    public static int wifinetwork_details = 2131427503;
  }

  /**
   * Wrapper class for the various menus included in the project.
   */
  public static final class menu {
    private menu() {}

    public static int activity_home = 2131558400;

    public static int activity_overflow_menu = 2131558401;

    public static int floor_plan_mgr = 2131558404;

    public static int meall_networks_metadata_display = 2131558405;

    public static int meanalyzer__channel_graph = 2131558406;

    public static int meanalyzer__channel_interference = 2131558407;

    public static int meanalyzer__signal_graph = 2131558408;

    public static int meanalyzer__wifi_scan = 2131558409;

    public static int mefeedback = 2131558410;

    public static int mehelp = 2131558411;

    public static int menu = 2131558412;

    public static int mepdfgeneration = 2131558413;

    public static int meplan_display_help = 2131558414;

    public static int meplan_display_help__end_survey = 2131558415;

    public static int mesettings_alias = 2131558416;

    public static int mesplash_page = 2131558417;

    public static int mesurvey_exporter = 2131558418;

    public static int mesurvey_heatmap = 2131558419;

    public static int mesurvey_history_manager = 2131558420;

    public static int plan_adder = 2131558421;
  }

  /**
   * Wrapper class for the various launcher icon's included in the project.
   */
  public static final class mipmap {
    private mipmap() {}

    public static int ic_launcher = 2131623936;

    public static int ic_launcher_round = 2131623937;
  }

  /**
   * Wrapper class for the various raw resources's included in the project.
   */
  public static final class raw {
    private raw() {}

    public static int ding = 2131755008;

    public static int samplefloorplan = 2131755009;

    public static int samplefloorplan_density1 = 2131755010;

    public static int samplefloorplan_density1_thumbnail = 2131755011;

    public static int samplefloorplan_thumbnail = 2131755012;
  }

  /**
   * Wrapper class for various strings included in this project.
   */
  public static final class string {
    private string() {}

    public static int Close = 2131820544;

    public static int action_settings = 2131820572;

    public static int alert_dialog_negative_lable_privacy_consent = 2131820573;

    public static int allowlabel = 2131820574;

    public static int app_description = 2131820576;

    public static int app_name = 2131820577;

    public static int appleveltext = 2131820579;

    public static int dialog_button_install_dropbox_no = 2131820670;

    public static int dialog_button_install_dropbox_yes = 2131820671;

    public static int dialog_install_dropbox = 2131820672;

    public static int enableLabel = 2131820673;

    public static int enable_text = 2131820674;

    public static int hello_world = 2131820680;

    public static int help = 2131820681;

    public static int linked_follow = 2131820685;

    public static int linked_updates_label = 2131820686;

    public static int location_dialog_title = 2131820687;

    public static int location_necessity = 2131820688;

    public static int note = 2131820790;

    public static int note_message = 2131820791;

    public static int opm_description = 2131820792;

    public static int opm_description1 = 2131820793;

    public static int permission_view_android_6_0_changes = 2131820799;

    public static int permission_view_wifi_permissions = 2131820800;

    public static int poweredby = 2131820801;

    public static int precise_dialog_title = 2131820802;

    public static int privacy_dialog_title = 2131820803;

    public static int scanning_disabled = 2131820804;

    public static int settings_shake_to_reportbug = 2131820809;

    public static int shake_for_bug = 2131820811;

    public static int snack_info = 2131820814;

    public static int text_desc_analyzer = 2131820816;

    public static int text_desc_surveyor = 2131820817;

    public static int title_activity_meall_networks_metadata_display = 2131820818;

    public static int title_activity_meanalyzer__channel_interference = 2131820819;

    public static int title_activity_meanalyzer__signal_graph = 2131820820;

    public static int title_activity_meanalyzer__wifi_scan = 2131820821;

    public static int title_activity_mefeedback = 2131820822;

    public static int title_activity_mehelp = 2131820823;

    public static int title_activity_menu = 2131820824;

    public static int title_activity_mepdfgeneration = 2131820825;

    public static int title_activity_meplan_display_help = 2131820826;

    public static int title_activity_meplan_display_help__end_survey = 2131820827;

    public static int title_activity_meprivacysettings = 2131820828;

    public static int title_activity_mesettings = 2131820829;

    public static int title_activity_mesplash_page = 2131820830;

    public static int title_activity_mesurvey_exporter = 2131820831;

    public static int title_activity_mesurvey_heatmap = 2131820832;

    public static int title_activity_mesurvey_history_manager = 2131820833;

    public static int wifi_info_link1 = 2131820834;

    public static int wifi_info_link2 = 2131820835;

    public static int wifi_scan_throttling_message = 2131820836;

    public static int zanalytics_analytics_crashreport_cell_title = 2131820837;

    public static int zanalytics_analytics_crashreport_footer = 2131820838;

    public static int zanalytics_analytics_tracking_cell_title = 2131820839;

    public static int zanalytics_analytics_tracking_footer = 2131820840;
  }

  /**
   * Wrapper class for various styles included in this project.
   */
  public static final class style {
    private style() {}

    public static int AppBaseTheme = 2131886091;

    public static int AppCompatTheme = 2131886092;

    public static int AppTheme = 2131886093;

    public static int CardTheme = 2131886375;

    public static int CustomBottomSheetStyle = 2131886379;

    public static int CustomBottomSheetTheme = 2131886380;

    public static int CustomShapeAppearance = 2131886381;

    public static int DialogAnimation = 2131886382;

    public static int FeedbackTheme = 2131886383;

    public static int FloatingActivity = 2131886384;

    public static int FloatingActivity_Splash = 2131886385;

    public static int FloorPlan_Help_Transparent = 2131886386;

    public static int MySwitch = 2131886407;

    public static int MyTheme = 2131886408;

    public static int MyTheme_MySpinnerStyle = 2131886409;

    public static int NeutralButtonStyle = 2131886410;

    public static int PositiveButtonStyle = 2131886425;

    public static int PrivacyAlertDialogTheme = 2131886426;

    public static int STYLE_GRAPH_CONTROL_BUTTON_DESELECTED = 2131886444;

    public static int STYLE_GRAPH_CONTROL_BUTTON_SELECTED = 2131886445;

    public static int STYLE_GRAPH_TITLE = 2131886446;

    public static int SwitchTheme = 2131886509;

    public static int Widget_MaterialComponents_Button_TextButton = 2131887137;

    public static int memenutheme = 2131887239;

    public static int promotiontheme = 2131887240;

    public static int spinnerDropDownItemStyle = 2131887241;

    public static int spinner_style = 2131887242;
  }

  /**
   * Wrapper class for various styled attributes included in this project.
   */
  public static final class styleable {
    private styleable() {}

    public static int[] MESignalChartView = {2130903500,2130903501,2130903502,2130903503};
    public static int MESignalChartView_exampleColor = 0;

    public static int MESignalChartView_exampleDimension = 1;

    public static int MESignalChartView_exampleDrawable = 2;

    public static int MESignalChartView_exampleString = 3;

    public static int[] RobotoTextView = {2130903598};
    public static int RobotoTextView_font_name = 0;
  }

  /**
   * Wrapper class for various xml resources included in this project.
   */
  public static final class xml {
    private xml() {}

    public static int widgetprovider_channel_graph = 2132017152;
  }
}
