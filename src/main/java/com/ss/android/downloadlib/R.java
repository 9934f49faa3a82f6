package com.ss.android.downloadlib;

public final class R {

    public static final class string {
        public static final int app_name = 2131820601;
        public static final int app_download_confirm = 2131820599;
        public static final int file_download_confirm = 2131820818;
        public static final int download_no_application_title = 2131820777;
        public static final int notification_download = 2131821160;
        public static final int notification_downloading = 2131821171;
        public static final int notification_paused_in_background = 2131821173;
        public static final int notification_download_complete_open = 2131821162;
        public static final int notification_download_complete = 2131821161;
        public static final int notification_download_failed = 2131821164;
        public static final int notification_download_space_failed = 2131821170;
        public static final int notification_need_wifi_for_size = 2131821172;
        public static final int notification_download_pause = 2131821167;
        public static final int notification_download_resume = 2131821169;
        public static final int notification_download_install = 2131821165;
        public static final int notification_download_open = 2131821166;
        public static final int notification_download_restart = 2131821168;
        public static final int notification_download_delete = 2131821163;
        public static final int tip = 2131821336;
        public static final int download_unknown_title = 2131820780;
        public static final int download_remaining = 2131820779;
        public static final int download_percent = 2131820778;
        public static final int button_queue_for_wifi = 2131820679;
        public static final int button_cancel_download = 2131820678;
        public static final int button_start_now = 2131820680;
        public static final int wifi_recommended_title = 2131821376;
        public static final int wifi_recommended_body = 2131821375;
        public static final int wifi_required_title = 2131821378;
        public static final int wifi_required_body = 2131821377;
        public static final int appdownloader_download_unknown_title = 2131820610;
        public static final int appdownloader_download_remaining = 2131820609;
        public static final int appdownloader_download_percent = 2131820608;
        public static final int appdownloader_button_queue_for_wifi = 2131820606;
        public static final int appdownloader_button_cancel_download = 2131820605;
        public static final int appdownloader_button_start_now = 2131820607;
        public static final int appdownloader_tip = 2131820636;
        public static final int appdownloader_wifi_recommended_body = 2131820637;
        public static final int appdownloader_wifi_recommended_title = 2131820638;
        public static final int appdownloader_wifi_required_body = 2131820639;
        public static final int appdownloader_wifi_required_title = 2131820640;
        public static final int appdownloader_notification_download = 2131820616;
        public static final int appdownloader_notification_downloading = 2131820628;
        public static final int appdownloader_notification_paused_in_background = 2131820630;
        public static final int appdownloader_notification_download_complete_with_install = 2131820618;
        public static final int appdownloader_notification_download_complete_without_install = 2131820619;
        public static final int appdownloader_notification_download_space_failed = 2131820627;
        public static final int appdownloader_notification_need_wifi_for_size = 2131820629;
        public static final int appdownloader_notification_download_failed = 2131820621;
        public static final int appdownloader_notification_download_pause = 2131820624;
        public static final int appdownloader_notification_download_resume = 2131820626;
        public static final int appdownloader_notification_download_open = 2131820623;
        public static final int appdownloader_notification_download_restart = 2131820625;
        public static final int appdownloader_notification_download_install = 2131820622;
        public static final int appdownloader_notification_download_delete = 2131820620;
        public static final int appdownloader_notification_prepare = 2131820631;
        public static final int appdownloader_notification_request_btn_no = 2131820632;
        public static final int appdownloader_notification_request_btn_yes = 2131820633;
        public static final int appdownloader_notification_request_message = 2131820634;
        public static final int appdownloader_notification_request_title = 2131820635;
        public static final int appdownloader_duration_hours = 2131820611;
        public static final int appdownloader_duration_minutes = 2131820612;
        public static final int appdownloader_duration_seconds = 2131820613;
        public static final int appdownloader_notification_download_complete_open = 2131820617;
        public static final int appdownloader_label_cancel = 2131820614;
        public static final int appdownloader_label_ok = 2131820615;
        public static final int toast_download_app = 2131821340;
        public static final int cancel = 2131820682;
        public static final int ok = 2131821177;
        public static final int back_dialog_title = 2131820656;
        public static final int back_dialog_message = 2131820655;
        public static final int back_dialog_confirm_title = 2131820651;
        public static final int back_dialog_exit = 2131820653;
        public static final int back_dialog_install = 2131820654;
        public static final int back_dialog_default_app_name = 2131820652;
        public static final int back_dialog_cancel_install = 2131820650;
        public static final int open_app_dialog_default_app_name = 2131821179;
        public static final int open = 2131821178;
        public static final int open_app_failed_toast = 2131821180;
        public static final int landing_page_download_toast_mine = 2131821095;
        public static final int landing_page_download_toast_file_manager = 2131821094;
        public static final int label_confirm = 2131821084;
        public static final int label_cancel = 2131821083;
        public static final int label_ok = 2131821085;
        public static final int execute_delay_download_toast = 2131820808;
        public static final int ad_download_permission_denied = 2131820586;
        public static final int download_file_package_no_match_toast_msg = 2131820774;
        public static final int download_manage_toast = 2131820775;
        public static final int ad_download_open_third_app_denied = 2131820585;
        public static final int confirm = 2131820765;
        public static final int download_manager_notifiction_downloaded = 2131820776;
        public static final int duration_seconds = 2131820783;
        public static final int duration_minutes = 2131820782;
        public static final int duration_hours = 2131820781;
        public static final int network_dialog_warn_order_wifi_download = 2131821150;
        public static final int network_dialog_warn_continue_download = 2131821148;
        public static final int network_dialog_warn_message = 2131821149;
        public static final int network_dialog_warn_title = 2131821151;
        public static final int network_disallow_dialog_warn_message = 2131821152;

        private string() {
        }
    }

    public static final class style {
        public static final int download_progress_bar = 2131886690;
        public static final int NotificationTitle = 2131886328;
        public static final int NotificationText = 2131886327;
        public static final int appdownloader_style_progress_bar = 2131886680;
        public static final int appdownloader_style_detail_download_progress_bar = 2131886677;
        public static final int appdownloader_style_notification_title = 2131886679;
        public static final int appdownloader_style_notification_text = 2131886678;

        private style() {
        }
    }

    public static final class layout {
        public static final int appdownloader_notification_layout = 2131492925;
        public static final int download_notification_layout = 2131492999;

        private layout() {
        }
    }

    public static final class id {
        public static final int appdownloader_download_progress = 2131296357;
        public static final int download_progress = 2131296526;
        public static final int appdownloader_download_size = 2131296358;
        public static final int download_size = 2131296527;
        public static final int appdownloader_download_status = 2131296359;
        public static final int download_status = 2131296528;
        public static final int appdownloader_icon = 2131296364;
        public static final int icon = 2131296704;
        public static final int action = 2131296297;
        public static final int appdownloader_action = 2131296355;
        public static final int appdownloader_root = 2131296365;
        public static final int root = 2131297330;
        public static final int appdownloader_desc = 2131296356;
        public static final int desc = 2131296508;
        public static final int appdownloader_download_success_status = 2131296362;
        public static final int download_success_status = 2131296531;
        public static final int appdownloader_download_success_size = 2131296361;
        public static final int download_success_size = 2131296530;
        public static final int appdownloader_download_text = 2131296363;
        public static final int download_text = 2131296532;
        public static final int appdownloader_download_success = 2131296360;
        public static final int download_success = 2131296529;

        private id() {
        }
    }

    public static final class drawable {
        public static final int appdownloader_action_bg = 2131230820;
        public static final int appdownloader_download_progress_bar_horizontal = 2131230824;
        public static final int download_action_bg = 2131231004;
        public static final int download_progress_bar_horizontal = 2131231005;
        public static final int appdownloader_download_progress_bar_horizontal_night = 2131230825;
        public static final int appdownloader_detail_download_success_bg = 2131230823;
        public static final int appdownloader_detail_download_progress_bar_horizontal = 2131230822;
        public static final int appdownloader_ad_detail_download_progress = 2131230821;
        public static final int doneicon_popup_textpage = 2131231003;

        private drawable() {
        }
    }

    public static final class color {
        public static final int appdownloader_notification_title_color = 2131099697;
        public static final int appdownloader_detail_download_blue = 2131099690;
        public static final int appdownloader_detail_download_blue_pressed = 2131099691;
        public static final int appdownloader_detail_download_white = 2131099694;
        public static final int appdownloader_detail_download_white_pressed = 2131099695;
        public static final int appdownloader_detail_download_divider = 2131099692;
        public static final int appdownloader_notification_material_background_color = 2131099696;
        public static final int appdownloader_detail_download_gray = 2131099693;
        public static final int appdownloader_s1 = 2131099698;
        public static final int appdownloader_s13 = 2131099699;
        public static final int appdownloader_s18 = 2131099700;
        public static final int appdownloader_s4 = 2131099701;
        public static final int appdownloader_s8 = 2131099702;

        private color() {
        }
    }
}
