/*
 * Pairs a track list with its size, filled by DownloadManager's loaders.
 */
package unnamed;

import java.util.List;

public class TrackList {
    public int count;
    public List tracks;
}
