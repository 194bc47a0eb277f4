package com.ximalaya.subting.android;

/**
 * Animation ids. The 0x04 byte marks the anim type, and the low 16 bits run from 0x0000 to 0x0011
 * with no gaps, one per entry, 18 entries in all.
 */
public final class R$anim {
	public static final int act_anim_in = 0x7f040000;
	public static final int act_anim_in2 = 0x7f040001;
	public static final int act_anim_out = 0x7f040002;
	public static final int act_anim_out2 = 0x7f040003;
	public static final int fade_in = 0x7f040004;
	public static final int fade_out = 0x7f040005;
	public static final int layout_bottom_to_top_slide = 0x7f040006;
	public static final int push_down_in = 0x7f040007;
	public static final int push_down_out = 0x7f040008;
	public static final int push_left_in = 0x7f040009;
	public static final int push_left_out = 0x7f04000a;
	public static final int push_up_in = 0x7f04000b;
	public static final int push_up_out = 0x7f04000c;
	public static final int slide_in_left = 0x7f04000d;
	public static final int slide_in_right = 0x7f04000e;
	public static final int slide_out_left = 0x7f04000f;
	public static final int slide_out_right = 0x7f040010;
	public static final int slide_right = 0x7f040011;
}
