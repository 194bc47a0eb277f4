/*
 * Runs UI work on the activity for the message codes sent to it; codes other than 1, 4, 5 and 6
 * are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.ximalaya.subting.android.view.OtherActivity;

public class OtherActivityHandler extends Handler {
  
  final OtherActivity activity;
  
  public OtherActivityHandler(OtherActivity activity) {
    super();
    this.activity = activity;
  }

  public void handleMessage(Message msg) {
    switch (msg.what) {
      case 1:
        OtherActivity.showPopup(activity);
        break;
      case 4:
        // The toast says loading failed and asks the user to check the network connection. Codes
        // 4, 5 and 6 all hide the footer once the load is over.
        Toast.makeText(activity, "加载失败 请查看网络是否连接", Toast.LENGTH_LONG).show();
        OtherActivity.getFooterView(activity).setVisibility(View.GONE);
        break;
      case 5:
        OtherActivity.refreshHeaderImage(activity);
        OtherActivity.getFooterView(activity).setVisibility(View.GONE);
        break;
      case 6:
        Toast.makeText(activity, OtherActivity.getHomePage(activity).msg, Toast.LENGTH_LONG).show();
        OtherActivity.getFooterView(activity).setVisibility(View.GONE);
        break;
    }
  }
}
