/*
 * Handles a dialog button on the loading screen: it closes the dialog if there is one, then asks
 * the TingApplication to exit with this activity.
 */
package unnamed;

import android.content.DialogInterface;

import com.ximalaya.subting.android.TingApplication;
import com.ximalaya.subting.android.view.LoadingActivity;

public class LoadingExitListener implements DialogInterface.OnClickListener {
    final LoadingActivity activity;

    public LoadingExitListener(LoadingActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        if (dialogInterface != null)
        {
            // Dismissal comes first, so the dialog is gone before the exit call runs.
            dialogInterface.dismiss();
        }
        ((TingApplication)activity.getApplication()).exit(activity);
    }

}
