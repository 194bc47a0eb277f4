/*
 * Reuses one Toast for every message. Each show replaces the text and restarts a hide timer of the
 * given milliseconds.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

public class ToastUtil {
	static Toast toast;

	/**
	 * new Handler() binds to the Looper of the thread that first loads this class, so that thread
	 * must have one.
	 */
	private static Handler handler = new Handler();
	private static Runnable hideToastTask = new HideToastTask();

	public static void showToast(Context context, int stringResId, int timeout) {
		showToast(context, context.getResources().getString(stringResId),
				timeout);
	}

	public static void showToast(Context context, String message, int timeout) {
		// The pending hide is removed first so that an earlier, shorter timeout cannot cancel the
		// new message.
		handler.removeCallbacks(hideToastTask);
		if (toast != null) {
			toast.setText(message);
		} else {
			// The context used for the first message is kept by the shared toast for all later
			// messages.
			toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
		}
		handler.postDelayed(hideToastTask, timeout);
		toast.show();
	}

}
