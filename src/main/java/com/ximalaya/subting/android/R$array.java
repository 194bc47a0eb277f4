package com.ximalaya.subting.android;

/**
 * Array ids share type byte 0x06. Entries are listed by name, not by id: about_list holds 0x000d
 * while megridview holds 0x0000. Each index from 0x0000 to 0x0018 is used exactly once.
 */
public final class R$array {
	public static final int about_list = 0x7f06000d;
	public static final int aboutour_list = 0x7f06000b;
	public static final int alram_list = 0x7f060009;
	public static final int findfriend_list = 0x7f060013;
	public static final int findingtags = 0x7f060004;
	public static final int megridview = 0x7f060000;
	public static final int meitem = 0x7f060018;
	public static final int myitembar = 0x7f060002;
	public static final int net_list = 0x7f06000a;
	public static final int net_setting = 0x7f060011;
	public static final int newregistertags = 0x7f060005;
	public static final int outnet_time_list = 0x7f060012;
	public static final int playshare_items = 0x7f060007;
	public static final int recordertags = 0x7f060003;
	public static final int repeat_list = 0x7f06000f;
	public static final int setting_push_list = 0x7f060016;
	public static final int setting_share_bind_list = 0x7f060015;
	public static final int setting_share_list = 0x7f060017;
	public static final int setting_share_unbind_list = 0x7f060014;
	public static final int sleep_delay_list = 0x7f060010;
	public static final int sleep_list = 0x7f06000e;
	public static final int soundsitembar = 0x7f060001;
	public static final int update_list = 0x7f06000c;
	public static final int upload_recorder_select_dialog_items = 0x7f060006;
	public static final int wake_list = 0x7f060008;
}
