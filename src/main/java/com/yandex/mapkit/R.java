package com.yandex.mapkit;

public final class R {
	private R() {
	}

	public static final class drawable {
		// aapt resource value: 0x7f080145
		public static final int notification_action_background = 0x7f080145;

		// aapt resource value: 0x7f080146
		public static final int notification_bg = 0x7f080146;

		// aapt resource value: 0x7f080147
		public static final int notification_bg_low = 0x7f080147;

		// aapt resource value: 0x7f080148
		public static final int notification_bg_low_normal = 0x7f080148;

		// aapt resource value: 0x7f080149
		public static final int notification_bg_low_pressed = 0x7f080149;

		// aapt resource value: 0x7f08014a
		public static final int notification_bg_normal = 0x7f08014a;

		// aapt resource value: 0x7f08014b
		public static final int notification_bg_normal_pressed = 0x7f08014b;

		// aapt resource value: 0x7f08014c
		public static final int notification_icon_background = 0x7f08014c;

		// aapt resource value: 0x7f08014d
		public static final int notification_template_icon_bg = 0x7f08014d;

		// aapt resource value: 0x7f08014e
		public static final int notification_template_icon_low_bg = 0x7f08014e;

		// aapt resource value: 0x7f08014f
		public static final int notification_tile_bg = 0x7f08014f;

		// aapt resource value: 0x7f080151
		public static final int notify_panel_notification_icon_bg = 0x7f080151;

		// aapt resource value: 0x7f08016b
		public static final int yandex_logo_en = 0x7f08016b;

		// aapt resource value: 0x7f08016c
		public static final int yandex_logo_en_white = 0x7f08016c;

		// aapt resource value: 0x7f08016d
		public static final int yandex_logo_ru = 0x7f08016d;

		// aapt resource value: 0x7f08016e
		public static final int yandex_logo_ru_white = 0x7f08016e;

		private drawable() {
		}
	}

	public static final class id {
		// aapt resource value: 0x7f090167
		public static final int italic = 0x7f090167;

		// aapt resource value: 0x7f09015d
		public static final int info = 0x7f09015d;

		// aapt resource value: 0x7f0902b7
		public static final int text = 0x7f0902b7;

		// aapt resource value: 0x7f09017e
		public static final int line1 = 0x7f09017e;

		// aapt resource value: 0x7f0902ca
		public static final int title = 0x7f0902ca;

		// aapt resource value: 0x7f090035
		public static final int action_container = 0x7f090035;

		// aapt resource value: 0x7f0901f2
		public static final int notification_main_column_container = 0x7f0901f2;

		// aapt resource value: 0x7f090060
		public static final int blocking = 0x7f090060;

		// aapt resource value: 0x7f090238
		public static final int right_side = 0x7f090238;

		// aapt resource value: 0x7f0901f0
		public static final int notification_background = 0x7f0901f0;

		// aapt resource value: 0x7f090038
		public static final int action_image = 0x7f090038;

		// aapt resource value: 0x7f090237
		public static final int right_icon = 0x7f090237;

		// aapt resource value: 0x7f090037
		public static final int action_divider = 0x7f090037;

		// aapt resource value: 0x7f09003e
		public static final int action_text = 0x7f09003e;

		// aapt resource value: 0x7f09003f
		public static final int actions = 0x7f09003f;

		// aapt resource value: 0x7f09008f
		public static final int chronometer = 0x7f09008f;

		// aapt resource value: 0x7f090149
		public static final int icon = 0x7f090149;

		// aapt resource value: 0x7f09014b
		public static final int icon_group = 0x7f09014b;

		// aapt resource value: 0x7f09010f
		public static final int forever = 0x7f09010f;

		// aapt resource value: 0x7f090055
		public static final int async = 0x7f090055;

		// aapt resource value: 0x7f09017f
		public static final int line3 = 0x7f09017f;

		// aapt resource value: 0x7f0901e7
		public static final int normal = 0x7f0901e7;

		// aapt resource value: 0x7f0902b8
		public static final int text2 = 0x7f0902b8;

		// aapt resource value: 0x7f0902c7
		public static final int time = 0x7f0902c7;

		// aapt resource value: 0x7f0901f1
		public static final int notification_main_column = 0x7f0901f1;

		// aapt resource value: 0x7f0902a8
		public static final int tag_transition_group = 0x7f0902a8;

		private id() {
		}
	}

	public static final class layout {
		// aapt resource value: 0x7f0c00c1
		public static final int notification_action_tombstone = 0x7f0c00c1;

		// aapt resource value: 0x7f0c00c9
		public static final int notification_template_custom_big = 0x7f0c00c9;

		// aapt resource value: 0x7f0c00c0
		public static final int notification_action = 0x7f0c00c0;

		// aapt resource value: 0x7f0c00ca
		public static final int notification_template_icon_group = 0x7f0c00ca;

		// aapt resource value: 0x7f0c00ce
		public static final int notification_template_part_chronometer = 0x7f0c00ce;

		// aapt resource value: 0x7f0c00cf
		public static final int notification_template_part_time = 0x7f0c00cf;

		private layout() {
		}
	}

	public static final class string {
		// aapt resource value: 0x7f1001ba
		public static final int status_bar_notification_info_overflow = 0x7f1001ba;

		private string() {
		}
	}

	public static final class style {
		// aapt resource value: 0x7f110196
		public static final int TextAppearance_Compat_Notification_Info = 0x7f110196;

		// aapt resource value: 0x7f110198
		public static final int TextAppearance_Compat_Notification_Line2 = 0x7f110198;

		// aapt resource value: 0x7f11019b
		public static final int TextAppearance_Compat_Notification_Time = 0x7f11019b;

		// aapt resource value: 0x7f11019d
		public static final int TextAppearance_Compat_Notification_Title = 0x7f11019d;

		// aapt resource value: 0x7f110195
		public static final int TextAppearance_Compat_Notification = 0x7f110195;

		// aapt resource value: 0x7f110282
		public static final int Widget_Compat_NotificationActionContainer = 0x7f110282;

		// aapt resource value: 0x7f110283
		public static final int Widget_Compat_NotificationActionText = 0x7f110283;

		private style() {
		}
	}

	public static final class color {
		// aapt resource value: 0x7f0600fa
		public static final int notification_icon_bg_color = 0x7f0600fa;

		// aapt resource value: 0x7f06010a
		public static final int ripple_material_light = 0x7f06010a;

		// aapt resource value: 0x7f06010c
		public static final int secondary_text_default_material_light = 0x7f06010c;

		// aapt resource value: 0x7f0600f9
		public static final int notification_action_color_filter = 0x7f0600f9;

		private color() {
		}
	}

	public static final class dimen {
		// aapt resource value: 0x7f070141
		public static final int notification_right_icon_size = 0x7f070141;

		// aapt resource value: 0x7f070142
		public static final int notification_right_side_padding_top = 0x7f070142;

		// aapt resource value: 0x7f070143
		public static final int notification_small_icon_background_padding = 0x7f070143;

		// aapt resource value: 0x7f070144
		public static final int notification_small_icon_size_as_large = 0x7f070144;

		// aapt resource value: 0x7f070145
		public static final int notification_subtext_size = 0x7f070145;

		// aapt resource value: 0x7f070146
		public static final int notification_top_pad = 0x7f070146;

		// aapt resource value: 0x7f070147
		public static final int notification_top_pad_large_text = 0x7f070147;

		// aapt resource value: 0x7f07013f
		public static final int notification_main_column_padding_top = 0x7f07013f;

		// aapt resource value: 0x7f07013e
		public static final int notification_large_icon_width = 0x7f07013e;

		// aapt resource value: 0x7f07013d
		public static final int notification_large_icon_height = 0x7f07013d;

		// aapt resource value: 0x7f07013b
		public static final int notification_big_circle_margin = 0x7f07013b;

		// aapt resource value: 0x7f07013c
		public static final int notification_content_margin_start = 0x7f07013c;

		// aapt resource value: 0x7f070140
		public static final int notification_media_narrow_margin = 0x7f070140;

		// aapt resource value: 0x7f07013a
		public static final int notification_action_text_size = 0x7f07013a;

		// aapt resource value: 0x7f070139
		public static final int notification_action_icon_size = 0x7f070139;

		// aapt resource value: 0x7f070058
		public static final int compat_button_inset_vertical_material = 0x7f070058;

		// aapt resource value: 0x7f070057
		public static final int compat_button_inset_horizontal_material = 0x7f070057;

		// aapt resource value: 0x7f07005a
		public static final int compat_button_padding_vertical_material = 0x7f07005a;

		// aapt resource value: 0x7f070059
		public static final int compat_button_padding_horizontal_material = 0x7f070059;

		// aapt resource value: 0x7f07005b
		public static final int compat_control_corner_material = 0x7f07005b;

		private dimen() {
		}
	}

	public static final class bool {
		// aapt resource value: 0x7f050000
		public static final int abc_action_bar_embed_tabs = 0x7f050000;

		private bool() {
		}
	}

	public static final class integer {
		// aapt resource value: 0x7f0a0017
		public static final int status_bar_notification_info_maxnum = 0x7f0a0017;

		private integer() {
		}
	}

	public static final class attr {
		// aapt resource value: 0x7f04012b
		public static final int font = 0x7f04012b;

		// aapt resource value: 0x7f040133
		public static final int fontStyle = 0x7f040133;

		// aapt resource value: 0x7f040135
		public static final int fontWeight = 0x7f040135;

		// aapt resource value: 0x7f04012f
		public static final int fontProviderFetchStrategy = 0x7f04012f;

		// aapt resource value: 0x7f040130
		public static final int fontProviderFetchTimeout = 0x7f040130;

		// aapt resource value: 0x7f040131
		public static final int fontProviderPackage = 0x7f040131;

		// aapt resource value: 0x7f04012e
		public static final int fontProviderCerts = 0x7f04012e;

		// aapt resource value: 0x7f04012d
		public static final int fontProviderAuthority = 0x7f04012d;

		// aapt resource value: 0x7f040132
		public static final int fontProviderQuery = 0x7f040132;

		// aapt resource value: 0x7f0401e9
		public static final int movable = 0x7f0401e9;

		// aapt resource value: 0x7f0401ef
		public static final int noninteractive = 0x7f0401ef;

		// aapt resource value: 0x7f04020f
		public static final int renderDebug = 0x7f04020f;

		// aapt resource value: 0x7f0402ce
		public static final int vulkanEnabled = 0x7f0402ce;

		private attr() {
		}
	}

	public static final class styleable {
		public static final int[] FontFamily = { 0x7f04012d, 0x7f04012e, 0x7f04012f, 0x7f040130, 0x7f040131,
				0x7f040132 };
		public static final int FontFamily_fontProviderAuthority = 0;
		public static final int FontFamily_fontProviderCerts = 1;
		public static final int FontFamily_fontProviderFetchStrategy = 2;
		public static final int FontFamily_fontProviderFetchTimeout = 3;
		public static final int FontFamily_fontProviderPackage = 4;
		public static final int FontFamily_fontProviderQuery = 5;
		public static final int[] FontFamilyFont = { 0x01010532, 0x01010533, 0x0101053f, 0x0101056f, 0x01010570,
				0x7f04012b, 0x7f040133, 0x7f040134, 0x7f040135, 0x7f0402c0 };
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
		public static final int[] PlatformView = { 0x7f0401e9, 0x7f0401ef, 0x7f04020f, 0x7f0402ce };
		public static final int PlatformView_movable = 0;
		public static final int PlatformView_noninteractive = 1;
		public static final int PlatformView_renderDebug = 2;
		public static final int PlatformView_vulkanEnabled = 3;

		private styleable() {
		}
	}
}
