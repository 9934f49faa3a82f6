package com.bytedance.sso.lark;

public final class R {

    public static final class dimen {
        public static final int lark_sso_title_bar_height = 0x7f0701a0;
    }

    public static final class drawable {
        public static final int lark_sso_ic_back = 0x7f080361;
    }

    public static final class id {
        public static final int back = 0x7f09007b;
        public static final int lark_sso_bottom_bar = 0x7f09025f;
        public static final int lark_sso_go_lark = 0x7f090260;
        public static final int lark_sso_guide = 0x7f090261;
        public static final int lark_sso_title_bar = 0x7f090262;
        public static final int lark_sso_webview = 0x7f090263;
        public static final int title = 0x7f0904d7;
    }

    public static final class layout {
        public static final int activity_lark_sso = 0x7f0c002a;
    }
}
