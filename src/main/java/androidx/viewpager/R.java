package androidx.viewpager;

public final class R {
   private R() {
   }

   public static final class attr {
      public static final int alpha = 2130903086;
      public static final int font = 2130903556;
      public static final int fontProviderAuthority = 2130903558;
      public static final int fontProviderCerts = 2130903559;
      public static final int fontProviderFetchStrategy = 2130903561;
      public static final int fontProviderFetchTimeout = 2130903562;
      public static final int fontProviderPackage = 2130903563;
      public static final int fontProviderQuery = 2130903564;
      public static final int fontStyle = 2130903566;
      public static final int fontVariationSettings = 2130903567;
      public static final int fontWeight = 2130903568;
      public static final int ttcIndex = 2130904296;

      private attr() {
      }
   }

   public static final class color {
      public static final int notification_action_color_filter = 2131034898;
      public static final int notification_icon_bg_color = 2131034899;
      public static final int ripple_material_light = 2131034917;
      public static final int secondary_text_default_material_light = 2131034920;

      private color() {
      }
   }

   public static final class dimen {
      public static final int compat_button_inset_horizontal_material = 2131099742;
      public static final int compat_button_inset_vertical_material = 2131099743;
      public static final int compat_button_padding_horizontal_material = 2131099744;
      public static final int compat_button_padding_vertical_material = 2131099745;
      public static final int compat_control_corner_material = 2131099746;
      public static final int compat_notification_large_icon_max_height = 2131099747;
      public static final int compat_notification_large_icon_max_width = 2131099748;
      public static final int notification_action_icon_size = 2131100454;
      public static final int notification_action_text_size = 2131100455;
      public static final int notification_big_circle_margin = 2131100456;
      public static final int notification_content_margin_start = 2131100457;
      public static final int notification_large_icon_height = 2131100458;
      public static final int notification_large_icon_width = 2131100459;
      public static final int notification_main_column_padding_top = 2131100460;
      public static final int notification_media_narrow_margin = 2131100461;
      public static final int notification_right_icon_size = 2131100462;
      public static final int notification_right_side_padding_top = 2131100463;
      public static final int notification_small_icon_background_padding = 2131100464;
      public static final int notification_small_icon_size_as_large = 2131100465;
      public static final int notification_subtext_size = 2131100466;
      public static final int notification_top_pad = 2131100467;
      public static final int notification_top_pad_large_text = 2131100468;

      private dimen() {
      }
   }

   public static final class drawable {
      public static final int notification_action_background = 2131165472;
      public static final int notification_bg = 2131165473;
      public static final int notification_bg_low = 2131165474;
      public static final int notification_bg_low_normal = 2131165475;
      public static final int notification_bg_low_pressed = 2131165476;
      public static final int notification_bg_normal = 2131165477;
      public static final int notification_bg_normal_pressed = 2131165478;
      public static final int notification_icon_background = 2131165479;
      public static final int notification_template_icon_bg = 2131165481;
      public static final int notification_template_icon_low_bg = 2131165482;
      public static final int notification_tile_bg = 2131165483;
      public static final int notify_panel_notification_icon_bg = 2131165484;

      private drawable() {
      }
   }

   public static final class id {
      public static final int action_container = 2131296316;
      public static final int action_divider = 2131296318;
      public static final int action_image = 2131296319;
      public static final int action_text = 2131296325;
      public static final int actions = 2131296326;
      public static final int async = 2131296342;
      public static final int blocking = 2131296360;
      public static final int chronometer = 2131296418;
      public static final int forever = 2131296524;
      public static final int icon = 2131296546;
      public static final int icon_group = 2131296547;
      public static final int info = 2131296559;
      public static final int italic = 2131296562;
      public static final int line1 = 2131296585;
      public static final int line3 = 2131296586;
      public static final int normal = 2131296671;
      public static final int notification_background = 2131296673;
      public static final int notification_main_column = 2131296674;
      public static final int notification_main_column_container = 2131296675;
      public static final int right_icon = 2131296725;
      public static final int right_side = 2131296726;
      public static final int tag_transition_group = 2131296815;
      public static final int tag_unhandled_key_event_manager = 2131296816;
      public static final int tag_unhandled_key_listeners = 2131296817;
      public static final int text = 2131296819;
      public static final int text2 = 2131296820;
      public static final int time = 2131296835;
      public static final int title = 2131296836;

      private id() {
      }
   }

   public static final class integer {
      public static final int status_bar_notification_info_maxnum = 2131361865;

      private integer() {
      }
   }

   public static final class layout {
      public static final int notification_action = 2131493006;
      public static final int notification_action_tombstone = 2131493007;
      public static final int notification_template_custom_big = 2131493014;
      public static final int notification_template_icon_group = 2131493015;
      public static final int notification_template_part_chronometer = 2131493019;
      public static final int notification_template_part_time = 2131493020;

      private layout() {
      }
   }

   public static final class string {
      public static final int status_bar_notification_info_overflow = 2131820978;

      private string() {
      }
   }

   public static final class style {
      public static final int TextAppearance_Compat_Notification = 2131886549;
      public static final int TextAppearance_Compat_Notification_Info = 2131886550;
      public static final int TextAppearance_Compat_Notification_Line2 = 2131886552;
      public static final int TextAppearance_Compat_Notification_Time = 2131886555;
      public static final int TextAppearance_Compat_Notification_Title = 2131886557;
      public static final int Widget_Compat_NotificationActionContainer = 2131886922;
      public static final int Widget_Compat_NotificationActionText = 2131886923;

      private style() {
      }
   }

   public static final class styleable {
      public static final int ColorStateListItem_alpha = 3;
      public static final int ColorStateListItem_android_alpha = 1;
      public static final int ColorStateListItem_android_color = 0;
      public static final int ColorStateListItem_android_lStar = 2;
      public static final int ColorStateListItem_lStar = 4;
      public static final int FontFamilyFont_android_font = 0;
      public static final int FontFamilyFont_android_fontStyle = 2;
      public static final int FontFamilyFont_android_fontVariationSettings = 4;
      public static final int FontFamilyFont_android_fontWeight = 1;
      public static final int FontFamilyFont_android_ttcIndex = 3;
      public static final int FontFamilyFont_font = 5;
      public static final int FontFamilyFont_fontStyle = 6;
      public static final int FontFamilyFont_fontVariationSettings = 7;
      public static final int FontFamilyFont_fontWeight = 8;
      public static final int FontFamilyFont_ttcIndex = 9;
      public static final int FontFamily_fontProviderAuthority = 0;
      public static final int FontFamily_fontProviderCerts = 1;
      public static final int FontFamily_fontProviderFallbackQuery = 2;
      public static final int FontFamily_fontProviderFetchStrategy = 3;
      public static final int FontFamily_fontProviderFetchTimeout = 4;
      public static final int FontFamily_fontProviderPackage = 5;
      public static final int FontFamily_fontProviderQuery = 6;
      public static final int FontFamily_fontProviderSystemFontFamily = 7;
      public static final int GradientColorItem_android_color = 0;
      public static final int GradientColorItem_android_offset = 1;
      public static final int GradientColor_android_centerColor = 7;
      public static final int GradientColor_android_centerX = 3;
      public static final int GradientColor_android_centerY = 4;
      public static final int GradientColor_android_endColor = 1;
      public static final int GradientColor_android_endX = 10;
      public static final int GradientColor_android_endY = 11;
      public static final int GradientColor_android_gradientRadius = 5;
      public static final int GradientColor_android_startColor = 0;
      public static final int GradientColor_android_startX = 8;
      public static final int GradientColor_android_startY = 9;
      public static final int GradientColor_android_tileMode = 6;
      public static final int GradientColor_android_type = 2;
      public static final int[] ColorStateListItem = new int[]{16843173, 16843551, 16844359, 2130903086, 2130903682};
      public static final int[] FontFamily = new int[]{2130903558, 2130903559, 2130903560, 2130903561, 2130903562, 2130903563, 2130903564, 2130903565};
      public static final int[] FontFamilyFont = new int[]{16844082, 16844083, 16844095, 16844143, 16844144, 2130903556, 2130903566, 2130903567, 2130903568, 2130904296};
      public static final int[] GradientColor = new int[]{16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
      public static final int[] GradientColorItem = new int[]{16843173, 16844052};

      private styleable() {
      }
   }
}
