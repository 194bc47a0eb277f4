/*
 * Exposes a task's DownloadTask info and accepts an HttpExchange listener.
 */
package unnamed;

public interface TaskCallback {

    public abstract DownloadTask getInfo();

    public abstract void setListener(HttpExchange httpcallback);
}
