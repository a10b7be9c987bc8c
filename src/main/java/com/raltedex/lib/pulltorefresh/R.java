package com.raltedex.lib.pulltorefresh;

public final class R {

    public static final class color {
        public static final int lib_ptr_text_loading_info = 2131361918;
    }

    public static final class dimen {
        public static final int lib_ptr_text_loading_info = 2131165381;
    }

    public static final class id {
        public static final int ll_footer = 2131493511;
        public static final int ll_header = 2131493509;
        public static final int ll_refresh = 2131493510;
        public static final int ll_root = 2131493508;
        public static final int iv_image = 2131493514;
        public static final int tv_content = 2131493404;
    }

    public static final class layout {
        public static final int view_pull_to_refresh_root = 2130903237;
        public static final int view_simple_image_loading = 2130903240;
        public static final int view_simple_text_loading = 2130903241;
    }

    public static final class string {
        public static final int app_name = 2131099690;
        public static final int lib_ptr_footer_class = 2131099802;
        public static final int lib_ptr_header_class = 2131099803;
        public static final int lib_ptr_state_pull_to_refresh_footer = 2131099804;
        public static final int lib_ptr_state_pull_to_refresh_header = 2131099805;
        public static final int lib_ptr_state_refreshing_failure_footer = 2131099806;
        public static final int lib_ptr_state_refreshing_failure_header = 2131099807;
        public static final int lib_ptr_state_refreshing_footer = 2131099808;
        public static final int lib_ptr_state_refreshing_header = 2131099809;
        public static final int lib_ptr_state_refreshing_success_footer = 2131099810;
        public static final int lib_ptr_state_refreshing_success_header = 2131099811;
        public static final int lib_ptr_state_release_to_refresh_footer = 2131099812;
        public static final int lib_ptr_state_release_to_refresh_header = 2131099813;
    }
}
