/* Stand-in for the TalkingData analytics agent (an analytics service, not rebuilt here): does nothing. */
package com.tendcloud.tenddata;

import android.app.Activity;
import android.content.Context;

public class TCAgent {

	public static void onPause(Activity activity) {
	}

	public static void onResume(Activity activity) {
	}

	public static void onError(Context context, Throwable error) {
	}
}
