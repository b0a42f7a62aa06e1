/*
 * Defines named int constants, each identifying one string resource, so code can refer to a string
 * by a field name rather than by a raw number. The class holds only these static final fields and
 * a private constructor, so it carries no mutable state and there is no call order to respect.
 */
package com.google.android.ads.consent;

public final class R$string {
    /**
     * The constants from here through abc_toolbar_collapse_description run in one unbroken
     * ascending sequence, 0x7f130001 to 0x7f130027, one step per field, 39 fields in all.
     */
    public static final int abc_action_bar_home_description = 0x7f130001;
    public static final int abc_action_bar_up_description = 0x7f130002;
    public static final int abc_action_menu_overflow_description = 0x7f130003;
    public static final int abc_action_mode_done = 0x7f130004;
    public static final int abc_activity_chooser_view_see_all = 0x7f130005;
    public static final int abc_activitychooserview_choose_application = 0x7f130006;
    public static final int abc_capital_off = 0x7f130007;
    public static final int abc_capital_on = 0x7f130008;
    public static final int abc_font_family_body_1_material = 0x7f130009;
    public static final int abc_font_family_body_2_material = 0x7f13000a;
    public static final int abc_font_family_button_material = 0x7f13000b;
    public static final int abc_font_family_caption_material = 0x7f13000c;
    public static final int abc_font_family_display_1_material = 0x7f13000d;
    public static final int abc_font_family_display_2_material = 0x7f13000e;
    public static final int abc_font_family_display_3_material = 0x7f13000f;
    public static final int abc_font_family_display_4_material = 0x7f130010;
    public static final int abc_font_family_headline_material = 0x7f130011;
    public static final int abc_font_family_menu_material = 0x7f130012;
    public static final int abc_font_family_subhead_material = 0x7f130013;
    public static final int abc_font_family_title_material = 0x7f130014;
    public static final int abc_menu_alt_shortcut_label = 0x7f130015;
    public static final int abc_menu_ctrl_shortcut_label = 0x7f130016;
    public static final int abc_menu_delete_shortcut_label = 0x7f130017;
    public static final int abc_menu_enter_shortcut_label = 0x7f130018;
    public static final int abc_menu_function_shortcut_label = 0x7f130019;
    public static final int abc_menu_meta_shortcut_label = 0x7f13001a;
    public static final int abc_menu_shift_shortcut_label = 0x7f13001b;
    public static final int abc_menu_space_shortcut_label = 0x7f13001c;
    public static final int abc_menu_sym_shortcut_label = 0x7f13001d;
    public static final int abc_prepend_shortcut_label = 0x7f13001e;
    public static final int abc_search_hint = 0x7f13001f;
    public static final int abc_searchview_description_clear = 0x7f130020;
    public static final int abc_searchview_description_query = 0x7f130021;
    public static final int abc_searchview_description_search = 0x7f130022;
    public static final int abc_searchview_description_submit = 0x7f130023;
    public static final int abc_searchview_description_voice = 0x7f130024;
    public static final int abc_shareactionprovider_share_with = 0x7f130025;
    public static final int abc_shareactionprovider_share_with_application = 0x7f130026;
    public static final int abc_toolbar_collapse_description = 0x7f130027;
    /**
     * These last two values break that sequence (0x7f1301ac and 0x7f1301ce), so the ids are not
     * contiguous overall, and no id should be worked out by adding an offset to another.
     */
    public static final int search_menu_title = 0x7f1301ac;
    public static final int status_bar_notification_info_overflow = 0x7f1301ce;

    /**
     * The private constructor blocks instantiation, so the fields are reached only statically.
     * Because each field is a static final int with a constant initializer, Java inlines its value
     * into any code compiled against it, so changing a value takes effect only once that code is
     * recompiled.
     */
    private R$string() {
    }
}
