/*
 * Stores sound download tasks in the t_download table of the shared DatabaseHelper database and
 * rebuilds tasks from it. Writes lock the shared helper so concurrent callers do not interleave
 * statements; reads use the readable database without that lock. saveDownloadTask inserts a row
 * and writes the generated _download_id back into the task, and updateTask later uses that id as
 * its key. loadTasks rebuilds every row and resubmits tasks with status 0 to the given executor,
 * while getCompletedTasks returns only rows with status 4. close releases the shared helper; after
 * that, getTaskCount still works by opening a temporary instance.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;

public class DownloadDao {
  /**
   * Column names used by updateTask, deleteByTrackId and the completed-task reader. The raw SQL
   * strings spell the same names out, so renaming a column means changing both.
   */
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
  /**
   * Shared helper from DatabaseHelper.getInstance. It is also the lock for every write, and it is
   * null after close.
   */
  private SQLiteOpenHelper dbHelper = null;
  /**
   * Kept so getCompletedTasks can attach it to tasks and getTaskCount can reopen the helper after
   * close.
   */
  private Context context = null;
  
  public DownloadDao(Context context)
  {
    this.context = context;
    dbHelper = DatabaseHelper.getInstance(context);
  }

  /**
   * Inserts the task and returns its new row id, or -1 when the id cannot be found; the same value
   * is stored in the task.
   */
  public int saveDownloadTask(SoundDownloadTask task)
  {
	  String downloadId = null;
	    Cursor cursor = null;
	
	    int status = task.getDownloadStatus();
	    // Status 1 is stored as 0, so a task saved in that state comes back with status 0, and
	    // loadTasks then submits it again.
	    if (status == 1)
	      status = 0;
	    
	    // Positions must follow the column list of the INSERT below. For example, position 2 holds
	    // coverSmall because image_path is the third column; shifting one entry writes values into
	    // the wrong columns.
	    Object[] bindArgs = new Object[18];
	    bindArgs[0] = task.getTitle();
	    bindArgs[1] = Integer.valueOf(task.playtimes);
	    bindArgs[2] = task.coverSmall;
	    bindArgs[3] = task.duration;
	    bindArgs[4] = task.createdAt;
	    bindArgs[5] = task.playUrl32;
	    bindArgs[6] = task.downloadDir;
	    bindArgs[7] = task.fileName;
	    bindArgs[8] = task.fileSize;
	    bindArgs[9] = task.downloaded;
	    bindArgs[10] = Integer.valueOf(status);
	    bindArgs[11] = task.trackId;
	    bindArgs[12] = task.playUrl64;
	    bindArgs[13] = Integer.valueOf(task.orderNum);
	    bindArgs[14] = Long.valueOf(task.albumId);
	    bindArgs[15] = Long.valueOf(task.mp3size_32);
	    bindArgs[16] = Long.valueOf(task.mp3size_64);
	    bindArgs[17] = task.albumTitle;
	    try
	    {
	      synchronized (this.dbHelper)
	      {
	    	    // A failed insert is only logged and the lookup still runs, so the result then
	    	    // depends on rows already stored.
	    	    dbHelper.getWritableDatabase().execSQL("INSERT INTO t_download(title, play_times,image_path, duration, create_at, playurl32, file_dir, filename, filesize, downloaded, status, track_id, playurl64 , orderNum , albumId , mp3size_32,mp3size_64,albumTitle) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?,?)", bindArgs);
	      }
	    }
	    catch (SQLException e)
	    {
	      Logger.debugIf("download_debug", e.toString(), true);
	    }
	    
	    // Look up the id of the row just inserted
	    String sql = "SELECT _download_id FROM t_download WHERE playurl32 = ?";
	    sql = sql + " AND track_id = ?";
	    String[] queryArgs = {
	        String.valueOf(task.getPlayUrl32()),
	        String.valueOf(task.getTrackId())};
	    try
	    {
	      cursor = this.dbHelper.getReadableDatabase().rawQuery(sql, queryArgs);
	      // The id is taken only when exactly one row matches the 32 URL and the track id. If the
	      // same track was saved twice, the count is 2 and the method returns -1.
	      if (cursor.getCount() == 1)
	      {
	        cursor.moveToFirst();
	        downloadId = cursor.getString(cursor
	            .getColumnIndex("_download_id"));
	      }
	    } 
	    catch (SQLException e) {}
	    finally {
	      if (cursor != null)
	        cursor.close();
	    }
	    if (downloadId == null)
	        task.set_download_id(-1);
	      else
	        task.set_download_id(Integer.parseInt(downloadId));
	    
	    if (downloadId == null)
	      return -1;
	    
	    return Integer.parseInt(downloadId);
  }
  
  /**
   * Rebuilds every stored row into a task and submits each task whose status ends up as 0 to the
   * executor, so those downloads restart. The returned list holds all tasks, submitted or not.
   */
  public List loadTasks(ExecutorService executor) {
	    Cursor cursor = null;
	    
	    Logger.debugIf("download_test", "[selectDownloadTask]：！", true);
	    ArrayList tasks = new ArrayList();
	    try
	    {
	      cursor = this.dbHelper.getReadableDatabase().rawQuery("SELECT _download_id, title, play_times, duration, create_at, playurl32, file_dir, filename, filesize, downloaded, status, track_id, image_path, playurl64, orderNum , albumId , mp3size_32,mp3size_64,albumTitle  FROM t_download", null);

	      cursor.moveToFirst();
	      // moveToNext past the last row leaves the position equal to the count, which ends the
	      // loop. On an empty table, moveToFirst leaves position 0 equal to count 0, so no task is
	      // built.
	      while (cursor.getPosition() != cursor.getCount())
	      {
		  SoundDownloadTask task = new SoundDownloadTask();
	     
	       task.set_download_id(cursor.getInt(cursor.getColumnIndex(columnId)));
	       task.setTitle(cursor.getString(cursor.getColumnIndex(columnTitle)));
	       task.playtimes = cursor.getInt(cursor.getColumnIndex("play_times"));
	       task.status = cursor.getInt(cursor.getColumnIndex("status"));
	       task.setDuration(cursor.getLong(cursor.getColumnIndex("duration")));
	       task.setCreatedAt(cursor.getLong(cursor.getColumnIndex("create_at")));
	       task.setPlayUrl32(cursor.getString(cursor.getColumnIndex("playurl32")));
	       task.setDownloadDir(cursor.getString(cursor.getColumnIndex("file_dir")));
	       task.fileName = cursor.getString(cursor.getColumnIndex("filename"));
	       task.setFileSize(cursor.getLong(cursor.getColumnIndex("filesize")));
	       task.setDownloaded(cursor.getLong(cursor.getColumnIndex("downloaded")));
	       task.setDownloadStatus(cursor.getInt(cursor.getColumnIndex("status")));
	       task.setTrackId(cursor.getInt(cursor.getColumnIndex("track_id")));
	       task.coverSmall = cursor.getString(cursor.getColumnIndex(columnImagePath));
	       task.setPlayUrl64(cursor.getString(cursor.getColumnIndex("playurl64")));
	       task.orderNum = cursor.getInt(cursor.getColumnIndex("orderNum"));

	       task.albumId = cursor.getLong(cursor.getColumnIndex("albumId"));
	       task.mp3size_32 = cursor.getLong(cursor.getColumnIndex("mp3size_32"));
	       task.mp3size_64 = cursor.getLong(cursor.getColumnIndex("mp3size_64"));
	       task.albumTitle = cursor.getString(cursor.getColumnIndex("albumTitle"));
	        
	        // A stored -1 is treated like 0, so such a task is resubmitted too.
	        if (task.getDownloadStatus() == -1)
	          task.setDownloadStatus(0);
	        
	        if (task.getDownloadStatus() == 0)
	          task.setFuture(executor.submit(task));
	        
	        tasks.add(task);
	        cursor.moveToNext();
	      }
	    } catch (SQLException e) {
	    	
	    	Logger.debugIf("FileDownloadService", e.toString(), true);
	    }
	    finally
	    {
	      if (cursor != null)
	        cursor.close();
	    }
	    return tasks;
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

  public void clearAll()
  {
    synchronized (this.dbHelper)
    {
      // Deletes every row; tasks already submitted are not touched here.
      this.dbHelper.getWritableDatabase().execSQL("delete from t_download");
    }
  }
  
  public void deleteByTrackId(String trackId)
  {
	    synchronized (this.dbHelper)
	    {
	    String[] args = new String[1];
	    args[0] = trackId;
	      // Removes every row with this track id, so if a track was saved twice, both rows go.
	      this.dbHelper.getWritableDatabase().delete(tableName, "track_id = ?",args );
	    }
	  }
  
  
  /**
   * Returns only rows with status 4. They are built the same way as in loadTasks but are never
   * submitted, and each task receives the context when one is set.
   */
  public List getCompletedTasks() {
	    Cursor cursor = null;
	    ArrayList tasks = new ArrayList();
	    
	    try
	    {
	      cursor = this.dbHelper.getReadableDatabase().rawQuery("SELECT _download_id, title, play_times, duration, create_at, playurl32, file_dir, filename, filesize, downloaded, status, track_id, image_path, playurl64, orderNum , albumId , mp3size_32,mp3size_64 ,albumTitle FROM t_download where status=4", null);
	      
	      cursor.moveToFirst();
	      while (cursor.getPosition() != cursor.getCount())
	      {
	        SoundDownloadTask task = new SoundDownloadTask();
	        
	        task.set_download_id(cursor.getInt(cursor.getColumnIndex(columnId)));
	        task.setTitle(cursor.getString(cursor.getColumnIndex(columnTitle)));
	        task.playtimes = cursor.getInt(cursor.getColumnIndex(columnPlayTimes));
	        task.status = cursor.getInt(cursor.getColumnIndex(columnStatus));
	        task.setDuration(cursor.getLong(cursor.getColumnIndex(columnDuration)));
	        task.setCreatedAt(cursor.getLong(cursor.getColumnIndex(columnCreateAt)));
	        task.setPlayUrl32(cursor.getString(cursor.getColumnIndex(columnPlayUrl32)));
	        task.setDownloadDir(cursor.getString(cursor.getColumnIndex(columnFileDir)));
	        task.fileName = cursor.getString(cursor.getColumnIndex(columnFileName));
	        task.setFileSize(cursor.getLong(cursor.getColumnIndex(columnFileSize)));
	        task.setDownloaded(cursor.getLong(cursor.getColumnIndex(columnDownloaded)));
	        task.setDownloadStatus(cursor.getInt(cursor.getColumnIndex(columnStatus)));
	        
	        if (task.getDownloadStatus() == 2) {
	        	task.setDownloadStatus(0);
	        }
	        task.setTrackId(cursor.getInt(cursor.getColumnIndex(columnTrackId)));
	        task.coverSmall = cursor.getString(cursor.getColumnIndex(columnImagePath));
	        task.setPlayUrl64(cursor.getString(cursor.getColumnIndex(columnPlayUrl64)));
	        task.orderNum = cursor.getInt(cursor.getColumnIndex(columnOrderNum));
	       
	        task.albumId = cursor.getLong(cursor.getColumnIndex("albumId"));
	        task.mp3size_32 = cursor.getLong(cursor.getColumnIndex("mp3size_32"));
	        task.mp3size_64 = cursor.getLong(cursor.getColumnIndex("mp3size_64"));
	        task.albumTitle = cursor.getString(cursor.getColumnIndex("albumTitle"));
	        
	        if (context != null) {
	          task.setContext(this.context);
	        }
	        
	        if (task.getDownloadStatus() == -1)
	          task.setDownloadStatus(0);
	
	        tasks.add(task);
	        cursor.moveToNext();
	      }
	    } catch (SQLException e) {
	    	Logger.debugIf("FileDownloadService", e.toString(), true);
	    }
	    finally
	    {
	      if (cursor != null) {
	        cursor.close();
	      }
	    }
	    return tasks;
	  }
  

  /**
   * Writes the task back to the row with its _download_id, so saveDownloadTask must have set a
   * real id first. An id that has no row makes the update change nothing.
   */
  public void updateTask(SoundDownloadTask task) {
	    int status = task.getDownloadStatus();
	    // Status 1 is stored as 0, as in saveDownloadTask.
	    if (status == 1)
	      status = 0;
	    
	    String[] args = new String[1];
	    args[0] = String.valueOf(task.get_download_id());
	    
	    // albumId, mp3size_32, mp3size_64 and albumTitle are not put here, so an update keeps the
	    // values written at insert.
	    ContentValues values = new ContentValues();
	    values.put(columnTitle, task.getTitle());
	    values.put(columnPlayTimes, Integer.valueOf(task.playtimes));
	    values.put(columnDuration, Long.valueOf(task.getDuration()));
	    values.put(columnCreateAt, Long.valueOf(task.getCreatedAt()));
	    values.put(columnPlayUrl32, task.getPlayUrl32());
	    values.put(columnFileDir, task.getDownloadDir());
	    values.put(columnFileName, task.fileName);
	    values.put(columnFileSize, Long.valueOf(task.getFileSize()));
	    values.put(columnDownloaded, Long.valueOf(task.getDownloaded()));
	    values.put(columnStatus, Integer.valueOf(status));
	    values.put(columnTrackId, Long.valueOf(task.getTrackId()));
	    values.put(columnImagePath, task.coverSmall);
	    values.put(columnPlayUrl64, task.getPlayUrl64());
	    values.put(columnOrderNum, task.orderNum);
	    
	    synchronized (this.dbHelper)
	    {
	      this.dbHelper.getWritableDatabase().update(tableName, values, columnId + " = ?", args);
	    }
	    Logger.debugIf("download_debug", "[updateSoundRecord]==============222", true);
	  }
  
  /**
   * True when at least one row has this track id; a query error is logged and reported as false.
   */
  public boolean existsByTrackId(String trackId) {
	    boolean exists = true;
	    Cursor cursor = null;
	    String sql = "SELECT * FROM t_download WHERE track_id = ?";
	    try
	    {
	      cursor = this.dbHelper.getReadableDatabase().rawQuery(sql, new String[] {String.valueOf(trackId)});
	      if (cursor.getCount() <= 0) {
	        exists = false;
	      }
	    } catch (SQLException e) {
	    	Logger.debugIf("FileDownloadService", e.toString(), true);
	    	exists = false;
	    }
	    finally
	    {
	      if (cursor != null) {
	        cursor.close();
	      }
	    }
	    return exists;
	  }
  
  /**
   * Closes the shared instance through DatabaseHelper and drops the reference; a second call does
   * nothing because dbHelper is then null.
   */
  public void close() {
	    if (dbHelper != null) {
	      DatabaseHelper.closeInstance();
	      dbHelper = null;
	    }
	  }
   
  /**
   * Counts all rows. After close, it opens a helper instance just for this query and closes it
   * again. A query error is not caught and reaches the caller.
   */
  public int getTaskCount() {
	    Cursor cursor = null;
	    int count = 0;
	    try
	    {
	      if (dbHelper == null) {
	        cursor = DatabaseHelper.getInstance(context).getReadableDatabase().rawQuery("SELECT *  FROM t_download", null);
	
	        cursor.moveToFirst();
	        count = cursor.getCount();
	        // The cursor is closed and set to null here so the finally block does not close it a
	        // second time.
	        if (cursor != null) {
	          cursor.close();
	          cursor = null;
	        }
	        DatabaseHelper.closeInstance();
	      } else {
	        cursor = this.dbHelper.getReadableDatabase().rawQuery("SELECT *  FROM t_download", null);
	
	        cursor.moveToFirst();
	        count = cursor.getCount();
	        if (cursor != null) {
	          cursor.close();
	          cursor = null;
	        }
	      }
	    } finally {
	      if (cursor != null) {
	        cursor.close();
	      }
	    }
	   
	    return count;
	  }
}
