package com.avoscloud.leanchatlib;

public final class R {

    public static final class anim {
        public static final int chat_anim_voice_left = 0x7f04000a;
        public static final int chat_anim_voice_right = 0x7f04000b;
    }


    public static final class array {
        public static final int emotion_local = 0x7f0b0001;
        public static final int emotion_remote = 0x7f0b0002;
    }


    public static final class attr {
        public static final int left = 0x7f010023;
    }


    public static final class color {
        public static final int chat_base_color_text_black = 0x7f0c002b;
        public static final int chat_base_color_text_white = 0x7f0c002c;
        public static final int chat_common_blue = 0x7f0c002d;
        public static final int chat_common_guide_color = 0x7f0c002e;
        public static final int chat_common_white = 0x7f0c002f;
        public static final int chat_msg_emote_divider = 0x7f0c0030;
        public static final int chat_record_btn_red = 0x7f0c0031;
        public static final int chat_transparent = 0x7f0c0032;
        public static final int contact_num_sort_bg = 0x7f0c0039;
        public static final int chat_LeftText = 0x7f0c002a;
    }


    public static final class dimen {
        public static final int chat_avatarSize = 0x7f09003f;
        public static final int chat_BottomBtnMargin = 0x7f090038;
        public static final int chat_BottomBtnSize = 0x7f090039;
        public static final int chat_BottomHeight = 0x7f09003a;
        public static final int chat_ContentMaxWidth = 0x7f09003b;
        public static final int chat_ImageWidth = 0x7f09003c;
        public static final int chat_ItemMarginTop = 0x7f09003d;
        public static final int chat_MaxNameWidth = 0x7f09003e;
        public static final int chat_bottom_more_height = 0x7f090040;
        public static final int chat_item_base_left_marginToUsername = 0x7f090041;
        public static final int chat_playBtnWidth = 0x7f090042;
        public static final int chat_style_avatar_userHead = 0x7f090043;
    }


    public static final class drawable {
        public static final int back = 0x7f020046;
        public static final int btn_back = 0x7f02004f;
        public static final int btn_more = 0x7f020055;
        public static final int chat_add_camera_normal = 0x7f020060;
        public static final int chat_add_camera_press = 0x7f020061;
        public static final int chat_add_location_normal = 0x7f020062;
        public static final int chat_add_location_press = 0x7f020063;
        public static final int chat_add_normal = 0x7f020064;
        public static final int chat_add_picture_normal = 0x7f020065;
        public static final int chat_add_picture_pressed = 0x7f020066;
        public static final int chat_add_pressed = 0x7f020067;
        public static final int chat_base_action_bar_true_bg_normal = 0x7f020068;
        public static final int chat_base_action_bar_true_bg_pressed = 0x7f020069;
        public static final int chat_base_action_bar_true_bg_selector = 0x7f02006a;
        public static final int chat_bottom_add_camera_selector = 0x7f02006b;
        public static final int chat_bottom_add_picture_selector = 0x7f02006c;
        public static final int chat_btn_add_selector = 0x7f02006d;
        public static final int chat_btn_emo_selector = 0x7f02006e;
        public static final int chat_btn_fail_resend = 0x7f02006f;
        public static final int chat_btn_keyboard = 0x7f020070;
        public static final int chat_btn_send_selector = 0x7f020071;
        public static final int chat_btn_voice_normal = 0x7f020072;
        public static final int chat_btn_voice_selector = 0x7f020073;
        public static final int chat_button_add_location_selector = 0x7f020074;
        public static final int chat_common_base_header_back_btn = 0x7f020075;
        public static final int chat_common_empty_photo = 0x7f020076;
        public static final int chat_common_image_load_fail = 0x7f020077;
        public static final int chat_default_user_avatar = 0x7f020078;
        public static final int chat_emo_normal = 0x7f020079;
        public static final int chat_emo_pressed = 0x7f02007a;
        public static final int chat_fail_resend_normal = 0x7f02007b;
        public static final int chat_fail_resend_press = 0x7f02007c;
        public static final int chat_icon_voice0 = 0x7f02007d;
        public static final int chat_icon_voice1 = 0x7f02007e;
        public static final int chat_icon_voice2 = 0x7f02007f;
        public static final int chat_icon_voice3 = 0x7f020080;
        public static final int chat_icon_voice4 = 0x7f020081;
        public static final int chat_icon_voice5 = 0x7f020082;
        public static final int chat_item_location_default = 0x7f020083;
        public static final int chat_keyboard_normal = 0x7f020084;
        public static final int chat_keyboard_press = 0x7f020085;
        public static final int chat_layout_home_bg_bottombar = 0x7f020086;
        public static final int chat_left_qp = 0x7f020087;
        public static final int chat_login_edit_normal = 0x7f020088;
        public static final int chat_menu_people = 0x7f020089;
        public static final int chat_message_send_fail = 0x7f02008a;
        public static final int chat_record_button_round_background = 0x7f02008b;
        public static final int chat_right_qp = 0x7f02008c;
        public static final int chat_send_normal = 0x7f02008d;
        public static final int chat_send_pressed = 0x7f02008e;
        public static final int chat_setmode_keyboard_btn_normal = 0x7f02008f;
        public static final int chat_setmode_keyboard_btn_pressed = 0x7f020090;
        public static final int chat_time_block = 0x7f020091;
        public static final int chat_top_voice_bg = 0x7f020092;
        public static final int chat_voice_bg = 0x7f020093;
        public static final int chat_voice_bg_pressed = 0x7f020094;
        public static final int chat_voice_left = 0x7f020095;
        public static final int chat_voice_left1 = 0x7f020096;
        public static final int chat_voice_left2 = 0x7f020097;
        public static final int chat_voice_left3 = 0x7f020098;
        public static final int chat_voice_pressed = 0x7f020099;
        public static final int chat_voice_right = 0x7f02009a;
        public static final int chat_voice_right1 = 0x7f02009b;
        public static final int chat_voice_right2 = 0x7f02009c;
        public static final int chat_voice_right3 = 0x7f02009d;
        public static final int chat_xlistview_arrow = 0x7f02009e;
        public static final int emoji_a1 = 0x7f0200ca;
        public static final int emoji_a2 = 0x7f0200cb;
        public static final int emoji_a3 = 0x7f0200cc;
        public static final int emoji_a4 = 0x7f0200cd;
        public static final int emoji_a5 = 0x7f0200ce;
        public static final int emoji_a6 = 0x7f0200cf;
        public static final int emoji_a7 = 0x7f0200d0;
        public static final int emoji_a8 = 0x7f0200d1;
        public static final int emoji_a9 = 0x7f0200d2;
        public static final int emoji_angry = 0x7f0200d3;
        public static final int emoji_anguished = 0x7f0200d4;
        public static final int emoji_astonished = 0x7f0200d5;
        public static final int emoji_b1 = 0x7f0200d6;
        public static final int emoji_b2 = 0x7f0200d7;
        public static final int emoji_b3 = 0x7f0200d8;
        public static final int emoji_b4 = 0x7f0200d9;
        public static final int emoji_b5 = 0x7f0200da;
        public static final int emoji_b6 = 0x7f0200db;
        public static final int emoji_b7 = 0x7f0200dc;
        public static final int emoji_b8 = 0x7f0200dd;
        public static final int emoji_b9 = 0x7f0200de;
        public static final int emoji_blush = 0x7f0200df;
        public static final int emoji_c1 = 0x7f0200e0;
        public static final int emoji_c2 = 0x7f0200e1;
        public static final int emoji_c3 = 0x7f0200e2;
        public static final int emoji_c4 = 0x7f0200e3;
        public static final int emoji_c5 = 0x7f0200e4;
        public static final int emoji_c6 = 0x7f0200e5;
        public static final int emoji_c7 = 0x7f0200e6;
        public static final int emoji_c8 = 0x7f0200e7;
        public static final int emoji_c9 = 0x7f0200e8;
        public static final int emoji_clap = 0x7f0200e9;
        public static final int emoji_cold_sweat = 0x7f0200ea;
        public static final int emoji_confounded = 0x7f0200eb;
        public static final int emoji_confused = 0x7f0200ec;
        public static final int emoji_cry = 0x7f0200ed;
        public static final int emoji_d1 = 0x7f0200ee;
        public static final int emoji_d2 = 0x7f0200ef;
        public static final int emoji_d3 = 0x7f0200f0;
        public static final int emoji_d4 = 0x7f0200f1;
        public static final int emoji_d5 = 0x7f0200f2;
        public static final int emoji_d6 = 0x7f0200f3;
        public static final int emoji_d7 = 0x7f0200f4;
        public static final int emoji_d8 = 0x7f0200f5;
        public static final int emoji_d9 = 0x7f0200f6;
        public static final int emoji_disappointed = 0x7f0200f7;
        public static final int emoji_disappointed_relieved = 0x7f0200f8;
        public static final int emoji_dizzy_face = 0x7f0200f9;
        public static final int emoji_e1 = 0x7f0200fa;
        public static final int emoji_e2 = 0x7f0200fb;
        public static final int emoji_e3 = 0x7f0200fc;
        public static final int emoji_e4 = 0x7f0200fd;
        public static final int emoji_e5 = 0x7f0200fe;
        public static final int emoji_e6 = 0x7f0200ff;
        public static final int emoji_e7 = 0x7f020100;
        public static final int emoji_e8 = 0x7f020101;
        public static final int emoji_e9 = 0x7f020102;
        public static final int emoji_expressionless = 0x7f020103;
        public static final int emoji_f1 = 0x7f020104;
        public static final int emoji_f2 = 0x7f020105;
        public static final int emoji_f3 = 0x7f020106;
        public static final int emoji_f4 = 0x7f020107;
        public static final int emoji_f5 = 0x7f020108;
        public static final int emoji_f6 = 0x7f020109;
        public static final int emoji_f7 = 0x7f02010a;
        public static final int emoji_f8 = 0x7f02010b;
        public static final int emoji_f9 = 0x7f02010c;
        public static final int emoji_fearful = 0x7f02010d;
        public static final int emoji_flushed = 0x7f02010e;
        public static final int emoji_frowning = 0x7f02010f;
        public static final int emoji_g1 = 0x7f020110;
        public static final int emoji_g2 = 0x7f020111;
        public static final int emoji_g3 = 0x7f020112;
        public static final int emoji_g4 = 0x7f020113;
        public static final int emoji_g5 = 0x7f020114;
        public static final int emoji_g6 = 0x7f020115;
        public static final int emoji_g7 = 0x7f020116;
        public static final int emoji_g8 = 0x7f020117;
        public static final int emoji_g9 = 0x7f020118;
        public static final int emoji_grimacing = 0x7f020119;
        public static final int emoji_grin = 0x7f02011a;
        public static final int emoji_grinning = 0x7f02011b;
        public static final int emoji_h1 = 0x7f02011c;
        public static final int emoji_h2 = 0x7f02011d;
        public static final int emoji_h3 = 0x7f02011e;
        public static final int emoji_h4 = 0x7f02011f;
        public static final int emoji_h5 = 0x7f020120;
        public static final int emoji_h6 = 0x7f020121;
        public static final int emoji_h7 = 0x7f020122;
        public static final int emoji_h8 = 0x7f020123;
        public static final int emoji_h9 = 0x7f020124;
        public static final int emoji_heart_eyes = 0x7f020125;
        public static final int emoji_hushed = 0x7f020126;
        public static final int emoji_i1 = 0x7f020127;
        public static final int emoji_i2 = 0x7f020128;
        public static final int emoji_i3 = 0x7f020129;
        public static final int emoji_i4 = 0x7f02012a;
        public static final int emoji_i5 = 0x7f02012b;
        public static final int emoji_i6 = 0x7f02012c;
        public static final int emoji_i7 = 0x7f02012d;
        public static final int emoji_i8 = 0x7f02012e;
        public static final int emoji_i9 = 0x7f02012f;
        public static final int emoji_innocent = 0x7f020130;
        public static final int emoji_j1 = 0x7f020131;
        public static final int emoji_j2 = 0x7f020132;
        public static final int emoji_j3 = 0x7f020133;
        public static final int emoji_j4 = 0x7f020134;
        public static final int emoji_j5 = 0x7f020135;
        public static final int emoji_j6 = 0x7f020136;
        public static final int emoji_j7 = 0x7f020137;
        public static final int emoji_j8 = 0x7f020138;
        public static final int emoji_j9 = 0x7f020139;
        public static final int emoji_joy = 0x7f02013a;
        public static final int emoji_k1 = 0x7f02013b;
        public static final int emoji_k2 = 0x7f02013c;
        public static final int emoji_k3 = 0x7f02013d;
        public static final int emoji_k4 = 0x7f02013e;
        public static final int emoji_k5 = 0x7f02013f;
        public static final int emoji_k6 = 0x7f020140;
        public static final int emoji_k7 = 0x7f020141;
        public static final int emoji_k8 = 0x7f020142;
        public static final int emoji_k9 = 0x7f020143;
        public static final int emoji_kissing = 0x7f020144;
        public static final int emoji_kissing_closed_eyes = 0x7f020145;
        public static final int emoji_kissing_face = 0x7f020146;
        public static final int emoji_kissing_heart = 0x7f020147;
        public static final int emoji_kissing_smiling_eyes = 0x7f020148;
        public static final int emoji_l1 = 0x7f020149;
        public static final int emoji_l2 = 0x7f02014a;
        public static final int emoji_l3 = 0x7f02014b;
        public static final int emoji_l4 = 0x7f02014c;
        public static final int emoji_l5 = 0x7f02014d;
        public static final int emoji_l6 = 0x7f02014e;
        public static final int emoji_l7 = 0x7f02014f;
        public static final int emoji_laughing = 0x7f020150;
        public static final int emoji_mask = 0x7f020151;
        public static final int emoji_neutral_face = 0x7f020152;
        public static final int emoji_no_mouth = 0x7f020153;
        public static final int emoji_open_mouth = 0x7f020154;
        public static final int emoji_pensive = 0x7f020155;
        public static final int emoji_persevere = 0x7f020156;
        public static final int emoji_point_left = 0x7f020157;
        public static final int emoji_point_right = 0x7f020158;
        public static final int emoji_rage = 0x7f020159;
        public static final int emoji_relaxed = 0x7f02015a;
        public static final int emoji_relieved = 0x7f02015b;
        public static final int emoji_satisfied = 0x7f02015c;
        public static final int emoji_scream = 0x7f02015d;
        public static final int emoji_sleeping = 0x7f02015e;
        public static final int emoji_sleepy = 0x7f02015f;
        public static final int emoji_smile = 0x7f020160;
        public static final int emoji_smiley = 0x7f020161;
        public static final int emoji_smirk = 0x7f020162;
        public static final int emoji_sob = 0x7f020163;
        public static final int emoji_stuck_out_tongue = 0x7f020164;
        public static final int emoji_stuck_out_tongue_closed_eyes = 0x7f020165;
        public static final int emoji_stuck_out_tongue_winking_eye = 0x7f020166;
        public static final int emoji_sunglasses = 0x7f020167;
        public static final int emoji_sweat = 0x7f020168;
        public static final int emoji_sweat_smile = 0x7f020169;
        public static final int emoji_thumbsdown = 0x7f02016a;
        public static final int emoji_thumbsup = 0x7f02016b;
        public static final int emoji_tired_face = 0x7f02016c;
        public static final int emoji_triumph = 0x7f02016d;
        public static final int emoji_unamused = 0x7f02016e;
        public static final int emoji_weary = 0x7f02016f;
        public static final int emoji_wink = 0x7f020170;
        public static final int emoji_worried = 0x7f020171;
        public static final int emoji_yum = 0x7f020172;
    }


    public static final class id {
        public static final int addCameraBtn = 0x7f0d025f;
        public static final int addImageBtn = 0x7f0d025e;
        public static final int addLocationBtn = 0x7f0d0260;
        public static final int arrow = 0x7f0d028a;
        public static final int avatar = 0x7f0d0276;
        public static final int backBtn = 0x7f0d026e;
        public static final int bmapView = 0x7f0d0287;
        public static final int bottomLayout = 0x7f0d0282;
        public static final int chatAddLayout = 0x7f0d025d;
        public static final int chatBottomLeftLayout = 0x7f0d0284;
        public static final int chatBottomRightLayout = 0x7f0d0269;
        public static final int chatEmotionLayout = 0x7f0d0262;
        public static final int chatMoreLayout = 0x7f0d0261;
        public static final int chatRecordLayout = 0x7f0d0264;
        public static final int chatTextLayout = 0x7f0d0267;
        public static final int chatTitle = 0x7f0d027f;
        public static final int contentLayout = 0x7f0d0277;
        public static final int emotionImageView = 0x7f0d0273;
        public static final int emotionPager = 0x7f0d0263;
        public static final int gridview = 0x7f0d000a;
        public static final int headerLayout = 0x7f0d0288;
        public static final int imageBtn = 0x7f0d0272;
        public static final int imageView = 0x7f0d0274;
        public static final int im_client_state_view = 0x7f0d026c;
        public static final int leftContainer = 0x7f0d026d;
        public static final int locationView = 0x7f0d027d;
        public static final int messageListView = 0x7f0d0283;
        public static final int morebtn = 0x7f0d0280;
        public static final int people = 0x7f0d0435;
        public static final int playBtn = 0x7f0d0275;
        public static final int progressBar = 0x7f0d0248;
        public static final int recordBtn = 0x7f0d0265;
        public static final int refreshableView = 0x7f0d0281;
        public static final int rightContainer = 0x7f0d0270;
        public static final int sendBtn = 0x7f0d026a;
        public static final int sendTimeView = 0x7f0d027c;
        public static final int showAddBtn = 0x7f0d0285;
        public static final int showEmotionBtn = 0x7f0d0286;
        public static final int statusLayout = 0x7f0d0278;
        public static final int status_send_failed = 0x7f0d027b;
        public static final int status_send_start = 0x7f0d0279;
        public static final int status_send_succeed = 0x7f0d027a;
        public static final int textBtn = 0x7f0d0271;
        public static final int textContent = 0x7f0d027e;
        public static final int textEdit = 0x7f0d0268;
        public static final int textView = 0x7f0d028c;
        public static final int tips = 0x7f0d028b;
        public static final int top = 0x7f0d0096;
        public static final int turnToAudioBtn = 0x7f0d026b;
        public static final int turnToTextBtn = 0x7f0d0266;
        public static final int username = 0x7f0d0230;
    }


    public static final class layout {
        public static final int activity_main = 0x7f03006d;
        public static final int chat_bottom_add_layout = 0x7f0300ba;
        public static final int chat_bottom_more_layout = 0x7f0300bb;
        public static final int chat_bottom_record_layout = 0x7f0300bc;
        public static final int chat_bottom_text_layout = 0x7f0300bd;
        public static final int chat_client_state_view = 0x7f0300be;
        public static final int chat_common_base_header = 0x7f0300bf;
        public static final int chat_common_base_header_right_btn = 0x7f0300c0;
        public static final int chat_common_base_header_right_image_btn = 0x7f0300c1;
        public static final int chat_emotion_gridview = 0x7f0300c2;
        public static final int chat_emotion_item = 0x7f0300c3;
        public static final int chat_image_brower_layout = 0x7f0300c4;
        public static final int chat_item_audio = 0x7f0300c5;
        public static final int chat_item_base_left = 0x7f0300c6;
        public static final int chat_item_base_right = 0x7f0300c7;
        public static final int chat_item_base_status = 0x7f0300c8;
        public static final int chat_item_base_time = 0x7f0300c9;
        public static final int chat_item_image = 0x7f0300ca;
        public static final int chat_item_location = 0x7f0300cb;
        public static final int chat_item_text = 0x7f0300cc;
        public static final int chat_layout = 0x7f0300cd;
        public static final int chat_location_activity = 0x7f0300ce;
        public static final int chat_pull_to_refresh = 0x7f0300cf;
        public static final int chat_record_layout = 0x7f0300d0;
    }


    public static final class menu {
        public static final int chat_ativity_menu = 0x7f0e0000;
    }


    public static final class string {
        public static final int chat_activity_loadMessagesFinish = 0x7f060024;
        public static final int chat_activity_select_picture = 0x7f060025;
        public static final int chat_audio = 0x7f060026;
        public static final int chat_base_list_view_listEmptyHint = 0x7f060027;
        public static final int chat_base_list_view_noMore = 0x7f060028;
        public static final int chat_bottom_camera = 0x7f060029;
        public static final int chat_bottom_location = 0x7f06002a;
        public static final int chat_bottom_picture = 0x7f06002b;
        public static final int chat_bottom_record_layout_pressToRecord = 0x7f06002c;
        public static final int chat_common_avatar = 0x7f060031;
        public static final int chat_common_cancel = 0x7f060032;
        public static final int chat_common_change_title = 0x7f060033;
        public static final int chat_common_emptyStr = 0x7f060034;
        public static final int chat_common_nickname = 0x7f060035;
        public static final int chat_common_please_input_hint = 0x7f060036;
        public static final int chat_common_username = 0x7f060037;
        public static final int chat_emotion = 0x7f060038;
        public static final int chat_failed = 0x7f060039;
        public static final int chat_newMessage = 0x7f06003f;
        public static final int chat_pleaseCheckNetwork = 0x7f060040;
        public static final int chat_received = 0x7f060043;
        public static final int chat_record_button_haveRead = 0x7f060044;
        public static final int chat_sending = 0x7f06004b;
        public static final int chat_sent = 0x7f06004c;
        public static final int chat_sessionPausedTips = 0x7f06004d;
        public static final int chat_utils_please_choose = 0x7f06004f;
        public static final int chat_utils_right = 0x7f060050;
        public static final int chat_utils_share = 0x7f060051;
        public static final int chat_utils_tips = 0x7f060052;
        public static final int app_name = 0x7f060020;
        public static final int chat_cannotFindResult = 0x7f06002e;
        public static final int chat_cancelRecord = 0x7f06002d;
        public static final int chat_cloudCodeNotDeployTips = 0x7f060030;
        public static final int chat_image = 0x7f06003c;
        public static final int chat_position = 0x7f060041;
        public static final int chat_pull_to_refresh = 0x7f060042;
        public static final int chat_record_button_pleaseSayMore = 0x7f060045;
        public static final int chat_record_button_releaseToCancel = 0x7f060046;
        public static final int chat_record_button_slideUpToCancel = 0x7f060047;
        public static final int chat_refreshing = 0x7f060048;
        public static final int chat_release_to_refresh = 0x7f060049;
        public static final int chat_utils_hardLoading = 0x7f06004e;
    }


    public static final class style {
        public static final int chat_avatar = 0x7f07011e;
        public static final int chat_item_inner_layout = 0x7f07011f;
        public static final int chat_item_inner_left_layout = 0x7f070120;
        public static final int chat_item_inner_right_layout = 0x7f070121;
        public static final int chat_item_layout = 0x7f070122;
        public static final int chat_play_btn = 0x7f070123;
        public static final int chat_record_button_toast_dialog_style = 0x7f070124;
        public static final int chat_text_date_style = 0x7f070125;
        public static final int chat_text_name_style = 0x7f070126;
    }


    public static final class styleable {
        public static final int ChatPlayBtn_left = 0;
        public static final int[] ChatPlayBtn = { R.attr.left };
    }

}
