/*
 * Handles taps on OtherActivity's album list, whose row 0 is a header. Rows 1 to size open
 * AlbumActivity for the matching item. Any row past the last item is the footer, which loads the
 * next page unless a load is already running.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.ximalaya.subting.android.view.AlbumActivity;
import com.ximalaya.subting.android.view.OtherActivity;

import java.io.Serializable;

public class AlbumItemClickListener implements AdapterView.OnItemClickListener {
  
  final OtherActivity activity;

  public AlbumItemClickListener(OtherActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onItemClick(AdapterView adapterView, View view, int position, long id) {
    // A tap on the header row, or on any row while the list is empty, does nothing.
    if (position == 0 || OtherActivity.getItems(activity).size() == 0) {
      return;
    } else if (position < OtherActivity.getItems(activity).size() + 1) {
      Intent intent = new Intent(activity, AlbumActivity.class);
      Bundle bundle = new Bundle();
      // position - 1 skips the header, so position 3 opens item index 2.
      bundle.putSerializable("AlbumItem", (Serializable) OtherActivity.getItems(activity).get(position - 1));
      intent.putExtras(bundle);
      activity.startActivityForResult(intent, 0);
    } else {
      // The loading flag keeps repeated footer taps from starting parallel page loads.
      if (!OtherActivity.isLoading(activity)) {
        OtherActivity.getFooterView(activity).setVisibility(View.VISIBLE);
        OtherActivity.getFooterText(activity).setText("加载中...");
        OtherActivity.getFooterProgress(activity).setVisibility(View.VISIBLE);
        OtherActivity.setLoading(activity, true);
        new AlbumPageLoader(activity, null).execute(false);
      }
    }
  }
}
