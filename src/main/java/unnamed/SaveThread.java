package unnamed;

import com.ximalaya.subting.android.service.ExitSaveService;

/**
 * Saves the caches, clears the registry and trims the incomplete downloads when offline, under
 * the service's lock, then stops the service.
 */
public class SaveThread extends Thread {

	final ExitSaveService service;

	public SaveThread(ExitSaveService service) {
		this.service = service;
	}

	@Override
	public void run() {
		// The three steps run together under the shared lock; the service stops only after the
		// lock is released.
		synchronized (ExitSaveService.getLock()) {
			ExitSaveService.triggerSave(service);
			ExitSaveService.triggerFlush(service);
			ExitSaveService.triggerIncompleteTrim(service);
		}
		service.stopSelf();
	}
}
