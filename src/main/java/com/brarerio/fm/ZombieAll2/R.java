package com.brarerio.fm.ZombieAll2;

public final class R {

    public static final class attr {
    }

    public static final class drawable {
        public static final int btn02_new = 2130837504;
        public static final int btn02_p = 2130837505;
        public static final int btn_bg_alertdialog = 2130837506;
        public static final int btn_mg = 2130837507;
        public static final int btn_mg_pressed = 2130837508;
        public static final int def_icon = 2130837509;
        public static final int dialog_box_ac = 2130837510;
        public static final int dialog_btn1 = 2130837511;
        public static final int dialog_btn2 = 2130837512;
        public static final int dialog_progress_round = 2130837513;
        public static final int icon = 2130837514;
        public static final int left = 2130837515;
        public static final int line = 2130837516;
        public static final int list01 = 2130837517;
        public static final int list_hover = 2130837518;
        public static final int list_selector1 = 2130837519;
        public static final int listview_foot_rotate = 2130837520;
        public static final int press_btn_left = 2130837521;
        public static final int press_btn_middle = 2130837522;
        public static final int press_btn_right = 2130837523;
        public static final int progress_medium_white = 2130837524;
        public static final int progress_rotate = 2130837525;
        public static final int right = 2130837526;
        public static final int select_btn_mg = 2130837527;
        public static final int setting = 2130837528;
        public static final int spinner_white_48 = 2130837529;
        public static final int tab01 = 2130837530;
        public static final int tab02 = 2130837531;
        public static final int tab03 = 2130837532;
        public static final int tab04 = 2130837533;
        public static final int tab05 = 2130837534;
        public static final int tab06 = 2130837535;
        public static final int text_selector = 2130837536;
        public static final int title_backbtn = 2130837537;
        public static final int titlebg = 2130837538;
        public static final int titlebtn03 = 2130837539;
        public static final int titlebtn03_h = 2130837540;
        public static final int viewfoot_progress_rotate = 2130837541;
        public static final int white_line = 2130837542;
    }

    public static final class id {
        public static final int LinearLayout_2_button = 2131099667;
        public static final int ProgressBar01 = 2131099681;
        public static final int app_List = 2131099673;
        public static final int app_eList = 2131099674;
        public static final int back_btn = 2131099655;
        public static final int big_no_tv = 2131099649;
        public static final int btn_gamedata = 2131099699;
        public static final int btn_gamelist = 2131099686;
        public static final int btn_gettoplist = 2131099688;
        public static final int btn_getusername = 2131099683;
        public static final int btn_left = 2131099700;
        public static final int btn_right = 2131099702;
        public static final int btn_setusername = 2131099684;
        public static final int btn_share = 2131099687;
        public static final int btn_toplist = 2131099685;
        public static final int button_no = 2131099668;
        public static final int button_yes = 2131099669;
        public static final int descrption = 2131099659;
        public static final int down_btn = 2131099660;
        public static final int edt_data = 2131099695;
        public static final int edt_gameid = 2131099691;
        public static final int edt_loss = 2131099698;
        public static final int edt_topid = 2131099693;
        public static final int edt_username = 2131099666;
        public static final int edt_win = 2131099697;
        public static final int empty_text = 2131099709;
        public static final int empty_view = 2131099675;
        public static final int exitOk02 = 2131099664;
        public static final int foodcate_content_list = 2131099708;
        public static final int game_icon = 2131099657;
        public static final int game_pic = 2131099650;
        public static final int gamelist_layout = 2131099651;
        public static final int home_head = 2131099703;
        public static final int layout_root = 2131099663;
        public static final int loading_more = 2131099670;
        public static final int loading_msg = 2131099671;
        public static final int logo_layout = 2131099682;
        public static final int market_list_layout = 2131099672;
        public static final int more_loading = 2131099679;
        public static final int name = 2131099658;
        public static final int no_tv = 2131099653;
        public static final int nonet_text = 2131099676;
        public static final int onegame_layout = 2131099648;
        public static final int progress_large = 16842752;
        public static final int quit_btn = 2131099654;
        public static final int recommend_top_List = 2131099704;
        public static final int refresh_net = 2131099677;
        public static final int right_btn = 2131099662;
        public static final int set_net = 2131099678;
        public static final int tab1Button = 2131099705;
        public static final int tab2Button = 2131099706;
        public static final int tab3Button = 2131099707;
        public static final int text = 2131099665;
        public static final int textView1 = 2131099690;
        public static final int textView2 = 2131099692;
        public static final int textView3 = 2131099694;
        public static final int textView4 = 2131099696;
        public static final int theme_loading_layout = 2131099680;
        public static final int title_name = 2131099652;
        public static final int title_view = 2131099661;
        public static final int top_item_num = 2131099713;
        public static final int top_item_ordernum = 2131099711;
        public static final int top_item_time = 2131099714;
        public static final int top_item_username = 2131099712;
        public static final int tv_myTop = 2131099710;
        public static final int tv_quitgame = 2131099656;
        public static final int tv_topTypeTitle = 2131099701;
        public static final int tv_username = 2131099689;
        public static final int web1 = 2131099715;
    }

    public static final class layout {
        public static final int game_list = 2130903040;
        public static final int game_list_item = 2130903041;
        public static final int home_titlebar = 2130903042;
        public static final int layout_alertdialog_username = 2130903043;
        public static final int list_footer = 2130903044;
        public static final int listview_apps = 2130903045;
        public static final int more_loading = 2130903046;
        public static final int progress_layout = 2130903047;
        public static final int test = 2130903048;
        public static final int top_list = 2130903049;
        public static final int top_list_item = 2130903050;
        public static final int web = 2130903051;
    }

    public static final class string {
        public static final int back = 2130968588;
        public static final int cancel = 2130968579;
        public static final int data_loading = 2130968602;
        public static final int down = 2130968590;
        public static final int frist_toptype = 2130968596;
        public static final int hello = 2130968576;
        public static final int last_toptype = 2130968597;
        public static final int more_game = 2130968585;
        public static final int mytop = 2130968594;
        public static final int network_execption = 2130968603;
        public static final int no_toptype = 2130968595;
        public static final int nodata = 2130968586;
        public static final int put_username = 2130968580;
        public static final int quit = 2130968587;
        public static final int quit_game = 2130968589;
        public static final int refresh = 2130968604;
        public static final int setting_network = 2130968605;
        public static final int share_to = 2130968606;
        public static final int sure = 2130968578;
        public static final int tiger_name = 2130968577;
        public static final int today_top = 2130968591;
        public static final int total_top = 2130968593;
        public static final int upload_fail = 2130968599;
        public static final int upload_success = 2130968598;
        public static final int username_10 = 2130968582;
        public static final int username_null = 2130968583;
        public static final int username_success = 2130968584;
        public static final int web_loading_content = 2130968601;
        public static final int web_loading_title = 2130968600;
        public static final int week_top = 2130968592;
        public static final int xml_char_10 = 2130968581;
    }

    public static final class style {
        public static final int Recommend_Button = 2131034112;
    }
}
