/*
 * Serializable public-field holder for an album's id, nickname, title, intro, covers, uid and
 * track count.
 */
package unnamed;

import java.io.Serializable;

public class AlbumInfo implements Serializable {

  public int albumId;

  public String nickname;

  public String title;

  public String intro;

  public String coverSmall;

  public String coverLarge;

  public int uid;

  public int tracks;
}
