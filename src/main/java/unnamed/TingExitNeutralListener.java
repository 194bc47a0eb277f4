package unnamed;

import android.content.DialogInterface;

import com.ximalaya.subting.android.view.TingMainActivity;

/**
 * Hides the app instead of exiting: the task moves to the back and playback goes on.
 */
public class TingExitNeutralListener implements DialogInterface.OnClickListener {
    final TingMainActivity activity;
    public TingExitNeutralListener(TingMainActivity activity){
        this.activity=activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        if (dialogInterface != null) {
            dialogInterface.dismiss();
        }
        // true moves the task back even when this activity is not its root.
        activity.moveTaskToBack(true);
    }
}
