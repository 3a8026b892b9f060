/*
 * Maps each string resource name to a fixed int identifier that Android resource lookups accept,
 * such as Context.getString(int) or TextView.setText(int). The class has no state and no methods:
 * callers read a field and hand the number to the resource system, which returns the text for the
 * current configuration. Field values rise steadily down the listing, in the same order as the
 * names, with gaps where numbers have no field. Every field is a constant variable, so any class
 * that reads one keeps its own copy of the number rather than looking it up here at run time.
 */
package com.ft.cash;

/**
 * Declared final and given only a private constructor, so the class cannot be subclassed or
 * created with new and works purely as a namespace for its static constants.
 */
public final class R$string {
    /**
     * Names are ordered by character code, not by plain dictionary order: a_cache and a_delay come
     * before abc_action_bar_home_description because '_' (95) sorts below 'b' (98). Values follow
     * the same order, so a_cache at 2131755008 is the lowest number in the class.
     */
    public static final int a_cache = 2131755008;
    public static final int a_delay = 2131755009;
    /**
     * The abc_ names form one unbroken run: 27 fields from 2131755010 through 2131755036, each
     * exactly one above the previous. A lookup with any of them works like any other field here;
     * the prefix carries no special handling in this class.
     */
    public static final int abc_action_bar_home_description = 2131755010;
    public static final int abc_action_bar_up_description = 2131755011;
    public static final int abc_action_menu_overflow_description = 2131755012;
    public static final int abc_action_mode_done = 2131755013;
    public static final int abc_activity_chooser_view_see_all = 2131755014;
    public static final int abc_activitychooserview_choose_application = 2131755015;
    public static final int abc_capital_off = 2131755016;
    public static final int abc_capital_on = 2131755017;
    public static final int abc_menu_alt_shortcut_label = 2131755018;
    public static final int abc_menu_ctrl_shortcut_label = 2131755019;
    public static final int abc_menu_delete_shortcut_label = 2131755020;
    public static final int abc_menu_enter_shortcut_label = 2131755021;
    public static final int abc_menu_function_shortcut_label = 2131755022;
    public static final int abc_menu_meta_shortcut_label = 2131755023;
    public static final int abc_menu_shift_shortcut_label = 2131755024;
    public static final int abc_menu_space_shortcut_label = 2131755025;
    public static final int abc_menu_sym_shortcut_label = 2131755026;
    public static final int abc_prepend_shortcut_label = 2131755027;
    public static final int abc_search_hint = 2131755028;
    public static final int abc_searchview_description_clear = 2131755029;
    public static final int abc_searchview_description_query = 2131755030;
    public static final int abc_searchview_description_search = 2131755031;
    public static final int abc_searchview_description_submit = 2131755032;
    public static final int abc_searchview_description_voice = 2131755033;
    public static final int abc_shareactionprovider_share_with = 2131755034;
    public static final int abc_shareactionprovider_share_with_application = 2131755035;
    public static final int abc_toolbar_collapse_description = 2131755036;
    /**
     * The numbers jump here. abc_toolbar_collapse_description is 2131755036 and aenc_init is
     * 2131755041, so 2131755037 through 2131755040 have no field in this class, and code cannot
     * refer to those values by name through R$string.
     */
    public static final int aenc_init = 2131755041;
    public static final int after_first_frame_decode = 2131755042;
    /**
     * Another jump: after_first_frame_decode is 2131755042 and aout_info is 2131755081, which
     * leaves 38 values (2131755043 to 2131755080) with no field here.
     */
    public static final int aout_info = 2131755081;
    public static final int app_name = 2131755082;
    public static final int appbar_scrolling_view_behavior = 2131755084;
    public static final int audio_codec = 2131755085;
    public static final int auto_recommended = 2131755086;
    public static final int basic_info = 2131755089;
    public static final int bottom_sheet_behavior = 2131755090;
    public static final int bottomsheet_action_expand_halfway = 2131755091;
    /**
     * The four brvah_ fields take consecutive values 2131755092 to 2131755095, so they are
     * adjacent both by name and by number.
     */
    public static final int brvah_load_complete = 2131755092;
    public static final int brvah_load_end = 2131755093;
    public static final int brvah_load_failed = 2131755094;
    public static final int brvah_loading = 2131755095;
    /**
     * cache_ and cached_total sit together by name, but cached_total is 2131755101 while
     * cache_type_info is 2131755100. Here the shorter prefix does not come first: "cache_" sorts
     * before "cached" because '_' (95) is below 'd' (100).
     */
    public static final int cache_buffer_ds_info = 2131755096;
    public static final int cache_enabled = 2131755097;
    public static final int cache_http_connect_ms = 2131755098;
    public static final int cache_total_room = 2131755099;
    public static final int cache_type_info = 2131755100;
    public static final int cached_total = 2131755101;
    public static final int character_counter_content_description = 2131755103;
    public static final int character_counter_overflowed_content_description = 2131755104;
    public static final int character_counter_pattern = 2131755105;
    public static final int chip_text = 2131755106;
    public static final int clear_text_end_icon_content_description = 2131755108;
    /**
     * comment, host and fps are single-word names with no prefix. They are still ordinary string
     * IDs, placed by the same name ordering as the prefixed fields around them.
     */
    public static final int comment = 2131755110;
    public static final int connect_time = 2131755111;
    public static final int current_power = 2131755114;
    public static final int current_read_uri = 2131755115;
    public static final int current_state = 2131755116;
    /**
     * dateInLockActivity uses mixed case, unlike its neighbours. Ordering is by character code, so
     * it lands after current_state because 'd' (100) is above 'c' (99), and before
     * default_na_value because 'a' (97) is below 'e' (101).
     */
    public static final int dateInLockActivity = 2131755117;
    public static final int default_na_value = 2131755120;
    public static final int dns_analyze_time = 2131755122;
    public static final int dropped_duration = 2131755126;
    public static final int dummy_button = 2131755127;
    public static final int dummy_content = 2131755128;
    public static final int error_icon_content_description = 2131755130;
    public static final int exposed_dropdown_menu_content_description = 2131755132;
    public static final int fab_transformation_scrim_behavior = 2131755133;
    public static final int fab_transformation_sheet_behavior = 2131755134;
    public static final int find_stream_info = 2131755136;
    public static final int first_frame_render = 2131755137;
    public static final int first_screen_time = 2131755138;
    public static final int fps = 2131755140;
    public static final int hide_bottom_view_on_scroll_behavior = 2131755147;
    public static final int host = 2131755155;
    public static final int host_info = 2131755156;
    public static final int http_1st_pkt_time = 2131755157;
    public static final int icon_content_description = 2131755158;
    public static final int install_desc = 2131755166;
    /**
     * isLiveAdaptive comes before is_playing because uppercase 'L' (76) is below '_' (95). Their
     * values follow that order, 2131755168 then 2131755169.
     */
    public static final int isLiveAdaptive = 2131755168;
    public static final int is_playing = 2131755169;
    public static final int item_view_role_description = 2131755170;
    /**
     * The ksad_ names form the largest unbroken run in the class: 66 fields from 2131755176
     * through 2131755241 with no gaps. Any code that resolves one of these passes the int to the
     * same resource calls as every other field here.
     */
    public static final int ksad_ad_default_adDescription_normal = 2131755176;
    public static final int ksad_ad_default_author = 2131755177;
    public static final int ksad_ad_default_username = 2131755178;
    public static final int ksad_ad_default_username_normal = 2131755179;
    public static final int ksad_ad_function_disable = 2131755180;
    public static final int ksad_buy_good = 2131755181;
    public static final int ksad_click_to_next_video = 2131755182;
    public static final int ksad_data_error_toast = 2131755183;
    public static final int ksad_deep_link_dialog_content = 2131755184;
    public static final int ksad_default_no_more_tip_or_toast_txt = 2131755185;
    public static final int ksad_download_kwai_waiting = 2131755186;
    /**
     * Some names end in _format. When the text behind such an ID holds format placeholders,
     * getString(int, Object...) fills them in, while the single-argument getString(int) returns
     * the text with the placeholders left as written.
     */
    public static final int ksad_draw_ad_force_look_count_down_format = 2131755187;
    public static final int ksad_entry_tab_like_format = 2131755188;
    public static final int ksad_half_page_loading_error_tip = 2131755189;
    public static final int ksad_half_page_loading_no_comment_tip = 2131755190;
    public static final int ksad_half_page_loading_no_related_tip = 2131755191;
    public static final int ksad_has_joined_blacklist = 2131755192;
    public static final int ksad_has_removed_blacklist = 2131755193;
    public static final int ksad_home_banner_installed_format = 2131755194;
    public static final int ksad_home_banner_uninstalled_format = 2131755195;
    public static final int ksad_in_blacklist = 2131755196;
    public static final int ksad_install_tips = 2131755197;
    public static final int ksad_launch_tips = 2131755198;
    public static final int ksad_look_related_button = 2131755199;
    public static final int ksad_look_related_title = 2131755200;
    public static final int ksad_network_dataFlow_tip = 2131755201;
    public static final int ksad_network_error_toast = 2131755202;
    public static final int ksad_news_expand_tip = 2131755203;
    public static final int ksad_news_feed_title = 2131755204;
    public static final int ksad_no_title_common_dialog_negativebtn_title = 2131755205;
    public static final int ksad_no_title_common_dialog_positivebtn_title = 2131755206;
    public static final int ksad_operation_failed_tips = 2131755207;
    public static final int ksad_out_blacklist = 2131755208;
    public static final int ksad_page_load_more_tip = 2131755209;
    public static final int ksad_page_load_no_more_tip = 2131755210;
    public static final int ksad_page_loading_data_error_sub_title = 2131755211;
    public static final int ksad_page_loading_data_error_title = 2131755212;
    public static final int ksad_page_loading_data_limit_error_title = 2131755213;
    public static final int ksad_page_loading_error_retry = 2131755214;
    public static final int ksad_page_loading_network_error_sub_title = 2131755215;
    public static final int ksad_page_loading_network_error_title = 2131755216;
    public static final int ksad_page_loading_no_more_data_error_title = 2131755217;
    public static final int ksad_photo_hot_enter_label_text = 2131755218;
    public static final int ksad_photo_hot_enter_watch_count_format = 2131755219;
    public static final int ksad_photo_hot_scroll_more_hot_label = 2131755220;
    public static final int ksad_progress_panel_text_format = 2131755221;
    public static final int ksad_request_install_content = 2131755222;
    public static final int ksad_request_install_nagative = 2131755223;
    public static final int ksad_request_install_positive = 2131755224;
    public static final int ksad_request_install_title = 2131755225;
    public static final int ksad_return_back = 2131755226;
    public static final int ksad_reward_default_tip = 2131755227;
    public static final int ksad_reward_success_tip = 2131755228;
    public static final int ksad_shield_relief = 2131755229;
    public static final int ksad_shield_tip = 2131755230;
    public static final int ksad_slide_left_tips = 2131755231;
    public static final int ksad_slide_up_tips = 2131755232;
    public static final int ksad_trend_is_no_valid = 2131755233;
    public static final int ksad_trend_list_item_photo_count_format = 2131755234;
    public static final int ksad_trend_list_panel_title = 2131755235;
    public static final int ksad_trend_title_info_format = 2131755236;
    public static final int ksad_tube_enter_title = 2131755237;
    public static final int ksad_tube_no_more_tip = 2131755238;
    public static final int ksad_tube_recommend_title = 2131755239;
    public static final int ksad_video_no_found = 2131755240;
    public static final int ksad_watch_next_video = 2131755241;
    /**
     * last_error is 2131755242 and liveAEncInit is 2131755244, so 2131755243 is the only value
     * skipped between them.
     */
    public static final int last_error = 2131755242;
    /**
     * The live-prefixed camelCase names run unbroken as 27 fields, 2131755244 through 2131755270.
     * Within the run, uppercase letters after "live" decide the order: liveAEncInit comes before
     * liveAudioBufLen because 'E' (69) is below 'u' (117).
     */
    public static final int liveAEncInit = 2131755244;
    public static final int liveAudioBufLen = 2131755245;
    public static final int liveAudioBufTime = 2131755246;
    public static final int liveAudioTotalBytes = 2131755247;
    public static final int liveBandwidth = 2131755248;
    public static final int liveComment = 2131755249;
    public static final int liveDroppedTotal = 2131755250;
    public static final int liveE2EDelay = 2131755251;
    public static final int liveFirstScreenTimeCodecOpen = 2131755252;
    public static final int liveFirstScreenTimeDecode = 2131755253;
    public static final int liveFirstScreenTimeDnsAnalyze = 2131755254;
    public static final int liveFirstScreenTimeDroppedDuration = 2131755255;
    public static final int liveFirstScreenTimeHttpConnect = 2131755256;
    public static final int liveFirstScreenTimeInputOpen = 2131755257;
    public static final int liveFirstScreenTimePktRecv = 2131755258;
    public static final int liveFirstScreenTimePreDecode = 2131755259;
    public static final int liveFirstScreenTimeRender = 2131755260;
    public static final int liveFirstScreenTimeStreamFind = 2131755261;
    public static final int liveFirstScreenTimeTotal = 2131755262;
    public static final int liveFirstScreenTimeWaitForPlay = 2131755263;
    public static final int liveHostInfo = 2131755264;
    public static final int livePlayingBitrate = 2131755265;
    public static final int liveVEncDynamic = 2131755266;
    public static final int liveVEncInit = 2131755267;
    public static final int liveVideoBufLen = 2131755268;
    public static final int liveVideoBufTime = 2131755269;
    public static final int liveVideoTotalBytes = 2131755270;
    /**
     * The material_ block is 20 consecutive values, 2131755275 through 2131755294, and follows
     * liveVideoTotalBytes (2131755270) after a gap of four unnamed values.
     */
    public static final int material_clock_display_divider = 2131755275;
    public static final int material_clock_toggle_content_description = 2131755276;
    public static final int material_hour_selection = 2131755277;
    public static final int material_hour_suffix = 2131755278;
    public static final int material_minute_selection = 2131755279;
    public static final int material_minute_suffix = 2131755280;
    public static final int material_motion_easing_accelerated = 2131755281;
    public static final int material_motion_easing_decelerated = 2131755282;
    public static final int material_motion_easing_emphasized = 2131755283;
    public static final int material_motion_easing_linear = 2131755284;
    public static final int material_motion_easing_standard = 2131755285;
    public static final int material_slider_range_end = 2131755286;
    public static final int material_slider_range_start = 2131755287;
    public static final int material_timepicker_am = 2131755288;
    public static final int material_timepicker_clock_mode_description = 2131755289;
    public static final int material_timepicker_hour = 2131755290;
    public static final int material_timepicker_minute = 2131755291;
    public static final int material_timepicker_pm = 2131755292;
    public static final int material_timepicker_select_time = 2131755293;
    public static final int material_timepicker_text_input_mode_description = 2131755294;
    /**
     * The mtrl_ block is 35 consecutive values, 2131755297 through 2131755331, after a two-value
     * gap following material_timepicker_text_input_mode_description (2131755294).
     */
    public static final int mtrl_badge_numberless_content_description = 2131755297;
    public static final int mtrl_chip_close_icon_content_description = 2131755298;
    public static final int mtrl_exceed_max_badge_number_content_description = 2131755299;
    public static final int mtrl_exceed_max_badge_number_suffix = 2131755300;
    public static final int mtrl_picker_a11y_next_month = 2131755301;
    public static final int mtrl_picker_a11y_prev_month = 2131755302;
    public static final int mtrl_picker_announce_current_selection = 2131755303;
    public static final int mtrl_picker_cancel = 2131755304;
    public static final int mtrl_picker_confirm = 2131755305;
    public static final int mtrl_picker_date_header_selected = 2131755306;
    public static final int mtrl_picker_date_header_title = 2131755307;
    public static final int mtrl_picker_date_header_unselected = 2131755308;
    public static final int mtrl_picker_day_of_week_column_header = 2131755309;
    public static final int mtrl_picker_invalid_format = 2131755310;
    public static final int mtrl_picker_invalid_format_example = 2131755311;
    public static final int mtrl_picker_invalid_format_use = 2131755312;
    public static final int mtrl_picker_invalid_range = 2131755313;
    public static final int mtrl_picker_navigate_to_year_description = 2131755314;
    public static final int mtrl_picker_out_of_range = 2131755315;
    public static final int mtrl_picker_range_header_only_end_selected = 2131755316;
    public static final int mtrl_picker_range_header_only_start_selected = 2131755317;
    public static final int mtrl_picker_range_header_selected = 2131755318;
    public static final int mtrl_picker_range_header_title = 2131755319;
    public static final int mtrl_picker_range_header_unselected = 2131755320;
    public static final int mtrl_picker_save = 2131755321;
    public static final int mtrl_picker_text_input_date_hint = 2131755322;
    public static final int mtrl_picker_text_input_date_range_end_hint = 2131755323;
    public static final int mtrl_picker_text_input_date_range_start_hint = 2131755324;
    public static final int mtrl_picker_text_input_day_abbr = 2131755325;
    public static final int mtrl_picker_text_input_month_abbr = 2131755326;
    public static final int mtrl_picker_text_input_year_abbr = 2131755327;
    public static final int mtrl_picker_toggle_to_calendar_input_mode = 2131755328;
    public static final int mtrl_picker_toggle_to_day_selection = 2131755329;
    public static final int mtrl_picker_toggle_to_text_input_mode = 2131755330;
    public static final int mtrl_picker_toggle_to_year_selection = 2131755331;
    /**
     * open_decoder is 2131755339, seven above mtrl_picker_toggle_to_year_selection (2131755331).
     * The values 2131755332 to 2131755338 have no field here.
     */
    public static final int open_decoder = 2131755339;
    public static final int open_input = 2131755340;
    public static final int password_toggle_content_description = 2131755341;
    /**
     * The four path_password_ fields take 2131755344 through 2131755347. There is a two-value gap
     * after password_toggle_content_description (2131755341).
     */
    public static final int path_password_eye = 2131755344;
    public static final int path_password_eye_mask_strike_through = 2131755345;
    public static final int path_password_eye_mask_visible = 2131755346;
    public static final int path_password_strike_through = 2131755347;
    public static final int player_config_info = 2131755349;
    public static final int pre_first_frame_decode = 2131755350;
    public static final int pre_load_finish = 2131755351;
    /**
     * This is the widest gap in the class. pre_load_finish is 2131755351 and reopen_count is
     * 2131755455, so 103 values (2131755352 to 2131755454) have no field in R$string.
     */
    public static final int reopen_count = 2131755455;
    public static final int search_menu_title = 2131755462;
    public static final int section_cache_not_used = 2131755463;
    public static final int section_cache_used = 2131755464;
    public static final int server_ip = 2131755467;
    public static final int settings_disable_msg = 2131755468;
    public static final int settings_long_name = 2131755469;
    public static final int settings_short_name = 2131755470;
    public static final int status_bar_notification_info_overflow = 2131755477;
    /**
     * timeInLockActivity (2131755489) pairs by name with dateInLockActivity (2131755117) but sits
     * far from it by number, because placement follows the whole name and 't' sorts well after
     * 'd'.
     */
    public static final int timeInLockActivity = 2131755489;
    public static final int title_activity_splash_proxy = 2131755495;
    public static final int toast_api_error = 2131755498;
    /**
     * toast_api_error (2131755498) is followed directly by the tt_appdownloader_ run: 49 fields,
     * 2131755499 through 2131755547, each one above the previous.
     */
    public static final int tt_appdownloader_button_cancel_download = 2131755499;
    public static final int tt_appdownloader_button_queue_for_wifi = 2131755500;
    public static final int tt_appdownloader_button_start_now = 2131755501;
    public static final int tt_appdownloader_download_percent = 2131755502;
    public static final int tt_appdownloader_download_remaining = 2131755503;
    public static final int tt_appdownloader_download_unknown_title = 2131755504;
    public static final int tt_appdownloader_duration_hours = 2131755505;
    public static final int tt_appdownloader_duration_minutes = 2131755506;
    public static final int tt_appdownloader_duration_seconds = 2131755507;
    public static final int tt_appdownloader_jump_unknown_source = 2131755508;
    public static final int tt_appdownloader_label_cancel = 2131755509;
    public static final int tt_appdownloader_label_cancel_directly = 2131755510;
    public static final int tt_appdownloader_label_ok = 2131755511;
    public static final int tt_appdownloader_label_reserve_wifi = 2131755512;
    public static final int tt_appdownloader_notification_download = 2131755513;
    public static final int tt_appdownloader_notification_download_complete_open = 2131755514;
    public static final int tt_appdownloader_notification_download_complete_with_install = 2131755515;
    public static final int tt_appdownloader_notification_download_complete_without_install = 2131755516;
    public static final int tt_appdownloader_notification_download_continue = 2131755517;
    public static final int tt_appdownloader_notification_download_delete = 2131755518;
    public static final int tt_appdownloader_notification_download_failed = 2131755519;
    public static final int tt_appdownloader_notification_download_install = 2131755520;
    public static final int tt_appdownloader_notification_download_open = 2131755521;
    public static final int tt_appdownloader_notification_download_pause = 2131755522;
    public static final int tt_appdownloader_notification_download_restart = 2131755523;
    public static final int tt_appdownloader_notification_download_resume = 2131755524;
    public static final int tt_appdownloader_notification_download_space_failed = 2131755525;
    public static final int tt_appdownloader_notification_download_waiting_net = 2131755526;
    public static final int tt_appdownloader_notification_download_waiting_wifi = 2131755527;
    public static final int tt_appdownloader_notification_downloading = 2131755528;
    public static final int tt_appdownloader_notification_install_finished_open = 2131755529;
    public static final int tt_appdownloader_notification_insufficient_space_error = 2131755530;
    public static final int tt_appdownloader_notification_need_wifi_for_size = 2131755531;
    public static final int tt_appdownloader_notification_no_internet_error = 2131755532;
    public static final int tt_appdownloader_notification_no_wifi_and_in_net = 2131755533;
    public static final int tt_appdownloader_notification_paused_in_background = 2131755534;
    public static final int tt_appdownloader_notification_pausing = 2131755535;
    public static final int tt_appdownloader_notification_prepare = 2131755536;
    public static final int tt_appdownloader_notification_request_btn_no = 2131755537;
    public static final int tt_appdownloader_notification_request_btn_yes = 2131755538;
    public static final int tt_appdownloader_notification_request_message = 2131755539;
    public static final int tt_appdownloader_notification_request_title = 2131755540;
    public static final int tt_appdownloader_notification_waiting_download_complete_handler = 2131755541;
    public static final int tt_appdownloader_resume_in_wifi = 2131755542;
    public static final int tt_appdownloader_tip = 2131755543;
    public static final int tt_appdownloader_wifi_recommended_body = 2131755544;
    public static final int tt_appdownloader_wifi_recommended_title = 2131755545;
    public static final int tt_appdownloader_wifi_required_body = 2131755546;
    public static final int tt_appdownloader_wifi_required_title = 2131755547;
    /**
     * The tt_mediation_ run continues with no gap from the previous block: 12 fields, 2131755548
     * through 2131755559.
     */
    public static final int tt_mediation_format_adapter_name = 2131755548;
    public static final int tt_mediation_format_error_msg = 2131755549;
    public static final int tt_mediation_format_no_ad_error_msg = 2131755550;
    public static final int tt_mediation_format_setting_error_msg = 2131755551;
    public static final int tt_mediation_format_show_success_msg = 2131755552;
    public static final int tt_mediation_format_success_msg = 2131755553;
    public static final int tt_mediation_label_cancel = 2131755554;
    public static final int tt_mediation_label_ok = 2131755555;
    public static final int tt_mediation_permission_denied = 2131755556;
    public static final int tt_mediation_request_permission_descript_external_storage = 2131755557;
    public static final int tt_mediation_request_permission_descript_location = 2131755558;
    public static final int tt_mediation_request_permission_descript_read_phone_state = 2131755559;
    /**
     * The next six fields share one prefix and take 2131755565 through 2131755570. A five-value
     * gap after tt_mediation_request_permission_descript_read_phone_state (2131755559) separates
     * them from the previous run.
     */
    public static final int umeng_socialize_sharetodouban = 2131755565;
    public static final int umeng_socialize_sharetolinkin = 2131755566;
    public static final int umeng_socialize_sharetorenren = 2131755567;
    public static final int umeng_socialize_sharetosina = 2131755568;
    public static final int umeng_socialize_sharetotencent = 2131755569;
    public static final int umeng_socialize_sharetotwitter = 2131755570;
    /**
     * uninstall_desc is 2131755571, right after the share fields, while its name partner
     * install_desc is 2131755166. Like every pair here, each is located only by its own name.
     */
    public static final int uninstall_desc = 2131755571;
    public static final int use_pre_load = 2131755581;
    /**
     * v_cache and v_delay mirror a_cache and a_delay in name shape. They are separate IDs
     * (2131755592 and 2131755593) with no numeric link to the a_ pair at 2131755008 and
     * 2131755009.
     */
    public static final int v_cache = 2131755592;
    public static final int v_delay = 2131755593;
    public static final int vdec = 2131755594;
    public static final int venc_dynamic = 2131755595;
    public static final int venc_init = 2131755596;
    /**
     * video_codec has the highest value in the class, 2131755597. The span from a_cache covers 590
     * possible values, but only 328 fields exist, so 262 numbers in that range have no name here.
     */
    public static final int video_codec = 2131755597;

    /**
     * This constructor is private and empty. It only blocks construction; no instance is ever
     * needed because every member is static.
     */
    private R$string() {
    }
}
