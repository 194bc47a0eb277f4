package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;

/**
 * DAO over the t_download table; writes are serialized by locking on the shared helper, reads are
 * not locked.
 */
public class DownloadDao {
  private final String tableName = "t_download";
  private final String columnId = "_download_id";
  private final String columnTitle = "title";
  private final String columnPlayTimes = "play_times";
  private final String columnDuration = "duration";
  private final String columnCreateAt = "create_at";
  private final String columnPlayUrl32 = "playurl32";
  private final String columnFileDir = "file_dir";
  private final String columnFileName = "filename";
  private final String columnFileSize = "filesize";
  private final String columnDownloaded = "downloaded";
  private final String columnStatus = "status";
  private final String columnTrackId = "track_id";
  private final String columnImagePath = "image_path";
  private final String columnPlayUrl64 = "playurl64";
  private final String columnOrderNum = "orderNum";
  private SQLiteOpenHelper dbHelper = null;
  private Context context = null;
  
  public DownloadDao(Context paramContext)
  {
    this.context = paramContext;
    dbHelper = DatabaseHelper.getInstance(paramContext);
  }

  /**
   * Inserts the record, then reads back its row id by playurl32 and track_id, stores it on the
   * record and returns it; -1 when no single match is found.
   */
  public int saveDownloadTask(SoundDownloadTask paramDownloadTask)
  {
	  String str = null;
	    Cursor localCursor = null;
	
	    // Status 1 is stored as 0, so a row never persists in state 1.
	    int j = paramDownloadTask.getDownloadStatus();
	    if (j == 1)
	      j = 0;
	    
	    // Element order must match the column list in the INSERT below; 18 placeholders for 18
	    // columns.
	    Object[] arrayOfObject = new Object[18];
	    arrayOfObject[0] = paramDownloadTask.getTitle();
	    arrayOfObject[1] = Integer.valueOf(paramDownloadTask.playtimes);
	    arrayOfObject[2] = paramDownloadTask.coverSmall;
	    arrayOfObject[3] = paramDownloadTask.duration;
	    arrayOfObject[4] = paramDownloadTask.createdAt;
	    arrayOfObject[5] = paramDownloadTask.playUrl32;
	    arrayOfObject[6] = paramDownloadTask.downloadDir;
	    arrayOfObject[7] = paramDownloadTask.fileName;
	    arrayOfObject[8] = paramDownloadTask.fileSize;
	    arrayOfObject[9] = paramDownloadTask.downloaded;
	    arrayOfObject[10] = Integer.valueOf(j);
	    arrayOfObject[11] = paramDownloadTask.trackId;
	    arrayOfObject[12] = paramDownloadTask.playUrl64;
	    arrayOfObject[13] = Integer.valueOf(paramDownloadTask.orderNum);
	    arrayOfObject[14] = Long.valueOf(paramDownloadTask.albumId);
	    arrayOfObject[15] = Long.valueOf(paramDownloadTask.mp3size_32);
	    arrayOfObject[16] = Long.valueOf(paramDownloadTask.mp3size_64);
	    arrayOfObject[17] = paramDownloadTask.albumTitle;
	    try
	    {
	      synchronized (this.dbHelper)
	      {
	    	    dbHelper.getWritableDatabase().execSQL("INSERT INTO t_download(title, play_times,image_path, duration, create_at, playurl32, file_dir, filename, filesize, downloaded, status, track_id, playurl64 , orderNum , albumId , mp3size_32,mp3size_64,albumTitle) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?,?)", arrayOfObject);
	      }
	    }
	    catch (SQLException localSQLException)
	    {
	      // An insert failure is only logged; the lookup below then normally finds no row and the
	      // method returns -1.
	      Logger.debugIf("download_debug", localSQLException.toString(), true);
	    }
	    
	    // Look up the id of the row just inserted
	    String strFormat = "SELECT _download_id FROM t_download WHERE playurl32 = ?";
	    strFormat = strFormat + " AND track_id = ?";
	    String[] queryArgs = {
	        String.valueOf(paramDownloadTask.getPlayUrl32()),
	        String.valueOf(paramDownloadTask.getTrackId())};
	    try
	    {
	      localCursor = this.dbHelper.getReadableDatabase().rawQuery(strFormat, queryArgs);
	      // Exactly one match is required: if an earlier row has the same playurl32 and track_id,
	      // the count is 2 and the id stays null, giving -1.
	      if (localCursor.getCount() == 1)
	      {
	        localCursor.moveToFirst();
	        str = localCursor.getString(localCursor
	            .getColumnIndex("_download_id"));
	      }
	    } 
	    catch (SQLException localSQLException) {}
	    finally {
	      if (localCursor != null)
	        localCursor.close();
	    }
	    if (str == null)
	        paramDownloadTask.set_download_id(-1);
	      else
	        paramDownloadTask.set_download_id(Integer.parseInt(str));
	    
	    if (str == null)
	      return -1;
	    
	    return Integer.parseInt(str);
  }
  
  /**
   * Loads every stored row and submits each one whose status ends up 0 to the executor, so rows
   * stored as -1 or 0 start running on load.
   */
  public List loadTasks(ExecutorService paramExecutorService) {
	    Cursor localCursor = null;
	    
	    Logger.debugIf("download_test", "[selectDownloadTask]：！", true);
	    ArrayList localArrayList = new ArrayList();
	    try
	    {
	      localCursor = this.dbHelper.getReadableDatabase().rawQuery("SELECT _download_id, title, play_times, duration, create_at, playurl32, file_dir, filename, filesize, downloaded, status, track_id, image_path, playurl64, orderNum , albumId , mp3size_32,mp3size_64,albumTitle  FROM t_download", null);

	      // On an empty table moveToFirst leaves the position at -1 while the count is 0, so the
	      // loop never runs.
	      localCursor.moveToFirst();
	      // Stepping past the last row leaves the position equal to the count, which ends the
	      // loop.
	      while (localCursor.getPosition() != localCursor.getCount())
	      {
		  SoundDownloadTask localDownloadTask = new SoundDownloadTask();
	     
	       localDownloadTask.set_download_id(localCursor.getInt(localCursor.getColumnIndex(columnId)));
	       localDownloadTask.setTitle(localCursor.getString(localCursor.getColumnIndex(columnTitle)));
	       localDownloadTask.playtimes = localCursor.getInt(localCursor.getColumnIndex("play_times"));
	       localDownloadTask.status = localCursor.getInt(localCursor.getColumnIndex("status"));
	       localDownloadTask.setDuration(localCursor.getLong(localCursor.getColumnIndex("duration")));
	       localDownloadTask.setCreatedAt(localCursor.getLong(localCursor.getColumnIndex("create_at")));
	       localDownloadTask.setPlayUrl32(localCursor.getString(localCursor.getColumnIndex("playurl32")));
	       localDownloadTask.setDownloadDir(localCursor.getString(localCursor.getColumnIndex("file_dir")));
	       localDownloadTask.fileName = localCursor.getString(localCursor.getColumnIndex("filename"));
	       localDownloadTask.setFileSize(localCursor.getLong(localCursor.getColumnIndex("filesize")));
	       localDownloadTask.setDownloaded(localCursor.getLong(localCursor.getColumnIndex("downloaded")));
	       localDownloadTask.setDownloadStatus(localCursor.getInt(localCursor.getColumnIndex("status")));
	       localDownloadTask.setTrackId(localCursor.getInt(localCursor.getColumnIndex("track_id")));
	       localDownloadTask.coverSmall = localCursor.getString(localCursor.getColumnIndex(columnImagePath));
	       localDownloadTask.setPlayUrl64(localCursor.getString(localCursor.getColumnIndex("playurl64")));
	       localDownloadTask.orderNum = localCursor.getInt(localCursor.getColumnIndex("orderNum"));

	       localDownloadTask.albumId = localCursor.getLong(localCursor.getColumnIndex("albumId"));
	       localDownloadTask.mp3size_32 = localCursor.getLong(localCursor.getColumnIndex("mp3size_32"));
	       localDownloadTask.mp3size_64 = localCursor.getLong(localCursor.getColumnIndex("mp3size_64"));
	       localDownloadTask.albumTitle = localCursor.getString(localCursor.getColumnIndex("albumTitle"));
	        
	        // Status -1 is treated as 0, which makes the task eligible for submission just below.
	        if (localDownloadTask.getDownloadStatus() == -1)
	          localDownloadTask.setDownloadStatus(0);
	        
	        if (localDownloadTask.getDownloadStatus() == 0)
	          localDownloadTask.setFuture(paramExecutorService.submit(localDownloadTask));
	        
	        localArrayList.add(localDownloadTask);
	        localCursor.moveToNext();
	      }
	    } catch (SQLException localSQLException) {
	    	
	    	Logger.debugIf("FileDownloadService", localSQLException.toString(), true);
	    }
	    finally
	    {
	      if (localCursor != null)
	        localCursor.close();
	    }
	    return localArrayList;
	  }

  /**
   * Puts every unfinished task that was not paused by the user back to waiting, so loadTasks
   * submits it again; finished and paused tasks keep their state.
   */
  public void resetTasks() {
    synchronized (this.dbHelper)
    {
      this.dbHelper.getWritableDatabase().execSQL("UPDATE t_download SET status=? WHERE status<>? AND status<>?",
          new Object[] { SoundDownloadTask.DOWNLOAD_WAITING, SoundDownloadTask.DOWNLOAD_FINISH, SoundDownloadTask.DOWNLOAD_PAUSE });
    }
  }

  /**
   * Deletes every row; the table itself remains.
   */
  public void clearAll()
  {
    synchronized (this.dbHelper)
    {
      this.dbHelper.getWritableDatabase().execSQL("delete from t_download");
    }
  }
  
  /**
   * Deletes all rows with this track_id; zero matches is not an error.
   */
  public void deleteByTrackId(String paramInt)
  {
	    synchronized (this.dbHelper)
	    {
	    String[] paramArgs = new String[1];
	    paramArgs[0] = paramInt;
	      this.dbHelper.getWritableDatabase().delete(tableName, "track_id = ?",paramArgs );
	    }
	  }
  
  
  /**
   * Returns only rows with status 4; none of these rows are submitted to an executor.
   */
  public List getCompletedTasks() {
	    Cursor localCursor = null;
	    ArrayList localList = new ArrayList();
	    
	    try
	    {
	      localCursor = this.dbHelper.getReadableDatabase().rawQuery("SELECT _download_id, title, play_times, duration, create_at, playurl32, file_dir, filename, filesize, downloaded, status, track_id, image_path, playurl64, orderNum , albumId , mp3size_32,mp3size_64 ,albumTitle FROM t_download where status=4", null);
	      
	      localCursor.moveToFirst();
	      while (localCursor.getPosition() != localCursor.getCount())
	      {
	        SoundDownloadTask localDownloadTask = new SoundDownloadTask();
	        
	        localDownloadTask.set_download_id(localCursor.getInt(localCursor.getColumnIndex(columnId)));
	        localDownloadTask.setTitle(localCursor.getString(localCursor.getColumnIndex(columnTitle)));
	        localDownloadTask.playtimes = localCursor.getInt(localCursor.getColumnIndex(columnPlayTimes));
	        localDownloadTask.status = localCursor.getInt(localCursor.getColumnIndex(columnStatus));
	        localDownloadTask.setDuration(localCursor.getLong(localCursor.getColumnIndex(columnDuration)));
	        localDownloadTask.setCreatedAt(localCursor.getLong(localCursor.getColumnIndex(columnCreateAt)));
	        localDownloadTask.setPlayUrl32(localCursor.getString(localCursor.getColumnIndex(columnPlayUrl32)));
	        localDownloadTask.setDownloadDir(localCursor.getString(localCursor.getColumnIndex(columnFileDir)));
	        localDownloadTask.fileName = localCursor.getString(localCursor.getColumnIndex(columnFileName));
	        localDownloadTask.setFileSize(localCursor.getLong(localCursor.getColumnIndex(columnFileSize)));
	        localDownloadTask.setDownloaded(localCursor.getLong(localCursor.getColumnIndex(columnDownloaded)));
	        localDownloadTask.setDownloadStatus(localCursor.getInt(localCursor.getColumnIndex(columnStatus)));
	        
	        // Only rows with status 4 are selected, so this and the -1 check below do not fire for
	        // the rows this query returns.
	        if (localDownloadTask.getDownloadStatus() == 2) {
	        	localDownloadTask.setDownloadStatus(0);
	        }
	        localDownloadTask.setTrackId(localCursor.getInt(localCursor.getColumnIndex(columnTrackId)));
	        localDownloadTask.coverSmall = localCursor.getString(localCursor.getColumnIndex(columnImagePath));
	        localDownloadTask.setPlayUrl64(localCursor.getString(localCursor.getColumnIndex(columnPlayUrl64)));
	        localDownloadTask.orderNum = localCursor.getInt(localCursor.getColumnIndex(columnOrderNum));
	       
	        localDownloadTask.albumId = localCursor.getLong(localCursor.getColumnIndex("albumId"));
	        localDownloadTask.mp3size_32 = localCursor.getLong(localCursor.getColumnIndex("mp3size_32"));
	        localDownloadTask.mp3size_64 = localCursor.getLong(localCursor.getColumnIndex("mp3size_64"));
	        localDownloadTask.albumTitle = localCursor.getString(localCursor.getColumnIndex("albumTitle"));
	        
	        if (context != null) {
	          localDownloadTask.setmContext(this.context);
	        }
	        
	        if (localDownloadTask.getDownloadStatus() == -1)
	          localDownloadTask.setDownloadStatus(0);
	
	        localList.add(localDownloadTask);
	        localCursor.moveToNext();
	      }
	    } catch (SQLException localSQLException) {
	    	Logger.debugIf("FileDownloadService", localSQLException.toString(), true);
	    }
	    finally
	    {
	      if (localCursor != null) {
	        localCursor.close();
	      }
	    }
	    return localList;
	  }
  

  /**
   * Rewrites the row matching the record's download id; album columns are left untouched. If no
   * row matches, nothing changes.
   */
  public void updateTask(SoundDownloadTask paramDownloadTask) {
	    int tnt = paramDownloadTask.getDownloadStatus();
	    // Same 1-to-0 rule as on insert.
	    if (tnt == 1)
	      tnt = 0;
	    
	    String[] args = new String[1];
	    args[0] = String.valueOf(paramDownloadTask.get_download_id());
	    
	    ContentValues localContentValues = new ContentValues();
	    localContentValues.put(columnTitle, paramDownloadTask.getTitle());
	    localContentValues.put(columnPlayTimes, Integer.valueOf(paramDownloadTask.playtimes));
	    localContentValues.put(columnDuration, Long.valueOf(paramDownloadTask.getDuration()));
	    localContentValues.put(columnCreateAt, Long.valueOf(paramDownloadTask.getCreatedAt()));
	    localContentValues.put(columnPlayUrl32, paramDownloadTask.getPlayUrl32());
	    localContentValues.put(columnFileDir, paramDownloadTask.getDownloadDir());
	    localContentValues.put(columnFileName, paramDownloadTask.fileName);
	    localContentValues.put(columnFileSize, Long.valueOf(paramDownloadTask.getFileSize()));
	    localContentValues.put(columnDownloaded, Long.valueOf(paramDownloadTask.getDownloaded()));
	    localContentValues.put(columnStatus, Integer.valueOf(tnt));
	    localContentValues.put(columnTrackId, Long.valueOf(paramDownloadTask.getTrackId()));
	    localContentValues.put(columnImagePath, paramDownloadTask.coverSmall);
	    localContentValues.put(columnPlayUrl64, paramDownloadTask.getPlayUrl64());
	    localContentValues.put(columnOrderNum, paramDownloadTask.orderNum);
	    
	    synchronized (this.dbHelper)
	    {
	      this.dbHelper.getWritableDatabase().update(tableName, localContentValues, columnId + " = ?", args);
	    }
	    Logger.debugIf("download_debug", "[updateSoundRecord]==============222", true);
	  }
  
  /**
   * True when at least one row has this track_id; also false when the query throws.
   */
  public boolean existsByTrackId(String paramLong) {
	    boolean bool = true;
	    Cursor localCursor = null;
	    String strFormat = "SELECT * FROM t_download WHERE track_id = ?";
	    try
	    {
	      localCursor = this.dbHelper.getReadableDatabase().rawQuery(strFormat, new String[] {String.valueOf(paramLong)});
	      if (localCursor.getCount() <= 0) {
	        bool = false;
	      }
	    } catch (SQLException localSQLException) {
	    	Logger.debugIf("FileDownloadService", localSQLException.toString(), true);
	    	bool = false;
	    }
	    finally
	    {
	      if (localCursor != null) {
	        localCursor.close();
	      }
	    }
	    return bool;
	  }
  
  /**
   * Closes the shared helper instance, not only this DAO's handle; later calls here take the
   * null-helper path.
   */
  public void close() {
	    if (dbHelper != null) {
	      DatabaseHelper.closeInstance();
	      dbHelper = null;
	    }
	  }
   
  /**
   * After close() it opens a temporary helper just for the count and closes the shared instance
   * again.
   */
  public int getTaskCount() {
	    Cursor localCursor = null;
	    int i = 0;
	    try
	    {
	      if (dbHelper == null) {
	        localCursor = DatabaseHelper.getInstance(context).getReadableDatabase().rawQuery("SELECT *  FROM t_download", null);
	
	        localCursor.moveToFirst();
	        i = localCursor.getCount();
	        if (localCursor != null) {
	          localCursor.close();
	          localCursor = null;
	        }
	        DatabaseHelper.closeInstance();
	      } else {
	        localCursor = this.dbHelper.getReadableDatabase().rawQuery("SELECT *  FROM t_download", null);
	
	        localCursor.moveToFirst();
	        i = localCursor.getCount();
	        if (localCursor != null) {
	          localCursor.close();
	          localCursor = null;
	        }
	      }
	    } finally {
	      if (localCursor != null) {
	        localCursor.close();
	      }
	    }
	   
	    return i;
	  }
}
