/*
 * Applies the main switch of a SwitchSettingAdapter. It stores the new state on the first item,
 * lists all items when the switch is on or only the first when it is off, and passes the state to
 * the adapter's activity, which must be a WakeUpSettingActivity.
 */
package unnamed;

import com.ximalaya.subting.android.view.setting.WakeUpSettingActivity;

import java.util.ArrayList;

class SwitchChangeListener implements SwitchListener
{

    SwitchChangeListener(SwitchSettingAdapter adapter) {
        this.adapter = adapter;
    }

    final SwitchSettingAdapter adapter;

    @Override
    public void onStateChanged(boolean enabled)
    {
        ((SwitchSettingItem)adapter.items.get(0)).setChecked(enabled);
        if(enabled)
        {
            adapter.visibleItems = adapter.items;
        } else
        {
            // A fresh one-item list is built, so the full items list stays intact for the next
            // time the switch is turned on.
            adapter.visibleItems = new ArrayList();
            adapter.visibleItems.add(adapter.items.get(0));
        }
        ((WakeUpSettingActivity)adapter.activity).setWakeUpEnabled(enabled);
    }

}
