package com.google.android.gms.appindexing;

public final class R {
  public static final class attr {
        public static final int buttonSize = 2130772056;
        public static final int circleCrop = 2130772035;
        public static final int colorScheme = 2130772057;
        public static final int imageAspectRatio = 2130772034;
        public static final int imageAspectRatioAdjust = 2130772033;
        public static final int scopeUris = 2130772058;
    }
  public static final class color {
        public static final int common_action_bar_splitter = 2131558422;
        public static final int common_google_signin_btn_text_dark = 2131558491;
        public static final int common_google_signin_btn_text_dark_default = 2131558423;
        public static final int common_google_signin_btn_text_dark_disabled = 2131558424;
        public static final int common_google_signin_btn_text_dark_focused = 2131558425;
        public static final int common_google_signin_btn_text_dark_pressed = 2131558426;
        public static final int common_google_signin_btn_text_light = 2131558492;
        public static final int common_google_signin_btn_text_light_default = 2131558427;
        public static final int common_google_signin_btn_text_light_disabled = 2131558428;
        public static final int common_google_signin_btn_text_light_focused = 2131558429;
        public static final int common_google_signin_btn_text_light_pressed = 2131558430;
        public static final int common_plus_signin_btn_text_dark = 2131558493;
        public static final int common_plus_signin_btn_text_dark_default = 2131558431;
        public static final int common_plus_signin_btn_text_dark_disabled = 2131558432;
        public static final int common_plus_signin_btn_text_dark_focused = 2131558433;
        public static final int common_plus_signin_btn_text_dark_pressed = 2131558434;
        public static final int common_plus_signin_btn_text_light = 2131558494;
        public static final int common_plus_signin_btn_text_light_default = 2131558435;
        public static final int common_plus_signin_btn_text_light_disabled = 2131558436;
        public static final int common_plus_signin_btn_text_light_focused = 2131558437;
        public static final int common_plus_signin_btn_text_light_pressed = 2131558438;
    }
  public static final class dimen {
  }
  public static final class drawable {
        public static final int common_full_open_on_phone = 2130837568;
        public static final int common_google_signin_btn_icon_dark = 2130837569;
        public static final int common_google_signin_btn_icon_dark_disabled = 2130837570;
        public static final int common_google_signin_btn_icon_dark_focused = 2130837571;
        public static final int common_google_signin_btn_icon_dark_normal = 2130837572;
        public static final int common_google_signin_btn_icon_dark_pressed = 2130837573;
        public static final int common_google_signin_btn_icon_light = 2130837574;
        public static final int common_google_signin_btn_icon_light_disabled = 2130837575;
        public static final int common_google_signin_btn_icon_light_focused = 2130837576;
        public static final int common_google_signin_btn_icon_light_normal = 2130837577;
        public static final int common_google_signin_btn_icon_light_pressed = 2130837578;
        public static final int common_google_signin_btn_text_dark = 2130837579;
        public static final int common_google_signin_btn_text_dark_disabled = 2130837580;
        public static final int common_google_signin_btn_text_dark_focused = 2130837581;
        public static final int common_google_signin_btn_text_dark_normal = 2130837582;
        public static final int common_google_signin_btn_text_dark_pressed = 2130837583;
        public static final int common_google_signin_btn_text_light = 2130837584;
        public static final int common_google_signin_btn_text_light_disabled = 2130837585;
        public static final int common_google_signin_btn_text_light_focused = 2130837586;
        public static final int common_google_signin_btn_text_light_normal = 2130837587;
        public static final int common_google_signin_btn_text_light_pressed = 2130837588;
        public static final int common_ic_googleplayservices = 2130837589;
        public static final int common_plus_signin_btn_icon_dark = 2130837590;
        public static final int common_plus_signin_btn_icon_dark_disabled = 2130837591;
        public static final int common_plus_signin_btn_icon_dark_focused = 2130837592;
        public static final int common_plus_signin_btn_icon_dark_normal = 2130837593;
        public static final int common_plus_signin_btn_icon_dark_pressed = 2130837594;
        public static final int common_plus_signin_btn_icon_light = 2130837595;
        public static final int common_plus_signin_btn_icon_light_disabled = 2130837596;
        public static final int common_plus_signin_btn_icon_light_focused = 2130837597;
        public static final int common_plus_signin_btn_icon_light_normal = 2130837598;
        public static final int common_plus_signin_btn_icon_light_pressed = 2130837599;
        public static final int common_plus_signin_btn_text_dark = 2130837600;
        public static final int common_plus_signin_btn_text_dark_disabled = 2130837601;
        public static final int common_plus_signin_btn_text_dark_focused = 2130837602;
        public static final int common_plus_signin_btn_text_dark_normal = 2130837603;
        public static final int common_plus_signin_btn_text_dark_pressed = 2130837604;
        public static final int common_plus_signin_btn_text_light = 2130837605;
        public static final int common_plus_signin_btn_text_light_disabled = 2130837606;
        public static final int common_plus_signin_btn_text_light_focused = 2130837607;
        public static final int common_plus_signin_btn_text_light_normal = 2130837608;
        public static final int common_plus_signin_btn_text_light_pressed = 2130837609;
    }
  public static final class id {
        public static final int adjust_height = 2131623963;
        public static final int adjust_width = 2131623964;
        public static final int auto = 2131623973;
        public static final int dark = 2131623974;
        public static final int icon_only = 2131623970;
        public static final int light = 2131623975;
        public static final int none = 2131623950;
        public static final int normal = 2131623946;
        public static final int standard = 2131623971;
        public static final int wide = 2131623972;
        public static final int wrap_content = 2131623976;
    }
  public static final class integer {
        public static final int google_play_services_version = 2131427332;
    }
  public static final class layout {
  }
  public static final class raw {
  }
  public static final class string {
        public static final int auth_google_play_services_client_facebook_display_name = 2131165237;
        public static final int auth_google_play_services_client_google_display_name = 2131165238;
        public static final int common_google_play_services_api_unavailable_text = 2131165201;
        public static final int common_google_play_services_enable_button = 2131165202;
        public static final int common_google_play_services_enable_text = 2131165203;
        public static final int common_google_play_services_enable_title = 2131165204;
        public static final int common_google_play_services_install_button = 2131165205;
        public static final int common_google_play_services_install_text_phone = 2131165206;
        public static final int common_google_play_services_install_text_tablet = 2131165207;
        public static final int common_google_play_services_install_title = 2131165208;
        public static final int common_google_play_services_invalid_account_text = 2131165209;
        public static final int common_google_play_services_invalid_account_title = 2131165210;
        public static final int common_google_play_services_network_error_text = 2131165211;
        public static final int common_google_play_services_network_error_title = 2131165212;
        public static final int common_google_play_services_notification_ticker = 2131165213;
        public static final int common_google_play_services_restricted_profile_text = 2131165214;
        public static final int common_google_play_services_restricted_profile_title = 2131165215;
        public static final int common_google_play_services_sign_in_failed_text = 2131165216;
        public static final int common_google_play_services_sign_in_failed_title = 2131165217;
        public static final int common_google_play_services_unknown_issue = 2131165218;
        public static final int common_google_play_services_unsupported_text = 2131165219;
        public static final int common_google_play_services_unsupported_title = 2131165220;
        public static final int common_google_play_services_update_button = 2131165221;
        public static final int common_google_play_services_update_text = 2131165222;
        public static final int common_google_play_services_update_title = 2131165223;
        public static final int common_google_play_services_updating_text = 2131165224;
        public static final int common_google_play_services_updating_title = 2131165225;
        public static final int common_google_play_services_wear_update_text = 2131165226;
        public static final int common_open_on_phone = 2131165227;
        public static final int common_signin_button_text = 2131165228;
        public static final int common_signin_button_text_long = 2131165229;
    }
  public static final class style {
  }
  public static final class styleable {
        public static final int[] LoadingImageView = {
			2130772033, 2130772034, 2130772035
		};
        public static final int LoadingImageView_circleCrop = 2;
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_imageAspectRatioAdjust = 0;
        public static final int[] SignInButton = {
			2130772056, 2130772057, 2130772058
		};
        public static final int SignInButton_buttonSize = 0;
        public static final int SignInButton_colorScheme = 1;
        public static final int SignInButton_scopeUris = 2;
    }
}
