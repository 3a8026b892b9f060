/*
 * Binds each string resource name to the int ID that Android calls such as Resources.getString or
 * TextView.setText take, so code can name a string without holding its text. Every value is a
 * compile-time constant, so the compiler copies the number into each class that reads it, and
 * those classes must be rebuilt with this one whenever a value changes. The class holds no state
 * beyond these constants, has no methods, and needs no setup before a field is read. An ID is only
 * meaningful against the packaged resource table it belongs to. A hand-edited value resolves to
 * another string, or the lookup throws Resources.NotFoundException.
 */
package com.ft.xvideo;

/**
 * Declared final with only a private constructor, so it can be neither subclassed nor instantiated
 * and serves purely as a namespace for the constants below. The dollar sign is a legal Java
 * identifier character and is part of the class name exactly as written.
 */
public final class R$string {
  /**
   * Each ID packs three fields: the top byte is the package (0x7f), the next byte is the resource
   * type (0x10 for every constant here), and the low 16 bits are the entry index. Worked through
   * this first value: 0x7f100000 >>> 24 gives 127, (0x7f100000 >> 16) & 0xff gives 16, and
   * 0x7f100000 & 0xffff gives 0, the first entry. Because the top byte is below 0x80, every value
   * here is a positive int.
   */
  public static final int a_cache = 0x7f100000;

  /**
   * Entry index 1, one above the previous constant. The number is tied to this resource table, so
   * callers should read the constant rather than copy the literal into their own code.
   */
  public static final int a_delay = 0x7f100001;

  /**
   * Names starting with abc_ form one contiguous run from index 0x02 to 0x1c, 27 constants in all.
   * Nothing in the class enforces that grouping; it is only how the values fall in this listing.
   */
  public static final int abc_action_bar_home_description = 0x7f100002;

  public static final int abc_action_bar_up_description = 0x7f100003;

  public static final int abc_action_menu_overflow_description = 0x7f100004;

  public static final int abc_action_mode_done = 0x7f100005;

  public static final int abc_activity_chooser_view_see_all = 0x7f100006;

  /**
   * Differs from the constant above only by underscores, yet it is a separate resource with its
   * own ID (index 0x07 against 0x06). Choosing by eye between such near-twins is easy to get
   * wrong, and the mistake shows only as different text at run time.
   */
  public static final int abc_activitychooserview_choose_application = 0x7f100007;

  public static final int abc_capital_off = 0x7f100008;

  public static final int abc_capital_on = 0x7f100009;

  public static final int abc_menu_alt_shortcut_label = 0x7f10000a;

  public static final int abc_menu_ctrl_shortcut_label = 0x7f10000b;

  public static final int abc_menu_delete_shortcut_label = 0x7f10000c;

  public static final int abc_menu_enter_shortcut_label = 0x7f10000d;

  public static final int abc_menu_function_shortcut_label = 0x7f10000e;

  public static final int abc_menu_meta_shortcut_label = 0x7f10000f;

  public static final int abc_menu_shift_shortcut_label = 0x7f100010;

  public static final int abc_menu_space_shortcut_label = 0x7f100011;

  public static final int abc_menu_sym_shortcut_label = 0x7f100012;

  public static final int abc_prepend_shortcut_label = 0x7f100013;

  public static final int abc_search_hint = 0x7f100014;

  public static final int abc_searchview_description_clear = 0x7f100015;

  public static final int abc_searchview_description_query = 0x7f100016;

  public static final int abc_searchview_description_search = 0x7f100017;

  public static final int abc_searchview_description_submit = 0x7f100018;

  public static final int abc_searchview_description_voice = 0x7f100019;

  public static final int abc_shareactionprovider_share_with = 0x7f10001a;

  public static final int abc_shareactionprovider_share_with_application = 0x7f10001b;

  public static final int abc_toolbar_collapse_description = 0x7f10001c;

  public static final int about = 0x7f10001d;

  public static final int active_guide = 0x7f10001e;

  /**
   * This constant (index 0x1f) and ae_pic_count_des2 (index 0x20) are two independent resources.
   * The trailing 2 does not make a variant of the first, so each one must be requested through its
   * own constant.
   */
  public static final int ae_pic_count_des = 0x7f10001f;

  public static final int ae_pic_count_des2 = 0x7f100020;

  public static final int aenc_init = 0x7f100021;

  public static final int after_first_frame_decode = 0x7f100022;

  /**
   * The agc_ names are opaque and run from index 0x23 to 0x47, 37 constants. Reference them only
   * by an exact copied name. One altered character gives an undefined identifier and a compile
   * error, or a different existing constant and silently different text.
   */
  public static final int agc_039385256A8E064A3FBA0E5DC382B8F03961789D7A12A9D0BB248FFEDD6D1470 = 0x7f100023;

  public static final int agc_109B7B0344C0EDE50A1F3332C0015C78281E801719F522B4F20FDF815A5BCC3F = 0x7f100024;

  public static final int agc_1DAF2070F644F3B6CEA88178D5DA98CE4A7A380B545F415B1A228519B1E134C8 = 0x7f100025;

  public static final int agc_1F79ACBA9BD8A7666759524C3052C88689CBB5873811854517CBBE65DC268EAA = 0x7f100026;

  public static final int agc_2CF9BE2236D08368B0649449A8546AA52B2038D467F630312C146F9EA821AC2E = 0x7f100027;

  public static final int agc_3C5E7223FA10AEB1FFA081C86F85F3C23A0526877FBC6A3A77C4D36A7BA9AAB3 = 0x7f100028;

  public static final int agc_3D7A0A63AA0374539D58FF4B3034CF00D2353E3A780A0F85C35566E329358934 = 0x7f100029;

  public static final int agc_42CFA4FE0F87541B3B3F9793F5D829BE381703BB99853CCC25D018996F251536 = 0x7f10002a;

  public static final int agc_432BA784B7D2E3A6C73AB69659D3300DC6258E318543A10B50EA4B770C67DAB3 = 0x7f10002b;

  public static final int agc_4A1001369614B0D938752C6AB4967DE352A3ADD13CAE741A7DF78EE728F74136 = 0x7f10002c;

  public static final int agc_4D79CE1E9E81D44FFC3CBFEC80D073F18409AAC96E2DAFB11951005E99B02EDB = 0x7f10002d;

  public static final int agc_4E59F3D37D339A997CACA4A0C457DAA94A1F044555D950F1F9835B0B6F600D38 = 0x7f10002e;

  public static final int agc_52C6C717F2BEA9936D7DEDC27E412B9E7AC9A6642A6D0AEE353B2B14737100F5 = 0x7f10002f;

  public static final int agc_5B5AF298A58B98DB86A04DB0E3B1924F7EAC7A14CA781F042E5F999BD413CC9E = 0x7f100030;

  public static final int agc_63F3255D837430EC4C799B2B5A8091A554A101C6FAC114907463E723AF33B544 = 0x7f100031;

  public static final int agc_66412D70318648FA3BDD00A3CB2E73EE439F788EBA8010232B3B145A1ADE18F4 = 0x7f100032;

  public static final int agc_69589FA8E5257AA8E3C477503B5586F4B4981C77F69B612318E3FC7AF1B00890 = 0x7f100033;

  public static final int agc_6D239E4C2FF1354F6DBB62ED715B0B2A4058A2C1B368EB9F5FAF8B457ED28FA6 = 0x7f100034;

  public static final int agc_6DC2F1E7B3508CE97B8A34B184EAD19FADAAC83160422DE0BA2F78B0438C6A98 = 0x7f100035;

  public static final int agc_7946AE46AB6C7F8CBDCAF61B99109C7C5309E95125FEA7458FBF603EC34F79F0 = 0x7f100036;

  public static final int agc_836CE23119A6E21FA622B66B25341D1D32735FAA2839B33D60C4D59B7AD62151 = 0x7f100037;

  public static final int agc_840FE2348B9312C51373EFB2E2F030D10C43688DDE98467C8DD63AC7DC1855AB = 0x7f100038;

  public static final int agc_864E57EAF6D5DB70BE861700AFF6C17A93A9D202732BCB4048B0CDBB6EBF578F = 0x7f100039;

  public static final int agc_8CBEB54DD45F5D2D07C517A93D2C07AC37E088876F07FDDF2D74CEFF5500AE68 = 0x7f10003a;

  public static final int agc_8EC943399EB9730C69A7B8E4E46D24911E8F900AC2F52A3DF251327694CD8EFA = 0x7f10003b;

  public static final int agc_943F28EFD067BBA193A2BABED8B2DCC2AB346B483A7A7FFE4EEF97B6A6E8E95B = 0x7f10003c;

  public static final int agc_B1D468BFE76734080F76B2B7AFCD4E74561AE0CB6D3E48BC35857EFB95EA0BA0 = 0x7f10003d;

  public static final int agc_B306EDA810E24A85B9E96B29457CBA22E7AB7624F9F2D241D325EAA1B74DAB4B = 0x7f10003e;

  public static final int agc_B67855847386884DB0CC7F366F0BDBE5590016B80BB3F5DD82FCAB6DA71B308E = 0x7f10003f;

  public static final int agc_B9EAB77AB7FDFB9A9577EEAC5B15C13D00CD198883FD8D2BCF6CD048B1DB8EAC = 0x7f100040;

  public static final int agc_C3DED0D7C90067F30C634C6CDEFFC61344FA2694CC52ECE824A3F70C8CDFA666 = 0x7f100041;

  public static final int agc_C5B898FED8EB426373F5B7236223347292A472BFE8B3AF180298BA6A87272CB5 = 0x7f100042;

  public static final int agc_C614C7C98C4CAB19398311B2C2FE838A2E7F3C715B230710A5E58E3E578F45BB = 0x7f100043;

  public static final int agc_C84FA3884427F8CBBA6C61F1A49F27195E388EEB48D06EBE4BF55B847BA24A19 = 0x7f100044;

  public static final int agc_D96112F0F656550C8068DE16CF313478D253DDAF4E18EEE01F6D94CA6DD5013F = 0x7f100045;

  public static final int agc_EB3381D0A0BF05A68A3A3BB3A0A5F32CA98503EC69D0CA217FC3A1403801B633 = 0x7f100046;

  public static final int agc_F56D9E20C47154729D3F411FD73FA2BDDF0330EB0A9873ACC352CC371FC5A767 = 0x7f100047;

  public static final int androidx_startup = 0x7f100048;

  public static final int aout_info = 0x7f100049;

  /**
   * Index 0x4a. app_name_void, right below, is a distinct resource at 0x4b rather than an
   * alternate form of this one, so the two cannot be swapped without changing what is displayed.
   */
  public static final int app_name = 0x7f10004a;

  public static final int app_name_void = 0x7f10004b;

  public static final int appbar_scrolling_view_behavior = 0x7f10004c;

  public static final int audio_codec = 0x7f10004d;

  public static final int auto_recommended = 0x7f10004e;

  public static final int banner_adapter_null_error = 0x7f10004f;

  public static final int banner_adapter_use_error = 0x7f100050;

  public static final int basic_info = 0x7f100051;

  public static final int bottom_sheet_behavior = 0x7f100052;

  public static final int bottomsheet_action_expand_halfway = 0x7f100053;

  /**
   * The four brvah_ constants sit at indices 0x54 through 0x57. Like every other group here, they
   * share nothing but the name prefix and adjacent numbers.
   */
  public static final int brvah_load_complete = 0x7f100054;

  public static final int brvah_load_end = 0x7f100055;

  public static final int brvah_load_failed = 0x7f100056;

  public static final int brvah_loading = 0x7f100057;

  /**
   * Names beginning with cache, from cache_buffer_ds_info to cached_total, span indices 0x58 to
   * 0x5d, six constants. cached_total falls inside the run only because its name starts with the
   * same letters.
   */
  public static final int cache_buffer_ds_info = 0x7f100058;

  public static final int cache_enabled = 0x7f100059;

  public static final int cache_http_connect_ms = 0x7f10005a;

  public static final int cache_total_room = 0x7f10005b;

  public static final int cache_type_info = 0x7f10005c;

  public static final int cached_total = 0x7f10005d;

  /**
   * Several constants name similar words: cancel here (0x5e), mtrl_picker_cancel (0x128),
   * ps_cancel (0x166), update_cancel (0x238). They are separate resources, so using one where
   * another was meant still compiles and surfaces only as different text on screen.
   */
  public static final int cancel = 0x7f10005e;

  public static final int character_counter_content_description = 0x7f10005f;

  public static final int character_counter_overflowed_content_description = 0x7f100060;

  public static final int character_counter_pattern = 0x7f100061;

  public static final int chip_text = 0x7f100062;

  public static final int clear_input = 0x7f100063;

  public static final int clear_text_end_icon_content_description = 0x7f100064;

  public static final int click_to_restart = 0x7f100065;

  public static final int comment = 0x7f100066;

  public static final int connect_time = 0x7f100067;

  public static final int copy = 0x7f100068;

  public static final int copy_url = 0x7f100069;

  public static final int current_power = 0x7f10006a;

  public static final int current_read_uri = 0x7f10006b;

  public static final int current_state = 0x7f10006c;

  /**
   * Constants keep the case they were declared with. This camelCase name, and timeInLockActivity
   * at index 0x1e1, must be spelled exactly, because Java identifiers are case-sensitive.
   */
  public static final int dateInLockActivity = 0x7f10006d;

  public static final int default_filedownloader_notification_content = 0x7f10006e;

  public static final int default_filedownloader_notification_title = 0x7f10006f;

  public static final int default_na_value = 0x7f100070;

  public static final int delete = 0x7f100071;

  public static final int dns_analyze_time = 0x7f100072;

  public static final int do_parse = 0x7f100073;

  public static final int download_failed = 0x7f100074;

  public static final int download_tips = 0x7f100075;

  public static final int dropped_duration = 0x7f100076;

  public static final int dummy_button = 0x7f100077;

  public static final int dummy_content = 0x7f100078;

  public static final int ensure = 0x7f100079;

  public static final int error_icon_content_description = 0x7f10007a;

  public static final int expand_button_title = 0x7f10007b;

  public static final int exposed_dropdown_menu_content_description = 0x7f10007c;

  public static final int fab_transformation_scrim_behavior = 0x7f10007d;

  public static final int fab_transformation_sheet_behavior = 0x7f10007e;

  public static final int feedback = 0x7f10007f;

  public static final int find_stream_info = 0x7f100080;

  public static final int first_frame_render = 0x7f100081;

  public static final int first_screen_time = 0x7f100082;

  /**
   * An int ID records nothing about whether its text takes format arguments or how many. Calls
   * that pass arguments, such as getString(id, args), must match the resource text themselves. A
   * mismatch surfaces only at run time, when the string is formatted.
   */
  public static final int format_invite_info = 0x7f100083;

  public static final int fps = 0x7f100084;

  public static final int free_save_limit = 0x7f100085;

  public static final int free_save_with_ad = 0x7f100086;

  public static final int free_share_limit = 0x7f100087;

  public static final int free_share_with_ad = 0x7f100088;

  public static final int function_list_title = 0x7f100089;

  public static final int hello_blank_fragment = 0x7f10008a;

  public static final int hide_bottom_view_on_scroll_behavior = 0x7f10008b;

  /**
   * The seven hms_ constants occupy indices 0x8c through 0x92.
   */
  public static final int hms_apk_not_installed_hints = 0x7f10008c;

  public static final int hms_bindfaildlg_message = 0x7f10008d;

  public static final int hms_bindfaildlg_title = 0x7f10008e;

  public static final int hms_confirm = 0x7f10008f;

  public static final int hms_is_spoof = 0x7f100090;

  public static final int hms_push_channel = 0x7f100091;

  public static final int hms_spoof_hints = 0x7f100092;

  public static final int host = 0x7f100093;

  /**
   * host_info (0x94) and liveHostInfo (0x100) are unrelated entries despite their similar names,
   * and each resolves only to its own resource.
   */
  public static final int host_info = 0x7f100094;

  public static final int http_1st_pkt_time = 0x7f100095;

  public static final int icon_content_description = 0x7f100096;

  public static final int ijkplayer_dummy = 0x7f100097;

  public static final int indicator_color_error = 0x7f100098;

  public static final int indicator_null_error = 0x7f100099;

  public static final int input_correct_type = 0x7f10009a;

  public static final int input_email = 0x7f10009b;

  public static final int input_pwd = 0x7f10009c;

  public static final int input_pwd_limit = 0x7f10009d;

  public static final int install_desc = 0x7f10009e;

  public static final int invited_act_tips = 0x7f10009f;

  /**
   * isLiveAdaptive (0xa0) and is_playing (0xa1) sit side by side despite their different naming
   * styles. An ID is a plain number and carries nothing about a name's style or meaning.
   */
  public static final int isLiveAdaptive = 0x7f1000a0;

  public static final int is_playing = 0x7f1000a1;

  public static final int item_view_role_description = 0x7f1000a2;

  /**
   * The four jg_channel_name_p_ constants run from index 0xa3 to 0xa6.
   */
  public static final int jg_channel_name_p_default = 0x7f1000a3;

  public static final int jg_channel_name_p_high = 0x7f1000a4;

  public static final int jg_channel_name_p_low = 0x7f1000a5;

  public static final int jg_channel_name_p_min = 0x7f1000a6;

  public static final int jump_ad = 0x7f1000a7;

  /**
   * The ksad_ constants form the contiguous run from index 0xa8 to 0xe9, 66 entries. That is the
   * largest single-prefix block before the ps_ block.
   */
  public static final int ksad_ad_default_adDescription_normal = 0x7f1000a8;

  public static final int ksad_ad_default_author = 0x7f1000a9;

  public static final int ksad_ad_default_username = 0x7f1000aa;

  public static final int ksad_ad_default_username_normal = 0x7f1000ab;

  public static final int ksad_ad_function_disable = 0x7f1000ac;

  public static final int ksad_buy_good = 0x7f1000ad;

  public static final int ksad_click_to_next_video = 0x7f1000ae;

  public static final int ksad_data_error_toast = 0x7f1000af;

  public static final int ksad_deep_link_dialog_content = 0x7f1000b0;

  public static final int ksad_default_no_more_tip_or_toast_txt = 0x7f1000b1;

  public static final int ksad_download_kwai_waiting = 0x7f1000b2;

  public static final int ksad_draw_ad_force_look_count_down_format = 0x7f1000b3;

  public static final int ksad_entry_tab_like_format = 0x7f1000b4;

  public static final int ksad_half_page_loading_error_tip = 0x7f1000b5;

  public static final int ksad_half_page_loading_no_comment_tip = 0x7f1000b6;

  public static final int ksad_half_page_loading_no_related_tip = 0x7f1000b7;

  public static final int ksad_has_joined_blacklist = 0x7f1000b8;

  public static final int ksad_has_removed_blacklist = 0x7f1000b9;

  public static final int ksad_home_banner_installed_format = 0x7f1000ba;

  public static final int ksad_home_banner_uninstalled_format = 0x7f1000bb;

  public static final int ksad_in_blacklist = 0x7f1000bc;

  public static final int ksad_install_tips = 0x7f1000bd;

  public static final int ksad_launch_tips = 0x7f1000be;

  public static final int ksad_look_related_button = 0x7f1000bf;

  public static final int ksad_look_related_title = 0x7f1000c0;

  public static final int ksad_network_dataFlow_tip = 0x7f1000c1;

  public static final int ksad_network_error_toast = 0x7f1000c2;

  public static final int ksad_news_expand_tip = 0x7f1000c3;

  public static final int ksad_news_feed_title = 0x7f1000c4;

  public static final int ksad_no_title_common_dialog_negativebtn_title = 0x7f1000c5;

  public static final int ksad_no_title_common_dialog_positivebtn_title = 0x7f1000c6;

  public static final int ksad_operation_failed_tips = 0x7f1000c7;

  public static final int ksad_out_blacklist = 0x7f1000c8;

  public static final int ksad_page_load_more_tip = 0x7f1000c9;

  public static final int ksad_page_load_no_more_tip = 0x7f1000ca;

  public static final int ksad_page_loading_data_error_sub_title = 0x7f1000cb;

  public static final int ksad_page_loading_data_error_title = 0x7f1000cc;

  public static final int ksad_page_loading_data_limit_error_title = 0x7f1000cd;

  public static final int ksad_page_loading_error_retry = 0x7f1000ce;

  public static final int ksad_page_loading_network_error_sub_title = 0x7f1000cf;

  public static final int ksad_page_loading_network_error_title = 0x7f1000d0;

  public static final int ksad_page_loading_no_more_data_error_title = 0x7f1000d1;

  public static final int ksad_photo_hot_enter_label_text = 0x7f1000d2;

  public static final int ksad_photo_hot_enter_watch_count_format = 0x7f1000d3;

  public static final int ksad_photo_hot_scroll_more_hot_label = 0x7f1000d4;

  public static final int ksad_progress_panel_text_format = 0x7f1000d5;

  public static final int ksad_request_install_content = 0x7f1000d6;

  public static final int ksad_request_install_nagative = 0x7f1000d7;

  public static final int ksad_request_install_positive = 0x7f1000d8;

  public static final int ksad_request_install_title = 0x7f1000d9;

  public static final int ksad_return_back = 0x7f1000da;

  public static final int ksad_reward_default_tip = 0x7f1000db;

  public static final int ksad_reward_success_tip = 0x7f1000dc;

  public static final int ksad_shield_relief = 0x7f1000dd;

  public static final int ksad_shield_tip = 0x7f1000de;

  public static final int ksad_slide_left_tips = 0x7f1000df;

  public static final int ksad_slide_up_tips = 0x7f1000e0;

  public static final int ksad_trend_is_no_valid = 0x7f1000e1;

  public static final int ksad_trend_list_item_photo_count_format = 0x7f1000e2;

  public static final int ksad_trend_list_panel_title = 0x7f1000e3;

  public static final int ksad_trend_title_info_format = 0x7f1000e4;

  public static final int ksad_tube_enter_title = 0x7f1000e5;

  public static final int ksad_tube_no_more_tip = 0x7f1000e6;

  public static final int ksad_tube_recommend_title = 0x7f1000e7;

  public static final int ksad_video_no_found = 0x7f1000e8;

  public static final int ksad_watch_next_video = 0x7f1000e9;

  public static final int last_error = 0x7f1000ea;

  public static final int link_dlg_title = 0x7f1000eb;

  /**
   * Names beginning with live run from liveAEncInit at 0xec to liveVideoTotalBytes at 0x106, 27
   * constants. They are a different set from aenc_init (0x21) and venc_init (0x24c), which have
   * their own IDs.
   */
  public static final int liveAEncInit = 0x7f1000ec;

  public static final int liveAudioBufLen = 0x7f1000ed;

  public static final int liveAudioBufTime = 0x7f1000ee;

  public static final int liveAudioTotalBytes = 0x7f1000ef;

  public static final int liveBandwidth = 0x7f1000f0;

  public static final int liveComment = 0x7f1000f1;

  public static final int liveDroppedTotal = 0x7f1000f2;

  public static final int liveE2EDelay = 0x7f1000f3;

  /**
   * The liveFirstScreenTime constants form a sub-run of 12, from 0xf4 to 0xff. Adjacent numbers do
   * not tie them together, so each must be read by its own name.
   */
  public static final int liveFirstScreenTimeCodecOpen = 0x7f1000f4;

  public static final int liveFirstScreenTimeDecode = 0x7f1000f5;

  public static final int liveFirstScreenTimeDnsAnalyze = 0x7f1000f6;

  public static final int liveFirstScreenTimeDroppedDuration = 0x7f1000f7;

  public static final int liveFirstScreenTimeHttpConnect = 0x7f1000f8;

  public static final int liveFirstScreenTimeInputOpen = 0x7f1000f9;

  public static final int liveFirstScreenTimePktRecv = 0x7f1000fa;

  public static final int liveFirstScreenTimePreDecode = 0x7f1000fb;

  public static final int liveFirstScreenTimeRender = 0x7f1000fc;

  public static final int liveFirstScreenTimeStreamFind = 0x7f1000fd;

  public static final int liveFirstScreenTimeTotal = 0x7f1000fe;

  public static final int liveFirstScreenTimeWaitForPlay = 0x7f1000ff;

  /**
   * The index passes 0xff at the constant above and continues at 0x100 here. 0x7f100100 & 0xffff
   * gives 256, and the carry stays inside the 16-bit index field without touching the type byte,
   * which remains 0x10.
   */
  public static final int liveHostInfo = 0x7f100100;

  public static final int livePlayingBitrate = 0x7f100101;

  public static final int liveVEncDynamic = 0x7f100102;

  public static final int liveVEncInit = 0x7f100103;

  public static final int liveVideoBufLen = 0x7f100104;

  public static final int liveVideoBufTime = 0x7f100105;

  public static final int liveVideoTotalBytes = 0x7f100106;

  /**
   * login (0x107), login_fail (0x108), login_success (0x109), to_login (0x1e8) and user_login
   * (0x23f) are five separate resources. Where a constant sits in this listing says nothing about
   * which screen uses it.
   */
  public static final int login = 0x7f100107;

  public static final int login_fail = 0x7f100108;

  public static final int login_success = 0x7f100109;

  public static final int logout_confirm = 0x7f10010a;

  /**
   * Names starting with material_ occupy indices 0x10b through 0x11e, 20 constants.
   */
  public static final int material_clock_display_divider = 0x7f10010b;

  public static final int material_clock_toggle_content_description = 0x7f10010c;

  public static final int material_hour_selection = 0x7f10010d;

  public static final int material_hour_suffix = 0x7f10010e;

  public static final int material_minute_selection = 0x7f10010f;

  public static final int material_minute_suffix = 0x7f100110;

  public static final int material_motion_easing_accelerated = 0x7f100111;

  public static final int material_motion_easing_decelerated = 0x7f100112;

  public static final int material_motion_easing_emphasized = 0x7f100113;

  public static final int material_motion_easing_linear = 0x7f100114;

  public static final int material_motion_easing_standard = 0x7f100115;

  public static final int material_slider_range_end = 0x7f100116;

  public static final int material_slider_range_start = 0x7f100117;

  public static final int material_timepicker_am = 0x7f100118;

  public static final int material_timepicker_clock_mode_description = 0x7f100119;

  public static final int material_timepicker_hour = 0x7f10011a;

  public static final int material_timepicker_minute = 0x7f10011b;

  public static final int material_timepicker_pm = 0x7f10011c;

  public static final int material_timepicker_select_time = 0x7f10011d;

  public static final int material_timepicker_text_input_mode_description = 0x7f10011e;

  public static final int mirror_title = 0x7f10011f;

  public static final int mod_md5_tips = 0x7f100120;

  /**
   * Names starting with mtrl_ span indices 0x121 to 0x143, 35 constants. The mtrl_picker_ subset
   * begins at 0x125 and fills the remaining 31 of them.
   */
  public static final int mtrl_badge_numberless_content_description = 0x7f100121;

  public static final int mtrl_chip_close_icon_content_description = 0x7f100122;

  public static final int mtrl_exceed_max_badge_number_content_description = 0x7f100123;

  public static final int mtrl_exceed_max_badge_number_suffix = 0x7f100124;

  public static final int mtrl_picker_a11y_next_month = 0x7f100125;

  public static final int mtrl_picker_a11y_prev_month = 0x7f100126;

  public static final int mtrl_picker_announce_current_selection = 0x7f100127;

  public static final int mtrl_picker_cancel = 0x7f100128;

  public static final int mtrl_picker_confirm = 0x7f100129;

  public static final int mtrl_picker_date_header_selected = 0x7f10012a;

  public static final int mtrl_picker_date_header_title = 0x7f10012b;

  public static final int mtrl_picker_date_header_unselected = 0x7f10012c;

  public static final int mtrl_picker_day_of_week_column_header = 0x7f10012d;

  public static final int mtrl_picker_invalid_format = 0x7f10012e;

  public static final int mtrl_picker_invalid_format_example = 0x7f10012f;

  public static final int mtrl_picker_invalid_format_use = 0x7f100130;

  public static final int mtrl_picker_invalid_range = 0x7f100131;

  public static final int mtrl_picker_navigate_to_year_description = 0x7f100132;

  public static final int mtrl_picker_out_of_range = 0x7f100133;

  public static final int mtrl_picker_range_header_only_end_selected = 0x7f100134;

  public static final int mtrl_picker_range_header_only_start_selected = 0x7f100135;

  public static final int mtrl_picker_range_header_selected = 0x7f100136;

  public static final int mtrl_picker_range_header_title = 0x7f100137;

  public static final int mtrl_picker_range_header_unselected = 0x7f100138;

  public static final int mtrl_picker_save = 0x7f100139;

  public static final int mtrl_picker_text_input_date_hint = 0x7f10013a;

  public static final int mtrl_picker_text_input_date_range_end_hint = 0x7f10013b;

  public static final int mtrl_picker_text_input_date_range_start_hint = 0x7f10013c;

  public static final int mtrl_picker_text_input_day_abbr = 0x7f10013d;

  public static final int mtrl_picker_text_input_month_abbr = 0x7f10013e;

  public static final int mtrl_picker_text_input_year_abbr = 0x7f10013f;

  public static final int mtrl_picker_toggle_to_calendar_input_mode = 0x7f100140;

  public static final int mtrl_picker_toggle_to_day_selection = 0x7f100141;

  public static final int mtrl_picker_toggle_to_text_input_mode = 0x7f100142;

  public static final int mtrl_picker_toggle_to_year_selection = 0x7f100143;

  public static final int mute_tips = 0x7f100144;

  public static final int no_net = 0x7f100145;

  public static final int no_register = 0x7f100146;

  public static final int no_url = 0x7f100147;

  public static final int not_set = 0x7f100148;

  public static final int not_vip = 0x7f100149;

  public static final int nowatermark = 0x7f10014a;

  public static final int open_decoder = 0x7f10014b;

  public static final int open_input = 0x7f10014c;

  public static final int password_toggle_content_description = 0x7f10014d;

  public static final int paste_complete_tip = 0x7f10014e;

  public static final int paste_url = 0x7f10014f;

  public static final int path_password_eye = 0x7f100150;

  public static final int path_password_eye_mask_strike_through = 0x7f100151;

  public static final int path_password_eye_mask_visible = 0x7f100152;

  public static final int path_password_strike_through = 0x7f100153;

  public static final int pay_value = 0x7f100154;

  public static final int player_config_info = 0x7f100155;

  public static final int pre_first_frame_decode = 0x7f100156;

  public static final int pre_load_finish = 0x7f100157;

  public static final int preference_copied = 0x7f100158;

  public static final int privacy = 0x7f100159;

  public static final int privacy_protocol = 0x7f10015a;

  public static final int privacy_text = 0x7f10015b;

  /**
   * privacy_tips_1 (0x15c) and privacy_tips_2 (0x15d) are independent entries. Their IDs happen to
   * be consecutive, but nothing here guarantees that, so fetch each by name.
   */
  public static final int privacy_tips_1 = 0x7f10015c;

  public static final int privacy_tips_2 = 0x7f10015d;

  public static final int protocol = 0x7f10015e;

  /**
   * Names starting with ps_ form the largest prefix block, indices 0x15f to 0x1aa, 76 constants.
   */
  public static final int ps_all_audio = 0x7f10015f;

  public static final int ps_audio = 0x7f100160;

  public static final int ps_audio_empty = 0x7f100161;

  public static final int ps_audio_error = 0x7f100162;

  public static final int ps_camera = 0x7f100163;

  public static final int ps_camera_roll = 0x7f100164;

  public static final int ps_camera_roll_num = 0x7f100165;

  public static final int ps_cancel = 0x7f100166;

  public static final int ps_choose_limit_seconds = 0x7f100167;

  public static final int ps_choose_max_seconds = 0x7f100168;

  public static final int ps_choose_min_seconds = 0x7f100169;

  public static final int ps_completed = 0x7f10016a;

  public static final int ps_confirm = 0x7f10016b;

  public static final int ps_current_month = 0x7f10016c;

  public static final int ps_current_week = 0x7f10016d;

  public static final int ps_data_exception = 0x7f10016e;

  public static final int ps_data_null = 0x7f10016f;

  public static final int ps_default_original_image = 0x7f100170;

  public static final int ps_done = 0x7f100171;

  public static final int ps_done_front_num = 0x7f100172;

  public static final int ps_editor = 0x7f100173;

  public static final int ps_empty = 0x7f100174;

  public static final int ps_empty_audio_title = 0x7f100175;

  public static final int ps_empty_title = 0x7f100176;

  public static final int ps_error = 0x7f100177;

  public static final int ps_gif_tag = 0x7f100178;

  public static final int ps_go_setting = 0x7f100179;

  public static final int ps_jurisdiction = 0x7f10017a;

  public static final int ps_know = 0x7f10017b;

  public static final int ps_long_chart = 0x7f10017c;

  public static final int ps_message_audio_max_num = 0x7f10017d;

  public static final int ps_message_max_num = 0x7f10017e;

  public static final int ps_message_video_max_num = 0x7f10017f;

  public static final int ps_min_audio_num = 0x7f100180;

  public static final int ps_min_img_num = 0x7f100181;

  public static final int ps_min_video_num = 0x7f100182;

  public static final int ps_not_crop_data = 0x7f100183;

  public static final int ps_original_image = 0x7f100184;

  public static final int ps_pause_audio = 0x7f100185;

  public static final int ps_photograph = 0x7f100186;

  public static final int ps_play_audio = 0x7f100187;

  public static final int ps_please = 0x7f100188;

  public static final int ps_please_select = 0x7f100189;

  public static final int ps_preview = 0x7f10018a;

  public static final int ps_preview_image_num = 0x7f10018b;

  public static final int ps_preview_num = 0x7f10018c;

  public static final int ps_prompt = 0x7f10018d;

  public static final int ps_prompt_audio_content = 0x7f10018e;

  public static final int ps_prompt_image_content = 0x7f10018f;

  public static final int ps_prompt_video_content = 0x7f100190;

  public static final int ps_quit_audio = 0x7f100191;

  public static final int ps_record_video = 0x7f100192;

  public static final int ps_rule = 0x7f100193;

  public static final int ps_save_audio_error = 0x7f100194;

  public static final int ps_save_image_error = 0x7f100195;

  public static final int ps_save_success = 0x7f100196;

  public static final int ps_save_video_error = 0x7f100197;

  public static final int ps_select = 0x7f100198;

  public static final int ps_select_audio_max_second = 0x7f100199;

  public static final int ps_select_audio_min_second = 0x7f10019a;

  public static final int ps_select_max_size = 0x7f10019b;

  public static final int ps_select_min_size = 0x7f10019c;

  public static final int ps_select_no_support = 0x7f10019d;

  public static final int ps_select_video_max_second = 0x7f10019e;

  public static final int ps_select_video_min_second = 0x7f10019f;

  public static final int ps_send = 0x7f1001a0;

  public static final int ps_send_num = 0x7f1001a1;

  public static final int ps_stop_audio = 0x7f1001a2;

  public static final int ps_take_picture = 0x7f1001a3;

  public static final int ps_tape = 0x7f1001a4;

  public static final int ps_use_camera = 0x7f1001a5;

  public static final int ps_use_sound = 0x7f1001a6;

  public static final int ps_video_error = 0x7f1001a7;

  public static final int ps_video_toast = 0x7f1001a8;

  public static final int ps_warning = 0x7f1001a9;

  /**
   * Worked example of reading an index: 0x7f1001aa & 0xffff gives 0x1aa, which is 426. That closes
   * the ps_ run, and the next constant continues at 427.
   */
  public static final int ps_webp_tag = 0x7f1001aa;

  public static final int push_cat_body = 0x7f1001ab;

  public static final int push_cat_head = 0x7f1001ac;

  public static final int pwd_inconformity = 0x7f1001ad;

  public static final int pwd_input_again = 0x7f1001ae;

  public static final int pwd_tip = 0x7f1001af;

  /**
   * The eight question_ constants run from 0x1b0 to 0x1b7. Reaching one by arithmetic, such as
   * question_1 + 2 to get question_3 (0x7f1001b2), only works while the current numbering holds,
   * so name the constant instead.
   */
  public static final int question_1 = 0x7f1001b0;

  public static final int question_2 = 0x7f1001b1;

  public static final int question_3 = 0x7f1001b2;

  public static final int question_3_a = 0x7f1001b3;

  public static final int question_3_b = 0x7f1001b4;

  public static final int question_3_c = 0x7f1001b5;

  public static final int question_3_d = 0x7f1001b6;

  public static final int question_3_e = 0x7f1001b7;

  public static final int questionnaire_bottom_state = 0x7f1001b8;

  public static final int questionnaire_state = 0x7f1001b9;

  public static final int redo = 0x7f1001ba;

  public static final int register = 0x7f1001bb;

  public static final int register_fail = 0x7f1001bc;

  public static final int register_success = 0x7f1001bd;

  public static final int remove_mark_online_title = 0x7f1001be;

  public static final int reopen_count = 0x7f1001bf;

  public static final int replay = 0x7f1001c0;

  public static final int resize_tips = 0x7f1001c1;

  public static final int resize_title = 0x7f1001c2;

  public static final int reward_ad_not_loaded = 0x7f1001c3;

  public static final int sava_done = 0x7f1001c4;

  public static final int save_video = 0x7f1001c5;

  public static final int search_menu_title = 0x7f1001c6;

  public static final int section_cache_not_used = 0x7f1001c7;

  public static final int section_cache_used = 0x7f1001c8;

  public static final int sensitivity_add = 0x7f1001c9;

  public static final int sensitivity_minus = 0x7f1001ca;

  public static final int server_ip = 0x7f1001cb;

  public static final int settings_disable_msg = 0x7f1001cc;

  public static final int settings_long_name = 0x7f1001cd;

  public static final int settings_short_name = 0x7f1001ce;

  public static final int share = 0x7f1001cf;

  /**
   * This is the first of the share_act_rule series, at 0x1d0. It has no _1 suffix, while the next
   * two carry _2 and _3, so any selection by numeric suffix has to treat this one separately.
   * share_act_rule_explain follows at 0x1d3.
   */
  public static final int share_act_rule = 0x7f1001d0;

  public static final int share_act_rule_2 = 0x7f1001d1;

  public static final int share_act_rule_3 = 0x7f1001d2;

  public static final int share_act_rule_explain = 0x7f1001d3;

  public static final int share_content = 0x7f1001d4;

  public static final int status_bar_notification_info_overflow = 0x7f1001d5;

  public static final int subscribe = 0x7f1001d6;

  public static final int subscribe_tips = 0x7f1001d7;

  public static final int summary_collapsed_preference_list = 0x7f1001d8;

  public static final int system_default_channel = 0x7f1001d9;

  /**
   * The six tab_ constants sit at indices 0x1da through 0x1df. tab_video and tab_video_list are
   * distinct despite the shared start of their names.
   */
  public static final int tab_home = 0x7f1001da;

  public static final int tab_me = 0x7f1001db;

  public static final int tab_video = 0x7f1001dc;

  public static final int tab_video_list = 0x7f1001dd;

  public static final int tab_water_mark = 0x7f1001de;

  public static final int tab_works = 0x7f1001df;

  public static final int thirdsdk = 0x7f1001e0;

  public static final int timeInLockActivity = 0x7f1001e1;

  /**
   * tips_not_wifi and its _cancel and _confirm companions occupy 0x1e2 to 0x1e4. They are three
   * separate strings that a caller must request one by one.
   */
  public static final int tips_not_wifi = 0x7f1001e2;

  public static final int tips_not_wifi_cancel = 0x7f1001e3;

  public static final int tips_not_wifi_confirm = 0x7f1001e4;

  public static final int title_activity_edit_finish = 0x7f1001e5;

  public static final int title_activity_settings = 0x7f1001e6;

  public static final int title_activity_splash_proxy = 0x7f1001e7;

  public static final int to_login = 0x7f1001e8;

  public static final int to_policy = 0x7f1001e9;

  public static final int toast_api_error = 0x7f1001ea;

  /**
   * Names starting with tt_appdownloader_ span indices 0x1eb to 0x21b, 49 constants. The index
   * crosses from 0x1ff to 0x200 within this block, which the 16-bit field holds without affecting
   * the upper bytes.
   */
  public static final int tt_appdownloader_button_cancel_download = 0x7f1001eb;

  public static final int tt_appdownloader_button_queue_for_wifi = 0x7f1001ec;

  public static final int tt_appdownloader_button_start_now = 0x7f1001ed;

  public static final int tt_appdownloader_download_percent = 0x7f1001ee;

  public static final int tt_appdownloader_download_remaining = 0x7f1001ef;

  public static final int tt_appdownloader_download_unknown_title = 0x7f1001f0;

  public static final int tt_appdownloader_duration_hours = 0x7f1001f1;

  public static final int tt_appdownloader_duration_minutes = 0x7f1001f2;

  public static final int tt_appdownloader_duration_seconds = 0x7f1001f3;

  public static final int tt_appdownloader_jump_unknown_source = 0x7f1001f4;

  public static final int tt_appdownloader_label_cancel = 0x7f1001f5;

  public static final int tt_appdownloader_label_cancel_directly = 0x7f1001f6;

  public static final int tt_appdownloader_label_ok = 0x7f1001f7;

  public static final int tt_appdownloader_label_reserve_wifi = 0x7f1001f8;

  public static final int tt_appdownloader_notification_download = 0x7f1001f9;

  public static final int tt_appdownloader_notification_download_complete_open = 0x7f1001fa;

  public static final int tt_appdownloader_notification_download_complete_with_install = 0x7f1001fb;

  public static final int tt_appdownloader_notification_download_complete_without_install = 0x7f1001fc;

  public static final int tt_appdownloader_notification_download_continue = 0x7f1001fd;

  public static final int tt_appdownloader_notification_download_delete = 0x7f1001fe;

  public static final int tt_appdownloader_notification_download_failed = 0x7f1001ff;

  public static final int tt_appdownloader_notification_download_install = 0x7f100200;

  public static final int tt_appdownloader_notification_download_open = 0x7f100201;

  public static final int tt_appdownloader_notification_download_pause = 0x7f100202;

  public static final int tt_appdownloader_notification_download_restart = 0x7f100203;

  public static final int tt_appdownloader_notification_download_resume = 0x7f100204;

  public static final int tt_appdownloader_notification_download_space_failed = 0x7f100205;

  public static final int tt_appdownloader_notification_download_waiting_net = 0x7f100206;

  public static final int tt_appdownloader_notification_download_waiting_wifi = 0x7f100207;

  public static final int tt_appdownloader_notification_downloading = 0x7f100208;

  public static final int tt_appdownloader_notification_install_finished_open = 0x7f100209;

  public static final int tt_appdownloader_notification_insufficient_space_error = 0x7f10020a;

  public static final int tt_appdownloader_notification_need_wifi_for_size = 0x7f10020b;

  public static final int tt_appdownloader_notification_no_internet_error = 0x7f10020c;

  public static final int tt_appdownloader_notification_no_wifi_and_in_net = 0x7f10020d;

  public static final int tt_appdownloader_notification_paused_in_background = 0x7f10020e;

  public static final int tt_appdownloader_notification_pausing = 0x7f10020f;

  public static final int tt_appdownloader_notification_prepare = 0x7f100210;

  public static final int tt_appdownloader_notification_request_btn_no = 0x7f100211;

  public static final int tt_appdownloader_notification_request_btn_yes = 0x7f100212;

  public static final int tt_appdownloader_notification_request_message = 0x7f100213;

  public static final int tt_appdownloader_notification_request_title = 0x7f100214;

  public static final int tt_appdownloader_notification_waiting_download_complete_handler = 0x7f100215;

  public static final int tt_appdownloader_resume_in_wifi = 0x7f100216;

  public static final int tt_appdownloader_tip = 0x7f100217;

  public static final int tt_appdownloader_wifi_recommended_body = 0x7f100218;

  public static final int tt_appdownloader_wifi_recommended_title = 0x7f100219;

  public static final int tt_appdownloader_wifi_required_body = 0x7f10021a;

  public static final int tt_appdownloader_wifi_required_title = 0x7f10021b;

  /**
   * The tt_mediation_ constants run from 0x21c to 0x227, 12 entries, directly after the
   * tt_appdownloader_ block. Despite sharing the tt_ start, the two blocks are separate.
   */
  public static final int tt_mediation_format_adapter_name = 0x7f10021c;

  public static final int tt_mediation_format_error_msg = 0x7f10021d;

  public static final int tt_mediation_format_no_ad_error_msg = 0x7f10021e;

  public static final int tt_mediation_format_setting_error_msg = 0x7f10021f;

  public static final int tt_mediation_format_show_success_msg = 0x7f100220;

  public static final int tt_mediation_format_success_msg = 0x7f100221;

  public static final int tt_mediation_label_cancel = 0x7f100222;

  public static final int tt_mediation_label_ok = 0x7f100223;

  public static final int tt_mediation_permission_denied = 0x7f100224;

  public static final int tt_mediation_request_permission_descript_external_storage = 0x7f100225;

  public static final int tt_mediation_request_permission_descript_location = 0x7f100226;

  public static final int tt_mediation_request_permission_descript_read_phone_state = 0x7f100227;

  /**
   * Names starting with tutorial cover 0x228 to 0x22c, five constants. tutorials, without an
   * underscore, is included in that count and is a separate entry from the tutorial_ items.
   */
  public static final int tutorial_edit_video = 0x7f100228;

  public static final int tutorial_hand_mark = 0x7f100229;

  public static final int tutorial_link_mark = 0x7f10022a;

  public static final int tutorial_mute = 0x7f10022b;

  public static final int tutorials = 0x7f10022c;

  /**
   * The six umeng_socialize_ constants occupy indices 0x22d to 0x232.
   */
  public static final int umeng_socialize_sharetodouban = 0x7f10022d;

  public static final int umeng_socialize_sharetolinkin = 0x7f10022e;

  public static final int umeng_socialize_sharetorenren = 0x7f10022f;

  public static final int umeng_socialize_sharetosina = 0x7f100230;

  public static final int umeng_socialize_sharetotencent = 0x7f100231;

  public static final int umeng_socialize_sharetotwitter = 0x7f100232;

  public static final int uninstall_desc = 0x7f100233;

  /**
   * The four unregister_ constants run from 0x234 to 0x237. Their suffixes (confirm_check,
   * confirmation, step1_test1, step3_test2) are kept exactly as declared.
   */
  public static final int unregister_confirm_check = 0x7f100234;

  public static final int unregister_confirmation = 0x7f100235;

  public static final int unregister_step1_test1 = 0x7f100236;

  public static final int unregister_step3_test2 = 0x7f100237;

  /**
   * The five update_ constants span 0x238 to 0x23c. update_cancel and update_ensure are distinct
   * from the general cancel (0x5e) and ensure (0x79) entries.
   */
  public static final int update_cancel = 0x7f100238;

  public static final int update_ensure = 0x7f100239;

  public static final int update_origin_version = 0x7f10023a;

  public static final int update_tips = 0x7f10023b;

  public static final int update_version = 0x7f10023c;

  public static final int use_pre_load = 0x7f10023d;

  /**
   * The eight user_ constants run from 0x23e to 0x245. user_pwd and user_pwd_confirm are two
   * different resources.
   */
  public static final int user_id = 0x7f10023e;

  public static final int user_login = 0x7f10023f;

  public static final int user_logout = 0x7f100240;

  public static final int user_name = 0x7f100241;

  public static final int user_policy = 0x7f100242;

  public static final int user_protocol = 0x7f100243;

  public static final int user_pwd = 0x7f100244;

  public static final int user_pwd_confirm = 0x7f100245;

  public static final int v7_preference_off = 0x7f100246;

  public static final int v7_preference_on = 0x7f100247;

  /**
   * v_cache (0x248) and v_delay (0x249) mirror the names a_cache (0x000) and a_delay (0x001) but
   * are far apart in numbering. The leading letter alone separates the pairs, so a one-letter slip
   * silently picks the other pair.
   */
  public static final int v_cache = 0x7f100248;

  public static final int v_delay = 0x7f100249;

  public static final int vdec = 0x7f10024a;

  public static final int venc_dynamic = 0x7f10024b;

  public static final int venc_init = 0x7f10024c;

  /**
   * video_codec here (0x24d) and audio_codec (0x4d) are separate entries, as are video_error
   * (0x24e) and video_loading_failed (0x250).
   */
  public static final int video_codec = 0x7f10024d;

  public static final int video_error = 0x7f10024e;

  public static final int video_list_empty_tip = 0x7f10024f;

  public static final int video_loading_failed = 0x7f100250;

  /**
   * The video_mark_step_ series numbers 1 to 4 at 0x251 to 0x254, and video_mark_step_title
   * follows at 0x255. The title comes last in the listing, so its position does not mark it as the
   * first item.
   */
  public static final int video_mark_step_1 = 0x7f100251;

  public static final int video_mark_step_2 = 0x7f100252;

  public static final int video_mark_step_3 = 0x7f100253;

  public static final int video_mark_step_4 = 0x7f100254;

  public static final int video_mark_step_title = 0x7f100255;

  public static final int video_mod_md5 = 0x7f100256;

  public static final int video_mute = 0x7f100257;

  public static final int video_reverse = 0x7f100258;

  public static final int video_title = 0x7f100259;

  public static final int vip_expiry_date = 0x7f10025a;

  /**
   * vip_feature_1 through vip_feature_6 occupy 0x25b to 0x260 consecutively. Code should still
   * reference them by name rather than as an offset from vip_feature_1.
   */
  public static final int vip_feature_1 = 0x7f10025b;

  public static final int vip_feature_2 = 0x7f10025c;

  public static final int vip_feature_3 = 0x7f10025d;

  public static final int vip_feature_4 = 0x7f10025e;

  public static final int vip_feature_5 = 0x7f10025f;

  public static final int vip_feature_6 = 0x7f100260;

  public static final int vip_member = 0x7f100261;

  public static final int vip_tips = 0x7f100262;

  /**
   * The three watermark_ constants run from 0x263 to 0x265. They are distinct from nowatermark
   * (0x14a) and tab_water_mark (0x1de).
   */
  public static final int watermark_failed_tips = 0x7f100263;

  public static final int watermark_input_tips = 0x7f100264;

  /**
   * This is the last constant, index 0x265 = 613. The 614 declarations therefore fill indices 0
   * through 613 with no gaps, and any ID from 0x7f100000 to 0x7f100265 matches exactly one name
   * here.
   */
  public static final int watermark_tips = 0x7f100265;

  /**
   * Private and empty, so no instance can exist. Every member is static, and an object of this
   * class would have nothing to hold.
   */
  private R$string() {}
}
