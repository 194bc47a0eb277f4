/*
 * Binder handed to bound clients; getService returns the service object itself, which only works
 * within one process.
 */
package unnamed;

import android.os.Binder;

import com.ximalaya.subting.android.service.LocalMediaService;

public class ServiceBinder extends Binder {

	final LocalMediaService service;

	public ServiceBinder(LocalMediaService service) {
		this.service = service;
	}

	public LocalMediaService getService() {
		return service;
	}
}
