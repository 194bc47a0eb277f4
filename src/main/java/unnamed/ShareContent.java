/*
 * Public-field holder for sharing: type, title, link, image URL and description.
 */
package unnamed;

public class ShareContent {
  public int shareType;
  public String title;
  public String link;
  public String imageUrl;
  public String description;
}
