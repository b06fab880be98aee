/*
 * Maps names to fixed int values that other code reads as static fields, with no instances or
 * methods. Names follow character-code order, with upper-case letters sorting before the
 * underscore, and the values rise with them from 2131296296 to 2131296620. None of these values
 * appears in DrawableIds, whose values all lie between 2131230730 and 2131230982, below this
 * class's lowest.
 */
package app.support;

/**
 * The fields are static but not final, so they are not compile-time constants: they cannot be
 * switch case labels, and each read fetches the field's current value at run time.
 */
public final class ViewIds {
    public static int action_bar = 2131296296;
    public static int action_bar_activity_content = 2131296297;
    public static int action_bar_container = 2131296298;
    public static int action_bar_root = 2131296299;
    public static int action_bar_spinner = 2131296300;
    public static int action_bar_subtitle = 2131296301;
    public static int action_bar_title = 2131296302;
    /**
     * This is the first gap: action_bar_title is 2131296302 and action_container is 2131296304, so
     * no field here holds 2131296303, and no value can be found by adding an offset to a neighbor.
     */
    public static int action_container = 2131296304;
    public static int action_context_bar = 2131296305;
    public static int action_divider = 2131296306;
    public static int action_image = 2131296307;
    public static int action_menu_divider = 2131296308;
    public static int action_menu_presenter = 2131296309;
    public static int action_mode_bar = 2131296310;
    public static int action_mode_bar_stub = 2131296311;
    public static int action_mode_close_button = 2131296312;
    public static int action_text = 2131296314;
    /**
     * actions follows every action_ name because '_' sorts before 's' in character codes.
     */
    public static int actions = 2131296315;
    public static int activity_chooser_view_content = 2131296316;
    public static int add = 2131296323;
    public static int alertTitle = 2131296326;
    public static int async = 2131296347;
    public static int blocking = 2131296355;
    public static int bottom = 2131296356;
    public static int buttonPanel = 2131296364;
    public static int checkbox = 2131296370;
    public static int chronometer = 2131296372;
    public static int content = 2131296389;
    public static int contentPanel = 2131296390;
    public static int custom = 2131296392;
    public static int customPanel = 2131296393;
    public static int debug_log_message = 2131296395;
    public static int decor_content_parent = 2131296396;
    public static int default_activity_button = 2131296397;
    public static int edit_query = 2131296402;
    public static int end = 2131296405;
    public static int expand_activities_button = 2131296407;
    public static int expanded_menu = 2131296408;
    public static int forever = 2131296412;
    public static int group_divider = 2131296415;
    public static int home = 2131296417;
    /**
     * The hs__ entries span 2131296419 to 2131296432 without gaps, fourteen values for fourteen
     * fields.
     */
    public static int hs__chat_fragment_layout = 2131296419;
    public static int hs__chat_image = 2131296420;
    public static int hs__container = 2131296421;
    public static int hs__error_image = 2131296422;
    public static int hs__helpcenter_layout = 2131296423;
    public static int hs__helpcenter_view = 2131296424;
    public static int hs__loading_view = 2131296425;
    public static int hs__loading_view_close_btn = 2131296426;
    public static int hs__progress = 2131296427;
    public static int hs__retry_button = 2131296428;
    public static int hs__retry_view = 2131296429;
    public static int hs__retry_view_close_btn = 2131296430;
    public static int hs__webchat_webview = 2131296431;
    public static int hs__webview_layout = 2131296432;
    public static int icon = 2131296475;
    public static int icon_group = 2131296476;
    public static int image = 2131296479;
    public static int info = 2131296482;
    public static int italic = 2131296495;
    public static int left = 2131296498;
    public static int line1 = 2131296500;
    public static int line3 = 2131296501;
    /**
     * listMode (2131296502) precedes list_item (2131296504) because upper-case 'M' sorts before
     * '_'; the same rule puts titleDividerNoCustom before title_template further down.
     */
    public static int listMode = 2131296502;
    public static int list_item = 2131296504;
    public static int message = 2131296506;
    public static int multiply = 2131296513;
    public static int none = 2131296521;
    public static int normal = 2131296522;
    public static int notification_background = 2131296523;
    public static int notification_main_column = 2131296524;
    public static int notification_main_column_container = 2131296525;
    public static int parentPanel = 2131296533;
    public static int progress_circular = 2131296537;
    public static int progress_horizontal = 2131296538;
    public static int radio = 2131296539;
    /**
     * right, right_icon and right_side take three consecutive values, 2131296544 to 2131296546,
     * each longer name sorting after its shorter prefix.
     */
    public static int right = 2131296544;
    public static int right_icon = 2131296545;
    public static int right_side = 2131296546;
    public static int screen = 2131296547;
    public static int scrollIndicatorDown = 2131296548;
    public static int scrollIndicatorUp = 2131296549;
    public static int scrollView = 2131296550;
    public static int search_badge = 2131296552;
    public static int search_bar = 2131296553;
    public static int search_button = 2131296554;
    public static int search_close_btn = 2131296555;
    public static int search_edit_frame = 2131296556;
    public static int search_go_btn = 2131296557;
    public static int search_mag_icon = 2131296558;
    public static int search_plate = 2131296559;
    public static int search_src_text = 2131296560;
    public static int search_voice_btn = 2131296561;
    /**
     * select_dialog_listview at 2131296562 follows search_voice_btn at 2131296561 because, at the
     * third letter, 'l' sorts after 'a'.
     */
    public static int select_dialog_listview = 2131296562;
    public static int shortcut = 2131296563;
    public static int spacer = 2131296570;
    public static int split_action_bar = 2131296573;
    public static int src_atop = 2131296574;
    public static int src_in = 2131296575;
    public static int src_over = 2131296576;
    public static int start = 2131296578;
    public static int submenuarrow = 2131296581;
    public static int submit_area = 2131296582;
    public static int tabMode = 2131296583;
    public static int tag_transition_group = 2131296593;
    public static int tag_unhandled_key_event_manager = 2131296594;
    public static int tag_unhandled_key_listeners = 2131296595;
    public static int text = 2131296597;
    /**
     * text2 precedes textSpacerNoButtons because the digit '2' sorts before the letter 'S'.
     */
    public static int text2 = 2131296598;
    public static int textSpacerNoButtons = 2131296599;
    public static int textSpacerNoTitle = 2131296600;
    public static int time = 2131296602;
    public static int title = 2131296603;
    public static int titleDividerNoCustom = 2131296604;
    public static int title_template = 2131296605;
    public static int top = 2131296606;
    public static int topPanel = 2131296607;
    public static int uniform = 2131296609;
    public static int up = 2131296611;
    /**
     * wrap_content holds the highest value in the class, 2131296620, nine above up at 2131296611.
     */
    public static int wrap_content = 2131296620;
}
