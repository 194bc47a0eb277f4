/*
 * On each connectivity broadcast, refreshes the service's stored connectivity manager and active
 * network info, then picks the play quality from the current network type.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.ximalaya.subting.android.service.LocalMediaService;

/**
 * Keeps the service's network state and play quality current.
 */
public class NetworkReceiver extends BroadcastReceiver {

	final LocalMediaService service;

	public NetworkReceiver(LocalMediaService service) {
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		LocalMediaService.setConnectivityManager(service, cm);
		// The active network info is null when no network is up, and that null is stored as it
		// comes.
		LocalMediaService.setNetworkInfo(service, cm.getActiveNetworkInfo());
		// Play quality is set statically, not on this service instance.
		LocalMediaService.setPlayQuality(AppTools.getNetworkType(context));
	}
}
