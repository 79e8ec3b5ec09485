package com.lordeto.exhibition;

public final class R {
    public static final class anim {
        public static final int push_left_in=0x7f040000;
        public static final int push_left_out=0x7f040001;
    }
    public static final class array {
        public static final int area=0x7f0a0000;
        public static final int city=0x7f0a0002;
        public static final int provice=0x7f0a0001;
    }
    public static final class attr {
    }
    public static final class color {
        public static final int black=0x7f060002;
        public static final int contents_text=0x7f060003;
        public static final int encode_view=0x7f060004;
        public static final int help_button_view=0x7f060005;
        public static final int help_view=0x7f060006;
        public static final int possible_result_points=0x7f060007;
        public static final int result_image_border=0x7f060008;
        public static final int result_minor_text=0x7f060009;
        public static final int result_points=0x7f06000a;
        public static final int result_text=0x7f06000b;
        public static final int result_view=0x7f06000c;
        public static final int sbc_header_text=0x7f06000d;
        public static final int sbc_header_view=0x7f06000e;
        public static final int sbc_layout_view=0x7f060010;
        public static final int sbc_list_item=0x7f06000f;
        public static final int sbc_page_number_text=0x7f060011;
        public static final int sbc_snippet_text=0x7f060012;
        public static final int share_text=0x7f060013;
        public static final int share_view=0x7f060014;
        public static final int status_text=0x7f060016;
        public static final int status_view=0x7f060015;
        public static final int transparent=0x7f060001;
        public static final int viewfinder_frame=0x7f060017;
        public static final int viewfinder_laser=0x7f060018;
        public static final int viewfinder_mask=0x7f060019;
        public static final int white=0x7f060000;
    }
    public static final class dimen {
        public static final int btn_submit_height=0x7f070010;
        public static final int btn_submit_width=0x7f07000f;
        public static final int cer_txt_size=0x7f070011;
        public static final int error_text_margin_top=0x7f070009;
        public static final int error_text_padding_left=0x7f07000a;
        public static final int error_text_size=0x7f07000b;
        public static final int first_item_ml=0x7f07000d;
        public static final int first_item_width=0x7f07000c;
        public static final int firstpage_margin_left=0x7f070004;
        public static final int gridview_item_height=0x7f070015;
        public static final int gridview_item_width=0x7f070014;
        public static final int gridview_margin_left=0x7f070016;
        public static final int gridview_margin_top=0x7f070013;
        public static final int main_text_margin_left=0x7f070006;
        public static final int main_text_padding_btm=0x7f070007;
        public static final int main_text_size=0x7f070005;
        public static final int main_webview=0x7f070003;
        public static final int normal_webview=0x7f070008;
        public static final int search_margin_left=0x7f070002;
        public static final int search_text_padding_left=0x7f070001;
        public static final int search_text_size=0x7f070000;
        public static final int second_item_ml=0x7f07000e;
        public static final int view_flipper_height=0x7f070012;
    }
    public static final class drawable {
        public static final int bg=0x7f020000;
        public static final int biaotilan=0x7f020001;
        public static final int bottom_bar=0x7f020002;
        public static final int btn_find=0x7f020003;
        public static final int btn_look=0x7f020004;
        public static final int btn_more=0x7f020005;
        public static final int btn_read=0x7f020006;
        public static final int btn_search=0x7f020007;
        public static final int btn_show=0x7f020008;
        public static final int btn_submit=0x7f020009;
        public static final int common_top_bg=0x7f02000a;
        public static final int error=0x7f02000b;
        public static final int erweima_bg=0x7f02000c;
        public static final int erweima_btn=0x7f02000d;
        public static final int erweima_jj=0x7f02000e;
        public static final int erweima_mp=0x7f02000f;
        public static final int find=0x7f020010;
        public static final int find_s=0x7f020011;
        public static final int first_page=0x7f020012;
        public static final int icon=0x7f020013;
        public static final int kanzhanhui=0x7f020014;
        public static final int logo=0x7f020015;
        public static final int logo_bj=0x7f020016;
        public static final int logo_cd=0x7f020017;
        public static final int logo_dg=0x7f020018;
        public static final int logo_gz=0x7f020019;
        public static final int logo_jn=0x7f02001a;
        public static final int logo_qd=0x7f02001b;
        public static final int logo_sh=0x7f02001c;
        public static final int logo_suz=0x7f02001d;
        public static final int logo_sz=0x7f02001e;
        public static final int look=0x7f02001f;
        public static final int look_s=0x7f020020;
        public static final int main_ads=0x7f020021;
        public static final int main_top_bar=0x7f020022;
        public static final int more=0x7f020023;
        public static final int more_s=0x7f020024;
        public static final int read=0x7f020025;
        public static final int read_s=0x7f020026;
        public static final int search=0x7f020027;
        public static final int search_kuang=0x7f020028;
        public static final int search_s=0x7f020029;
        public static final int searchbar=0x7f02002a;
        public static final int shape=0x7f02002b;
        public static final int spinner_item=0x7f02002c;
        public static final int txt_area=0x7f02002d;
        public static final int txt_number=0x7f02002e;
        public static final int zh_logo_1=0x7f02002f;
    }
    public static final class id {
        public static final int address=0x7f080018;
        public static final int auto_focus=0x7f08001f;
        public static final int btn_browser=0x7f08002e;
        public static final int btn_check=0x7f08002f;
        public static final int common_bottom=0x7f080000;
        public static final int container=0x7f080001;
        public static final int decode=0x7f080020;
        public static final int decode_failed=0x7f080021;
        public static final int decode_succeeded=0x7f080022;
        public static final int encode_failed=0x7f080023;
        public static final int encode_succeeded=0x7f080024;
        public static final int error=0x7f080005;
        public static final int erweima_btn=0x7f080002;
        public static final int erweima_jj=0x7f080004;
        public static final int erweima_mp=0x7f080003;
        public static final int find=0x7f080006;
        public static final int firstpage=0x7f080007;
        public static final int gridview=0x7f080014;
        public static final int gridview_item=0x7f080015;
        public static final int launch_product_query=0x7f080025;
        public static final int layout01=0x7f08000a;
        public static final int logo=0x7f080008;
        public static final int look=0x7f080009;
        public static final int main_top=0x7f08000b;
        public static final int main_top_text=0x7f080013;
        public static final int mlayout=0x7f08000c;
        public static final int more=0x7f08000d;
        public static final int name=0x7f08001b;
        public static final int preview_view=0x7f08002b;
        public static final int progress_bar=0x7f08000e;
        public static final int quit=0x7f080026;
        public static final int radiogroup=0x7f08000f;
        public static final int read=0x7f080010;
        public static final int restart_preview=0x7f080027;
        public static final int return_scan_result=0x7f080028;
        public static final int save_contacts=0x7f08001c;
        public static final int search_book_contents_failed=0x7f080029;
        public static final int search_book_contents_succeeded=0x7f08002a;
        public static final int search_e=0x7f080011;
        public static final int serialTxt=0x7f080017;
        public static final int show_verify_result_btn=0x7f08001e;
        public static final int show_verify_result_txt=0x7f08001d;
        public static final int spinner_city=0x7f080031;
        public static final int spinner_district=0x7f080030;
        public static final int submit=0x7f08001a;
        public static final int telNo=0x7f080019;
        public static final int txtResult=0x7f08002d;
        public static final int viewfinder_view=0x7f08002c;
        public static final int viewflipper=0x7f080016;
        public static final int webview=0x7f080012;
    }
    public static final class layout {
        public static final int c_bottom=0x7f030000;
        public static final int c_top=0x7f030001;
        public static final int common=0x7f030002;
        public static final int erweima=0x7f030003;
        public static final int erweima_bg=0x7f030004;
        public static final int find=0x7f030005;
        public static final int gridview_items=0x7f030006;
        public static final int infos=0x7f030007;
        public static final int logo=0x7f030008;
        public static final int look=0x7f030009;
        public static final int main=0x7f03000a;
        public static final int more=0x7f03000b;
        public static final int normal=0x7f03000c;
        public static final int read=0x7f03000d;
        public static final int search=0x7f03000e;
        public static final int show_result=0x7f03000f;
    }
    public static final class raw {
        public static final int beep=0x7f050000;
    }
    public static final class string {
        public static final int adress=0x7f090007;
        public static final int adress_hint=0x7f090008;
        public static final int again_exit=0x7f090003;
        public static final int app_name=0x7f090000;
        public static final int load_error=0x7f090004;
        public static final int name=0x7f09000a;
        public static final int search_input=0x7f090001;
        public static final int serial_number=0x7f090006;
        public static final int tel_number=0x7f090009;
        public static final int tips=0x7f090005;
        public static final int wait=0x7f090002;
    }
    public static final class style {
        public static final int mDialog=0x7f0b0000;
    }
}
