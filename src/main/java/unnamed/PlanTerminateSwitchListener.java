/*
 * Reacts to the first settings row's switch: it stores the new state on item 0, shows all items or
 * only item 0, and passes the state to PlanTerminateActivity.
 */
package unnamed;

import com.ximalaya.subting.android.view.setting.PlanTerminateActivity;

import java.util.ArrayList;

class PlanTerminateSwitchListener implements SwitchListener {

	final SettingsAdapter adapter;

	PlanTerminateSwitchListener(SettingsAdapter adapter)
	{
		this.adapter = adapter;
	}

	@Override
	public void onStateChanged(boolean enabled)
	{
		((OptionItem)this.adapter.items.get(0)).setEnabled(enabled);
		if (enabled) {
			this.adapter.visibleItems = this.adapter.items;
		} else {
			this.adapter.visibleItems = new ArrayList();
			this.adapter.visibleItems.add(this.adapter.items.get(0));
		}
		((PlanTerminateActivity)this.adapter.activity).setPlanEnabled(enabled);
	}
}
