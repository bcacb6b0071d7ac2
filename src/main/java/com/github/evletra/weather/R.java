package com.github.evletra.weather;

public final class R
{
    public R()
    {
    }

    public static final class attr
    {

        public static final int angle = 0x7f04002a;
        public static final int fadeOutTime = 0x7f0400ab;
        public static final int font = 0x7f0400b1;
        public static final int fontProviderAuthority = 0x7f0400b3;
        public static final int fontProviderCerts = 0x7f0400b4;
        public static final int fontProviderFetchStrategy = 0x7f0400b5;
        public static final int fontProviderFetchTimeout = 0x7f0400b6;
        public static final int fontProviderPackage = 0x7f0400b7;
        public static final int fontProviderQuery = 0x7f0400b8;
        public static final int fontStyle = 0x7f0400b9;
        public static final int fontWeight = 0x7f0400ba;
        public static final int fps = 0x7f0400bc;
        public static final int lifeTime = 0x7f04011a;
        public static final int numParticles = 0x7f040132;
        public static final int orientationMode = 0x7f040134;
        public static final int startingWeather = 0x7f040166;

        public attr()
        {
        }
    }

    public static final class integer
    {

        public static final int status_bar_notification_info_maxnum = 0x7f0a000a;

        public integer()
        {
        }
    }

    public static final class bool
    {

        public static final int abc_action_bar_embed_tabs = 0x7f050000;

        public bool()
        {
        }
    }

    public static final class color
    {

        public static final int notification_action_color_filter = 0x7f060060;
        public static final int notification_icon_bg_color = 0x7f060061;
        public static final int ripple_material_light = 0x7f060074;
        public static final int secondary_text_default_material_light = 0x7f060076;

        public color()
        {
        }
    }

    public static final class dimen
    {

        public static final int big_confetti_size = 0x7f07004d;
        public static final int compat_button_inset_horizontal_material = 0x7f070051;
        public static final int compat_button_inset_vertical_material = 0x7f070052;
        public static final int compat_button_padding_horizontal_material = 0x7f070053;
        public static final int compat_button_padding_vertical_material = 0x7f070054;
        public static final int compat_control_corner_material = 0x7f070055;
        public static final int confetti_default_elevation = 0x7f070056;
        public static final int default_confetti_size = 0x7f070057;
        public static final int default_explosion_radius = 0x7f070058;
        public static final int default_velocity_fast = 0x7f070059;
        public static final int default_velocity_normal = 0x7f07005a;
        public static final int default_velocity_slow = 0x7f07005b;
        public static final int notification_action_icon_size = 0x7f070091;
        public static final int notification_action_text_size = 0x7f070092;
        public static final int notification_big_circle_margin = 0x7f070093;
        public static final int notification_content_margin_start = 0x7f070094;
        public static final int notification_large_icon_height = 0x7f070095;
        public static final int notification_large_icon_width = 0x7f070096;
        public static final int notification_main_column_padding_top = 0x7f070097;
        public static final int notification_media_narrow_margin = 0x7f070098;
        public static final int notification_right_icon_size = 0x7f070099;
        public static final int notification_right_side_padding_top = 0x7f07009a;
        public static final int notification_small_icon_background_padding = 0x7f07009b;
        public static final int notification_small_icon_size_as_large = 0x7f07009c;
        public static final int notification_subtext_size = 0x7f07009d;
        public static final int notification_top_pad = 0x7f07009e;
        public static final int notification_top_pad_large_text = 0x7f07009f;

        public dimen()
        {
        }
    }

    public static final class drawable
    {

        public static final int notification_action_background = 0x7f080081;
        public static final int notification_bg = 0x7f080082;
        public static final int notification_bg_low = 0x7f080083;
        public static final int notification_bg_low_normal = 0x7f080084;
        public static final int notification_bg_low_pressed = 0x7f080085;
        public static final int notification_bg_normal = 0x7f080086;
        public static final int notification_bg_normal_pressed = 0x7f080087;
        public static final int notification_icon_background = 0x7f080088;
        public static final int notification_template_icon_bg = 0x7f080089;
        public static final int notification_template_icon_low_bg = 0x7f08008a;
        public static final int notification_tile_bg = 0x7f08008b;
        public static final int notify_panel_notification_icon_bg = 0x7f08008c;
        public static final int rain = 0x7f080093;
        public static final int snow = 0x7f080094;

        public drawable()
        {
        }
    }

    public static final class id
    {

        public static final int DISABLE = 0x7f090002;
        public static final int ENABLE = 0x7f090003;
        public static final int RAIN = 0x7f090006;
        public static final int SNOW = 0x7f090008;
        public static final int SUN = 0x7f090009;
        public static final int action_container = 0x7f090013;
        public static final int action_divider = 0x7f090015;
        public static final int action_image = 0x7f090016;
        public static final int action_text = 0x7f09001c;
        public static final int actions = 0x7f09001d;
        public static final int async = 0x7f090025;
        public static final int blocking = 0x7f090029;
        public static final int chronometer = 0x7f090032;
        public static final int forever = 0x7f090063;
        public static final int icon = 0x7f09006f;
        public static final int icon_group = 0x7f090070;
        public static final int info = 0x7f090074;
        public static final int italic = 0x7f090076;
        public static final int line1 = 0x7f09007d;
        public static final int line3 = 0x7f09007e;
        public static final int normal = 0x7f090090;
        public static final int notification_background = 0x7f090091;
        public static final int notification_main_column = 0x7f090096;
        public static final int notification_main_column_container = 0x7f090097;
        public static final int right_icon = 0x7f0900af;
        public static final int right_side = 0x7f0900b0;
        public static final int tag_transition_group = 0x7f0900ec;
        public static final int text = 0x7f0900f0;
        public static final int text2 = 0x7f0900f1;
        public static final int time = 0x7f0900fb;
        public static final int title = 0x7f0900fd;

        public id()
        {
        }
    }

    public static final class layout
    {

        public static final int notification_action = 0x7f0b002b;
        public static final int notification_action_tombstone = 0x7f0b002c;
        public static final int notification_template_custom_big = 0x7f0b0033;
        public static final int notification_template_icon_group = 0x7f0b0034;
        public static final int notification_template_part_chronometer = 0x7f0b0038;
        public static final int notification_template_part_time = 0x7f0b0039;

        public layout()
        {
        }
    }

    public static final class string
    {

        public static final int app_name = 0x7f0e001d;
        public static final int status_bar_notification_info_overflow = 0x7f0e0043;

        public string()
        {
        }
    }

    public static final class style
    {

        public static final int TextAppearance_Compat_Notification = 0x7f0f00f1;
        public static final int TextAppearance_Compat_Notification_Info = 0x7f0f00f2;
        public static final int TextAppearance_Compat_Notification_Line2 = 0x7f0f00f4;
        public static final int TextAppearance_Compat_Notification_Time = 0x7f0f00f7;
        public static final int TextAppearance_Compat_Notification_Title = 0x7f0f00f9;
        public static final int Widget_Compat_NotificationActionContainer = 0x7f0f016f;
        public static final int Widget_Compat_NotificationActionText = 0x7f0f0170;

        public style()
        {
        }
    }

    public static final class styleable
    {

        public static final int FontFamilyFont[] = {
            0x1010532, 0x1010533, 0x101053f, 0x7f0400b1, 0x7f0400b9, 0x7f0400ba
        };
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_font = 3;
        public static final int FontFamilyFont_fontStyle = 4;
        public static final int FontFamilyFont_fontWeight = 5;
        public static final int FontFamily[] = {
            0x7f0400b3, 0x7f0400b4, 0x7f0400b5, 0x7f0400b6, 0x7f0400b7, 0x7f0400b8
        };

        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;

        public static final int WeatherView[] = {
            0x7f04002a, 0x7f0400ab, 0x7f0400bc, 0x7f04011a, 0x7f040132, 0x7f040134, 0x7f040166
        };

        public static final int WeatherView_angle = 0;
        public static final int WeatherView_fadeOutTime = 1;
        public static final int WeatherView_fps = 2;
        public static final int WeatherView_lifeTime = 3;
        public static final int WeatherView_numParticles = 4;
        public static final int WeatherView_orientationMode = 5;
        public static final int WeatherView_startingWeather = 6;

        public styleable()
        {
        }
    }


}
