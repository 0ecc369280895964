package com.lansalix.adstatistics;

public final class R {
    private R() {
    }

    public static final class drawable {
        public static final int btn_close = 2131165269;
        public static final int easygame_btn_x_0 = 2131165343;
        public static final int fivestar = 2131165344;
        public static final int frame = 2131165345;
        public static final int ic_launcher = 2131165384;
        public static final int more_btns_more = 2131165530;
        public static final int more_btns_no = 2131165531;
        public static final int more_btns_yes = 2131165532;
        public static final int more_filelist_text_small = 2131165533;
        public static final int more_text_list_item_title = 2131165534;
        public static final int more_text_list_item_title1 = 2131165535;
        public static final int nv_btn_cancel = 2131165568;
        public static final int nv_btn_cancel_click = 2131165569;
        public static final int nv_btn_more = 2131165570;
        public static final int nv_btn_more_click = 2131165571;
        public static final int nv_btn_yes = 2131165572;
        public static final int nv_btn_yes_click = 2131165573;
        public static final int nv_title_exit = 2131165574;
        public static final int nvdownloading = 2131165575;
        public static final int nvdownloading1 = 2131165576;
        public static final int nvdownloading2 = 2131165577;
        public static final int nvline = 2131165578;
        public static final int white = 2131165627;

        private drawable() {
        }
    }

    public static final class id {
        public static final int ImageView01 = 2131230723;
        public static final int ImageView02 = 2131230724;
        public static final int btn_more = 2131230771;
        public static final int btn_no = 2131230772;
        public static final int btn_yes = 2131230773;
        public static final int filelist_behind_thumb = 2131230829;
        public static final int filelist_icon = 2131230830;
        public static final int filelist_name_subtext = 2131230831;
        public static final int filelist_quickaction_button = 2131230832;
        public static final int filelist_sync = 2131230833;
        public static final int filelist_thumbnail = 2131230834;
        public static final int filelist_thumbnail_img_container = 2131230835;
        public static final int framelayout_sub = 2131230837;
        public static final int imageView = 2131230856;
        public static final int imageView1 = 2131230857;
        public static final int imageView6 = 2131230858;
        public static final int image_ad = 2131230859;
        public static final int list_view_move = 2131230876;
        public static final int lv_icon = 2131230881;
        public static final int lv_item_appname = 2131230882;
        public static final int lv_item_packagename = 2131230883;
        public static final int nvnv_des1 = 2131230923;
        public static final int nvnv_des2 = 2131230924;
        public static final int nvnv_icon1 = 2131230925;
        public static final int nvnv_icon2 = 2131230926;
        public static final int nvnv_item1 = 2131230927;
        public static final int nvnv_item2 = 2131230928;
        public static final int nvnv_name1 = 2131230929;
        public static final int nvnv_name2 = 2131230930;
        public static final int textView1 = 2131230999;
        public static final int video_icon = 2131231014;

        private id() {
        }
    }

    public static final class layout {
        public static final int exit_layout = 2131427361;
        public static final int more_app_act = 2131427362;
        public static final int more_app_item = 2131427363;
        public static final int more_app_item_play = 2131427364;
        public static final int nv_item = 2131427386;

        private layout() {
        }
    }

    public static final class string {
        public static final int cancel1 = 2131492905;
        public static final int hint1 = 2131492981;
        public static final int like1 = 2131492985;
        public static final int quit1 = 2131493018;
        public static final int thanks1 = 2131493034;
        public static final int thanks2 = 2131493035;

        private string() {
        }
    }

    public static final class color {
        public static final int bg = 2131034142;
        public static final int more_filelist_text_small = 2131034194;
        public static final int more_filelist_text_small1 = 2131034195;
        public static final int more_filelist_text_small2 = 2131034196;
        public static final int text_color_down = 2131034226;
        public static final int text_color_up = 2131034227;

        private color() {
        }
    }
}
