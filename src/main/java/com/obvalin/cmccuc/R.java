package com.obvalin.cmccuc;

/**
 * 资源文件.
 */
public final class R {
    public static final class attr {
        public static int mode = 0x7f010000;
        public static int viewAbove = 0x7f010001;
        public static int viewBehind = 0x7f010002;
        public static int behindOffset = 0x7f010003;
        public static int behindWidth = 0x7f010004;
        public static int behindScrollScale = 0x7f010005;
        public static int touchModeAbove = 0x7f010006;
        public static int touchModeBehind = 0x7f010007;
        public static int shadowDrawable = 0x7f010008;
        public static int shadowWidth = 0x7f010009;
        public static int fadeEnabled = 0x7f01000a;
        public static int fadeDegree = 0x7f01000b;
        public static int selectorEnabled = 0x7f01000c;
        public static int selectorDrawable = 0x7f01000d;
        public static int swipeOpenOnLongPress = 0x7f01000e;
        public static int swipeBackViewClickable = 0x7f01000f;
        public static int swipeAnimationTime = 0x7f010010;
        public static int swipeOffsetLeft = 0x7f010011;
        public static int swipeOffsetRight = 0x7f010012;
        public static int swipeCloseAllItemsWhenMoveList = 0x7f010013;
        public static int swipeFrontView = 0x7f010014;
        public static int swipeBackView = 0x7f010015;
        public static int swipeMode = 0x7f010016;
        public static int swipeActionLeft = 0x7f010017;
        public static int swipeActionRight = 0x7f010018;
        public static int swipeDrawableChecked = 0x7f010019;
        public static int swipeDrawableUnchecked = 0x7f01001a;
    }

    public static final class color {
        public static int listpressedcolor=0x7f050000;
    }

    public static final class dimen {
        public static int activity_horizontal_margin = 0x7f090000;
        public static int activity_vertical_margin = 0x7f090001;
    }

    public static final class drawable {
        public static int ic_launcher=0x7f020007;
        public static int double_button_back_left = 0x7f020002;
        public static int double_button_back_left_press = 0x7f020003;
        public static int double_button_back_right_press = 0x7f020005;
        public static int double_button_back_right = 0x7f020004;
        public static int single_button_back_press = 0x7f02000f;
        public static int single_button_back = 0x7f02000e;
        public static int dialog_background = 0x7f020001;
        public static int image_progress = 0x7f020008;
        public static int loading_spinner = 0x7f02000b;
        public static int listview_selector = 0x7f02000a;
        public static int left_button_selector = 0x7f020009;
        public static int right_button_selector = 0x7f02000d;
        public static int single_button_selector = 0x7f020010;
        public static int title_background = 0x7f020011;
        public static int bg_dialog_title = 0x7f020000;
        public static int notification_icon = 0x7f02000c;
        public static int hd_portrait_loading = 0x7f020006;
    }

    public static final class id {
        public static int dialog_content = 0x7f070020;
        public static int dialog_downloading = 0x7f07001f;
        public static int dialog_file_title = 0x7f070011;
        public static int dialog_file_content = 0x7f070013;
        public static int dialog_progressbar = 0x7f07001e;
        public static int dialog_title = 0x7f07001a;
        public static int dialog_warning_title = 0x7f070021;
        public static int dialog_warning_content = 0x7f070022;


        public static int tag_first = 0x7f070000;
        public static int tag_second = 0x7f070001;
        public static int tag_object = 0x7f070002;

        public static int selected_view = 0x7f070003;

        public static int left = 0x7f070004;
        public static int right = 0x7f070005;
        public static int fullscreen = 0x7f070006;
        public static int margin = 0x7f070007;
        public static int both = 0x7f070008;
        public static int none = 0x7f070009;
        public static int choice = 0x7f07000a;

        public static int dismiss = 0x7f07000b;
        public static int reveal = 0x7f07000c;
        public static int alert_dialog_file_icon = 0x7f07000d;
        public static int alert_dialog_file_name = 0x7f07000e;
        public static int alert_dialog_file_size = 0x7f07000f;
        public static int alert_dialog_file_time = 0x7f070010;
        public static int linehorization1 = 0x7f070012;
        public static int ll_dialog_bottom_button = 0x7f070014;
        public static int btn_cancel = 0x7f070015;
        public static int btn_ok = 0x7f070016;

        public static int tv_hint = 0x7f070017;
        public static int et_input = 0x7f070018;
        public static int rl_dialog_titleAndContent = 0x7f070019;


        public static int listview = 0x7f07001b;
        public static int list_itme = 0x7f07001c;
        public static int view = 0x7f07001d;

        public static int btn_single_ok = 0x7f070023;
        public static int slidingmenumain = 0x7f070024;
        
    }

    public static final class layout {
        public static int activity_main = 0x7f030000;
        public static int alert_dialog_text_entry = 0x7f030003;
        public static int alert_dialog_file_new = 0x7f030002;
        public static int dialog_list = 0x7f030004;
        public static int dialog_list_item = 0x7f030005;
        public static int alert_dialog_file = 0x7f030001;
        public static int dialog_progress_style = 0x7f030006;
        public static int dialog_warningdialog_normal = 0x7f030007;
        public static int dialoginputdialog_normal = 0x7f030008;
        public static int slidingmenumain = 0x7f030009;
    }

    public static final class raw {
        public static int busy = 0x7f040000;
        public static int call = 0x7f040001;
        public static int call_failed = 0x7f040002;
        public static int callwait = 0x7f040003;
        public static int duoyinzi = 0x7f040004;
        public static int ffmpeg = 0x7f040005;
        public static int newmsg = 0x7f040006;
        public static int py = 0x7f040007;
        public static int ring = 0x7f040008;
        public static int ringback = 0x7f040009;
        public static int term = 0x7f04000a;
    }

    public static final class string {
    
        public static int yesterday_online = 0x7f080008;
        public static int today_online = 0x7f080009;
        public static int the_day_before_yesterday = 0x7f08000a;
        public static int dialogfactory_cannotexceedcurdate = 0x7f08000b;
        public static int dialogfactory_size = 0x7f08000c;
        public static int dialogfactory_modifydate = 0x7f08000d;
        public static int input_number_count_limit = 0x7f08000e;
        public static int common_cancel = 0x7f08000f;
        public static int common_ok = 0x7f080010;
        public static int common_clear = 0x7f080011;
        public static int common_yes = 0x7f080012;
        public static int common_no = 0x7f080013;
        public static int common_search = 0x7f080014;
        public static int save_ok = 0x7f080018;
        public static int file_exist = 0x7f080019;
        public static int save_failed = 0x7f08001a;
        public static int network_hint_no = 0x7f08001b;
        public static int general_now_time = 0x7f08001c;
        public static int general_minute_time = 0x7f08001d;
        public static int general_hour_time = 0x7f08001e;
        public static int general_yesterday_time = 0x7f08001f;
        public static int general_day_time = 0x7f080020;
        public static int general_year_time = 0x7f080021;
        public static int time_today = 0x7f080015;
        public static int time_yesterday = 0x7f080016;
        public static int time_more = 0x7f080017;

        public static int app_name = 0x7f080022;
        public static int hello_world = 0x7f080023;
        public static int action_settings = 0x7f080024;
        public static int commonutill_submitfail_insertsim = 0x7f080000;
        public static int commonutill_notmobilephonenumber = 0x7f080001;
        public static int commonutill_sendsuccess = 0x7f080002;
        public static int no_sdcard = 0x7f080003;
        public static int no_sd_make_this_error = 0x7f080004;
        public static int utils_yesterday = 0x7f080005;
        public static int today = 0x7f080007;
        public static int yesterday = 0x7f080006;
    }

    public static final class style {
        public static int MyDialog = 0x7f060000;
    }
 // begin 声明属性
    public static final class styleable {
            /**
             * Attributes that can be used with a SlidingMenu.
             * <p>
             * Includes the following attributes:
             * 
             * <table>
             * <colgroup align="left" />
             * <colgroup align="left" />
             * <tr>
             * <th>Attribute</th>
             * <th>Description</th>
             * </tr>
             * <tr>
             * <td><code>{@link #SlidingMenu_behindOffset com.obvalin.cmccuc:behindOffset}</code></td>
             * <td></td>
             * </tr>
             * <tr>
             * <td><code>{@link #SlidingMenu_behindScrollScale com.obvalin.cmccuc:behindScrollScale}</code></td>
             * <td></td>
             * </tr>
             * <tr>
             * <td><code>{@link #SlidingMenu_behindWidth com.obvalin.cmccuc:behindWidth}</code></td>
             * <td></td>
             * </tr>
             * <tr>
             * <td><code>{@link #SlidingMenu_fadeDegree com.obvalin.cmccuc:fadeDegree}</code></td>
             * <td></td>
             * </tr>
             * <tr>
             * <td><code>{@link #SlidingMenu_fadeEnabled com.obvalin.cmccuc:fadeEnabled}</code></td>
             * <td></td>
             * </tr>
             * <tr>
             * <td><code>{@link #SlidingMenu_mode com.obvalin.cmccuc:mode}</code></td>
             * <td></td>
             * </tr>
             * <tr>
             * <td><code>{@link #SlidingMenu_selectorDrawable com.obvalin.cmccuc:selectorDrawable}</code></td>
             * <td></td>
             * </tr>
             * <tr>
             * <td><code>{@link #SlidingMenu_selectorEnabled com.obvalin.cmccuc:selectorEnabled}</code></td>
             * <td></td>
             * </tr>
             * <tr>
             * <td><code>{@link #SlidingMenu_shadowDrawable com.obvalin.cmccuc:shadowDrawable}</code></td>
             * <td></td>
             * </tr>
             * <tr>
             * <td><code>{@link #SlidingMenu_shadowWidth com.obvalin.cmccuc:shadowWidth}</code></td>
             * <td></td>
             * </tr>
             * <tr>
             * <td><code>{@link #SlidingMenu_touchModeAbove com.obvalin.cmccuc:touchModeAbove}</code></td>
             * <td></td>
             * </tr>
             * <tr>
             * <td><code>{@link #SlidingMenu_touchModeBehind com.obvalin.cmccuc:touchModeBehind}</code></td>
             * <td></td>
             * </tr>
             * <tr>
             * <td><code>{@link #SlidingMenu_viewAbove com.obvalin.cmccuc:viewAbove}</code></td>
             * <td></td>
             * </tr>
             * <tr>
             * <td><code>{@link #SlidingMenu_viewBehind com.obvalin.cmccuc:viewBehind}</code></td>
             * <td></td>
             * </tr>
             * </table>
             * 
             * @see #SlidingMenu_behindOffset
             * @see #SlidingMenu_behindScrollScale
             * @see #SlidingMenu_behindWidth
             * @see #SlidingMenu_fadeDegree
             * @see #SlidingMenu_fadeEnabled
             * @see #SlidingMenu_mode
             * @see #SlidingMenu_selectorDrawable
             * @see #SlidingMenu_selectorEnabled
             * @see #SlidingMenu_shadowDrawable
             * @see #SlidingMenu_shadowWidth
             * @see #SlidingMenu_touchModeAbove
             * @see #SlidingMenu_touchModeBehind
             * @see #SlidingMenu_viewAbove
             * @see #SlidingMenu_viewBehind
             */
            public static final int[] SlidingMenu = {
                    0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003,
                    0x7f010004, 0x7f010005, 0x7f010006, 0x7f010007,
                    0x7f010008, 0x7f010009, 0x7f01000a, 0x7f01000b,
                    0x7f01000c, 0x7f01000d
            };
            /**
             * <p>
             * This symbol is the offset within the {@link #SlidingMenu}
             * array to be used with the symbol {@link #SlidingMenu_behindOffset}
             * (the resource identifier is <var>com.obvalin.cmccuc:behindOffset</var>).
             * 
             * @attr name com.obvalin.cmccuc:behindOffset
             */
            public static int SlidingMenu_behindOffset = 3;
            /**
             * <p>
             * This symbol is the offset within the {@link #SlidingMenu}
             * array to be used with the symbol {@link #SlidingMenu_behindScrollScale}
             * (the resource identifier is <var>com.obvalin.cmccuc:behindScrollScale</var>).
             * 
             * @attr name com.obvalin.cmccuc:behindScrollScale
             */
            public static int SlidingMenu_behindScrollScale = 5;
            /**
             * <p>
             * This symbol is the offset within the {@link #SlidingMenu}
             * array to be used with the symbol {@link #SlidingMenu_behindWidth}
             * (the resource identifier is <var>com.obvalin.cmccuc:behindWidth</var>).
             * 
             * @attr name com.obvalin.cmccuc:behindWidth
             */
            public static int SlidingMenu_behindWidth = 4;
            /**
             * <p>
             * This symbol is the offset within the {@link #SlidingMenu}
             * array to be used with the symbol {@link #SlidingMenu_fadeDegree}
             * (the resource identifier is <var>com.obvalin.cmccuc:fadeDegree</var>).
             * 
             * @attr name com.obvalin.cmccuc:fadeDegree
             */
            public static int SlidingMenu_fadeDegree = 11;
            /**
             * <p>
             * This symbol is the offset within the {@link #SlidingMenu}
             * array to be used with the symbol {@link #SlidingMenu_fadeEnabled}
             * (the resource identifier is <var>com.obvalin.cmccuc:fadeEnabled</var>).
             * 
             * @attr name com.obvalin.cmccuc:fadeEnabled
             */
            public static int SlidingMenu_fadeEnabled = 10;
            /**
             * <p>
             * This symbol is the offset within the {@link #SlidingMenu}
             * array to be used with the symbol {@link #SlidingMenu_mode}
             * (the resource identifier is <var>com.obvalin.cmccuc:mode</var>).
             * 
             * @attr name com.obvalin.cmccuc:mode
             */
            public static int SlidingMenu_mode = 0;
            /**
             * <p>
             * This symbol is the offset within the {@link #SlidingMenu}
             * array to be used with the symbol {@link #SlidingMenu_selectorDrawable}
             * (the resource identifier is <var>com.obvalin.cmccuc:selectorDrawable</var>).
             * 
             * @attr name com.obvalin.cmccuc:selectorDrawable
             */
            public static int SlidingMenu_selectorDrawable = 13;
            /**
             * <p>
             * This symbol is the offset within the {@link #SlidingMenu}
             * array to be used with the symbol {@link #SlidingMenu_selectorEnabled}
             * (the resource identifier is <var>com.obvalin.cmccuc:selectorEnabled</var>).
             * 
             * @attr name com.obvalin.cmccuc:selectorEnabled
             */
            public static int SlidingMenu_selectorEnabled = 12;
            /**
             * <p>
             * This symbol is the offset within the {@link #SlidingMenu}
             * array to be used with the symbol {@link #SlidingMenu_shadowDrawable}
             * (the resource identifier is <var>com.obvalin.cmccuc:shadowDrawable</var>).
             * 
             * @attr name com.obvalin.cmccuc:shadowDrawable
             */
            public static int SlidingMenu_shadowDrawable = 8;
            /**
             * <p>
             * This symbol is the offset within the {@link #SlidingMenu}
             * array to be used with the symbol {@link #SlidingMenu_shadowWidth}
             * (the resource identifier is <var>com.obvalin.cmccuc:shadowWidth</var>).
             * 
             * @attr name com.obvalin.cmccuc:shadowWidth
             */
            public static int SlidingMenu_shadowWidth = 9;
            /**
             * <p>
             * This symbol is the offset within the {@link #SlidingMenu}
             * array to be used with the symbol {@link #SlidingMenu_touchModeAbove}
             * (the resource identifier is <var>com.obvalin.cmccuc:touchModeAbove</var>).
             * 
             * @attr name com.obvalin.cmccuc:touchModeAbove
             */
            public static int SlidingMenu_touchModeAbove = 6;
            /**
             * <p>
             * This symbol is the offset within the {@link #SlidingMenu}
             * array to be used with the symbol {@link #SlidingMenu_touchModeBehind}
             * (the resource identifier is <var>com.obvalin.cmccuc:touchModeBehind</var>).
             * 
             * @attr name com.obvalin.cmccuc:touchModeBehind
             */
            public static int SlidingMenu_touchModeBehind = 7;
            /**
             * <p>
             * This symbol is the offset within the {@link #SlidingMenu}
             * array to be used with the symbol {@link #SlidingMenu_viewAbove}
             * (the resource identifier is <var>com.obvalin.cmccuc:viewAbove</var>).
             * 
             * @attr name com.obvalin.cmccuc:viewAbove
             */
            public static int SlidingMenu_viewAbove = 1;
            /**
             * <p>
             * This symbol is the offset within the {@link #SlidingMenu}
             * array to be used with the symbol {@link #SlidingMenu_viewBehind}
             * (the resource identifier is <var>com.obvalin.cmccuc:viewBehind</var>).
             * 
             * @attr name com.obvalin.cmccuc:viewBehind
             */
            public static int SlidingMenu_viewBehind = 2;
            
            /**
             * Attributes that can be used with a SwipeListView.
             * <p>
             * Includes the following attributes:
             * 
             * <table>
             * <colgroup align="left" />
             * <colgroup align="left" />
             * <tr>
             * <th>Attribute</th>
             * <th>Description</th>
             * </tr>
             * <tr>
             * <td><code>{@link #SwipeListView_swipeActionLeft com.obvalin.cmccuc:swipeActionLeft}</code></td>
             * <td></td>
             * </tr>
             * <tr>
             * <td><code>{@link #SwipeListView_swipeActionRight com.obvalin.cmccuc:swipeActionRight}</code></td>
             * <td></td>
             * </tr>
             * <tr>
             * <td><code>{@link #SwipeListView_swipeAnimationTime com.obvalin.cmccuc:swipeAnimationTime}</code></td>
             * <td></td>
             * </tr>
             * <tr>
             * <td><code>{@link #SwipeListView_swipeBackView com.obvalin.cmccuc:swipeBackView}</code></td>
             * <td></td>
             * </tr>
             * <tr>
             * <td><code>{@link #SwipeListView_swipeBackViewClickable com.obvalin.cmccuc:swipeBackViewClickable}</code></td>
             * <td></td>
             * </tr>
             * <tr>
             * <td><code>{@link #SwipeListView_swipeCloseAllItemsWhenMoveList com.obvalin.cmccuc:swipeCloseAllItemsWhenMoveList}</code></td>
             * <td></td>
             * </tr>
             * <tr>
             * <td><code>{@link #SwipeListView_swipeDrawableChecked com.obvalin.cmccuc:swipeDrawableChecked}</code></td>
             * <td></td>
             * </tr>
             * <tr>
             * <td><code>{@link #SwipeListView_swipeDrawableUnchecked com.obvalin.cmccuc:swipeDrawableUnchecked}</code></td>
             * <td></td>
             * </tr>
             * <tr>
             * <td><code>{@link #SwipeListView_swipeFrontView com.obvalin.cmccuc:swipeFrontView}</code></td>
             * <td></td>
             * </tr>
             * <tr>
             * <td><code>{@link #SwipeListView_swipeMode com.obvalin.cmccuc:swipeMode}</code></td>
             * <td></td>
             * </tr>
             * <tr>
             * <td><code>{@link #SwipeListView_swipeOffsetLeft com.obvalin.cmccuc:swipeOffsetLeft}</code></td>
             * <td></td>
             * </tr>
             * <tr>
             * <td><code>{@link #SwipeListView_swipeOffsetRight com.obvalin.cmccuc:swipeOffsetRight}</code></td>
             * <td></td>
             * </tr>
             * <tr>
             * <td><code>{@link #SwipeListView_swipeOpenOnLongPress com.obvalin.cmccuc:swipeOpenOnLongPress}</code></td>
             * <td></td>
             * </tr>
             * </table>
             * 
             * @see #SwipeListView_swipeActionLeft
             * @see #SwipeListView_swipeActionRight
             * @see #SwipeListView_swipeAnimationTime
             * @see #SwipeListView_swipeBackView
             * @see #SwipeListView_swipeBackViewClickable
             * @see #SwipeListView_swipeCloseAllItemsWhenMoveList
             * @see #SwipeListView_swipeDrawableChecked
             * @see #SwipeListView_swipeDrawableUnchecked
             * @see #SwipeListView_swipeFrontView
             * @see #SwipeListView_swipeMode
             * @see #SwipeListView_swipeOffsetLeft
             * @see #SwipeListView_swipeOffsetRight
             * @see #SwipeListView_swipeOpenOnLongPress
             */
            public static final int[] SwipeListView = {
                    0x7f01000e, 0x7f01000f, 0x7f010010, 0x7f010011,
                    0x7f010012, 0x7f010013, 0x7f010014, 0x7f010015,
                    0x7f010016, 0x7f010017, 0x7f010018, 0x7f010019,
                    0x7f01001a
            };
            /**
             * <p>
             * This symbol is the offset within the {@link #SwipeListView}
             * array to be used with the symbol {@link #SwipeListView_swipeActionLeft}
             * (the resource identifier is <var>com.obvalin.cmccuc:swipeActionLeft</var>).
             * 
             * @attr name com.obvalin.cmccuc:swipeActionLeft
             */
            public static int SwipeListView_swipeActionLeft = 9;
            /**
             * <p>
             * This symbol is the offset within the {@link #SwipeListView}
             * array to be used with the symbol {@link #SwipeListView_swipeActionRight}
             * (the resource identifier is <var>com.obvalin.cmccuc:swipeActionRight</var>).
             * 
             * @attr name com.obvalin.cmccuc:swipeActionRight
             */
            public static int SwipeListView_swipeActionRight = 10;
            /**
             * <p>
             * This symbol is the offset within the {@link #SwipeListView}
             * array to be used with the symbol {@link #SwipeListView_swipeAnimationTime}
             * (the resource identifier is <var>com.obvalin.cmccuc:swipeAnimationTime</var>).
             * 
             * @attr name com.obvalin.cmccuc:swipeAnimationTime
             */
            public static int SwipeListView_swipeAnimationTime = 2;
            /**
             * <p>
             * This symbol is the offset within the {@link #SwipeListView}
             * array to be used with the symbol {@link #SwipeListView_swipeBackView}
             * (the resource identifier is <var>com.obvalin.cmccuc:swipeBackView</var>).
             * 
             * @attr name com.obvalin.cmccuc:swipeBackView
             */
            public static int SwipeListView_swipeBackView = 7;
            /**
             * <p>
             * This symbol is the offset within the {@link #SwipeListView}
             * array to be used with the symbol {@link #SwipeListView_swipeBackViewClickable}
             * (the resource identifier is <var>com.obvalin.cmccuc:swipeBackViewClickable</var>).
             * 
             * @attr name com.obvalin.cmccuc:swipeBackViewClickable
             */
            public static int SwipeListView_swipeBackViewClickable = 1;
            /**
             * <p>
             * This symbol is the offset within the {@link #SwipeListView}
             * array to be used with the symbol {@link #SwipeListView_swipeCloseAllItemsWhenMoveList}
             * (the resource identifier is <var>com.obvalin.cmccuc:swipeCloseAllItemsWhenMoveList</var>).
             * 
             * @attr name com.obvalin.cmccuc:swipeCloseAllItemsWhenMoveList
             */
            public static int SwipeListView_swipeCloseAllItemsWhenMoveList = 5;
            /**
             * <p>
             * This symbol is the offset within the {@link #SwipeListView}
             * array to be used with the symbol {@link #SwipeListView_swipeDrawableChecked}
             * (the resource identifier is <var>com.obvalin.cmccuc:swipeDrawableChecked</var>).
             * 
             * @attr name com.obvalin.cmccuc:swipeDrawableChecked
             */
            public static int SwipeListView_swipeDrawableChecked = 11;
            /**
             * <p>
             * This symbol is the offset within the {@link #SwipeListView}
             * array to be used with the symbol {@link #SwipeListView_swipeDrawableUnchecked}
             * (the resource identifier is <var>com.obvalin.cmccuc:swipeDrawableUnchecked</var>).
             * 
             * @attr name com.obvalin.cmccuc:swipeDrawableUnchecked
             */
            public static int SwipeListView_swipeDrawableUnchecked = 12;
            /**
             * <p>
             * This symbol is the offset within the {@link #SwipeListView}
             * array to be used with the symbol {@link #SwipeListView_swipeFrontView}
             * (the resource identifier is <var>com.obvalin.cmccuc:swipeFrontView</var>).
             * 
             * @attr name com.obvalin.cmccuc:swipeFrontView
             */
            public static int SwipeListView_swipeFrontView = 6;
            /**
             * <p>
             * This symbol is the offset within the {@link #SwipeListView}
             * array to be used with the symbol {@link #SwipeListView_swipeMode}
             * (the resource identifier is <var>com.obvalin.cmccuc:swipeMode</var>).
             * 
             * @attr name com.obvalin.cmccuc:swipeMode
             */
            public static int SwipeListView_swipeMode = 8;
            /**
             * <p>
             * This symbol is the offset within the {@link #SwipeListView}
             * array to be used with the symbol {@link #SwipeListView_swipeOffsetLeft}
             * (the resource identifier is <var>com.obvalin.cmccuc:swipeOffsetLeft</var>).
             * 
             * @attr name com.obvalin.cmccuc:swipeOffsetLeft
             */
            public static int SwipeListView_swipeOffsetLeft = 3;
            /**
             * <p>
             * This symbol is the offset within the {@link #SwipeListView}
             * array to be used with the symbol {@link #SwipeListView_swipeOffsetRight}
             * (the resource identifier is <var>com.obvalin.cmccuc:swipeOffsetRight</var>).
             * 
             * @attr name com.obvalin.cmccuc:swipeOffsetRight
             */
            public static int SwipeListView_swipeOffsetRight = 4;
            /**
             * <p>
             * This symbol is the offset within the {@link #SwipeListView}
             * array to be used with the symbol {@link #SwipeListView_swipeOpenOnLongPress}
             * (the resource identifier is <var>com.obvalin.cmccuc:swipeOpenOnLongPress</var>).
             * 
             * @attr name com.obvalin.cmccuc:swipeOpenOnLongPress
             */
            public static int SwipeListView_swipeOpenOnLongPress = 0;
        };
        public static final class menu {
            public static int main = 0x7f0a0000;
        }
}
