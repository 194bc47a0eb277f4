/*
 * Runs on its looper thread: a message with what 0 makes the adapter call notifyDataSetChanged;
 * other codes are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

class SettingsHandler extends Handler {

	final SettingsAdapter adapter;

	SettingsHandler(SettingsAdapter settingsadapter)
	{
		this.adapter = settingsadapter;
	}

	@Override
	public void handleMessage(Message message)
	{
		switch (message.what)
		{
		default:
			return;

		case 0:
			adapter.notifyDataSetChanged();
			break;
		}
	}
}
