/* Stand-in for the WeChat share SDK's request base class (a messaging app that isn't here). */
package com.tencent.mm.sdk.openapi;

public abstract class BaseReq {
	public String transaction;
}
