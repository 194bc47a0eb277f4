/*
 * Public-field holder for one page of album tracks: paging, counts, sort type, times, album info
 * and an untyped list.
 */
package unnamed;

import java.util.List;

public class AlbumTracks {
  public int totalPages;
  public int pageNumber;
  public int playCount;
  public int commentCount;
  public int favoriteCount;
  public int sortType;
  public long timestamp;
  public long updatedAt;
  public String title;
  public int pageSize;
  public AlbumInfo album;
  public List tracks;
}
