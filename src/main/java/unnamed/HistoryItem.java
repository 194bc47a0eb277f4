/*
 * Public-field record of a title, numeric type, time value and URL.
 */
package unnamed;

public class HistoryItem {
    public String title;
    public int type;
    public long time;
    public String url;
}
