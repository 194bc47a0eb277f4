/* Stand-in for the WeChat share SDK's API (a messaging app that isn't here). */
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {

	boolean registerApp(String appId);

	boolean sendReq(BaseReq req);
}
