package unnamed;

import android.app.Activity;
import android.view.View;

import com.ximalaya.subting.android.view.AlbumActivity;

public class CancelClickListener implements View.OnClickListener {

    final AlbumActivity activity;

    public CancelClickListener(AlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }

}
