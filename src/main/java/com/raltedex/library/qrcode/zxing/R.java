package com.raltedex.library.qrcode.zxing;

public final class R {
	public static final class color {
		public static final int possible_result_points=0x7f0a00a5;
		public static final int result_view=0x7f0a00bd;
		public static final int viewfinder_frame=0x7f0a00e7;
		public static final int viewfinder_laser=0x7f0a00e8;
		public static final int viewfinder_mask=0x7f0a00e9;
	}
	public static final class dimen {
		public static final int activity_horizontal_margin=0x7f070010;
		public static final int activity_vertical_margin=0x7f07004f;
	}
    public static final class drawable {
        public static final int ic_launcher=0x7f02006d;
        public static final int qrcode_scan_line=0x7f02018f;
    }
    public static final class id {
    	public static final int act_capture_ll_all=0x7f0c0082;
    	public static final int act_capture_sv_preview_view=0x7f0c0080;
		public static final int act_capture_vv_viewfinder_view=0x7f0c0081;
    	public static final int action_settings=0x7f0c0294;
    }
    public static final class layout {
    	public static final int act_capture=0x7f030020;
        public static final int activity_main=0x7f03002c;
    }
	public static final class menu {
        public static final int main=0x7f0e0000;
    }
    public static final class raw {
        public static final int beep=0x7f050000;
		public static final int realm_properties=0x7f050001;
    }
    public static final class string {
        public static final int action_settings=0x7f060029;
		public static final int app_name=0x7f06002a;
        public static final int hello_world=0x7f060035;
        public static final int scan_text=0x7f0600bc;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f08000b;
        public static final int AppTheme=0x7f0800ae;
    }
}
