/*
 * Stores tracks in the t_soundinfo table, one row per track tagged with an appid. saveAll replaces
 * an appid's rows, saveSoundInfo inserts one row and reads back its _download_id, and loadByAppId
 * rebuilds Track objects from the rows. Inserts and deletes synchronize on the shared database
 * helper; close releases the DatabaseHelper singleton and nulls the helper, so it must come after
 * all other calls.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SoundInfoDao {
    private SQLiteOpenHelper dbHelper = null;
    private final String tableName = "t_soundinfo";

	public SoundInfoDao(Context context) {
		this.dbHelper = DatabaseHelper.getInstance(context);
	}
	
	
	/**
	 * Returns the new row's _download_id, also stored on the track, or -1 when the query fails or
	 * does not find exactly one row. The id is looked up by playurl32 and track_id; e.g. if the
	 * same track was saved under two appids, two rows match and -1 results.
	 */
	public int saveSoundInfo(Track track ,String appid) {
		try {
			Object params[] = { appid,track.title, track.playtimes,track.coverSmall,track.duration,track.createdAt,track.playUrl32,track.trackId,track.playUrl64,track.orderNum,track.albumId,track.mp3size_32,track.mp3size_64,track.albumTitle};
			synchronized (this.dbHelper) {
				SQLiteDatabase db = this.dbHelper.getWritableDatabase();
				db.execSQL("INSERT INTO " + this.tableName + "(appid ,title, play_times,coverSmall, duration, create_at, playurl32, track_id, playurl64 , orderNum , albumId , mp3size_32,mp3size_64,albumTitle) VALUES (?,?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",params);
			}
		} catch (SQLException e) {
			Logger.debugIf("download_debug", e.toString(), true);
		}

		String sql = "SELECT _download_id FROM " + this.tableName + " WHERE playurl32 = ?";
		sql += " AND track_id = ?";
		String[] selectionArgs = { String.valueOf(track.getPlayUrl32()), String.valueOf(track.getTrackId()) };
		Cursor cursor = null;
		String result = null;
		try {
			cursor = this.dbHelper.getReadableDatabase().rawQuery(sql, selectionArgs);
			if (cursor.getCount() == 1) {
				cursor.moveToFirst();
				result = cursor.getString(cursor.getColumnIndex("_download_id"));
			}
		} catch (SQLException e) {

		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}		
		track.set_download_id(null == result ? -1 : Integer.parseInt(result));
		return result != null ? Integer.parseInt(result) : -1;
	}

	public void close() {
		if (this.dbHelper != null) {
			DatabaseHelper.release();
			this.dbHelper = null;
		}
	}

	public void deleteByAppId(String appid) {
		String[] selectionArgs = { appid };
		synchronized (this.dbHelper) {
			SQLiteDatabase db = this.dbHelper.getWritableDatabase();
			db.execSQL("delete from " + this.tableName + " where appid=?;",
					selectionArgs);
		}
	}
	
	/**
	 * A null or empty list returns before deleting, so stored rows for appId are kept; otherwise
	 * all rows for appId are deleted and each track is inserted in list order.
	 */
	public void saveAll (List playlist,String appId) {
		if (playlist == null || playlist.size() == 0) {
			return;
		 }
		deleteByAppId(appId);
		Track track = null;
		Iterator iterator = playlist.iterator();
		while (iterator.hasNext()) {
			track = (Track)iterator.next();
			saveSoundInfo (track,appId);
		}
	}

	public List loadByAppId(String appId) {
		List result = new ArrayList();
		Cursor cursor = null;
		String[] selectionArgs = { appId };
		try {
			String sql = "SELECT appid,title, play_times,coverSmall, duration, create_at, playurl32, track_id, playurl64 , orderNum , albumId , mp3size_32,mp3size_64,albumTitle FROM "
					+ this.tableName + " where appid=?;";

			cursor = this.dbHelper.getReadableDatabase().rawQuery(sql,
					selectionArgs);

			// On an empty result moveToFirst leaves the position equal to the count of 0, so the
			// loop body does not run and an empty list is returned.
			cursor.moveToFirst();

			Track track;
			// Each moveToNext advances one row until the position reaches the count, just past the
			// last row.
			while (cursor.getPosition() != cursor.getCount()) {
				track = new Track();
				track.title = cursor.getString(cursor.getColumnIndex("title"));
				track.playtimes = cursor.getInt(cursor.getColumnIndex("play_times"));
				track.duration = cursor.getLong(cursor.getColumnIndex("duration"));
				track.createdAt = cursor.getLong(cursor.getColumnIndex("create_at"));
				track.playUrl32 = cursor.getString(cursor.getColumnIndex("playurl32"));
				track.trackId = cursor.getInt(cursor.getColumnIndex("track_id"));
				track.coverSmall = cursor.getString(cursor.getColumnIndex("coverSmall"));
				track.setPlayUrl64(cursor.getString(cursor.getColumnIndex("playurl64")));
				track.orderNum = cursor.getInt(cursor.getColumnIndex("orderNum"));
				track.albumId = cursor.getLong(cursor.getColumnIndex("albumId"));
				track.mp3size_32 = cursor.getLong(cursor.getColumnIndex("mp3size_32"));
				track.mp3size_64 = cursor.getLong(cursor.getColumnIndex("mp3size_64"));
				track.albumTitle = cursor.getString(cursor.getColumnIndex("albumTitle"));
 				result.add(track);
				cursor.moveToNext();
			}
			
		} catch (SQLException e) {
			// A query failure is logged and the tracks read so far are returned.
			Logger.debugIf("FileDownloadService", e.toString(), true);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return result;
	}
	
}
