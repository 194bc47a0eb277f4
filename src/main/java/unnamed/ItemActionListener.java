/*
 * Callbacks for an add action and for a tapped Track.
 */
package unnamed;

public interface ItemActionListener
{
    public void onAddClicked();
    public void onItemClicked(Track track);
}
