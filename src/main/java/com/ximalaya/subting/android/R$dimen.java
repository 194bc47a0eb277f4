package com.ximalaya.subting.android;

/**
 * Dimension ids use type byte 0x08 and indices 0x0000 to 0x0011. The padding sizes run large,
 * medium, small at 0x08, 0x09, 0x0a.
 */
public final class R$dimen {
	public static final int activity_horizontal_margin = 0x7f080011;
	public static final int album_hot_item_corner_radius = 0x7f080010;
	public static final int dialog_bottom_margin = 0x7f080003;
	public static final int dialog_btn_close_right_margin = 0x7f080004;
	public static final int dialog_btn_close_top_margin = 0x7f080005;
	public static final int dialog_left_margin = 0x7f080000;
	public static final int dialog_right_margin = 0x7f080002;
	public static final int dialog_title_height = 0x7f080007;
	public static final int dialog_title_logo_left_margin = 0x7f080006;
	public static final int dialog_top_margin = 0x7f080001;
	public static final int finding_hot_item_corner_radius = 0x7f08000f;
	public static final int listview_head = 0x7f08000b;
	public static final int msg_care_head = 0x7f08000c;
	public static final int padding_large = 0x7f080008;
	public static final int padding_medium = 0x7f080009;
	public static final int padding_small = 0x7f08000a;
	public static final int title_bar_height = 0x7f08000e;
	public static final int user_act_head = 0x7f08000d;
}
