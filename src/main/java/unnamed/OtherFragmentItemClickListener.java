/*
 * Opens an AlbumFragment for a tapped album row in OtherFragment's list, attached to that
 * fragment's child manager. Position 0 is skipped. A row whose item is null is passed on to an
 * AlbumItemClickListener built for the activity registered as OtherActivity.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ximalaya.subting.android.view.OtherActivity;
import com.ximalaya.subting.android.view.fragment.AlbumFragment;
import com.ximalaya.subting.android.view.fragment.OtherFragment;

public class OtherFragmentItemClickListener implements AdapterView.OnItemClickListener
{


    public OtherFragmentItemClickListener(OtherFragment fragment, ListView listView) {
        this.fragment = fragment;
        this.listView = listView;
    }

    final OtherFragment fragment;
    final ListView listView;

    public void onItemClick(AdapterView parent, View view, int position, long id)
    {
        // Position 0 never opens anything. Other positions go straight to the adapter, so position
        // 3 reads getItem(3).
        if(position > 0)
        {
            // The cast requires the adapter to return AlbumInfo or null at every position above 0.
            AlbumInfo album = (AlbumInfo)listView.getAdapter().getItem(position);
            if(album != null)
            {
                AlbumFragment albumFrag = new AlbumFragment(album);
                albumFrag.setChildManager(fragment.getChildManager());
                fragment.addFragment(albumFrag);
            }
            else
            {
                // The footer loads the next page, as it does on the announcer's own screen.
                new AlbumItemClickListener((OtherActivity) fragment.localActivityManager.getActivity("OtherActivity")).onItemClick(parent, view, position, id);
            }
        }
    }
}
