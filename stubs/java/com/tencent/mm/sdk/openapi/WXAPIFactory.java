/*
 * Stand-in for the WeChat share SDK's factory (a messaging app that isn't here). The API it makes
 * keeps the last request it was sent in lastRequest, so a run can read what was shared.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class WXAPIFactory {

	public static volatile BaseReq lastRequest;

	public static IWXAPI createWXAPI(Context context, final String appId, boolean checkSignature) {
		return new IWXAPI() {
			public boolean registerApp(String id) {
				return id != null;
			}

			// Records req only; WeChat receives nothing.
			public boolean sendReq(BaseReq req) {
				lastRequest = req;
				return req != null;
			}
		};
	}
}
