/*
 * Holds int constants that identify string resources by name, so code can pass a name wherever a
 * string resource id is expected instead of a literal number. Every field is public static final,
 * and the class has nothing else except a private constructor, so it serves only as a namespace.
 * Some fields carry their value in the declaration. Others are blank finals that get their value
 * in the static initializer, and that split changes how callers compile against them. Values rise
 * in the same order the fields are declared.
 */
package com.google.android.ads.mediationtestsuite;

/**
 * The class is final and its only constructor is private, so no subclass or instance can exist;
 * every use is a static field read such as R$string.gmts_ad_load.
 */
public final class R$string {
  /**
   * A field with an initializer like this one is a compile-time constant, so javac copies the
   * number into each class that reads it. Changing a value here does not reach already compiled
   * callers until they are rebuilt. The abc_ entries run without gaps from 2132017341 to
   * 2132017367 in declaration order.
   */
  public static final int abc_action_bar_home_description = 2132017341;
  public static final int abc_action_bar_up_description = 2132017342;
  public static final int abc_action_menu_overflow_description = 2132017343;
  public static final int abc_action_mode_done = 2132017344;
  public static final int abc_activity_chooser_view_see_all = 2132017345;
  public static final int abc_activitychooserview_choose_application = 2132017346;
  public static final int abc_capital_off = 2132017347;
  public static final int abc_capital_on = 2132017348;
  public static final int abc_menu_alt_shortcut_label = 2132017349;
  public static final int abc_menu_ctrl_shortcut_label = 2132017350;
  public static final int abc_menu_delete_shortcut_label = 2132017351;
  public static final int abc_menu_enter_shortcut_label = 2132017352;
  public static final int abc_menu_function_shortcut_label = 2132017353;
  public static final int abc_menu_meta_shortcut_label = 2132017354;
  public static final int abc_menu_shift_shortcut_label = 2132017355;
  public static final int abc_menu_space_shortcut_label = 2132017356;
  public static final int abc_menu_sym_shortcut_label = 2132017357;
  public static final int abc_prepend_shortcut_label = 2132017358;
  public static final int abc_search_hint = 2132017359;
  public static final int abc_searchview_description_clear = 2132017360;
  public static final int abc_searchview_description_query = 2132017361;
  public static final int abc_searchview_description_search = 2132017362;
  public static final int abc_searchview_description_submit = 2132017363;
  public static final int abc_searchview_description_voice = 2132017364;
  public static final int abc_shareactionprovider_share_with = 2132017365;
  public static final int abc_shareactionprovider_share_with_application = 2132017366;
  public static final int abc_toolbar_collapse_description = 2132017367;
  /**
   * Values jump between prefix groups, for example from 2132017367 to 2132017495 here and on to
   * 2132017589 on the next line, so a number missing from this class does not mean it is unused
   * elsewhere.
   */
  public static final int appbar_scrolling_view_behavior = 2132017495;
  public static final int common_google_play_services_unknown_issue = 2132017589;
  /**
   * This is a blank final with no value here, so it is not a constant expression. Readers fetch it
   * from this class at run time, after class initialization has run the static block that assigns
   * 2132017935.
   */
  public static final int gmts_ad_format_load_success_title;
  /**
   * gmts_ad_load keeps its initializer but sits numerically between two blank finals: 2132017935
   * for the field above, 2132017936 here, and 2132017937 for gmts_ad_load_in_progress_title. The
   * gmts_ range is shared by both kinds of field.
   */
  public static final int gmts_ad_load = 2132017936;
  public static final int gmts_ad_load_in_progress_title;
  public static final int gmts_ad_source_custom_event_title_format;
  public static final int gmts_ad_unit_details_title;
  public static final int gmts_ad_unit_format_label_format;
  public static final int gmts_ad_unit_id;
  public static final int gmts_ad_units = 2132017942;
  public static final int gmts_adapter;
  public static final int gmts_adapter_initialization_status;
  public static final int gmts_button_agree;
  public static final int gmts_button_cancel;
  public static final int gmts_button_load_ad;
  /**
   * gmts_button_load_ads and gmts_button_ok take 2132017948 and 2132017949. These fill the gap
   * left in the static block between gmts_button_load_ad (2132017947) and gmts_button_show_ad
   * (2132017950).
   */
  public static final int gmts_button_load_ads = 2132017948;
  public static final int gmts_button_ok = 2132017949;
  public static final int gmts_button_show_ad;
  public static final int gmts_button_try_again;
  public static final int gmts_compatible_with_format_ads;
  public static final int gmts_custom_event = 2132017953;
  public static final int gmts_disclaimer_confirmation;
  public static final int gmts_disclaimer_link_text;
  public static final int gmts_disclaimer_text = 2132017956;
  public static final int gmts_disclaimer_title;
  public static final int gmts_error_internal_error;
  public static final int gmts_error_invalid_request;
  public static final int gmts_error_missing_components_message;
  public static final int gmts_error_missing_components_title;
  public static final int gmts_error_network_error;
  public static final int gmts_error_no_fill_message;
  public static final int gmts_error_no_fill_title;
  public static final int gmts_error_unsupported_ad_load_format;
  public static final int gmts_error_yield_partner_no_fill_message;
  public static final int gmts_error_yield_partner_no_fill_title;
  public static final int gmts_failing_ad_units;
  public static final int gmts_format;
  public static final int gmts_format_banner;
  public static final int gmts_format_banner_interstitial;
  public static final int gmts_format_interstitial;
  public static final int gmts_format_native;
  public static final int gmts_format_rewarded;
  public static final int gmts_found;
  public static final int gmts_info_label;
  public static final int gmts_link_text_learn_more;
  /**
   * 2132017978 fills the gap in the static block between gmts_link_text_learn_more (2132017977)
   * and gmts_loading_ads_title (2132017979).
   */
  public static final int gmts_loading_ads_message = 2132017978;
  public static final int gmts_loading_ads_title;
  public static final int gmts_log_text_app_id_missing;
  public static final int gmts_log_text_device_not_registered;
  public static final int gmts_manifest;
  public static final int gmts_mapped_ad_unit_details_title;
  public static final int gmts_mapped_ad_units;
  public static final int gmts_native_advertiser;
  public static final int gmts_native_body;
  public static final int gmts_native_contains_video_false;
  public static final int gmts_native_contains_video_true;
  public static final int gmts_native_cta;
  public static final int gmts_native_headline;
  public static final int gmts_native_icon;
  public static final int gmts_native_image;
  public static final int gmts_native_price;
  public static final int gmts_native_star_rating;
  public static final int gmts_native_store;
  public static final int gmts_no_ad_units_found;
  public static final int gmts_no_yield_groups_found;
  public static final int gmts_no_yield_partners_found;
  public static final int gmts_not_found;
  public static final int gmts_not_tested_label;
  public static final int gmts_not_tested_message;
  public static final int gmts_not_tested_title;
  public static final int gmts_num_ads_selected;
  public static final int gmts_open_bidding_load_error_inititialization_format;
  public static final int gmts_open_bidding_load_error_test_device_format;
  public static final int gmts_open_bidding_partner;
  public static final int gmts_open_bidding_partner_format;
  public static final int gmts_open_bidding_partners;
  public static final int gmts_parameter_label;
  public static final int gmts_placeholder_search_ad_source;
  public static final int gmts_placeholder_search_ad_units;
  public static final int gmts_placeholder_search_yield_groups;
  public static final int gmts_placeholder_search_yield_partner;
  /**
   * The gmts_register_device_ fields and gmts_retrieved_assets take 2132018014 through 2132018018
   * inline. The static block jumps from 2132018013 straight to 2132018019 around them, which keeps
   * the shared range free of repeats.
   */
  public static final int gmts_register_device_button = 2132018014;
  public static final int gmts_register_device_detail = 2132018015;
  public static final int gmts_register_device_dismiss = 2132018016;
  public static final int gmts_register_device_title = 2132018017;
  public static final int gmts_retrieved_assets = 2132018018;
  public static final int gmts_sdk;
  public static final int gmts_search_title;
  public static final int gmts_section_ad_load = 2132018021;
  public static final int gmts_section_ad_source_configuration;
  public static final int gmts_section_ad_unit_info;
  public static final int gmts_section_configuration_errors;
  public static final int gmts_section_implementation;
  public static final int gmts_section_mapped_ad_unit_info = 2132018026;
  public static final int gmts_section_missing_components;
  public static final int gmts_section_open_bidding_ad_sources;
  public static final int gmts_section_open_bidding_yield_partners;
  public static final int gmts_section_waterfall_ad_sources;
  public static final int gmts_section_waterfall_ad_yield_partners;
  public static final int gmts_section_working;
  public static final int gmts_section_yield_group_info;
  public static final int gmts_section_yield_partner_configuration;
  public static final int gmts_status_not_ready;
  public static final int gmts_status_ready;
  public static final int gmts_subtitle_open_bidding_ad_source;
  public static final int gmts_subtitle_waterfall_ad_source;
  public static final int gmts_used_by;
  public static final int gmts_version_string_format;
  public static final int gmts_working_ad_units;
  public static final int gmts_yield_groupID;
  public static final int gmts_yield_group_details_title;
  public static final int gmts_yield_group_format_label_format;
  public static final int gmts_yield_groups;
  public static final int gmts_yield_partner_not_tested_message;
  /**
   * After the gmts_ block the values resume at 2132018283. Every remaining field is initialized in
   * place, so none of them depend on the static block having run.
   */
  public static final int item_view_role_description = 2132018283;
  /**
   * The mtrl_ entries are not contiguous: 2132018622 here, then 2132018635 and 2132018636 for the
   * two exceed_max_badge_number fields.
   */
  public static final int mtrl_badge_numberless_content_description = 2132018622;
  public static final int mtrl_exceed_max_badge_number_content_description = 2132018635;
  public static final int mtrl_exceed_max_badge_number_suffix = 2132018636;
  /**
   * The offline_ entries run without gaps from 2132018731 to 2132018737 in declaration order.
   */
  public static final int offline_notification_text = 2132018731;
  public static final int offline_notification_title = 2132018732;
  public static final int offline_opt_in_confirm = 2132018733;
  public static final int offline_opt_in_confirmation = 2132018734;
  public static final int offline_opt_in_decline = 2132018735;
  public static final int offline_opt_in_message = 2132018736;
  public static final int offline_opt_in_title = 2132018737;
  /**
   * s1 through s7 hold seven consecutive values, 2132018879 through 2132018885, and like their
   * neighbours are compile-time constants.
   */
  public static final int s1 = 2132018879;
  public static final int s2 = 2132018880;
  public static final int s3 = 2132018881;
  public static final int s4 = 2132018882;
  public static final int s5 = 2132018883;
  public static final int s6 = 2132018884;
  public static final int s7 = 2132018885;
  /**
   * search_menu_title at 2132018908 continues the rising order after s7 at 2132018885.
   */
  public static final int search_menu_title = 2132018908;
  /**
   * This is the largest value in the class, 2132019428, and the last field declared, consistent
   * with the ascending order kept from the first field.
   */
  public static final int status_bar_notification_info_overflow = 2132019428;

  static {
    // The static block runs once, when the class is first initialized. Removing one of these
    // assignments, or assigning a field twice, is a compile error, because each blank final must
    // be definitely assigned exactly once here. A new blank final field therefore also needs a
    // line in this block.
    gmts_ad_format_load_success_title = 2132017935;
    gmts_ad_load_in_progress_title = 2132017937;
    gmts_ad_source_custom_event_title_format = 2132017938;
    gmts_ad_unit_details_title = 2132017939;
    gmts_ad_unit_format_label_format = 2132017940;
    gmts_ad_unit_id = 2132017941;
    gmts_adapter = 2132017943;
    gmts_adapter_initialization_status = 2132017944;
    gmts_button_agree = 2132017945;
    gmts_button_cancel = 2132017946;
    gmts_button_load_ad = 2132017947;
    gmts_button_show_ad = 2132017950;
    gmts_button_try_again = 2132017951;
    gmts_compatible_with_format_ads = 2132017952;
    gmts_disclaimer_confirmation = 2132017954;
    gmts_disclaimer_link_text = 2132017955;
    gmts_disclaimer_title = 2132017957;
    gmts_error_internal_error = 2132017958;
    gmts_error_invalid_request = 2132017959;
    gmts_error_missing_components_message = 2132017960;
    gmts_error_missing_components_title = 2132017961;
    gmts_error_network_error = 2132017962;
    gmts_error_no_fill_message = 2132017963;
    gmts_error_no_fill_title = 2132017964;
    gmts_error_unsupported_ad_load_format = 2132017965;
    gmts_error_yield_partner_no_fill_message = 2132017966;
    gmts_error_yield_partner_no_fill_title = 2132017967;
    gmts_failing_ad_units = 2132017968;
    gmts_format = 2132017969;
    gmts_format_banner = 2132017970;
    gmts_format_banner_interstitial = 2132017971;
    gmts_format_interstitial = 2132017972;
    gmts_format_native = 2132017973;
    gmts_format_rewarded = 2132017974;
    gmts_found = 2132017975;
    gmts_info_label = 2132017976;
    gmts_link_text_learn_more = 2132017977;
    // gmts_loading_ads_title takes 2132017979, right after the inline gmts_loading_ads_message at
    // 2132017978, so the two kinds of field alternate within one run of numbers.
    gmts_loading_ads_title = 2132017979;
    gmts_log_text_app_id_missing = 2132017980;
    gmts_log_text_device_not_registered = 2132017981;
    gmts_manifest = 2132017982;
    gmts_mapped_ad_unit_details_title = 2132017983;
    gmts_mapped_ad_units = 2132017984;
    gmts_native_advertiser = 2132017985;
    gmts_native_body = 2132017986;
    gmts_native_contains_video_false = 2132017987;
    gmts_native_contains_video_true = 2132017988;
    gmts_native_cta = 2132017989;
    gmts_native_headline = 2132017990;
    gmts_native_icon = 2132017991;
    gmts_native_image = 2132017992;
    gmts_native_price = 2132017993;
    gmts_native_star_rating = 2132017994;
    gmts_native_store = 2132017995;
    gmts_no_ad_units_found = 2132017996;
    gmts_no_yield_groups_found = 2132017997;
    gmts_no_yield_partners_found = 2132017998;
    gmts_not_found = 2132017999;
    gmts_not_tested_label = 2132018000;
    gmts_not_tested_message = 2132018001;
    gmts_not_tested_title = 2132018002;
    gmts_num_ads_selected = 2132018003;
    gmts_open_bidding_load_error_inititialization_format = 2132018004;
    gmts_open_bidding_load_error_test_device_format = 2132018005;
    gmts_open_bidding_partner = 2132018006;
    gmts_open_bidding_partner_format = 2132018007;
    gmts_open_bidding_partners = 2132018008;
    gmts_parameter_label = 2132018009;
    gmts_placeholder_search_ad_source = 2132018010;
    gmts_placeholder_search_ad_units = 2132018011;
    gmts_placeholder_search_yield_groups = 2132018012;
    gmts_placeholder_search_yield_partner = 2132018013;
    // 2132018019 resumes the static assignments after the inline run 2132018014 to 2132018018. The
    // next gaps, 2132018021 and 2132018026, belong to the inline gmts_section_ad_load and
    // gmts_section_mapped_ad_unit_info.
    gmts_sdk = 2132018019;
    gmts_search_title = 2132018020;
    gmts_section_ad_source_configuration = 2132018022;
    gmts_section_ad_unit_info = 2132018023;
    gmts_section_configuration_errors = 2132018024;
    gmts_section_implementation = 2132018025;
    gmts_section_missing_components = 2132018027;
    gmts_section_open_bidding_ad_sources = 2132018028;
    gmts_section_open_bidding_yield_partners = 2132018029;
    gmts_section_waterfall_ad_sources = 2132018030;
    gmts_section_waterfall_ad_yield_partners = 2132018031;
    gmts_section_working = 2132018032;
    gmts_section_yield_group_info = 2132018033;
    gmts_section_yield_partner_configuration = 2132018034;
    gmts_status_not_ready = 2132018035;
    gmts_status_ready = 2132018036;
    gmts_subtitle_open_bidding_ad_source = 2132018037;
    gmts_subtitle_waterfall_ad_source = 2132018038;
    gmts_used_by = 2132018039;
    gmts_version_string_format = 2132018040;
    gmts_working_ad_units = 2132018041;
    gmts_yield_groupID = 2132018042;
    gmts_yield_group_details_title = 2132018043;
    gmts_yield_group_format_label_format = 2132018044;
    gmts_yield_groups = 2132018045;
    // This last assignment, 2132018046, closes the gmts_ run that started at 2132017935. Together
    // with the inline gmts_ fields, every number in that span appears exactly once.
    gmts_yield_partner_not_tested_message = 2132018046;
  }
  
  /**
   * The constructor is private and empty, so nothing outside this class can create an instance;
   * all members are static and are read through the class name.
   */
  private R$string() {}
}
