/*
 * A named group holding a total count and an untyped item list.
 */
package unnamed;

import java.util.List;

public class TrackGroup {
  public String name;
  public int total;
  public List items;
}
