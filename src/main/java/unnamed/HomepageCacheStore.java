/*
 * Keeps one cached user homepage per appid in the t_homepage table of the database from
 * DatabaseHelper, and reads it back. saveHomepage replaces any row for the appid by deleting and
 * then inserting. queryHomepage copies the first matching row into a new UserResponse. Writes lock
 * on the helper object, and close releases the shared helper instance and nulls the field, so the
 * store is not meant to be used after close.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Caches homepage user info in the t_homepage table.
 */
public class HomepageCacheStore {
	private SQLiteOpenHelper helper = null;
	private final String tableName = "t_homepage";

	public HomepageCacheStore(Context context) {
		helper = DatabaseHelper.getInstance(context);
	}

	public int saveHomepage(UserResponse homepage, String appid) {
		// A null homepage or nickname returns -1 before the table is touched, so an existing row
		// for that appid stays.
		if (homepage == null || homepage.nickname == null)
			return -1;
		// Deleting before inserting keeps at most one row per appid. The two statements run
		// separately, not inside one transaction.
		deleteHomepage(appid);
		Object[] bindArgs = { appid, homepage.uid, homepage.nickname , homepage.largeLogo, homepage.totalCount, homepage.personalSignature };
		try {
			synchronized (helper) {
				helper.getWritableDatabase().execSQL("INSERT INTO " + tableName + "(appid,uid, nickname,large_logo_url, totalCount, personalSignature) VALUES (? ,? , ?, ?, ?, ?)", bindArgs);
			}
		} catch (SQLException e) {
			// A failed insert is only logged, and the method goes on.
			Logger.debugIf("download_debug", e.toString(), true);
		}
		String sql = "SELECT * FROM " + tableName + " WHERE uid = '" + homepage.uid + "'";
		Cursor rawQuery = null;
		String _id = null;
		try {
			rawQuery = helper.getReadableDatabase().rawQuery(sql, null);
			if (rawQuery.getCount() == 1) {
				rawQuery.moveToFirst();
			}
		} catch (SQLException e) {
			Logger.debugIf("FileDownloadService", e.toString(), true);
		} finally {
			if (rawQuery != null)
				rawQuery.close();
		}
		Logger.debugIf("FileDownloadService", "录音文件插入数据库.......t_page_cache_liked...... 返回的_id为：===" + _id, true);
		// Returns 1 whenever the input passed the null checks, whether or not the insert
		// succeeded.
		return 1;
	}

	public void close() {
		if (helper != null) {
			// closeInstance runs only on the first call, because the field is nulled so a repeated
			// close does nothing.
			DatabaseHelper.closeInstance();
			helper = null;
		}
	}

	/**
	 * delete homepage
	 */
	public void deleteHomepage(String appid) {
		Object[] bindArgs = { appid };
		synchronized (helper) {
			helper.getWritableDatabase().execSQL("delete from " + tableName + " where appid=?;", bindArgs);
		}
	}

	/***
	 * query full homepage
	 * 
	 * @param appid
	 */
	public UserResponse queryHomepage(String appid) {
		// A new UserResponse is returned even when no row matches, so callers get default field
		// values rather than null.
		UserResponse homepage = new UserResponse();
		String[] selectionArgs = { appid };
		Cursor rawQuery = null;
		try {
			rawQuery = helper.getReadableDatabase().rawQuery("SELECT uid, nickname,large_logo_url, totalCount, personalSignature FROM " + tableName + " where appid=?;", selectionArgs);
			// Only the first matching row is read; saveHomepage keeps at most one row per appid.
			if (rawQuery.moveToFirst()) {
				homepage.uid = rawQuery.getInt(rawQuery.getColumnIndex("uid"));
				homepage.nickname = rawQuery.getString(rawQuery.getColumnIndex("nickname"));
				homepage.largeLogo = rawQuery.getString(rawQuery.getColumnIndex("large_logo_url"));
				homepage.totalCount = rawQuery.getInt(rawQuery.getColumnIndex("totalCount"));
				homepage.personalSignature = rawQuery.getString(rawQuery.getColumnIndex("personalSignature"));
				rawQuery.moveToNext();
			}
		} catch (SQLException e) {
			Logger.debugIf("FileDownloadService", e.toString(), true);
		} finally {
			if (rawQuery != null)
				rawQuery.close();
		}
		return homepage;
	}

}
