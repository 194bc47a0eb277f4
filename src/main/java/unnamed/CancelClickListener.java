package unnamed;

import android.app.Activity;
import android.view.View;

import com.ximalaya.subting.android.view.AlbumActivity;
import com.ximalaya.subting.android.view.TingMainActivity;

public class CancelClickListener implements View.OnClickListener {

    final AlbumActivity activity;

    public CancelClickListener(AlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Inside a tab the button does what Back does there; finishing would close the main screen.
        if (activity.getParent() instanceof TingMainActivity) {
            ((TingMainActivity) activity.getParent()).handleBack();
            return;
        }
        // Outside a tab, the caller gets RESULT_CANCELED before this screen closes.
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }

}
