package com.dravoto.headseticon;

public final class R {
    public static final class anim {
        public static final int grow=0x7f040000;
        public static final int rotate=0x7f040001;
    }
    public static final class array {
        public static final int namesOfIcon=0x7f070000;
    }
    public static final class attr {
    }
    public static final class drawable {
        public static final int akg_bar=0x7f020000;
        public static final int akg_gallery=0x7f020001;
        public static final int allenandhealth_bar=0x7f020002;
        public static final int allenandhealth_gallery=0x7f020003;
        public static final int app_icon=0x7f020004;
        public static final int apple_bar=0x7f020005;
        public static final int apple_gallery=0x7f020006;
        public static final int arrow=0x7f020007;
        public static final int arrow_left=0x7f020008;
        public static final int audiotechnica_bar=0x7f020009;
        public static final int audiotechnica_gallery=0x7f02000a;
        public static final int beats_htc_icon_grey=0x7f02000b;
        public static final int beats_htc_icon_red=0x7f02000c;
        public static final int beats_icon=0x7f02000d;
        public static final int beyerdynamic_bar=0x7f02000e;
        public static final int beyerdynamic_gallery=0x7f02000f;
        public static final int bose_bar=0x7f020010;
        public static final int bose_gallery=0x7f020011;
        public static final int close=0x7f020012;
        public static final int coming_soon=0x7f020013;
        public static final int creative_bar=0x7f020014;
        public static final int creative_gallery=0x7f020015;
        public static final int custom_menu_header=0x7f020016;
        public static final int custom_menu_selector=0x7f020017;
        public static final int denon_bar=0x7f020018;
        public static final int denon_gallery=0x7f020019;
        public static final int dolby_bar=0x7f02001a;
        public static final int dolby_gallery=0x7f02001b;
        public static final int earsonics_bar=0x7f02001c;
        public static final int earsonics_gallery=0x7f02001d;
        public static final int etymotic_bar=0x7f02001e;
        public static final int etymotic_gallery=0x7f02001f;
        public static final int facebook_icon=0x7f020020;
        public static final int facebook_like_buton=0x7f020021;
        public static final int fcc_bar=0x7f020022;
        public static final int fcc_gallery=0x7f020023;
        public static final int google_music_bar=0x7f020024;
        public static final int google_music_gallery=0x7f020025;
        public static final int grado_bar=0x7f020026;
        public static final int grado_gallery=0x7f020027;
        public static final int headseticon_bar=0x7f020028;
        public static final int headseticon_gallery=0x7f020029;
        public static final int ic_launcher=0x7f02002a;
        public static final int jays_bar=0x7f02002b;
        public static final int jays_gallery=0x7f02002c;
        public static final int jvc_bar=0x7f02002d;
        public static final int jvc_gallery=0x7f02002e;
        public static final int klipsch_bar=0x7f02002f;
        public static final int klipsch_gallery=0x7f020030;
        public static final int koss_bar=0x7f020031;
        public static final int koss_gallery=0x7f020032;
        public static final int logitech_bar=0x7f020033;
        public static final int logitech_gallery=0x7f020034;
        public static final int market_link_qrcode=0x7f020035;
        public static final int marshall_bar=0x7f020036;
        public static final int marshall_gallery=0x7f020037;
        public static final int mee_bar=0x7f020038;
        public static final int mee_gallery=0x7f020039;
        public static final int menu_item_bg=0x7f02003a;
        public static final int menu_item_pressed=0x7f02003b;
        public static final int monoprice_bar=0x7f02003c;
        public static final int monoprice_gallery=0x7f02003d;
        public static final int munitio_bar=0x7f02003e;
        public static final int munitio_gallery=0x7f02003f;
        public static final int ncc_bar=0x7f020040;
        public static final int ncc_gallery=0x7f020041;
        public static final int nuforce_bar=0x7f020042;
        public static final int nuforce_gallery=0x7f020043;
        public static final int panasonic_bar=0x7f020044;
        public static final int panasonic_gallery=0x7f020045;
        public static final int panel_background=0x7f020046;
        public static final int philips_bar=0x7f020047;
        public static final int philips_gallery=0x7f020048;
        public static final int razer_bar=0x7f020049;
        public static final int razer_gallery=0x7f02004a;
        public static final int sennheiser_bar=0x7f02004b;
        public static final int sennheiser_gallery=0x7f02004c;
        public static final int shure_bar=0x7f02004d;
        public static final int shure_gallery=0x7f02004e;
        public static final int skullcandy_bar=0x7f02004f;
        public static final int skullcandy_gallery=0x7f020050;
        public static final int sol_bar=0x7f020051;
        public static final int sol_gallery=0x7f020052;
        public static final int somic_bar=0x7f020053;
        public static final int somic_gallery=0x7f020054;
        public static final int sony_bar=0x7f020055;
        public static final int sony_gallery=0x7f020056;
        public static final int soul_bar=0x7f020057;
        public static final int soul_gallery=0x7f020058;
        public static final int soundmagic_bar=0x7f020059;
        public static final int soundmagic_gallery=0x7f02005a;
        public static final int superlux_bar=0x7f02005b;
        public static final int superlux_gallery=0x7f02005c;
        public static final int tdk_bar=0x7f02005d;
        public static final int tdk_gallery=0x7f02005e;
        public static final int ultimate_ears_bar=0x7f02005f;
        public static final int ultimate_ears_gallery=0x7f020060;
        public static final int ultrasone_bar=0x7f020061;
        public static final int ultrasone_gallery=0x7f020062;
        public static final int vmoda_bar=0x7f020063;
        public static final int vmoda_gallery=0x7f020064;
        public static final int walkman_bar=0x7f020065;
        public static final int walkman_gallery=0x7f020066;
        public static final int wesc_bar=0x7f020067;
        public static final int wesc_gallery=0x7f020068;
        public static final int westone_bar=0x7f020069;
        public static final int westone_gallery=0x7f02006a;
    }
    public static final class id {
        public static final int actionbar_aboutus=0x7f0a001d;
        public static final int actionbar_changelog=0x7f0a001e;
        public static final int actionbar_manual=0x7f0a001c;
        public static final int actionbar_settings=0x7f0a001b;
        public static final int any_old_widget=0x7f0a000e;
        public static final int checkbox_autovolume=0x7f0a000a;
        public static final int checkbox_notification_clear=0x7f0a0016;
        public static final int checkbox_show_icon_without_headset=0x7f0a0017;
        public static final int custom_menu_item_caption=0x7f0a0002;
        public static final int custom_menu_item_icon=0x7f0a0001;
        public static final int custom_menu_table=0x7f0a0000;
        public static final int facebook=0x7f0a000b;
        public static final int field_message=0x7f0a0015;
        public static final int field_title=0x7f0a0014;
        public static final int gallery=0x7f0a0006;
        public static final int image=0x7f0a0019;
        public static final int imageView1=0x7f0a000c;
        public static final int imageView2=0x7f0a000d;
        public static final int image_button=0x7f0a0007;
        public static final int install=0x7f0a0009;
        public static final int linearLayout1=0x7f0a0011;
        public static final int relativeLayout1=0x7f0a0013;
        public static final int seekbar_headset=0x7f0a000f;
        public static final int seekbar_speacker=0x7f0a0010;
        public static final int seekbar_speaker=0x7f0a0012;
        public static final int share_button=0x7f0a0005;
        public static final int share_text=0x7f0a0004;
        public static final int text=0x7f0a001a;
        public static final int textView1=0x7f0a0003;
        public static final int textView3=0x7f0a0008;
        public static final int toast_layout_root=0x7f0a0018;
    }
    public static final class layout {
        public static final int apploader_layout=0x7f030000;
        public static final int custom_menu=0x7f030001;
        public static final int custom_menu_item=0x7f030002;
        public static final int facebook_share=0x7f030003;
        public static final int facebook_share_dialog=0x7f030004;
        public static final int main=0x7f030005;
        public static final int minidialog=0x7f030006;
        public static final int set_volume=0x7f030007;
        public static final int settings=0x7f030008;
        public static final int toast_layout=0x7f030009;
    }
    public static final class menu {
        public static final int main_menu=0x7f090000;
    }
    public static final class raw {
        public static final int changelog=0x7f050000;
    }
    public static final class string {
        public static final int aboutus_message=0x7f06000f;
        public static final int aboutus_title=0x7f06000e;
        public static final int app_loader_select=0x7f06001f;
        public static final int app_name=0x7f060001;
        public static final int audio_on=0x7f060013;
        public static final int auto_volume_checkbox=0x7f060014;
        public static final int btn_got_it=0x7f060010;
        public static final int cancel=0x7f060026;
        public static final int changelog_full_title=0x7f060004;
        public static final int changelog_ok_button=0x7f060006;
        public static final int changelog_title=0x7f060005;
        public static final int confirm=0x7f060020;
        public static final int disable=0x7f060002;
        public static final int enable=0x7f060003;
        public static final int fb_share_dialog_title=0x7f060022;
        public static final int hello=0x7f060000;
        public static final int main_back=0x7f060011;
        public static final int main_title=0x7f060012;
        public static final int manual_message=0x7f06000d;
        public static final int manual_title=0x7f06000c;
        public static final int menu_aboutus=0x7f060009;
        public static final int menu_changelog=0x7f06000a;
        public static final int menu_exit=0x7f060007;
        public static final int menu_manual=0x7f060008;
        public static final int menu_settings=0x7f06000b;
        public static final int no_network_connection=0x7f060028;
        public static final int no_thanks=0x7f06002c;
        public static final int off=0x7f060027;
        public static final int rate_this_app=0x7f060029;
        public static final int rate_this_app_content=0x7f06002a;
        public static final int remind_me_later=0x7f06002b;
        public static final int settings_auto_volume_headset=0x7f060017;
        public static final int settings_auto_volume_speaker=0x7f060018;
        public static final int settings_auto_volume_warning=0x7f060016;
        public static final int settings_notification_clear=0x7f06001c;
        public static final int settings_notification_label=0x7f06001b;
        public static final int settings_notification_message=0x7f06001a;
        public static final int settings_notification_title=0x7f060019;
        public static final int settings_select_app=0x7f06001d;
        public static final int settings_show_icon_without_headset=0x7f06001e;
        public static final int settings_title=0x7f060015;
        public static final int share_message1=0x7f060024;
        public static final int share_message2=0x7f060025;
        public static final int share_title=0x7f060023;
        public static final int submit=0x7f060021;
    }
    public static final class style {
        public static final int NoActionBar=0x7f080001;
        public static final int Panel=0x7f080002;
        public static final int ThemeHolo=0x7f080000;
    }
}
