package com.cmcc.officeSuite;

public final class R {

    public static final class id {
        public final static int morefunctions_message_rl = 2131362764;
        public final static int morefunctions_message_btn = 2131362766;
        public final static int morefunctions_setting_rl = 2131362760;
        public final static int morefunctions_setting_btn = 2131362762;

        public final static int morefunctions_micro_application_rl = 2131362757;
        public final static int morefunctions_micro_application_btn = 2131362759;

        public final static int morefunctions_share_tv = 2131361985;

        public final static int morefunctions_showpage_vp = 2131362767;
        public final static int morefunctions_tip_iv = 2131362763;

        public final static int metting_id_tv = 2131363551;
        public final static int metting_title_tv = 2131363553;
        public final static int metting_restart_btn = 2131363556;
        public final static int metting_tostart_btn = 2131363557;
        public final static int mettings_function_btn = 2131363558;

        public final static int micro_application_share_iv = 2131362268;
        public final static int micro_application_viewpager_indicator_ll = 2131362265;
        public final static int micro_application_calendar_ll = 2131362277;
        public final static int micro_application_secura_backup_ll = 2131362278;
        public final static int micro_application_firegun_ll = 2131362279;
        public final static int micro_application_associates_ll = 2131362280;
        public final static int micro_application_cheat_notes_ll = 2131362281;
        public final static int micro_application_flowredenvelopes_ll = 2131362266;

        public final static int micro_application_advertisement_asvp = 2131362264;
        public final static int micro_application_share_rl = 2131362267;

        public final static int micro_application_company_yellow_page_ll = 2131362270;
        public final static int micro_application_micro_mission_rl = 2131362271;
        public final static int micro_application_micro_mission_iv = 2131362272;
        public final static int micro_application_micro_mission_count_tv = 2131362273;
        public final static int micro_application_event_ll = 2131362274;
        public final static int micro_application_important_thing_iv = 2131362275;
        public final static int micro_application_important_thing_count_tv = 2131362276;

        public final static int mission_back_ll = 2131362282;
        public final static int mission_add_ib = 2131362283;
        public final static int mission_uncomplete_ll = 2131362284;
        public final static int mission_uncomplete_btn = 2131362285;
        public final static int mission_complete_ll = 2131362286;
        public final static int mission_complete_btn = 2131362287;
        public final static int mission_showpage_vp = 2131362288;
        public final static int mission_statistics_iv = 2131362289;
        public final static int mission_progress_ll = 2131362290;
        public final static int missionhandle_rl = 2131362291;
        public final static int missionhandle_complete_tv = 2131362293;
        public final static int missionhandle_title_et = 2131362294;
        public final static int missionhandle_deadline_time_tv = 2131362295;
        public final static int missionhandle_attention_et = 2131362296;

        public final static int newmission_voice_iv = 2131362043;

        public final static int minute = 2131363764;
        public final static int pwdModify_btn = 2131363716;

        public final static int month = 2131363761;

        public final static int middle_content = 2131363735;

        public final static int np_date = 2131363089;

        public final static int pv_hour = 2131363121;

        public final static int pv_minute = 2131363122;

        public final static int received_attention_ll = 2131363292;

        public final static int morefunctions_setting_ll = 2131362761;
        public final static int morefunctions_message_ll = 2131362765;
        public final static int morefunctions_micro_application_ll = 2131362758;

        public final static int number = 2131363577;

        public final static int msg_list = 2131363567;

        public final static int neirong = 2131363569;

        public final static int moodphrase = 2131362922;

        public final static int realtabcontent = 2131361843;
        public final static int province = 2131363792;

        public final static int my_red_package = 2131363667;
        public final static int red_package = 2131363251;
        public final static int red_package_new = 2131363252;
        public final static int red_package_activity_list = 2131363668;
        public final static int red_packet_item_title = 2131363671;
        public final static int red_packet_item_content = 2131363672;
        public final static int red_package_my_item_title = 2131363673;
        public final static int red_packet_my_item_date = 2131363674;
        public final static int red_packet_my_item_status = 2131363675;
        public final static int red_package_list_img = 2131363670;
        public final static int red_package_rob_button = 2131363676;

        public final static int msg_send_mission_ll = 2131363491;
        public final static int msg_unread_mission_tv = 2131362162;

        public final static int newmission_ll = 2131362027;

        public final static int newmission_datetime_tv = 2131362040;

        public final static int newmission_ok_ib = 2131362030;

        public final static int newmission_remindway_tv = 2131362037;

        public final static int newmission_duration_tv = 2131362054;

        public final static int mobile_dial_btn = 2131362995;

        public final static int received_location_portrait = 2131363689;
        public final static int received_location_textView = 2131363691;
        public final static int received_location_iv_img = 2131363690;
        public final static int mic_image = 2131362260;

        /**
         * 下拉刷新
         */
        public final static int pull_to_refresh_header_content = 2131363654;
        /**
         * 下拉刷新
         */
        public final static int pull_to_refresh_header_text = 2131363655;

        public final static int pull_to_refresh_header_hint_textview = 2131363656;

        public final static int pull_to_refresh_last_update_time_text = 2131363657;

        public final static int pull_to_refresh_header_time = 2131363658;

        public final static int pull_to_refresh_header_progressbar = 2131363660;

        public final static int pull_to_refresh_header_arrow = 2131363659;
        /**
         * 上拉加载
         */
        public final static int pull_to_load_footer_content = 2131363651;
        /**
         * 上拉加载
         */
        public final static int pull_to_load_footer_progressbar = 2131363652;
        /**
         * 上拉加载
         */
        public final static int pull_to_load_footer_hint_textview = 2131363653;

        public final static int pull_to_refresh_image = 2131363680;

        public final static int pull_to_refresh_progress = 2131363648;

        /**
         * 时间选择器
         */
        public final static int np_hour = 2131363090;

        public final static int micro_application_phone_business_mall_ll = 2131362269;
        public final static int mission_add_tv = 2131362292;
        public final static int mission_mission_list_plv = 2131362319;
        public final static int mission_progress_tv = 2131362113;
        public final static int mission_title_tv = 2131362175;
        public final static int missionhandle_attachment_iv = 2131362297;
        public final static int missionhandle_attachment_rl = 2131362298;
        public final static int missionhandle_audio_iv = 2131362313;
        public final static int missionhandle_confirm_rl = 2131362314;
        public final static int missionhandle_content_tv = 2131362310;
        public final static int missionhandle_duration_tv = 2131362312;
        public final static int missionhandle_image_container_ll = 2131362301;
        public final static int missionhandle_image_count_tv = 2131362299;
        public final static int missionhandle_image_upload_time_tv = 2131362300;
        public final static int missionhandle_progress_iv = 2131362311;
        public final static int missionhandle_progress_ll = 2131362317;
        public final static int missionhandle_receiver_sdlv = 2131362316;
        public final static int missionhandle_text_bottom_ll = 2131362309;
        public final static int missionhandle_text_img_tv = 2131362307;
        public final static int missionhandle_text_ll = 2131362306;
        public final static int missionhandle_text_tv = 2131362308;
        public final static int missionhandle_unread_tv = 2131362315;
        public final static int missionhandle_voice_bottom_ll = 2131362305;
        public final static int missionhandle_voice_iv = 2131362303;
        public final static int missionhandle_voice_ll = 2131362302;
        public final static int missionhandle_voice_tv = 2131362304;
        public final static int missionremark_add_ib = 2131362321;
        public final static int missionremark_back_ll = 2131362320;
        public final static int missionremark_face_iv = 2131362322;
        public final static int missionremark_head_iv = 2131362328;
        public final static int missionremark_head_riv = 2131363391;
        public final static int missionremark_head_tv = 2131363390;
        public final static int missionremark_item_star1_iv = 2131363393;
        public final static int missionremark_item_star2_iv = 2131363394;
        public final static int missionremark_item_star3_iv = 2131363395;
        public final static int missionremark_item_star4_iv = 2131363396;
        public final static int missionremark_item_star5_iv = 2131363397;
        public final static int missionremark_mission_myremark_tv = 2131363444;
        public final static int missionremark_mission_myscore2_iv = 2131363446;
        public final static int missionremark_mission_myscore3_iv = 2131363447;
        public final static int missionremark_mission_myscore4_iv = 2131363448;
        public final static int missionremark_mission_myscore5_iv = 2131363449;
        public final static int missionremark_mission_myscore_ll = 2131363445;
        public final static int missionremark_mission_remark_tv = 2131363437;
        public final static int missionremark_mission_score2_iv = 2131363439;
        public final static int missionremark_mission_score3_iv = 2131363440;
        public final static int missionremark_mission_score4_iv = 2131363441;
        public final static int missionremark_mission_score5_iv = 2131363442;
        public final static int missionremark_mission_score_ll = 2131363438;
        public final static int missionremark_mission_score_tv = 2131363443;
        public final static int missionremark_mission_star1_iv = 2131362323;
        public final static int missionremark_mission_star2_iv = 2131362324;
        public final static int missionremark_mission_star3_iv = 2131362325;
        public final static int missionremark_mission_star4_iv = 2131362326;
        public final static int missionremark_mission_star5_iv = 2131362327;
        public final static int missionremark_name_tv = 2131363392;
        public final static int missionremark_progress_ll = 2131362330;
        public final static int missionremark_receiver_remark_lv = 2131362329;
        public final static int mms_img_first = 2131363572;
        public final static int mms_subject = 2131363581;
        public final static int mms_viewpager = 2131363575;
        public final static int mms_viewpager_dotgroup = 2131363576;
        public final static int mobile = 2131362717;
        public final static int mobile_call = 2131363709;
        public final static int modify_esc = 2131363714;
        public final static int modify_micro_shop_et = 2131362832;
        public final static int modify_submit = 2131363713;
        public final static int more = 2131362247;
        public final static int motion_right = 2131363603;
        public final static int msg_ann_ll = 2131363503;
        public final static int msg_back_ll = 2131363190;
        public final static int msg_contain_ll = 2131363214;
        public final static int msg_head_riv = 2131363499;
        public final static int msg_head_tv = 2131363498;
        public final static int msg_mettings_ll = 2131363191;
        public final static int msg_news_ll = 2131363504;
        public final static int msg_notice_ll = 2131363505;
        public final static int msg_send_client_ll = 2131363492;
        public final static int msg_send_message_rl = 2131363188;
        public final static int msg_send_mission_iv = 2131362161;
        public final static int msg_send_news_ll = 2131363489;
        public final static int msg_send_notice_ll = 2131363488;
        public final static int msg_send_public_iv = 2131363189;
        public final static int msg_send_public_rl = 2131363487;
        public final static int msg_send_short_message_ll = 2131363490;
        public final static int msg_unread_count_tv = 2131361875;
        public final static int msg_warn_ll = 2131363506;
        public final static int mune_ll = 2131363752;
        public final static int mune_tv = 2131363754;
        public final static int myGrid = 2131363770;
        public final static int myProgressBar = 2131363210;
        public final static int mydialog_content_tv = 2131363102;
        public final static int mydialog_ll = 2131363100;
        public final static int mydialog_negative_btn = 2131363103;
        public final static int mydialog_positive_btn = 2131363104;
        public final static int mydialog_title_tv = 2131363101;
        public final static int name = 2131362715;
        public final static int name_right = 2131361888;
        public final static int navigation = 2131362492;
        public final static int navigation_drawer = 2131362572;
        public final static int navigation_layout = 2131362491;
        public final static int negativeButton = 2131363785;
        public final static int new_build_note = 2131362623;
        public final static int new_built = 2131362624;
        public final static int new_colleagues_head = 2131362879;
        public final static int new_colleagues_layout = 2131362877;
        public final static int new_colleagues_name = 2131362880;
        public final static int new_colleagues_path = 2131362881;
        public final static int new_colleagues_tip = 2131362882;
        public final static int new_event_add_receiver_iv = 2131362338;
        public final static int new_event_add_receiver_tv = 2131362339;
        public final static int new_event_ask_for_iv = 2131362334;
        public final static int new_event_ask_for_ll = 2131362333;
        public final static int new_event_back_ll = 2131362331;
        public final static int new_event_cycle_iv = 2131362097;
        public final static int new_event_cycle_text_tv = 2131362346;
        public final static int new_event_cycle_tv = 2131362098;
        public final static int new_event_list_back_ll = 2131362342;
        public final static int new_event_list_cycle_times_rl = 2131362345;
        public final static int new_event_list_progress_ll = 2131362348;
        public final static int new_event_list_select_time_rl = 2131362343;
        public final static int new_event_list_time_iv = 2131362093;
        public final static int new_event_list_time_text_tv = 2131362344;
        public final static int new_event_list_time_tv = 2131362094;
        public final static int new_event_ok_ib = 2131362089;
        public final static int new_event_progress_ll = 2131362341;
        public final static int new_event_recipient_tv = 2131362337;
        public final static int new_event_remind_iv = 2131362336;
        public final static int new_event_remind_ll = 2131362335;
        public final static int new_event_text_et = 2131362340;
        public final static int new_event_theme_et = 2131362332;
        public final static int new_event_week_text_tv = 2131362347;
        public final static int new_friend_title = 2131362878;
        public final static int new_marketinfo_ll = 2131362833;
        public final static int new_password = 2131363711;
        public final static int new_password_confirm = 2131363712;
        public final static int newmarketinfo_text_content_et = 2131362835;
        public final static int newmarketinfo_title_et = 2131362834;
        public final static int newmission_add_attachments_iv = 2131362354;
        public final static int newmission_add_attention_hsv = 2131362352;
        public final static int newmission_add_attention_iv = 2131362351;
        public final static int newmission_add_attention_ll = 2131362353;
        public final static int newmission_add_receiver_hsv = 2131362358;
        public final static int newmission_add_receiver_iv = 2131362357;
        public final static int newmission_add_receiver_ll = 2131362359;
        public final static int newmission_back_ll = 2131362349;
        public final static int newmission_contain_images_hsv = 2131362355;
        public final static int newmission_contain_images_ll = 2131362356;
        public final static int newmission_contain_ll = 2131362087;
        public final static int newmission_datetimepick2_ll = 2131362038;
        public final static int newmission_datetimepick_ll = 2131362039;
        public final static int newmission_delete_iv = 2131362057;
        public final static int newmission_image_iv = 2131362061;
        public final static int newmission_play_iv = 2131362056;
        public final static int newmission_press_to_speak_ll = 2131362055;
        public final static int newmission_press_to_speak_rl = 2131362052;
        public final static int newmission_progress_iv = 2131362053;
        public final static int newmission_progress_ll = 2131362360;
        public final static int newmission_progress_tv = 2131362318;
        public final static int newmission_recording_container_rl = 2131362060;
        public final static int newmission_recording_hint_tv = 2131362062;
        public final static int newmission_remindway2_rl = 2131362036;
        public final static int newmission_remindway_rl = 2131362350;
        public final static int newmission_text_bottom_ll = 2131362049;
        public final static int newmission_text_content_et = 2131362050;
        public final static int newmission_text_content_tv = 2131362051;
        public final static int newmission_text_img_tv = 2131362047;
        public final static int newmission_text_ll = 2131362046;
        public final static int newmission_text_tv = 2131362048;
        public final static int newmission_time_tv = 2131362058;
        public final static int newmission_title_et = 2131362032;
        public final static int newmission_title_rl = 2131362028;
        public final static int newmission_title_tv = 2131362029;
        public final static int newmission_top_line_v = 2131362031;
        public final static int newmission_voice_bottom_ll = 2131362045;
        public final static int newmission_voice_ll = 2131362042;
        public final static int newmission_voice_tv = 2131362044;
        public final static int none = 2131361828;
        public final static int normal = 2131361834;
        public final static int nosetnow = 2131362173;
        public final static int np__decrement = 2131361809;
        public final static int np__increment = 2131361810;
        public final static int np__numberpicker_input = 2131363596;
        public final static int np_minute = 2131363091;
        public final static int office_phone_right = 2131363611;
        public final static int old_password = 2131363715;
        public final static int org_contact = 2131363163;
        public final static int org_dept = 2131363167;
        public final static int org_struct = 2131363165;
        public final static int other_phone2_right = 2131363621;
        public final static int other_phone3_right = 2131363624;
        public final static int other_phone_right = 2131363618;
        public final static int ovalLayout1 = 2131363502;
        public final static int pb = 2131361893;
        public final static int pb_img_outgoing = 2131363694;
        public final static int pb_outgoing = 2131363698;
        public final static int pbh = 2131361895;
        public final static int person = 2131363174;
        public final static int person_dialog = 2131363181;
        public final static int personer_layout = 2131363180;
        public final static int phone_confirm = 2131361937;
        public final static int photo_framelayout = 2131362919;
        public final static int photo_layout = 2131363068;
        public final static int phrase = 2131363011;
        public final static int pic = 2131361811;
        public final static int pick_button_left = 2131362821;
        public final static int pick_button_right = 2131362822;
        public final static int pop_background = 2131362869;
        public final static int pop_layout = 2131362660;
        public final static int pop_text_iv = 2131363636;
        public final static int pop_text_ll = 2131363635;
        public final static int pop_text_tv = 2131363637;
        public final static int popmenu_shade_LL = 2131363022;
        public final static int portrait = 2131363684;
        public final static int positiveButton = 2131363784;
        public final static int process_describ_tv = 2131363401;
        public final static int process_line_iv = 2131363402;
        public final static int process_percent_tv = 2131363398;
        public final static int process_time_tv = 2131363400;
        public final static int process_vertical_iv = 2131363399;
        public final static int progress = 2131363105;
        public final static int progressBar1 = 2131362780;
        public final static int progressbar = 2131363756;
        public final static int progresstext = 2131363106;
        public final static int prompt = 2131362410;
        public final static int pull_list = 2131363200;
        public final static int pull_to_load_image = 2131363678;
        public final static int pull_to_load_progress = 2131363677;
        public final static int pull_to_load_text = 2131363679;
        public final static int pull_to_refresh_text = 2131363681;
        public final static int pull_to_refresh_updated_at = 2131363682;
        public final static int pv_num = 2131363744;
        public final static int qq_right = 2131363605;
        public final static int question = 2131362393;
        public final static int question_tag = 2131362404;
        public final static int radioGroup = 2131362691;
        public final static int radio_auto = 2131362597;
        public final static int radio_never = 2131362600;
        public final static int radio_prompt = 2131362599;
        public final static int radio_wifi = 2131362598;
        public final static int radiobutton = 2131362667;
        public final static int radiogroup = 2131362596;
        public final static int rank_count_tv = 2131363403;
        public final static int rank_crown_iv = 2131363405;
        public final static int rank_head_riv = 2131363407;
        public final static int rank_head_tv = 2131363406;
        public final static int rank_name_tv = 2131363408;
        public final static int rank_rank_tv = 2131363404;
        public final static int rb_duban = 2131363513;
        public final static int rb_qings = 2131363512;
        public final static int rbq = 2131362872;
        public final static int read = 2131362713;
        public final static int read_info_title_text = 2131362743;
        public final static int read_type = 2131362745;
        public final static int readcount_title = 2131362746;
        public final static int receive_handle_back_ll = 2131362420;
        public final static int receive_handle_btn_ll = 2131362425;
        public final static int receive_handle_content_tv = 2131362424;
        public final static int receive_handle_left_tv = 2131362426;
        public final static int receive_handle_progress_ll = 2131362429;
        public final static int receive_handle_remark_et = 2131362428;
        public final static int receive_handle_right_tv = 2131362427;
        public final static int receive_handle_sender_name_tv = 2131362423;
        public final static int receive_handle_title_tv = 2131362421;
        public final static int receive_handle_type_tv = 2131362422;
        public final static int received_confirm_iv = 2131363415;
        public final static int received_deadline_time_tv = 2131363299;
        public final static int received_deadline_tv = 2131363333;
        public final static int received_focus_title_tv = 2131363412;
        public final static int received_focus_tv = 2131363413;
        public final static int received_handlers_ll = 2131363293;
        public final static int received_handlers_title_tv = 2131363294;
        public final static int received_handlers_tv = 2131363295;
        public final static int received_progress_pb = 2131363297;
        public final static int received_progress_rl = 2131363296;
        public final static int received_progress_tv = 2131363331;
        public final static int received_readed_count_tv = 2131363414;
        public final static int received_rl = 2131363286;
        public final static int received_sender_title_tv = 2131363410;
        public final static int received_sender_tv = 2131363411;
        public final static int received_status_tv = 2131363290;
        public final static int received_time_tv = 2131363409;
        public final static int received_title_content_tv = 2131363291;
        public final static int received_title_rl = 2131363288;
        public final static int received_title_tv = 2131363289;
        public final static int received_top_ll = 2131363287;
        public final static int receiver_header_image_riv = 2131363417;
        public final static int receiver_header_image_tv = 2131363416;
        public final static int receiver_name_tv = 2131363418;
        public final static int recomd_back_ll = 2131362430;
        public final static int recomd_invite_tv = 2131362431;
        public final static int recorder_start = 2131362434;
        public final static int recorder_stop = 2131362435;
        public final static int recording_container = 2131362259;
        public final static int recording_hint = 2131362261;
        public final static int redenvelopes_add_ib = 2131362136;
        public final static int redenvelopes_back_ll = 2131362135;
        public final static int redenvelopes_count_tv = 2131362147;
        public final static int redenvelopes_describ_tv = 2131362439;
        public final static int redenvelopes_functions_ll = 2131362158;
        public final static int redenvelopes_grab_ll = 2131362153;
        public final static int redenvelopes_grab_tv = 2131362154;
        public final static int redenvelopes_head_riv = 2131362146;
        public final static int redenvelopes_head_tv = 2131362145;
        public final static int redenvelopes_invite_ll = 2131362159;
        public final static int redenvelopes_invite_tv = 2131362156;
        public final static int redenvelopes_invited_ll = 2131362155;
        public final static int redenvelopes_pointer_iv = 2131362437;
        public final static int redenvelopes_progress_ll = 2131362163;
        public final static int redenvelopes_quota_tv = 2131362148;
        public final static int redenvelopes_rank_ll = 2131362149;
        public final static int redenvelopes_rank_tv = 2131362150;
        public final static int redenvelopes_rule_tv = 2131362438;
        public final static int redenvelopes_send_ll = 2131362151;
    }
}
