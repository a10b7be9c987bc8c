package com.raltedex.lib.webview;

public final class R {
	public static final class array {
		public static final int lib_webview_arr_action_view_url=0x7f0b0000;
		public static final int lib_webview_arr_browsable_url=0x7f0b0001;
	}
}
