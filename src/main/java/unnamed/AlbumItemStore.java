/*
 * Caches album lists in a local SQLite table, grouped by an app id. replaceAll drops every row for
 * an app id and then adds the new list one album at a time through insertItem. queryByAppId reads
 * those rows back as new AlbumInfo objects. Writes lock on the shared helper, so callers holding
 * the same helper don't interleave them; reads use the readable database without that lock. close
 * hands the helper back and must be the last call on a store.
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

public class AlbumItemStore
{
    private SQLiteOpenHelper dbHelper = null;

    private final String tableName="t_albumitem";//专辑列表缓存表

    public AlbumItemStore(Context context)
    {
        this.dbHelper = DatabaseHelper.getInstance(context);
    }


    /**
     * 插入 AlbumInfo 到数据库
     * @param album
     * @param appId
     * @return 返回主键
     */
   public int insertItem(AlbumInfo album,String appId) {
        // The order of these values must match the column list in the INSERT below; change both
        // together.
        Object[] values = {appId,album.uid,album.nickname,album.title, album.albumId,album.coverSmall, album.coverLarge, album.intro, album.tracks};
        try
        {
            synchronized (dbHelper)
            {
                SQLiteDatabase database = dbHelper.getWritableDatabase();
                database.execSQL("INSERT INTO "+tableName+"(appid,uid, nickname,title,albumId,coverSmall,coverLarge, intro, tracks) VALUES (?, ?, ?, ?, ?, ?, ?,?,?)", values);
            }
        }
        //捕获到异常就打印，不处理
        catch (SQLException ex)
        {
            Logger.debugIf("download_debug", ex.toString(), true);
        }
        // A failed insert is only logged. The lookup below still runs, so an album whose uid is
        // already stored gets that row's sid back.
        String _id = null;
        Cursor cursor = null;

        /**
         * 根据唯一标识查询其自增ID
         */
        String querySingleTrack = "SELECT sid FROM " + tableName + " WHERE uid = '" +album.uid + "'";
        // The key is found by uid and taken only on an exact single match. Zero matches, or a uid
        // stored twice (say under two app ids), both end as -1.
        try
        {
            cursor = this.dbHelper.getReadableDatabase().rawQuery(querySingleTrack,null);
            if(cursor.getCount() == 1)
            {
                cursor.moveToFirst();
                _id = cursor.getString(cursor.getColumnIndex("sid"));
            }
        } catch (SQLException e)
        {
            Logger.debugIf("FileDownloadService", e.toString(),true);
        }finally
        {
            if(cursor != null)
                cursor.close();
        }
        Logger.debugIf("FileDownloadService", "录音文件插入数据库.......t_page_cache_liked...... 返回的_id为：===" + _id, true);
        // sid is read as text and parsed; -1 means no single row was found for the uid.
        return _id==null?-1:Integer.parseInt(_id);//返回数据的主键序号
    }

    /**
     * Releases the helper and clears the reference. The other methods need dbHelper, so call this
     * only once the store is done. A second call does nothing.
     */
    public void close()
    {
        if (dbHelper != null)
        {
            DatabaseHelper.release();
            dbHelper = null;
        }
    }

    /**
     * 清除指定appid的缓存
     */
    public void deleteByAppId(String appId){
        // Removes every cached album for this app id. An SQLException from execSQL is not caught
        // here and reaches the caller.
        String sql = "delete from "+tableName+" where appid=?;";
        Object[] args={appId};
        synchronized (this.dbHelper)
        {
            SQLiteDatabase database = this.dbHelper.getWritableDatabase();
            database.execSQL(sql, args);
        }
    }
    /**
     * Replaces the cached list for appId. A null or empty list returns before the delete, so the
     * old rows stay. Otherwise the delete runs first, so the table ends up holding only the new
     * list. Every element must be an AlbumInfo because of the cast.
     */
    public void replaceAll(List albumInfos,String appId){
        if(albumInfos==null||albumInfos.size()==0){
            return ;
        }
        deleteByAppId(appId);
        Iterator iterator = albumInfos.iterator();
        AlbumInfo album = null;
        while (iterator.hasNext()){
            album = (AlbumInfo)iterator.next();
            insertItem(album,appId);
        }
    }
    /**
     * 批量读取缓存数据列表
     */
    public List queryByAppId(String appId)
    {
        List list = new ArrayList();
        // Only the columns named here can be read below; sid is not selected, and appid is
        // selected but not copied into the AlbumInfo.
        String sql = "SELECT appid,uid, nickname,title,albumId,coverSmall,coverLarge, intro, tracks FROM "+tableName+" where appid=?;";
        Cursor cursor = null;
        AlbumInfo album = null;
        String[] whereArgs={appId};
        try
        {
            cursor = this.dbHelper.getReadableDatabase().rawQuery(sql, whereArgs);

            cursor.moveToFirst();

            // Walks the rows until moveToNext steps past the last one, where the position equals
            // the count. With no rows the body never runs and an empty list is returned.
            while (cursor.getPosition() != cursor.getCount())
            {
                album = new AlbumInfo();
                album.uid = cursor.getInt(cursor.getColumnIndex("uid"));
                album.nickname = cursor.getString(cursor.getColumnIndex("nickname"));
                album.albumId = cursor.getInt(cursor.getColumnIndex("albumId"));
                album.title = cursor.getString(cursor.getColumnIndex("title"));
                album.coverLarge = cursor.getString(cursor.getColumnIndex("coverLarge"));
                album.coverSmall = cursor.getString(cursor.getColumnIndex("coverSmall"));
                album.intro = cursor.getString(cursor.getColumnIndex("intro"));
                album.tracks = cursor.getInt(cursor.getColumnIndex("tracks"));
                list.add(album);
                cursor.moveToNext();
            }
        } catch (SQLException e)
        {
            // On a query error the albums read before it are still returned.
            Logger.debugIf("FileDownloadService", e.toString(),true);
        }finally{
            if(cursor!=null) cursor.close();
        }
        return list;
    }


}
