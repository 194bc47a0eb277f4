/*
 * Dialog button handler that dismisses the dialog, when one is given, and then asks the
 * application object to exit, passing the main activity.
 */
package unnamed;

import android.content.DialogInterface;

import com.ximalaya.subting.android.TingApplication;
import com.ximalaya.subting.android.view.TingMainActivity;

public class DialogExitListener implements DialogInterface.OnClickListener {
    final TingMainActivity activity;
    public  DialogExitListener(TingMainActivity activity){
        this.activity=activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        if (dialogInterface != null) {
            dialogInterface.dismiss();
        }
        // The cast requires the activity's application to be a TingApplication.
        TingApplication tingApplication = (TingApplication)activity.getApplication();
        tingApplication.exit(activity);
    }
}
