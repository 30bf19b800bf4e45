package com.mt.p2b.resources;

public final class R
{
    public static final class attr
    {
        /** circleCrop
         This attribute is true if this image should be display in a circle. */
        public static final int circleCrop=2130837585;
        public static final int imageAspectRatio=2130837667;
        public static final int imageAspectRatioAdjust=2130837668;
        public static final int buttonSize=2130837571;
        public static final int colorScheme=2130837600;
        public static final int scopeUris=2130837722;
    }
    public static final class color
    {
        public static final int common_google_signin_btn_text_dark_default=2130968644;
        public static final int common_google_signin_btn_text_dark_disabled=2130968645;
        public static final int common_google_signin_btn_text_dark_focused=2130968646;
        public static final int common_google_signin_btn_text_dark_pressed=2130968647;
        public static final int common_google_signin_btn_text_light_default=2130968649;
        public static final int common_google_signin_btn_text_light_disabled=2130968650;
        public static final int common_google_signin_btn_text_light_focused=2130968651;
        public static final int common_google_signin_btn_text_light_pressed=2130968652;
    }
    public static final class dimen
    {
        public static final int activity_horizontal_margin=2131034187;
    }
    public static final class drawable
    {
        public static final int ic_launcher=2131099778;
        public static final int ic_onesignal_large_icon_default=2131099779;
        public static final int ic_stat_onesignal_default=2131099780;
    }
    public static final class id
    {
        public static final int adjust_height=2131165211;
        public static final int adjust_width=2131165212;
        public static final int auto=2131165217;
        public static final int dark=2131165257;
        public static final int icon_only=2131165275;
        public static final int light=2131165283;
        public static final int none=2131165295;
        public static final int standard=2131165335;
        public static final int wide=2131165356;
    }
    public static final class integer
    {
        public static final int google_play_services_version=2131230724;
    }
    public static final class mipmap
    {
        public static final int ic_launcher=2131361794;
        public static final int ic_launcher_background=2131361795;
        public static final int ic_launcher_foreground=2131361796;
        public static final int ic_launcher_round=2131361797;
    }
    public static final class string
    {
        public static final int action_settings=2131427357;
        public static final int app_name=2131427358;
        /** The value will be 32 random hex digits, grouped by 8 with dashes, as
        such:
        11111111-22222222-33333333-44444444
        DO NOT USE THIS API...THIS IS NOT PUBLIC */
        public static final int com_crashlytics_android_build_id=2131427359;
        public static final int common_google_play_services_enable_button=2131427385;
        public static final int common_google_play_services_enable_text=2131427386;
        public static final int common_google_play_services_enable_title=2131427387;
        public static final int common_google_play_services_install_button=2131427388;
        public static final int common_google_play_services_install_text=2131427389;
        public static final int common_google_play_services_install_title=2131427390;
        public static final int common_google_play_services_notification_ticker=2131427392;
        public static final int common_google_play_services_unsupported_text=2131427394;
        public static final int common_google_play_services_update_button=2131427395;
        public static final int common_google_play_services_update_text=2131427396;
        public static final int common_google_play_services_update_title=2131427397;
        public static final int common_google_play_services_updating_text=2131427398;
        public static final int common_google_play_services_wear_update_text=2131427399;
        public static final int common_open_on_phone=2131427400;
        public static final int common_signin_button_text=2131427401;
        public static final int common_signin_button_text_long=2131427402;
        public static final int facebook_app_id=2131427403;
        public static final int google_app_id=2131427407;
        public static final int google_play_games_services_app_id=2131427408;
        public static final int hello_world=2131427409;
    }
    public static final class style
    {
        public static final int AppBaseTheme=2131492869;
    }
    public static final class styleable
    {
        public static final int[] LoadingImageView=new int[]{2130837585,2130837667,2130837668};
        public static final int LoadingImageView_circleCrop=0;
        public static final int LoadingImageView_imageAspectRatio=1;
        public static final int LoadingImageView_imageAspectRatioAdjust=2;
        public static final int[] SignInButton=new int[]{2130837571,2130837600,2130837722};
        public static final int SignInButton_buttonSize=0;
        public static final int SignInButton_colorScheme=1;
        public static final int SignInButton_scopeUris=2;
    }
    public static final class xml
    {
        public static final int network_security_config=2131623936;
    }
}
