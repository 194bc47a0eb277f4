/*
 * Sends a blocking HTTP GET and returns the body as UTF-8 text, or null on a non-200 status or any
 * exception. Every request carries version and device query parameters and a user-agent header.
 * All three are read from ObjectRegistry on each call. Each call uses a new client with fixed
 * timeouts and shuts it down when the call ends.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

public class HttpRequester {
    /**
     * Values are in milliseconds: 3 s to connect and 6 s to wait for data between reads.
     */
    private static int connectTimeout = 3000;
    private static int socketTimeout = 6000;

    public static String doGet(String path, String param) {
        String requestURL = null;
        HttpClient client = null;
        try {
            ObjectRegistry registry = ObjectRegistry.getInstance();
            String appVersion = (String) registry.get("user-agent");
            String clientVersion = (String) registry.get("version");
            String device = (String) registry.get("device");
            String queryString;
            // param must be empty or a query that already starts with '?'; e.g. "?trackId=9"
            // becomes "?trackId=9&version=<v>&device=<d>". A missing registry entry is joined into
            // the string as the text "null".
            if ("".equals(param)) {
                queryString = "?version=" + clientVersion + "&device=" + device;
            } else {
                queryString = param + "&version=" + clientVersion + "&device=" + device;
            }
            BasicHttpParams params = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(params, connectTimeout);
            HttpConnectionParams.setSoTimeout(params, socketTimeout);
            // Only spaces in the query are escaped; path is used exactly as given.
            queryString = queryString.replaceAll(" ", "%20");
            client = new DefaultHttpClient(params);
            HttpGet httpGet = new HttpGet(path + queryString);
            httpGet.setHeader("user-agent", appVersion);
            // requestURL holds the full URL here for logging and later holds the response body.
            requestURL = path + queryString;
            Logger.debugIf("test", "cmnet endpoint: " + requestURL, true);
            HttpResponse resp = client.execute(httpGet);
            Logger.debug("RemoteRequester:doGet", "" + httpGet.getURI());
            if (resp.getStatusLine().getStatusCode() == 200) {
                HttpEntity entity = resp.getEntity();
                InputStream nets = entity.getContent();
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                byte[] buf = new byte[1024];
                // Copies the body in 1024-byte chunks until read returns -1, then decodes all
                // bytes at once so that UTF-8 characters split across chunks stay intact.
                while (true) {
                    int len = nets.read(buf);
                    if (len == -1) {
                        break;
                    }
                    bos.write(buf, 0, len);
                }
                requestURL = new String(bos.toByteArray(), "UTF-8");
                bos.close();
                nets.close();
                return requestURL;
            }
        } catch (Exception ex) {
            Logger.debugIf("RemoteRequester:Exception", ex.toString(), true);
        } finally {
            if (client != null) {
                client.getConnectionManager().shutdown();
            }
        }
        return null;
    }
}
