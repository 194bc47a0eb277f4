package com.ximalaya.subting.android;

/**
 * Attribute ids of type 0x01, using indices 0 through 4.
 */
public final class R$attr {
	public static final int border_color = 0x7f010002;
	public static final int border_width = 0x7f010001;
	public static final int corner_radius = 0x7f010000;
	public static final int pressdown_shade = 0x7f010004;
	public static final int round_background = 0x7f010003;
}
