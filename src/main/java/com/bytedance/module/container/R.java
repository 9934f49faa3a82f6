package com.bytedance.module.container;

public final class R {

    public static final class attr {
        private attr() {
        }

        public static final int phv_module_name = 2130969143;
        public static final int phv_need_place = 2130969144;
        public static final int phv_view_name = 2130969145;
    }

    public static final class styleable {
        private styleable() {
        }

        public static final int[] PlaceholderView = {2130969143, 2130969144, 2130969145};
        public static final int PlaceholderView_phv_module_name = 0;
        public static final int PlaceholderView_phv_need_place = 1;
        public static final int PlaceholderView_phv_view_name = 2;
    }
}
