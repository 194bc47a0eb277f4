/*
 * Views of one muteslip_switch row; SwitchSettingAdapter builds a new one on every call.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

import com.ximalaya.subting.android.view.myview.SlipSwitch;

class SwitchRowHolder
{
    TextView titleView;
    TextView subtitleView;
    SlipSwitch toggle;
    ImageView icon;
}
