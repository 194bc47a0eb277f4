/*
 * The add action pushes a new DownloadSoundsAlbumFragment onto AppTabBFragment, with a
 * DownloadIdListener so that ids chosen there remove tracks from this tab's DownloadAlbumAdapter.
 * Tapping a track does nothing.
 */
package unnamed;

import com.ximalaya.subting.android.view.fragment.DownloadSoundsAlbumFragment;
import com.ximalaya.subting.android.view.fragment.tab.AppTabBFragment;

public class TabBCallback implements ItemActionListener
{


    public TabBCallback(AppTabBFragment fragment) {
        this.fragment = fragment;
    }

    final AppTabBFragment fragment;

    @Override
    public void onAddClicked()
    {
        DownloadSoundsAlbumFragment downloadFragment = new DownloadSoundsAlbumFragment();
        downloadFragment.setCallback(new DownloadIdListener(this));
        fragment.addFragment(downloadFragment);
    }

    @Override
    public void onItemClicked(Track track)
    {
    }
}
