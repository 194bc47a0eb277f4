/*
 * Forwards track clicks to the static DownloadSoundsAlbumFragment.dispatchTrackSelected, passing
 * the fragment given at construction and the tapped Track; add clicks do nothing.
 */
package unnamed;

import com.ximalaya.subting.android.view.fragment.DownloadSoundsAlbumFragment;

public class AlbumDownloadListener implements ItemActionListener
{


    public AlbumDownloadListener(DownloadSoundsAlbumFragment soundsAlbumFragment) {
        fragment = soundsAlbumFragment;
    }

    final DownloadSoundsAlbumFragment fragment;

    @Override
    public void onAddClicked()
    {
    }

    @Override
    public void onItemClicked(Track sound)
    {
        DownloadSoundsAlbumFragment.dispatchTrackSelected(fragment, sound);
    }
}
