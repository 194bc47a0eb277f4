/*
 * Cancels the shared toast after ToastUtil's timeout.
 */
package unnamed;

final class HideToastTask implements Runnable {
	@Override
	public void run() {
		ToastUtil.toast.cancel();
	}
}
