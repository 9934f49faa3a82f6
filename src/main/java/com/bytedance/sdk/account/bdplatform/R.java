package com.bytedance.sdk.account.bdplatform;

public final class R {
    public static final class attr {
        public static final int radius = 2130969192;

        private attr() {
        }
    }

    public static final class drawable {
        public static final int bd_platform_bg_process_dialog = 2131230851;
        public static final int bd_platform_bg_round_corner_btn = 2131230852;
        public static final int bd_platform_icon_loading_dialog = 2131230853;
        public static final int bd_platform_icon_scope_checkbox_selected = 2131230854;
        public static final int bd_platform_icon_scope_checkbox_unselected = 2131230855;
        public static final int bd_platform_icon_scope_selected = 2131230856;
        public static final int bd_platform_image_cube_left = 2131230857;
        public static final int bd_platform_image_cube_right = 2131230858;
        public static final int bd_platform_loading_dialog_style = 2131230859;

        private drawable() {
        }
    }

    public static final class id {
        public static final int auth_content = 2131296372;
        public static final int auth_desc_title = 2131296373;
        public static final int border = 2131296395;
        public static final int btn_login = 2131296412;
        public static final int checkbox_scope = 2131296444;
        public static final int icon_apply_auth_app = 2131296705;
        public static final int img_cube_left = 2131296715;
        public static final int img_cube_right = 2131296716;
        public static final int layout_auth_scope = 2131296886;
        public static final int layout_base_authorize = 2131296887;
        public static final int layout_content = 2131296888;
        public static final int layout_title_bar = 2131296899;
        public static final int loading_dialog_txt = 2131297073;
        public static final int progress_bar_loading = 2131297218;
        public static final int txt_apply_auth_app = 2131297807;
        public static final int txt_cancel = 2131297808;
        public static final int txt_grant_auth = 2131297809;
        public static final int user_name = 2131297832;
        public static final int user_portrait = 2131297833;

        private id() {
        }
    }

    public static final class layout {
        public static final int activity_base_bd_authorize = 2131492899;
        public static final int bd_platform_layout_checkbox_scope = 2131492935;
        public static final int bd_platform_layout_loading_dialog = 2131492936;

        private layout() {
        }
    }

    public static final class string {
        public static final int app_name = 2131820601;
        public static final int bd_platform_error_tips_cancel = 2131820660;
        public static final int bd_platform_error_tips_common = 2131820661;
        public static final int bd_platform_network_error_tips = 2131820662;
        public static final int bd_platform_title_bar_back = 2131820663;

        private string() {
        }
    }

    public static final class style {
        public static final int transparent_dialog = 2131886710;

        private style() {
        }
    }

    public static final class styleable {
        public static final int RoundImageView_radius = 0;
        public static final int[] RoundImageView = new int[]{2130969192};

        private styleable() {
        }
    }
}
