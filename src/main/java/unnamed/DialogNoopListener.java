/*
 * Dialog button handler with an empty click method, so pressing its button runs no code of its
 * own.
 */
package unnamed;

import android.content.DialogInterface;

import com.ximalaya.subting.android.view.TingMainActivity;

public class DialogNoopListener implements DialogInterface.OnClickListener {
    final TingMainActivity activity;
    public  DialogNoopListener(TingMainActivity activity){
        this.activity=activity;
    }
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {

    }
}
