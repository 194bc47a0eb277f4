/*
 * Creates the app's SQLite tables with CREATE TABLE IF NOT EXISTS. Each method builds one
 * statement, logs it, runs it, logs any SQLException instead of throwing it, and then logs a
 * closing line. createAllTables runs all six in a fixed order. No statement references another
 * table, so the order carries no dependency. Because of IF NOT EXISTS, an existing table is left
 * with its old columns and rows, so a column added here does not reach databases that already have
 * the table.
 */
package unnamed;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

/**
 * Utility class for creating database tables
 */
public class DatabaseTableCreator {

    /**
     * t_download has one row per downloaded track: an AUTOINCREMENT id, title and album fields,
     * file location (file_dir, filename), size and progress counters, and paired 32/64 play-URL
     * and size columns.
     */
    public static void createDownloadTable(SQLiteDatabase db) {
        String TAG = "TableCreater";
        String sql = "CREATE TABLE IF NOT EXISTS t_download"
                + "(_download_id integer NOT NULL PRIMARY KEY AUTOINCREMENT,"
                + " title varchar(200), appid varchar(200),play_times integer,"
                + " duration integer, create_at integer, playurl32 varchar(200),"
                + " file_dir varchar(200), filename varchar(200), filesize integer,"
                + " downloaded integer, status integer, track_id integer,"
                + " image_path text, playurl64 varchar(200),orderNum integer,"
                + "albumId integer,albumTitle varchar(200),mp3size_32 integer, "
                + "mp3size_64 integer );";
        
        Logger.debugIf(TAG, "创建数据表(" + sql + ")", true);
        
        // A failed statement is only logged, so the caller cannot tell that the table is missing;
        // later queries against it are where the failure shows.
        try {
            db.execSQL(sql);
        } catch (SQLException e) {
            Logger.debugIf(TAG, e.toString(), true);
        }
        
        Logger.debugIf(TAG, "创建数据表.......t_download", true);
    }

    /**
     * t_anchorinfo holds per-user profile data keyed by an AUTOINCREMENT sid: uid, nickname, logo
     * text, description and album count.
     */
    public static void createAnchorInfoTable(SQLiteDatabase db) {
        String TAG = "TableCreater";
        String sql = "CREATE TABLE IF NOT EXISTS t_anchorinfo"
                + "(sid integer NOT NULL PRIMARY KEY AUTOINCREMENT,"
                + " appid varchar(200),uid integer, nickname varchar(200),"
                + " mediumLogo text, total_size integer,personDescribe text,"
                + "albums integer);";
        
        Logger.debugIf(TAG, "创建数据表(" + sql + ")", true);
        
        try {
            db.execSQL(sql);
        } catch (SQLException e) {
            Logger.debugIf(TAG, e.toString(), true);
        }
        
        Logger.debugIf(TAG, "创建数据表.......t_page_cache_feed", true);
    }

    /**
     * t_homepage stores one user's home page header: uid, nickname, totalCount, signature and
     * large logo URL.
     */
    public static void createHomepageTable(SQLiteDatabase db) {
        String TAG = "TableCreater";
        String sql = "CREATE TABLE IF NOT EXISTS t_homepage"
                + "(sid integer NOT NULL PRIMARY KEY AUTOINCREMENT,"
                + " uid integer, appid varchar(200),nickname varchar(200),"
                + " totalCount integer, personalSignature text,"
                + " large_logo_url text );";
        
        Logger.debugIf(TAG, "创建数据表(" + sql + ")", true);
        
        try {
            db.execSQL(sql);
        } catch (SQLException e) {
            Logger.debugIf(TAG, e.toString(), true);
        }
        
        Logger.debugIf(TAG, "创建数据表.......t_page_cache_homepage", true);
    }

    /**
     * t_albumitem stores album rows with owner uid and nickname, albumId, track count, two cover
     * URLs and intro.
     */
    public static void createAlbumItemTable(SQLiteDatabase db) {
        String TAG = "TableCreater";
        String sql = "CREATE TABLE IF NOT EXISTS t_albumitem"
                + "(sid integer NOT NULL PRIMARY KEY AUTOINCREMENT,"
                + " title varchar(200), appid varchar(200),uid integer,"
                + " nickname varchar(200), albumId integer, tracks integer,"
                + "coverSmall text, coverLarge text, intro text);";
        
        Logger.debugIf(TAG, "创建数据表(" + sql + ")", true);
        
        try {
            db.execSQL(sql);
        } catch (SQLException e) {
            Logger.debugIf(TAG, e.toString(), true);
        }
        
        Logger.debugIf(TAG, "创建数据表.......t_page_cache_liked", true);
    }

    /**
     * t_albumtracks uses exactly the same column list as t_albumitem.
     */
    public static void createAlbumTracksTable(SQLiteDatabase db) {
        String TAG = "TableCreater";
        String sql = "CREATE TABLE IF NOT EXISTS t_albumtracks"
                + "(sid integer NOT NULL PRIMARY KEY AUTOINCREMENT,"
                + " title varchar(200), appid varchar(200),uid integer,"
                + " nickname varchar(200), albumId integer, tracks integer,"
                + "coverSmall text, coverLarge text, intro text);";
        
        Logger.debugIf(TAG, "创建数据表(" + sql + ")", true);
        
        try {
            db.execSQL(sql);
        } catch (SQLException e) {
            Logger.debugIf(TAG, e.toString(), true);
        }
        
        Logger.debugIf(TAG, "创建数据表.......t_page_cache_listened", true);
    }

    /**
     * t_soundinfo stores single tracks with album references, play counts, duration, creation
     * time, cover, order number and paired 32/64 URL and size columns.
     */
    public static void createSoundInfoTable(SQLiteDatabase db) {
        String TAG = "TableCreater";
        String sql = "CREATE TABLE IF NOT EXISTS t_soundinfo"
                + "(sid integer NOT NULL PRIMARY KEY AUTOINCREMENT,"
                + " appid varchar(200),title varchar(200), albumTitle varchar(200),"
                + " albumId integer, play_times integer, duration integer,"
                + " create_at integer, playurl32 varchar(200), track_id integer,"
                + " coverSmall text,orderNum integer,mp3size_32 integer,"
                + "mp3size_64 integer, playurl64 varchar(200));";
        
        Logger.debugIf(TAG, "创建数据表(" + sql + ")", true);
        
        try {
            db.execSQL(sql);
        } catch (SQLException e) {
            Logger.debugIf(TAG, e.toString(), true);
        }
        
        Logger.debugIf(TAG, "创建数据表.......t_page_cache_mysounds", true);
    }

    /**
     * Each call is independent and swallows its own SQLException, so one failing statement does
     * not stop the later tables from being created.
     */
    public static void createAllTables(SQLiteDatabase db) {
        createDownloadTable(db);
        createAlbumItemTable(db);
        createSoundInfoTable(db);
        createAlbumTracksTable(db);
        createAnchorInfoTable(db);
        createHomepageTable(db);
    }
}
