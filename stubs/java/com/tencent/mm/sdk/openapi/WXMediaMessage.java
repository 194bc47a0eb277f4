/* Stand-in for the WeChat share SDK's media message (a messaging app that isn't here). */
package com.tencent.mm.sdk.openapi;

public class WXMediaMessage {
	public String title;
	public String description;
	public byte[] thumbData;
	public IMediaObject mediaObject;
}
