/*
 * Holds a settings row's title, on/off switch and check mark views.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

import com.ximalaya.subting.android.view.myview.SlipSwitch;

public class SettingsHolder {
	public TextView title;
	public SlipSwitch toggle;
	public ImageView check;
}
