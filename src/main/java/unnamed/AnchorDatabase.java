/*
 * Caches CategoryItem records per appId in the t_anchorinfo table of the shared DatabaseHelper
 * database. saveAnchors replaces an appId's rows by deleting them and then inserting each item,
 * and queryAnchors reads them back into a ListResult. Writes lock on the helper object, and close
 * releases the shared helper.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class AnchorDatabase {
    private SQLiteOpenHelper dbHelper = null;
    private final String tableName = "t_anchorinfo";

    public AnchorDatabase(Context context) {
        this.dbHelper = DatabaseHelper.getInstance(context);
    }

    /**
     * Inserts one row, then looks up its sid by uid. Returns -1 when that lookup finds zero rows
     * or several rows, for example after the same categoryId has been inserted twice.
     */
    public int insertAnchor(CategoryItem anchor, int totalSize, String appId) {
        String id = null;
        // sortOrder is stored in the albums column, and queryAnchors reads it back from there.
        Object[] params = new Object[]{appId, Integer.valueOf(anchor.categoryId), anchor.name, anchor.picUrl, Integer.valueOf(totalSize), anchor.description, Integer.valueOf(anchor.sortOrder)};
        String SQL = "INSERT INTO t_anchorinfo(appid,uid, nickname,mediumLogo, total_size, personDescribe, albums) VALUES (?, ?, ?, ?, ?, ?,?)";
        Cursor cursor = null;
        try {
            synchronized (this.dbHelper) {
                this.dbHelper.getWritableDatabase().execSQL(SQL, params);
            }
        } catch (SQLException e) {
            Logger.debugIf("download_debug", e.toString(), true);
        }
        try {
            cursor = this.dbHelper.getReadableDatabase().rawQuery("SELECT sid FROM t_anchorinfo WHERE uid = '" + anchor.categoryId + "'", null);
            if (cursor.getCount() == 1) {
                cursor.moveToFirst();
                id = cursor.getString(cursor.getColumnIndex("sid"));
            }
        } catch (SQLException e) {
            Logger.debugIf("FileDownloadService", e.toString(), true);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        Logger.debugIf("FileDownloadService", "录音文件插入数据库.......t_page_cache_liked...... 返回的_id为：===" + id, true);
        return id == null ? -1 : Integer.parseInt(id);
    }

    /**
     * After close, dbHelper is null, so further calls on this instance fail; a second close does
     * nothing.
     */
    public void close() {
        if (this.dbHelper != null) {
            DatabaseHelper.release();
            this.dbHelper = null;
        }
    }

    public void deleteByAppId(String appId) {
        String[] params = new String[]{appId};
        String SQL_DELETE_BY_APPID = "delete from t_anchorinfo where appid=?;";
        synchronized (this.dbHelper) {
            this.dbHelper.getWritableDatabase().execSQL(SQL_DELETE_BY_APPID, params);
        }
    }

    /**
     * A null or empty list leaves the stored rows untouched. Otherwise all rows for appId are
     * deleted first, so old rows of that appId do not mix with the new ones.
     */
    public void saveAnchors(List<CategoryItem> anchors, int totalSize, String appId) {
        if (anchors != null && anchors.size() != 0) {
            deleteByAppId(appId);
            for (CategoryItem anchor : anchors) {
                insertAnchor(anchor, totalSize, appId);
            }
        }
    }

    public ListResult queryAnchors(String appId) {
        ListResult result = new ListResult();
        List<CategoryItem> anchors = new ArrayList();
        int totalSize = 0;
        Cursor cursor = null;
        try {
            cursor = this.dbHelper.getReadableDatabase().rawQuery("SELECT uid, nickname,mediumLogo, total_size, personDescribe, albums FROM t_anchorinfo where appid=?;", new String[]{appId});
            cursor.moveToFirst();
            while (cursor.getPosition() != cursor.getCount()) {
                CategoryItem anchor = new CategoryItem();
                anchor.categoryId = cursor.getInt(cursor.getColumnIndex("uid"));
                anchor.name = cursor.getString(cursor.getColumnIndex("nickname"));
                anchor.picUrl = cursor.getString(cursor.getColumnIndex("mediumLogo"));
                // saveAnchors writes the same totalSize on every row, so the first non-zero value
                // read is kept.
                if (totalSize == 0) {
                    totalSize = cursor.getInt(cursor.getColumnIndex("total_size"));
                }
                anchor.description = cursor.getString(cursor.getColumnIndex("personDescribe"));
                anchor.sortOrder = cursor.getInt(cursor.getColumnIndex("albums"));
                anchors.add(anchor);
                cursor.moveToNext();
            }
        } catch (SQLException e) {
            Logger.debugIf("FileDownloadService", e.toString(), true);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        result.list = anchors;
        result.pageId = totalSize;
        // ret is set to 1 even when the query threw and the list is empty.
        result.ret = 1;
        // Integer division plus one: totalSize 45 gives 2, 30 gives 2, and 0 gives 1.
        result.pageSize = (totalSize / 30) + 1;
        return result;
    }
}
