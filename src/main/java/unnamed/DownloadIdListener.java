/*
 * When an id is selected, removes that track from the DownloadAlbumAdapter on the owning
 * TabBCallback fragment's list; the cast requires that adapter type.
 */
package unnamed;

class DownloadIdListener implements IdSelectedListener
{

    DownloadIdListener(TabBCallback tabBCallback) {
        owner = tabBCallback;
    }

    final TabBCallback owner;

    @Override
    public void onIdSelected(long trackId)
    {
        DownloadAlbumAdapter adapter = (DownloadAlbumAdapter)owner.fragment.listView.getAdapter();
        adapter.removeTrack(trackId);
    }
}
