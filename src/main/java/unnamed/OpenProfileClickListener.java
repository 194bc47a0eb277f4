/*
 * Opens AlbumDetailsActivity with the home page's nickname and personal signature, using request
 * code 0 for the result.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.ximalaya.subting.android.view.AlbumDetailsActivity;
import com.ximalaya.subting.android.view.OtherActivity;

public class OpenProfileClickListener implements View.OnClickListener {
  
  final OtherActivity activity;
  
  public OpenProfileClickListener(OtherActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    // Nothing happens until the home page has loaded with a nickname; a null signature is passed
    // on unchanged.
    if (
        (OtherActivity.getHomePage(activity) != null) && 
        (OtherActivity.getHomePage(activity).nickname != null)
     ) {
         Intent intent = new Intent(activity, AlbumDetailsActivity.class);
         intent.putExtra("name", OtherActivity.getHomePage(activity).nickname);
         intent.putExtra("intro", OtherActivity.getHomePage(activity).personalSignature);
         activity.startActivityForResult(intent, 0);
     }
  }
}
