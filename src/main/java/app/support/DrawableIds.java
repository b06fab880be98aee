/*
 * Maps names to fixed int values that other code reads as static fields, with no instances and no
 * methods. Names run in character-code order and the values rise with them, from 2131230730 at the
 * top to 2131230982 at the end, so a value's place in the list can be checked against its
 * neighbors. The values are not contiguous, so no value can be worked out from another by an
 * offset; each must be read from its own field.
 */
package app.support;

/**
 * Every field is static but not final, so none is a compile-time constant: they cannot serve as
 * switch case labels, and callers read the field's current value at run time instead of having it
 * inlined.
 */
public final class DrawableIds {
    /**
     * The abc_ block holds the lowest values, 2131230730 through 2131230815.
     */
    public static int abc_ab_share_pack_mtrl_alpha = 2131230730;
    public static int abc_action_bar_item_background_material = 2131230731;
    public static int abc_btn_borderless_material = 2131230732;
    public static int abc_btn_check_material = 2131230733;
    /**
     * A value is skipped here: abc_btn_check_material is 2131230733 and this entry is 2131230735,
     * so no field in this class holds 2131230734.
     */
    public static int abc_btn_check_to_on_mtrl_000 = 2131230735;
    public static int abc_btn_check_to_on_mtrl_015 = 2131230736;
    public static int abc_btn_colored_material = 2131230737;
    public static int abc_btn_default_mtrl_shape = 2131230738;
    public static int abc_btn_radio_material = 2131230739;
    /**
     * The same one-value gap recurs: abc_btn_radio_material is 2131230739 and this entry is
     * 2131230741.
     */
    public static int abc_btn_radio_to_on_mtrl_000 = 2131230741;
    public static int abc_btn_radio_to_on_mtrl_015 = 2131230742;
    public static int abc_btn_switch_to_on_mtrl_00001 = 2131230743;
    public static int abc_btn_switch_to_on_mtrl_00012 = 2131230744;
    public static int abc_cab_background_internal_bg = 2131230745;
    public static int abc_cab_background_top_material = 2131230746;
    public static int abc_cab_background_top_mtrl_alpha = 2131230747;
    public static int abc_control_background_material = 2131230748;
    public static int abc_dialog_material_background = 2131230749;
    public static int abc_edit_text_material = 2131230750;
    public static int abc_ic_ab_back_material = 2131230751;
    public static int abc_ic_arrow_drop_right_black_24dp = 2131230752;
    public static int abc_ic_clear_material = 2131230753;
    public static int abc_ic_commit_search_api_mtrl_alpha = 2131230754;
    public static int abc_ic_go_search_api_material = 2131230755;
    public static int abc_ic_menu_copy_mtrl_am_alpha = 2131230756;
    public static int abc_ic_menu_cut_mtrl_alpha = 2131230757;
    public static int abc_ic_menu_overflow_material = 2131230758;
    public static int abc_ic_menu_paste_mtrl_am_alpha = 2131230759;
    public static int abc_ic_menu_selectall_mtrl_alpha = 2131230760;
    public static int abc_ic_menu_share_mtrl_alpha = 2131230761;
    public static int abc_ic_search_api_material = 2131230762;
    public static int abc_ic_star_black_16dp = 2131230763;
    public static int abc_ic_star_black_36dp = 2131230764;
    public static int abc_ic_star_black_48dp = 2131230765;
    public static int abc_ic_star_half_black_16dp = 2131230766;
    public static int abc_ic_star_half_black_36dp = 2131230767;
    public static int abc_ic_star_half_black_48dp = 2131230768;
    public static int abc_ic_voice_search_api_material = 2131230769;
    public static int abc_item_background_holo_dark = 2131230770;
    public static int abc_item_background_holo_light = 2131230771;
    /**
     * Ordering is by character code, so abc_list_divider_material (2131230772) precedes
     * abc_list_divider_mtrl_alpha (2131230773) because 'a' sorts before 't'.
     */
    public static int abc_list_divider_material = 2131230772;
    public static int abc_list_divider_mtrl_alpha = 2131230773;
    public static int abc_list_focused_holo = 2131230774;
    public static int abc_list_longpressed_holo = 2131230775;
    public static int abc_list_pressed_holo_dark = 2131230776;
    public static int abc_list_pressed_holo_light = 2131230777;
    public static int abc_list_selector_background_transition_holo_dark = 2131230778;
    public static int abc_list_selector_background_transition_holo_light = 2131230779;
    public static int abc_list_selector_disabled_holo_dark = 2131230780;
    public static int abc_list_selector_disabled_holo_light = 2131230781;
    public static int abc_list_selector_holo_dark = 2131230782;
    public static int abc_list_selector_holo_light = 2131230783;
    public static int abc_menu_hardkey_panel_mtrl_mult = 2131230784;
    public static int abc_popup_background_mtrl_mult = 2131230785;
    public static int abc_ratingbar_indicator_material = 2131230786;
    public static int abc_ratingbar_material = 2131230787;
    public static int abc_ratingbar_small_material = 2131230788;
    public static int abc_scrubber_control_off_mtrl_alpha = 2131230789;
    public static int abc_scrubber_control_to_pressed_mtrl_000 = 2131230790;
    public static int abc_scrubber_control_to_pressed_mtrl_005 = 2131230791;
    public static int abc_scrubber_primary_mtrl_alpha = 2131230792;
    public static int abc_scrubber_track_mtrl_alpha = 2131230793;
    public static int abc_seekbar_thumb_material = 2131230794;
    public static int abc_seekbar_tick_mark_material = 2131230795;
    public static int abc_seekbar_track_material = 2131230796;
    public static int abc_spinner_mtrl_am_alpha = 2131230797;
    public static int abc_spinner_textfield_background_material = 2131230798;
    public static int abc_switch_thumb_material = 2131230799;
    public static int abc_switch_track_mtrl_alpha = 2131230800;
    public static int abc_tab_indicator_material = 2131230801;
    public static int abc_tab_indicator_mtrl_alpha = 2131230802;
    public static int abc_text_cursor_material = 2131230803;
    public static int abc_text_select_handle_left_mtrl_dark = 2131230804;
    public static int abc_text_select_handle_left_mtrl_light = 2131230805;
    public static int abc_text_select_handle_middle_mtrl_dark = 2131230806;
    public static int abc_text_select_handle_middle_mtrl_light = 2131230807;
    public static int abc_text_select_handle_right_mtrl_dark = 2131230808;
    public static int abc_text_select_handle_right_mtrl_light = 2131230809;
    public static int abc_textfield_activated_mtrl_alpha = 2131230810;
    public static int abc_textfield_default_mtrl_alpha = 2131230811;
    public static int abc_textfield_search_activated_mtrl_alpha = 2131230812;
    public static int abc_textfield_search_default_mtrl_alpha = 2131230813;
    public static int abc_textfield_search_material = 2131230814;
    /**
     * abc_vector_test closes the abc_ block at 2131230815; the next block begins at 2131230916, a
     * gap of 101.
     */
    public static int abc_vector_test = 2131230815;
    /**
     * The five hs__ entries run without gaps from 2131230916 to 2131230920.
     */
    public static int hs__chat_icon = 2131230916;
    public static int hs__cross_icon = 2131230917;
    public static int hs__error_icon = 2131230918;
    public static int hs__no_internet_icon = 2131230919;
    public static int hs__reload_icon = 2131230920;
    /**
     * The notification_ entries start at 2131230966, 46 above the last hs__ value.
     */
    public static int notification_action_background = 2131230966;
    public static int notification_bg = 2131230967;
    public static int notification_bg_low = 2131230968;
    public static int notification_bg_low_normal = 2131230969;
    public static int notification_bg_low_pressed = 2131230970;
    public static int notification_bg_normal = 2131230971;
    public static int notification_bg_normal_pressed = 2131230972;
    public static int notification_icon_background = 2131230973;
    /**
     * Another skip: notification_icon_background is 2131230973 and this entry is 2131230975, so no
     * field here holds 2131230974.
     */
    public static int notification_template_icon_bg = 2131230975;
    public static int notification_template_icon_low_bg = 2131230976;
    public static int notification_tile_bg = 2131230977;
    /**
     * notify_ sorts after every notification_ name because 'y' comes after 'i', which keeps both
     * the name order and the rising values intact at 2131230978.
     */
    public static int notify_panel_notification_icon_bg = 2131230978;
    /**
     * The last two entries, 2131230981 and 2131230982, are the highest values in the class; no
     * field here holds 2131230979 or 2131230980.
     */
    public static int tooltip_frame_dark = 2131230981;
    public static int tooltip_frame_light = 2131230982;
}
