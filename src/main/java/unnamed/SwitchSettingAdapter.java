/*
 * Shows settings rows in which the first SwitchSettingItem's switch decides whether the other
 * items are listed. visibleItems is either items itself or a one-element list holding the first
 * item. getCount and getItem read only visibleItems, and SwitchChangeListener replaces it when the
 * switch moves. getView inflates a new row on every call and attaches a new SwitchChangeListener
 * to its toggle.
 */
package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ximalaya.subting.android.view.myview.SlipSwitch;

import java.util.ArrayList;
import java.util.List;
import com.ximalaya.subting.android.R;

public class SwitchSettingAdapter extends BaseAdapter
{
    private LayoutInflater inflater;
    List items;
    /**
     * This is either the same list object as items or a separate one-element list, so an item
     * added to items appears here only while the switch is on.
     */
    List visibleItems;
    /**
     * Kept for SwitchChangeListener, which casts it to WakeUpSettingActivity.
     */
    Activity activity;

    public SwitchSettingAdapter(Activity activity, List items)
    {
        inflater = LayoutInflater.from(activity);
        this.items = items;
        // The list must hold at least one item and the first must be SwitchSettingItem.
        if(((SwitchSettingItem)items.get(0)).isChecked())
        {
            visibleItems = items;
        } else
        {
            visibleItems = new ArrayList();
            visibleItems.add(items.get(0));
        }
        this.activity = activity;
    }

    public int getCount()
    {
        return visibleItems.size();
    }

    public Object getItem(int i)
    {
        return visibleItems.get(i);
    }

    public long getItemId(int i)
    {
        return (long)i;
    }

    public View getView(final int position, View convertView, ViewGroup parent)
    {
        SwitchRowHolder holder;
        // convertView is ignored: every call inflates and configures a new row, so no row carries
        // views or state over from another position.
        holder = new SwitchRowHolder();
        convertView = inflater.inflate(R.layout.muteslip_switch, null);
        holder.titleView = (TextView)convertView.findViewById(R.id.main_title);
        holder.subtitleView = (TextView)convertView.findViewById(R.id.secondary_title);
        holder.toggle = (SlipSwitch)convertView.findViewById(R.id.muteswitch);
        holder.toggle.setBitmaps(R.drawable.sliptoggle_background, R.drawable.sliptoggle_background, R.drawable.sliptoggle_slipper);
        holder.toggle.setLabels(new String[] {
            "ON", "OFF"
        });
        holder.icon = (ImageView)convertView.findViewById(R.id.icon);
        SwitchSettingItem item = (SwitchSettingItem)getItem(position);
        // A null title skips all text and switch setup, even at position 0, leaving the layout's
        // defaults.
        if(item.getTitle() != null)
        {
            holder.titleView.setText(item.getTitle());
            holder.subtitleView.setText(item.getSubtitle());
            // Only the first row shows the switch, and only when its title is set.
            if(position == 0)
            {
                holder.toggle.setVisibility(View.VISIBLE);
                holder.toggle.setChecked(item.isChecked());
                holder.icon.setVisibility(View.GONE);
            }
        }
        // Every row's toggle gets a listener that acts on the first item, whether or not the
        // toggle is shown.
        holder.toggle.setSlipListener(new SwitchChangeListener(this));
        convertView.setTag(holder);
        return convertView;
    }

}
