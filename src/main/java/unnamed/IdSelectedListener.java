/*
 * Callback taking a selected long id; DownloadIdListener passes it on as a track id.
 */
package unnamed;

public interface IdSelectedListener
{
    public void onIdSelected(long id);
}
