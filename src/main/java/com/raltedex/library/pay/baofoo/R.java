package com.raltedex.library.pay.baofoo;

public final class R {
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f070010;
        public static final int activity_vertical_margin=0x7f07004f;
    }
    public static final class drawable {
        public static final int ic_launcher=0x7f02006d;
    }
    public static final class id {
        public static final int action_settings=0x7f0c0294;
    }
    public static final class layout {
        public static final int activity_main=0x7f03002c;
    }
    public static final class menu {
        public static final int main=0x7f0e0000;
    }
    public static final class string {
        public static final int action_settings=0x7f060029;
        public static final int app_name=0x7f06002a;
        public static final int hello_world=0x7f060035;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f08000b;
        public static final int AppTheme=0x7f0800ae;
    }
}
