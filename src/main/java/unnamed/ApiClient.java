/*
 * Builds request URLs for the podcast API and service hosts, sends them through
 * HttpRequester.doGet, and passes the JSON text to ResponseParser or to the local parseResponse.
 * Most methods are static and keep no state between calls: each joins a version path segment, ids
 * and a query that starts with '?', and doGet adds version and device parameters and returns null
 * on failure. getContentLength is the exception: it sends its own HEAD request with a new client.
 * The instance methods request and parseResponse work as a pair: request fetches a track-sort path
 * and parseResponse turns the reply into AlbumTracks.
 */
package unnamed;

import android.content.Context;

import java.io.IOException;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpHead;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class ApiClient {
    /**
     * Both addresses are read from ObjectRegistry once, when the class is first loaded, so later
     * registry changes are not seen here.
     */
    private static String serverAddress = DownloadManager.getServerAddress();
    private static String cdnDomain = DownloadManager.getCdnDomain();

    /**
     * Returns the Content-Length of a HEAD response. It returns -1 when url is null, when the
     * header is absent, or when the request fails with a protocol or I/O error, since size is
     * assigned only after a successful match.
     */
    public static long getContentLength(String url) {
        long size = -1L;
        if (url != null) {
            // A new client is created for each call, and the finally block shuts down its
            // connection manager so no connection outlives the call.
            HttpClient client = new DefaultHttpClient();
            try {
                HttpResponse resp = client.execute(new HttpHead(url));
                Header[] headers = resp.getAllHeaders();
                int headerCount = headers.length;
                int index = 0;
                while (true) {
                    if (index < headerCount) {
                        Header header = headers[index];
                        // Header names are matched without regard to case and the first match
                        // wins; e.g. a header "content-length: 2048" gives 2048.
                        if (header.getName().equalsIgnoreCase("Content-Length")) {
                            size = Long.decode(header.getValue()).longValue();
                            break;
                        }
                        index++;
                    } else {
                        break;
                    }
                }
            } catch (ClientProtocolException e) {
                e.printStackTrace();
                return -1L;
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                client.getConnectionManager().shutdown();
            }
        }
        return size;
    }

    public static AlbumTracks getAlbumTracks(long id, int page, boolean sortType, String version, int paramsType) {
        String url;
        String query;
        // paramsType 3 drops the album id and sort flag and sends only the page to the bare
        // version path. Any other value builds
        // /<version>/albums/<id>?page_id=<page>&isAsc=<sortType>; e.g. version v1, id 12, page 2
        // and true give /v1/albums/12?page_id=2&isAsc=true.
        if (paramsType == 3) {
            url = "http://app.podcast-api.example/" + version;
            query = "?page_id=" + page;
        } else {
            url = "http://app.podcast-api.example/" + version + "/albums/" + id;
            query = "?page_id=" + page + "&isAsc=" + sortType;
        }
        String jsonString = HttpRequester.doGet(url, query);
        Logger.debugIf("RequestBeandoGetAlbumTracks", jsonString, true);
        return ResponseParser.parseAlbumDetail(jsonString);
    }

    public static ListResult getPage(int page, String version) {
        String url = "http://app.podcast-api.example/" + version;
        String query = "?page_id=" + page + "&page_id=" + 1;
        String json = HttpRequester.doGet(url, query);
        Logger.debugIf("RequestBean", url + query + json, true);
        return ResponseParser.parseUserList(json);
    }

    public static VersionInfo getVersionInfo(Context context) {
        String json = HttpRequester.doGet("http://test.podcast-service.example/mobile/version", "?device=android&version="
                + AppTools.getInstance().getAppVersion(context));
        // doGet yields null on a non-200 status or any exception, and in that case the caller gets
        // null instead of a parsed VersionInfo.
        if (json != null) {
            return ResponseParser.parseAppVersion(json);
        }
        return null;
    }

    public static UserResponse getAnnouncerPage(String announcerId, int page, String version, int paramsType) {
        String url;
        String query;
        // paramsType 2 uses the bare version path; any other value puts the announcer id in the
        // path as /bozhus/<id>. Both send only the page.
        if (paramsType == 2) {
            url = "http://app.podcast-api.example/" + version;
            query = "?page_id=" + page;
        } else {
            url = "http://app.podcast-api.example/" + version + "/bozhus/" + announcerId;
            query = "?page_id=" + page;
        }
        String jsonString = HttpRequester.doGet(url, query);
        return ResponseParser.parseHomePage(jsonString);
    }

    public static HistoryItem reportPlayed(int lastTrackId, float listenedTime, float playPosition, int trackId, String version, String rk, String uuid) {
        String url = "http://app.podcast-api.example/" + version + "/tracks/" + trackId + "/played";
        // The floats use Java's default float text, e.g. 12.5f becomes 12.5 in the query.
        String query = "?lastTrackId=" + lastTrackId + "&listenedTime=" + listenedTime + "&listenedPosition=" + playPosition;
        // rk and uuid are optional, and each one is appended only when it is non-null.
        if (rk != null) {
            query = query + "&lastRk=" + rk;
        }
        if (uuid != null) {
            query = query + "&uuid=" + uuid;
        }
        String jsonString = HttpRequester.doGet(url, query);
        return ResponseParser.parseTrackUrl(jsonString);
    }

    public static TrackGroup getAd(int adType) {
        String jsonString = HttpRequester.doGet("http://mobile.podcast-service.example/mobile/ad/subapp", "?client=2&type=" + adType);
        return ResponseParser.parseItemList(jsonString);
    }

    public static Track getTrack(long trackId, String version) {
        String url = "http://app.podcast-api.example/" + version + "/tracks/" + trackId;
        // An empty query makes doGet send only its own version and device parameters.
        String query = "";
        String jsonString = HttpRequester.doGet(url, query);
        Logger.debugIf("RequestBeandoFindSoundFromNetwork", jsonString, true);
        return ResponseParser.parseTrack(jsonString);
    }

    public static List getAlbumDownloadTracks(long albumId, String title, String version) {
        String url = "http://app.podcast-api.example/" + version + "/albums/" + albumId + "/download";
        String query = "";
        String jsonString = HttpRequester.doGet(url, query);
        Logger.debugIf("RequestBeandoGetAlbumTracks", jsonString, true);
        return ResponseParser.parseTrackList(jsonString, title);
    }

    /**
     * Returns null for an empty reply. Otherwise "ret" and "msg" are required: if either is
     * missing or has the wrong type, the JSONException handler sets pageNumber to -1 and a
     * parse-error title. The "data" object is optional, and its numeric fields default to 0.
     */
    private AlbumTracks parseResponse(String response) {
        if (StringUtils.isEmpty(response)) {
            Logger.verbose("response : ", "response 为空!!!!~~~~");
            return null;
        } else {
            AlbumTracks tracks = new AlbumTracks();
            Logger.verbose("response : ", response);
            if (response != null) {
                try {
                    JSONObject jsonRoot = new JSONObject(new JSONTokener(response));

                    // The "ret" value goes into pageNumber and "msg" into title.
                    tracks.pageNumber = jsonRoot.getInt("ret");
                    tracks.title = jsonRoot.getString("msg");
                    JSONObject data = jsonRoot.optJSONObject("data");
                    if (data != null) {
                        tracks.totalPages = data.optInt("trackId", 0);
                        tracks.updatedAt = data.optInt("albumId", 0);
                        tracks.timestamp = data.optLong("createdAt", 0);
                        // orderNum arrives as a string: "7" gives pageSize 7 and a non-numeric
                        // value gives 0. An empty or absent value leaves pageSize unchanged.
                        String orderNum = data.optString("orderNum", "");
                        if (StringUtils.isNotEmpty(orderNum)) {
                            try {
                                tracks.pageSize = Integer.valueOf(orderNum);
                            } catch (NumberFormatException exp) {
                                tracks.pageSize = 0;
                            }
                        }
                    }
                } catch (JSONException ex) {
                    Logger.debugIf("parseProfile", ex.toString(), true);
                    tracks.pageNumber = -1;
                    tracks.title = "解析数据出错";
                }
            } else {
                tracks.pageNumber = -1;
                tracks.title = "网络加载失败，请查看网络是否正常连接";
            }
            return tracks;
        }
    }

    public ContentDetail getShareContent(Context context, String trackId) {
        String jsonString = HttpRequester.doGet("http://mobile.podcast-service.example/mobile/track/share/content", "?trackId=" + trackId);
        ContentDetail detail = ResponseParser.parseFeedResponse(jsonString);
        return detail;
    }

    /**
     * Only the version value "get" sends a request. For any other value jsonString stays empty,
     * parseResponse returns null, and this method returns null too. A classType other than
     * AlbumTracks also yields null.
     */
    public Object request(Class classType, List list, long albumId, long orderNum, String version) throws IOException, JSONException {
        // The path is /<appid>/albums/<albumId>/track_sort_num/<orderNum>, with appid read from
        // ObjectRegistry.
        String path = "/" + (String) ObjectRegistry.getInstance().get("appid") + "/albums/" + albumId + "/track_sort_num/" + orderNum;
        String jsonString = "";
        if (version.equalsIgnoreCase("get")) {
            jsonString = HttpRequester.doGet("http://app.podcast-api.example", path);
        } else if (version.equalsIgnoreCase("post")) {
        }
        Object obj;
        if (classType == AlbumTracks.class) {
            obj = this.parseResponse(jsonString);
        } else {
            obj = null;
        }
        if (obj == null) {
            return null;
        } else {
            Object targetObj = obj;
            return targetObj;
        }
    }
}
