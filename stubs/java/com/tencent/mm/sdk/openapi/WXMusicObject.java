/* Stand-in for the WeChat share SDK's music object (a messaging app that isn't here). */
package com.tencent.mm.sdk.openapi;

public class WXMusicObject implements IMediaObject {
	public String musicUrl;
	public String musicDataUrl;
}
