/*
 * Stores and reads album records in the t_albumtracks table through the SQLiteOpenHelper returned
 * by DatabaseHelper.getInstance. insertTrack writes one row tagged with an app id and then looks
 * up the row's sid by uid. queryTrack rebuilds an AlbumInfo from the first row that matches an app
 * id. After close the helper field is null, so no other method may be called on the same object.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteOpenHelper;

public class AlbumTrackDao
{
    private SQLiteOpenHelper database = null;
    private final String tableName = "t_albumtracks";

    public AlbumTrackDao(Context context)
    {
        database = DatabaseHelper.getInstance(context);
    }

    /**
     * Returns the sid of the single row whose uid equals albumInfo.uid, or -1 when no such row or
     * several such rows exist. For example, if two rows share the uid, the count is 2 and -1 comes
     * back even though the insert succeeded.
     */
    public int insertTrack(AlbumInfo albumInfo, String appId2)
    {
        String appid = appId2;
        // The order of args must match the nine placeholders and the column list in the INSERT;
        // the int fields are boxed for execSQL.
        Object[] args = new Object[9];
        args[0] = appid;
        args[1] = Integer.valueOf(albumInfo.uid);
        args[2] = albumInfo.nickname;
        args[3] = albumInfo.title;
        args[4] = Integer.valueOf(albumInfo.albumId);
        args[5] = albumInfo.coverSmall;
        args[6] = albumInfo.coverLarge;
        args[7] = albumInfo.intro;
        args[8] = Integer.valueOf(albumInfo.tracks);
        
        try
        {
            // Locking on the helper object orders this write against any other code that locks the
            // same helper.
            synchronized (database)
            {
                database.getWritableDatabase().execSQL("INSERT INTO t_albumtracks(appid,uid, nickname,title,albumId,coverSmall,coverLarge, intro, tracks) VALUES (?,?, ?, ?, ?, ?, ?,?,?)",
                        args);
            }
        }
        catch (SQLException e)
        {
            Logger.debugIf("download_debug", e.toString(), true);
        }
        // The lookup matches on uid, not on the appid that was just written.
        String sql = "SELECT sid FROM t_albumtracks WHERE uid = '" + albumInfo.uid + "'";
        Cursor cursor = null;
        String sid = null;

        try
        {
            cursor = database.getReadableDatabase().rawQuery(sql, null);
            // Only an exact single match sets sid; zero rows or several rows leave it null.
            if (cursor.getCount() == 1)
            {
                cursor.moveToFirst();
                sid = cursor.getString(cursor.getColumnIndex("sid"));
            }
        }
        catch (SQLException e)
        {
            Logger.debugIf("FileDownloadService", e.toString(), true);
        }
        finally
        {
            if (cursor != null)
                cursor.close();
        }
        String message = "\u5f55\u97f3\u6587\u4ef6\u63d2\u5165\u6570\u636e\u5e93.......t_page_cache_liked...... \u8fd4\u56de\u7684_id\u4e3a\uff1a==="
                + sid;

        Logger.debugIf("FileDownloadService", message, true);

        return sid == null ? -1 : Integer.parseInt(sid);
    }
    
    /**
     * Always returns a non-null AlbumInfo. When no row matches appId, or the query throws, its
     * fields keep whatever AlbumInfo's constructor gave them.
     */
    public AlbumInfo queryTrack(String appId)
    {
        AlbumInfo albumInfo = new AlbumInfo();
        String[] selectionArgs = new String[1];
        selectionArgs[0] = appId;
        Cursor result = null;

        try
        {
            result = database
                    .getReadableDatabase()
                    .rawQuery(
                            "SELECT appid,uid, nickname,title,albumId,coverSmall,coverLarge, intro, tracks FROM t_albumtracks where appid=?;",
                            selectionArgs);

            // Only the first matching row is copied; the moveToNext call afterwards does not
            // change the result.
            if (result.moveToFirst())
            {
                albumInfo.uid =  result.getInt(result.getColumnIndex("uid"));
                albumInfo.nickname = result.getString(result.getColumnIndex("nickname")); 
                albumInfo.albumId = result.getInt(result.getColumnIndex("albumId"));
                albumInfo.title = result.getString(result.getColumnIndex("title"));
                albumInfo.coverLarge = result.getString(result
                        .getColumnIndex("coverLarge")); 
                albumInfo.coverSmall = result.getString(result
                        .getColumnIndex("coverSmall"));
                albumInfo.intro = result.getString(result.getColumnIndex("intro"));
                albumInfo.tracks =  result.getInt(result.getColumnIndex("tracks"));
                result.moveToNext();
            }
        }
        catch (SQLException e)
        {
            Logger.debugIf("FileDownloadService", e.toString(), true);
        }
        finally
        {
            if (result != null)
                result.close();
        }

        return albumInfo;
    }

    /**
     * A second call to close is harmless, because the null check skips closeInstance once the
     * field has been cleared.
     */
    public void close()
    {
        if (database != null)
        {
            DatabaseHelper.closeInstance();
            database = null;
        }
    }
}
