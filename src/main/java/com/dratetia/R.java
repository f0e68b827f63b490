package com.dratetia;

public final class R {

    public static final class anim {
        public static final int backward_enter = 2130968576;
        public static final int backward_exit = 2130968577;
        public static final int fadein_enter = 2130968578;
        public static final int fadein_exit = 2130968579;
        public static final int fadeout_enter = 2130968580;
        public static final int fadeout_exit = 2130968581;
        public static final int forward_enter = 2130968582;
        public static final int forward_exit = 2130968583;
    }

    public static final class drawable {
        public static final int banner_dot_normal = 2130837512;
        public static final int banner_dot_selected = 2130837513;
        public static final int button_background_highlight = 2130837527;
        public static final int date_input_button_leap_normal = 2130837579;
        public static final int date_input_button_leap_pressed = 2130837580;
        public static final int date_input_button_lunar_normal = 2130837581;
        public static final int date_input_button_lunar_pressed = 2130837582;
        public static final int date_input_button_solar_normal = 2130837583;
        public static final int date_input_button_solar_pressed = 2130837584;
    }

    public static final class style {
        public static final int AppBaseTheme = 2131034112;
        public static final int AppTheme = 2131034113;
        public static final int Theme_Empty = 2131034114;
    }
}
