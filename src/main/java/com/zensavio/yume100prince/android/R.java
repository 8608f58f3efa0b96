package com.zensavio.yume100prince.android;

public final class R {
    public static final class drawable {
        public static final int icon = 2131165820;
        public static final int s_icon = 2131165821;
    }
}
