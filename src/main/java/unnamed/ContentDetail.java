/*
 * Public-field holder for one content item's metadata and play URL.
 */
package unnamed;

public class ContentDetail {
	public int contentId;
	public String title;
	public String author;
	public String intro;
	public String coverUrl;
	public String playUrl;
	public String publishTime;
}
