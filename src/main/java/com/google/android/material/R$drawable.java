/*
 * Holds integer identifiers for drawable resources as static final fields, one per drawable name,
 * for code elsewhere to pass wherever a drawable resource ID is expected. Most fields are set
 * inline to a literal, which makes them compile-time constants that the Java compiler copies into
 * each class that reads them. Seven fields are declared without a value and set in the static
 * initializer at the bottom, so other classes read those from this class at run time instead of
 * holding copies. Nothing here changes after class initialization; the class only carries data.
 */
package com.google.android.material;

/**
 * Being final, the class cannot be subclassed; it declares no methods, and every field is a public
 * static final int.
 */
public final class R$drawable {
  /**
   * Fields appear in alphabetical order and their values rise in the same order, mostly by one:
   * this field is 0x7f08001e and the next is 0x7f08001f. Because inline literals are compile-time
   * constants, changing one here only reaches other classes once they are recompiled, since each
   * holds its own copy.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 0x7f08001e;

  public static final int abc_action_bar_item_background_material = 0x7f08001f;

  public static final int abc_btn_borderless_material = 0x7f080020;

  public static final int abc_btn_check_material = 0x7f080021;

  public static final int abc_btn_check_material_anim = 0x7f080022;

  public static final int abc_btn_check_to_on_mtrl_000 = 0x7f080023;

  public static final int abc_btn_check_to_on_mtrl_015 = 0x7f080024;

  public static final int abc_btn_colored_material = 0x7f080025;

  public static final int abc_btn_default_mtrl_shape = 0x7f080026;

  public static final int abc_btn_radio_material = 0x7f080027;

  public static final int abc_btn_radio_material_anim = 0x7f080028;

  public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f080029;

  public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f08002a;

  public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f08002b;

  public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f08002c;

  public static final int abc_cab_background_internal_bg = 0x7f08002d;

  public static final int abc_cab_background_top_material = 0x7f08002e;

  public static final int abc_cab_background_top_mtrl_alpha = 0x7f08002f;

  public static final int abc_control_background_material = 0x7f080030;

  public static final int abc_dialog_material_background = 0x7f080031;

  public static final int abc_edit_text_material = 0x7f080032;

  public static final int abc_ic_ab_back_material = 0x7f080033;

  public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f080034;

  public static final int abc_ic_clear_material = 0x7f080035;

  public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f080036;

  public static final int abc_ic_go_search_api_material = 0x7f080037;

  public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f080038;

  public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f080039;

  public static final int abc_ic_menu_overflow_material = 0x7f08003a;

  public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f08003b;

  public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f08003c;

  public static final int abc_ic_menu_share_mtrl_alpha = 0x7f08003d;

  public static final int abc_ic_search_api_material = 0x7f08003e;

  public static final int abc_ic_star_black_16dp = 0x7f08003f;

  public static final int abc_ic_star_black_36dp = 0x7f080040;

  public static final int abc_ic_star_black_48dp = 0x7f080041;

  public static final int abc_ic_star_half_black_16dp = 0x7f080042;

  public static final int abc_ic_star_half_black_36dp = 0x7f080043;

  public static final int abc_ic_star_half_black_48dp = 0x7f080044;

  public static final int abc_ic_voice_search_api_material = 0x7f080045;

  public static final int abc_item_background_holo_dark = 0x7f080046;

  public static final int abc_item_background_holo_light = 0x7f080047;

  public static final int abc_list_divider_material = 0x7f080048;

  public static final int abc_list_divider_mtrl_alpha = 0x7f080049;

  public static final int abc_list_focused_holo = 0x7f08004a;

  public static final int abc_list_longpressed_holo = 0x7f08004b;

  public static final int abc_list_pressed_holo_dark = 0x7f08004c;

  public static final int abc_list_pressed_holo_light = 0x7f08004d;

  public static final int abc_list_selector_background_transition_holo_dark = 0x7f08004e;

  public static final int abc_list_selector_background_transition_holo_light = 0x7f08004f;

  public static final int abc_list_selector_disabled_holo_dark = 0x7f080050;

  public static final int abc_list_selector_disabled_holo_light = 0x7f080051;

  public static final int abc_list_selector_holo_dark = 0x7f080052;

  public static final int abc_list_selector_holo_light = 0x7f080053;

  public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f080054;

  public static final int abc_popup_background_mtrl_mult = 0x7f080055;

  public static final int abc_ratingbar_indicator_material = 0x7f080056;

  public static final int abc_ratingbar_material = 0x7f080057;

  public static final int abc_ratingbar_small_material = 0x7f080058;

  public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f080059;

  public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f08005a;

  public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f08005b;

  public static final int abc_scrubber_primary_mtrl_alpha = 0x7f08005c;

  public static final int abc_scrubber_track_mtrl_alpha = 0x7f08005d;

  public static final int abc_seekbar_thumb_material = 0x7f08005e;

  public static final int abc_seekbar_tick_mark_material = 0x7f08005f;

  public static final int abc_seekbar_track_material = 0x7f080060;

  public static final int abc_spinner_mtrl_am_alpha = 0x7f080061;

  public static final int abc_spinner_textfield_background_material = 0x7f080062;

  public static final int abc_switch_thumb_material = 0x7f080063;

  public static final int abc_switch_track_mtrl_alpha = 0x7f080064;

  public static final int abc_tab_indicator_material = 0x7f080065;

  public static final int abc_tab_indicator_mtrl_alpha = 0x7f080066;

  public static final int abc_text_cursor_material = 0x7f080067;

  public static final int abc_text_select_handle_left_mtrl_dark = 0x7f080068;

  public static final int abc_text_select_handle_left_mtrl_light = 0x7f080069;

  public static final int abc_text_select_handle_middle_mtrl_dark = 0x7f08006a;

  public static final int abc_text_select_handle_middle_mtrl_light = 0x7f08006b;

  public static final int abc_text_select_handle_right_mtrl_dark = 0x7f08006c;

  public static final int abc_text_select_handle_right_mtrl_light = 0x7f08006d;

  public static final int abc_textfield_activated_mtrl_alpha = 0x7f08006e;

  public static final int abc_textfield_default_mtrl_alpha = 0x7f08006f;

  public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f080070;

  public static final int abc_textfield_search_default_mtrl_alpha = 0x7f080071;

  public static final int abc_textfield_search_material = 0x7f080072;

  /**
   * The sequence jumps after this field: it is 0x7f080073 and the next is 0x7f080083, so the 15
   * values between them belong to no field of this class. Other gaps follow, such as 0x7f08010e to
   * 0x7f08023f, so a value cannot be worked out from a field's position in the list.
   */
  public static final int abc_vector_test = 0x7f080073;

  public static final int avd_hide_password = 0x7f080083;

  public static final int avd_show_password = 0x7f080084;

  public static final int btn_checkbox_checked_mtrl = 0x7f080107;

  public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f080108;

  public static final int btn_checkbox_unchecked_mtrl = 0x7f080109;

  public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f08010a;

  public static final int btn_radio_off_mtrl = 0x7f08010b;

  public static final int btn_radio_off_to_on_mtrl_animation = 0x7f08010c;

  public static final int btn_radio_on_mtrl = 0x7f08010d;

  public static final int btn_radio_on_to_off_mtrl_animation = 0x7f08010e;

  /**
   * This field is declared without an initializer and is assigned exactly once in the static block
   * below, as Java requires for a blank static final. Since it is not a compile-time constant, it
   * cannot be used as a switch case label or an annotation value, unlike the inline fields around
   * it.
   */
  public static final int design_bottom_navigation_item_background;

  public static final int design_fab_background = 0x7f080240;

  public static final int design_ic_visibility = 0x7f080241;

  public static final int design_ic_visibility_off = 0x7f080242;

  /**
   * This field is blank like the one above, and its value 0x7f080243 falls between
   * design_ic_visibility_off (0x7f080242) and design_snackbar_background (0x7f080244), so it keeps
   * the same ascending order as the inline fields.
   */
  public static final int design_password_eye;

  public static final int design_snackbar_background = 0x7f080244;

  public static final int ic_clock_black_24dp = 0x7f080351;

  public static final int ic_keyboard_black_24dp = 0x7f08039e;

  public static final int ic_mtrl_checked_circle = 0x7f0803af;

  public static final int ic_mtrl_chip_checked_black = 0x7f0803b0;

  public static final int ic_mtrl_chip_checked_circle = 0x7f0803b1;

  public static final int ic_mtrl_chip_close_circle = 0x7f0803b2;

  public static final int material_cursor_drawable = 0x7f080592;

  /**
   * This field is set in the static block to 0x7f080593, between material_cursor_drawable
   * (0x7f080592) and material_ic_clear_black_24dp (0x7f080594).
   */
  public static final int material_ic_calendar_black_24dp;

  public static final int material_ic_clear_black_24dp = 0x7f080594;

  /**
   * This field is set in the static block to 0x7f080595, filling the single step between the clear
   * icon (0x7f080594) and the left-arrow icon (0x7f080596).
   */
  public static final int material_ic_edit_black_24dp;

  public static final int material_ic_keyboard_arrow_left_black_24dp = 0x7f080596;

  public static final int material_ic_keyboard_arrow_next_black_24dp = 0x7f080597;

  public static final int material_ic_keyboard_arrow_previous_black_24dp = 0x7f080598;

  public static final int material_ic_keyboard_arrow_right_black_24dp = 0x7f080599;

  public static final int material_ic_menu_arrow_down_black_24dp = 0x7f08059a;

  public static final int material_ic_menu_arrow_up_black_24dp = 0x7f08059b;

  public static final int mtrl_dialog_background = 0x7f0805c1;

  /**
   * This field is set to 0x7f0805c2 in the static block, one above mtrl_dialog_background and one
   * below mtrl_ic_arrow_drop_down, so the three together run 0x7f0805c1, 0x7f0805c2, 0x7f0805c3.
   */
  public static final int mtrl_dropdown_arrow;

  public static final int mtrl_ic_arrow_drop_down = 0x7f0805c3;

  public static final int mtrl_ic_arrow_drop_up = 0x7f0805c4;

  /**
   * This field gets 0x7f0805c5 from the static block, between the two arrow icons (0x7f0805c3,
   * 0x7f0805c4) and mtrl_ic_error (0x7f0805c6).
   */
  public static final int mtrl_ic_cancel;

  public static final int mtrl_ic_error = 0x7f0805c6;

  public static final int mtrl_popupmenu_background = 0x7f0805c7;

  public static final int mtrl_popupmenu_background_dark = 0x7f0805c8;

  public static final int mtrl_tabs_default_indicator = 0x7f0805c9;

  /**
   * This field is set to 0x7f0805d5 in the static block; the next field,
   * notification_action_background, is 0x7f0805df, so the nine values between them match no field
   * of this class.
   */
  public static final int navigation_empty_icon;

  public static final int notification_action_background = 0x7f0805df;

  public static final int notification_bg = 0x7f0805e0;

  public static final int notification_bg_low = 0x7f0805e1;

  public static final int notification_bg_low_normal = 0x7f0805e2;

  public static final int notification_bg_low_pressed = 0x7f0805e3;

  public static final int notification_bg_normal = 0x7f0805e4;

  public static final int notification_bg_normal_pressed = 0x7f0805e5;

  public static final int notification_icon_background = 0x7f0805e6;

  public static final int notification_template_icon_bg = 0x7f0805e7;

  public static final int notification_template_icon_low_bg = 0x7f0805e8;

  public static final int notification_tile_bg = 0x7f0805e9;

  public static final int notify_panel_notification_icon_bg = 0x7f0805ea;

  /**
   * This field and the two after it are far apart in value: 0x7f08077d here, then 0x7f080785 and
   * 0x7f080786, because the values follow the sort order of every drawable and not only those
   * listed here.
   */
  public static final int test_custom_background = 0x7f08077d;

  public static final int tooltip_frame_dark = 0x7f080785;

  public static final int tooltip_frame_light = 0x7f080786;

  static {
    // The static block runs once, when the class is initialized, and assigns each of the seven
    // blank finals exactly once. Leaving one out or assigning it twice is a compile error, so a
    // new blank field here needs exactly one matching line in this block.
    design_bottom_navigation_item_background = 0x7f08023f;
    design_password_eye = 0x7f080243;
    material_ic_calendar_black_24dp = 0x7f080593;
    material_ic_edit_black_24dp = 0x7f080595;
    mtrl_dropdown_arrow = 0x7f0805c2;
    mtrl_ic_cancel = 0x7f0805c5;
    // This is the last assignment; the order of lines in this block does not matter because none
    // of them reads another field.
    navigation_empty_icon = 0x7f0805d5;
  }
}
