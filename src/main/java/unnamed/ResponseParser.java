/*
 * Turns JSON reply strings into model objects, one static method per reply shape, each building a
 * fresh result and sharing no state. Most methods follow one pattern: a null input yields a result
 * marked -1 with the network-failure text, a JSONException yields -1 with the parse-error text,
 * and otherwise ret and msg are copied and the body is read only when ret is 0. Optional keys are
 * read only when present and not JSON null, so absent ones leave the model's defaults, while
 * required keys throw and fall into the error path. Several JSON keys land in model fields whose
 * names differ from the keys.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 解析json数据
 *
 */
public class ResponseParser {

	/**
	 * Returns a ContentDetail whose contentId carries ret and whose title carries msg. For example
	 * {"ret":0,"msg":"ok","audioUrl":null} gives contentId 0 and title ok, and leaves playUrl at
	 * its default because of the null check. Both ret and msg are required, so a reply lacking
	 * either ends in the catch with contentId -1.
	 */
	public static ContentDetail parseFeedResponse(String json) {
		ContentDetail domain = new ContentDetail();
		if (json != null) {
			try {
				JSONTokener jsonTokener = new JSONTokener(json);
				JSONObject person = new JSONObject(jsonTokener);
				domain.contentId = person.getInt("ret");
				domain.title = person.getString("msg");
				// Any nonzero ret skips the optional block, so callers then get only contentId and
				// title.
				if (person.getInt("ret") == 0) {
					// JSONObject.NULL.equals(null) is true, so explicit nulls are skipped.
					if (person.has("content")
							&& !person.get("content").equals(null)) {
						// The keys map onto differently named fields: content to coverUrl, picUrl
						// to intro, url to publishTime, audioUrl to playUrl, nickname to author.
						domain.coverUrl = person.getString("content");
					}
					if (person.has("picUrl")
							&& !person.get("picUrl").equals(null)) {
						domain.intro = person.getString("picUrl");
					}
					if (person.has("url")
							&& !person.get("url").equals(null)) {
						domain.publishTime = person.getString("url");
					}
					if (person.has("audioUrl")
							&& !person.get("audioUrl").equals(null)) {
						domain.playUrl = person.getString("audioUrl");
					}
					if (person.has("nickname")
							&& !person.get("nickname").equals(null)) {
						domain.author = person.getString("nickname");
					}
				}
			} catch (JSONException ex) {
				// The catch overwrites contentId and title even after ret and msg were read, so
				// the result reports -1; fields set before the failure keep their values.
				Logger.debugIf("parseFeedResponse", ex.toString(), true);
				domain.contentId = -1;
				domain.title = "解析数据出错";
			}
		} else {
			domain.contentId = -1;
			domain.title = "网络加载失败，请查看网络是否正常连接";
		}
		return domain;
	}

	
	/**
	 * Returns a raw List of Track built from the reply's data array, each stamped with the given
	 * albumTitle. There is no ret check. A null json gives an empty list, and a missing data key
	 * gives a one-element list holding an error Track.
	 */
	public static List parseTrackList(String json, String albumTitle) {
		List contents = new ArrayList();
		if (json != null) {
			try {
				JSONTokener jsonTokener = new JSONTokener(json);
				JSONObject object = new JSONObject(jsonTokener);
				JSONArray personArray = object.getJSONArray("data");
				JSONObject person;
				for (int i = 0; i < personArray.length(); i++) {
					// duration, the two mp3 sizes, albumId and createdAt are read as long; trackId
					// and playtimes are read as int.
					person = personArray.optJSONObject(i);
					Track domain = new Track();
					domain.albumTitle = albumTitle;
					if (person.has("trackId")
							&& !person.get("trackId").equals(null)) {
						domain.trackId = person.getInt("trackId");
					}
					if (person.has("title")
							&& !person.get("title").equals(null)) {
						domain.title = person.getString("title");
					}
					if (person.has("coverSmall")
							&& !person.get("coverSmall").equals(null)) {
						domain.coverSmall = person.getString("coverSmall");
					}
					if (person.has("duration")
							&& !person.get("duration").equals(null)) {
						domain.duration = person.getLong("duration");
					}
					if (person.has("playtimes")
							&& !person.get("playtimes").equals(null)) {
						domain.playtimes = person.getInt("playtimes");
					}
					if (person.has("playUrl32")
							&& !person.get("playUrl32").equals(null)) {
						domain.playUrl32 = person.getString("playUrl32");
					}
					if (person.has("playUrl64")
							&& !person.get("playUrl64").equals(null)) {
						domain.playUrl64 = person.getString("playUrl64");
					}
					if (person.has("mp3size_32")
							&& !person.get("mp3size_32").equals(null)) {
						domain.mp3size_32 = person.getLong("mp3size_32");
					}
					if (person.has("mp3size_64")
							&& !person.get("mp3size_64").equals(null)) {
						domain.mp3size_64 = person.getLong("mp3size_64");
					}
					if (person.has("albumId")
							&& !person.get("albumId").equals(null)) {
						domain.albumId = person.getLong("albumId");
					}
					if (person.has("createdAt")
							&& !person.get("createdAt").equals(null)) {
						domain.createdAt = person.getLong("createdAt");
					}
					contents.add(domain);
				}
			} catch (JSONException ex) {
				// The error Track is appended after any tracks already added, so a failure on the
				// third entry yields two parsed tracks followed by one with ret -1.
				Track domain = new Track();
				domain.ret = -1;
				domain.msg = "解析数据出错";
				contents.add(domain);
			}
		}
		return contents;
	}

	/**
	 * Maps the version-check reply onto VersionInfo setters: ret goes to resultCode, msg to message,
	 * download to downloadUrl, version to version, forceUpdate to forceUpdate. Every key is optional.
	 * A null json reaches the JSONTokener constructor, because this method has no null branch.
	 */
	public static VersionInfo parseAppVersion(String json) {
		VersionInfo domain = new VersionInfo();
		try {
			JSONTokener jsonTokener = new JSONTokener(json);
			JSONObject person = new JSONObject(jsonTokener);
			if (person.has("ret"))
				domain.setResultCode(person.getInt("ret"));
			if (person.has("msg"))
				domain.setMessage(person.getString("msg"));
			if (person.has("download"))
				domain.setDownloadUrl(person.getString("download"));
			if (person.has("version"))
				domain.setVersion(person.getString("version"));
			// getBoolean in org.json also accepts the strings true and false; any other value
			// throws and sets resultCode to -1, while fields set earlier, such as downloadUrl,
			// keep their values.
			if (person.has("forceUpdate"))
				domain.setForceUpdate(person.getBoolean("forceUpdate"));

		} catch (JSONException ex) {
			Logger.debugIf("parseCheckAppVersionResponse", ex.toString(), true);
			domain.setResultCode(-1);
			domain.setMessage("解析数据出错");
		}
		return domain;
	}

	/**
	 * Returns a TrackGroup whose total holds ret and whose name holds msg, with items holding
	 * ShareContent entries from the result array when ret is 0. items is assigned after the try,
	 * so null input, a nonzero ret and caught failures all leave it as a list, empty or partly
	 * filled when an entry fails mid-loop.
	 */
	public static TrackGroup parseItemList(String json) {
		TrackGroup DetailGroup = new TrackGroup();
		List details = new ArrayList();
		if (json != null) {
			try {
				JSONTokener jsonTokener = new JSONTokener(json);
				JSONObject person = new JSONObject(jsonTokener);
				DetailGroup.total = person.getInt("ret");
				DetailGroup.name = person.getString("msg");

				if (DetailGroup.total == 0) {
					JSONArray personArray = person.getJSONArray("result");
					for (int i = 0; i < personArray.length(); i++) {
						ShareContent domain = new ShareContent();
						// person is reused for each entry and overwrites the root object; this
						// works because the root is not read again once result has been fetched.
						person = personArray.optJSONObject(i);
						if (person.has("link")
								&& !person.get("link").equals(null)) {
							// Mapping: link to title, cover to link, name to imageUrl, intro to
							// description, and position, read as int, to shareType.
							domain.title = person.getString("link");
						}
						if (person.has("cover")
								&& !person.get("cover").equals(null)) {
							domain.link = person.getString("cover");
						}
						if (person.has("name")
								&& !person.get("name").equals(null)) {
							domain.imageUrl = person.getString("name");
						}
						if (person.has("intro")
								&& !person.get("intro").equals(null)) {
							domain.description = person.getString("intro");
						}
						if (person.has("position")
								&& !person.get("position").equals(null)) {
							domain.shareType = person.getInt("position");
						}
						details.add(domain);
					}
				}
			} catch (JSONException ex) {
				DetailGroup.total = -1;
				DetailGroup.name = "解析数据出错";
			}
		} else {
			DetailGroup.total = -1;
			DetailGroup.name = "网络加载失败，请查看网络是否正常连接";
		}
		DetailGroup.items = details;
		return DetailGroup;
	}

	

	/**
	 * Fills a ListResult with ret, msg and, on ret 0, the four paging integers, all required, plus
	 * CategoryItem entries from list. For example, a reply with ret 0 but no totalCount throws
	 * after maxPageId, pageId and pageSize are stored; the catch then sets ret -1 while those
	 * three keep their values.
	 */
	public static ListResult parseUserList(String json) {
		ListResult listResult = new ListResult();
		List details = new ArrayList();
		if (json != null) {
			try {
				JSONTokener jsonTokener = new JSONTokener(json);
				JSONObject result = new JSONObject(jsonTokener);
				listResult.ret = result.getInt("ret");
				listResult.msg = result.getString("msg");
				if (result.getInt("ret") == 0) {
					listResult.maxPageId = result.getInt("maxPageId");
					listResult.pageId = result.getInt("pageId");
					listResult.pageSize = result.getInt("pageSize");
					listResult.totalCount = result.getInt("totalCount");
					JSONArray list = result.getJSONArray("list");
					for (int i = 0; i < list.length(); i++) {
						JSONObject person = list.optJSONObject(i);
						CategoryItem domain = new CategoryItem();
						// Mapping: uid to categoryId, nickname to name, mediumLogo to picUrl,
						// personDescribe to description, albums to sortOrder.
						if (person.has("uid")
								&& !person.get("uid").equals(null)) {
							domain.categoryId = person.getInt("uid");
						}
						if (person.has("nickname")
								&& !person.get("nickname").equals(null)) {
							domain.name = person.getString("nickname");
						}
						if (person.has("mediumLogo")
								&& !person.get("mediumLogo").equals(null)) {
							domain.picUrl = person.getString("mediumLogo");
						}
						if (person.has("personDescribe")
								&& !person.get("personDescribe").equals(null)) {
							domain.description = person.getString("personDescribe");
						}
						if (person.has("albums")
								&& !person.get("albums").equals(null)) {
							domain.sortOrder = person.getInt("albums");
						}
						details.add(domain);
					}
				}
			} catch (JSONException ex) {
				listResult.ret = -1;
				listResult.msg = "解析数据出错";
			}
		} else {
			listResult.ret = -1;
			listResult.msg = "网络加载失败，请查看网络是否正常连接";
		}
		// setList runs after the try, so null input and early failures still leave an empty list
		// rather than none.
		listResult.setList(details);
		return listResult;
	}

	/**
	 * Reads a user's profile header (uid, nickname, largeLogo, personalSignature) and the four
	 * paging integers, all required once ret is 0. It then reads AlbumInfo entries from list,
	 * whose albumId, tracks, title and coverSmall are optional. ret is stored directly and then
	 * tested through getRet.
	 */
	public static UserResponse parseHomePage(String json) {
		UserResponse userResponse = new UserResponse();
		List details = new ArrayList();
		if (json != null) {
			try {
				JSONTokener jsonTokener = new JSONTokener(json);
				JSONObject result = new JSONObject(jsonTokener);
				userResponse.ret = result.getInt("ret");
				userResponse.msg = result.getString("msg");
				if (userResponse.getRet() == 0) {
					userResponse.uid = result.getInt("uid");
					userResponse.nickname = result.getString("nickname");
					userResponse.largeLogo = result.getString("largeLogo");
					userResponse.personalSignature = result
							.getString("personalSignature");
					userResponse.maxPageId = result.getInt("maxPageId");
					userResponse.pageId = result.getInt("pageId");
					userResponse.pageSize = result.getInt("pageSize");
					userResponse.totalCount = result.getInt("totalCount");
					JSONArray list = result.getJSONArray("list");
					for (int i = 0; i < list.length(); i++) {
						AlbumInfo content = new AlbumInfo();
						JSONObject person = list.optJSONObject(i);
						if (person.has("albumId")
								&& !person.get("albumId").equals(null)) {
							content.albumId = person.getInt("albumId");
						}
						if (person.has("tracks")
								&& !person.get("tracks").equals(null)) {
							content.tracks = person.getInt("tracks");
						}
						if (person.has("title")
								&& !person.get("title").equals(null)) {
							content.title = person.getString("title");
						}
						if (person.has("coverSmall")
								&& !person.get("coverSmall").equals(null)) {
							content.coverSmall = person.getString("coverSmall");
						}
						details.add(content);
					}
				}
			} catch (JSONException ex) {
				Logger.debugIf("parseHomePage", ex.toString(), true);
				userResponse.msg = "解析数据出错";
				userResponse.ret = -1;
			}
		} else {
			userResponse.msg = "网络加载失败，请查看网络是否正常连接";
			userResponse.ret = -1;
		}
		// The list is attached after the try, so error results carry an empty list.
		userResponse.list = details;
		return userResponse;
	}

	/**
	 * Builds AlbumTracks from a reply that holds an album object and a tracks object, with ret in
	 * pageNumber and msg in title. On ret 0 the album keys fill albumInfo, with smallLogo going to
	 * coverSmall. The tracks paging values go to playCount (maxPageId), sortType (pageId),
	 * favoriteCount (pageSize) and commentCount (totalCount).
	 */
	public static AlbumTracks parseAlbumDetail(String json) {
		AlbumTracks albumDetail = new AlbumTracks();
		AlbumInfo albumInfo = new AlbumInfo();
		List trackList = new ArrayList();
		if (json != null) {
			try {
				JSONTokener jsonTokener = new JSONTokener(json);
				JSONObject albumObject = new JSONObject(jsonTokener);
				albumDetail.pageNumber = albumObject.getInt("ret");
				albumDetail.title = albumObject.getString("msg");
				if (albumObject.getInt("ret") == 0) {
					JSONObject album = albumObject.getJSONObject("album");
					if (album.has("uid") && !album.get("uid").equals(null)) {
						albumInfo.uid = album.getInt("uid");
					}
					if (album.has("nickname")
							&& !album.get("nickname").equals(null)) {
						albumInfo.nickname = album.getString("nickname");
					}
					if (album.has("smallLogo")
							&& !album.get("smallLogo").equals(null)) {
						albumInfo.coverSmall = album.getString("smallLogo");
					}
					if (album.has("coverLarge")
							&& !album.get("coverLarge").equals(null)) {
						albumInfo.coverLarge = album.getString("coverLarge");
					}
					if (album.has("albumId")
							&& !album.get("albumId").equals(null)) {
						albumInfo.albumId = album.getInt("albumId");
					}
					if (album.has("title") && !album.get("title").equals(null)) {
						albumInfo.title = album.getString("title");
					}
					if (album.has("intro") && !album.get("intro").equals(null)) {
						albumInfo.intro = album.getString("intro");
					}
					if (album.has("tracks")
							&& !album.get("tracks").equals(null)) {
						albumInfo.tracks = album.getInt("tracks");
					}
					// The tracks object and its four paging keys are required; a missing one sends
					// control to the catch.
					JSONObject tracksObject = albumObject
							.getJSONObject("tracks");
					albumDetail.playCount = tracksObject.getInt("maxPageId");
					albumDetail.sortType = tracksObject.getInt("pageId");
					albumDetail.favoriteCount = tracksObject.getInt("pageSize");
					albumDetail.commentCount = tracksObject
							.getInt("totalCount");
					JSONArray tracks = tracksObject.getJSONArray("list");
					JSONObject trackEntry;
					for (int i = 0; i < tracks.length(); i++) {
						trackEntry = tracks.optJSONObject(i);
						Track track = new Track();
						// Each track copies albumInfo.title, so the album block has to run before
						// this loop; an album with no title passes albumInfo's default to every
						// track.
						track.albumTitle = albumInfo.title;
						if (trackEntry.has("trackId")
								&& !trackEntry.get("trackId").equals(null)) {
							track.trackId = trackEntry.getInt("trackId");
						}
						if (trackEntry.has("title")
								&& !trackEntry.get("title").equals(null)) {
							track.title = trackEntry.getString("title");
						}
						if (trackEntry.has("coverSmall")
								&& !trackEntry.get("coverSmall").equals(null)) {
							track.coverSmall = trackEntry
									.getString("coverSmall");
						}
						if (trackEntry.has("duration")
								&& !trackEntry.get("duration").equals(null)) {
							track.duration = trackEntry.getLong("duration");
						}
						if (trackEntry.has("playtimes")
								&& !trackEntry.get("playtimes").equals(null)) {
							track.playtimes = trackEntry.getInt("playtimes");
						}
						if (trackEntry.has("playUrl32")
								&& !trackEntry.get("playUrl32").equals(null)) {
							track.playUrl32 = trackEntry.getString("playUrl32");
						}
						if (trackEntry.has("playUrl64")
								&& !trackEntry.get("playUrl64").equals(null)) {
							track.playUrl64 = trackEntry.getString("playUrl64");
						}
						if (trackEntry.has("mp3size_32")
								&& !trackEntry.get("mp3size_32").equals(null)) {
							track.mp3size_32 = trackEntry.getLong("mp3size_32");
						}
						if (trackEntry.has("mp3size_64")
								&& !trackEntry.get("mp3size_64").equals(null)) {
							track.mp3size_64 = trackEntry.getLong("mp3size_64");
						}
						if (trackEntry.has("albumId")
								&& !trackEntry.get("albumId").equals(null)) {
							track.albumId = trackEntry.getLong("albumId");
						}
						if (trackEntry.has("createdAt")
								&& !trackEntry.get("createdAt").equals(null)) {
							track.createdAt = trackEntry.getLong("createdAt");
						}
						trackList.add(track);
					}
				}
			} catch (JSONException ex) {
				albumDetail.pageNumber = -1;
				albumDetail.title = "解析数据出错";
			}
		} else {
			albumDetail.pageNumber = -1;
			albumDetail.title = "网络加载失败，请查看网络是否正常连接";
		}

		// These run after the try, so album is always the AlbumInfo built above. updatedAt copies
		// albumInfo.albumId, which stays at its default when the album was not parsed.
		albumDetail.album = albumInfo;
		albumDetail.updatedAt = albumInfo.albumId;
		albumDetail.tracks = trackList;
		return albumDetail;
	}

	/**
	 * Parses one track object at the top level with no ret or msg envelope. A successful parse
	 * leaves ret and msg untouched, and only null input or a JSONException sets ret to -1. Unlike
	 * the list parsers, it also reads coverLarge.
	 */
	public static Track parseTrack(String json) {
		Track domain = new Track();
		if (json != null) {
			try {
				JSONTokener jsonTokener = new JSONTokener(json);
				JSONObject trackEntry = new JSONObject(jsonTokener);
				if (trackEntry.has("trackId")
						&& !trackEntry.get("trackId").equals(null)) {
					domain.trackId = trackEntry.getInt("trackId");
				}
				if (trackEntry.has("title")
						&& !trackEntry.get("title").equals(null)) {
					domain.title = trackEntry.getString("title");
				}
				if (trackEntry.has("coverSmall")
						&& !trackEntry.get("coverSmall").equals(null)) {
					domain.coverSmall = trackEntry.getString("coverSmall");
				}
				if (trackEntry.has("coverLarge")
						&& !trackEntry.get("coverLarge").equals(null)) {
					domain.coverLarge = trackEntry.getString("coverLarge");
				}
				if (trackEntry.has("duration")
						&& !trackEntry.get("duration").equals(null)) {
					domain.duration = trackEntry.getLong("duration");
				}
				if (trackEntry.has("playtimes")
						&& !trackEntry.get("playtimes").equals(null)) {
					domain.playtimes = trackEntry.getInt("playtimes");
				}
				if (trackEntry.has("playUrl32")
						&& !trackEntry.get("playUrl32").equals(null)) {
					domain.playUrl32 = trackEntry.getString("playUrl32");
				}
				if (trackEntry.has("playUrl64")
						&& !trackEntry.get("playUrl64").equals(null)) {
					domain.playUrl64 = trackEntry.getString("playUrl64");
				}
				if (trackEntry.has("mp3size_32")
						&& !trackEntry.get("mp3size_32").equals(null)) {
					domain.mp3size_32 = trackEntry.getLong("mp3size_32");
				}
				if (trackEntry.has("mp3size_64")
						&& !trackEntry.get("mp3size_64").equals(null)) {
					domain.mp3size_64 = trackEntry.getLong("mp3size_64");
				}
				if (trackEntry.has("albumId")
						&& !trackEntry.get("albumId").equals(null)) {
					domain.albumId = trackEntry.getLong("albumId");
				}
				if (trackEntry.has("createdAt")
						&& !trackEntry.get("createdAt").equals(null)) {
					domain.createdAt = trackEntry.getLong("createdAt");
				}
			} catch (JSONException ex) {
				domain.ret = -1;
				domain.msg = "解析数据出错";
			}
		} else {
			domain.ret = -1;
			domain.msg = "网络加载失败，请查看网络是否正常连接";
		}
		return domain;
	}

	/**
	 * Returns a HistoryItem whose type holds ret; when ret is 0 the required keys rk, trackId (as
	 * long) and uuid fill title, time and url. No message is set on any path, so type alone tells
	 * the outcome. For example {"ret":0,"rk":"a","trackId":5} stores title a and time 5, then
	 * fails on uuid and ends with type -1.
	 */
	public static HistoryItem parseTrackUrl(String json) {
		HistoryItem domain = new HistoryItem();
		if (json != null) {
			try {
				JSONTokener jsonTokener = new JSONTokener(json);
				JSONObject person = new JSONObject(jsonTokener);
				domain.type = person.getInt("ret");
				if (domain.type == 0) {
					domain.title = person.getString("rk");
					domain.time = person.getLong("trackId");
					domain.url = person.getString("uuid");
				}
			} catch (JSONException ex) {
				domain.type = -1;
			}
		} else {
			domain.type = -1;
		}
		return domain;
	}
}
