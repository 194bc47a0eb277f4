/*
 * Runs one resumable HTTP download of a track's 64-bit play URL into a local file, and keeps the
 * track's status and byte counts in step with the database and the UI. run checks for a partial
 * file, checks free space, then sends a ranged GET starting at the bytes already held and appends
 * each chunk to the file. After each change of state it persists this object through DownloadDao
 * and reports an ACTION_* code through DownloadTaskManager.notifyUI. A connect or read timeout in
 * run leads to a single call to retryDownload, which repeats the request from getDownloaded(). The
 * volatile isRunning flag, cleared through setRunning from elsewhere, is what pauses the transfer
 * between chunks.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Handler;

import com.ximalaya.subting.android.TingApplication;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.io.Serializable;
import java.net.SocketTimeoutException;
import java.util.List;
import java.util.concurrent.Future;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * A download task is also a Track, so the DAO stores this object's own fields. The status and the
 * percent are read by the UI through DownloadTaskManager.notifyUI.
 */
public class SoundDownloadTask extends Track
                   implements Runnable, Serializable {
   
    private static final long serialVersionUID = 5201581377245860689L;

    /**
     * Status codes stored through setDownloadStatus and saved by DownloadDao.updateTask; run and
     * retryDownload only ever move a task to DOWNLOADING, DOWNLOAD_PAUSE, DOWNLOAD_FAILED or
     * DOWNLOAD_FINISH.
     */
    public static final int DOWNLOAD_TODO = -1;      //未开始下载
    public static final int DOWNLOAD_WAITING = 0;    //等待中
    public static final int DOWNLOADING = 1;         //下载中
    public static final int DOWNLOAD_PAUSE = 2;      //下载暂停
    public static final int DOWNLOAD_FAILED = 3;     //下载失败
    public static final int DOWNLOAD_FINISH = 4;     //已完成
    
    /**
     * Event codes passed to DownloadTaskManager.notifyUI together with this task; they are a
     * separate set from the status codes, even though PAUSE, FAILED and COMPLETE share the numbers
     * 2, 3 and 4.
     */
    public static final int ACTION_WAIT = 0;               //等待中
    public static final int ACTION_UPDATE_PERCENT = 1;     //进度更新
    public static final int ACTION_PAUSE = 2;              //暂停
    public static final int ACTION_FAILED = 3;             //失败
    public static final int ACTION_COMPLETE = 4;           //完成
    public static final int ACTION_REFRESH_LIST = 5;       //刷新列表
    
    /**
     * Volatile so that a setRunning(false) from another thread is seen by the read loop; it is
     * checked before the request is sent and before each 2048-byte chunk.
     */
    private volatile boolean isRunning = true;             // 是否正在运行/暂停使用
    /**
     * Handle to the scheduled run, stored through setFuture; run cancels it when it finds the task
     * already paused at the start.
     */
    private volatile Future mFuture = null;                //任务持有者，用于取消任务
    /**
     * Set only by the Track-copying constructor or the setter; run and retryDownload never read
     * it.
     */
    private Track soundsInfoReference = null;         //跟task关联的实际声音数据对象
    /**
     * Needed by run and retryDownload for DownloadDao, the connectivity lookup and
     * DownloadTaskManager.getInstance, so a task built with the no-arg constructor must get
     * setContext before it runs.
     */
    private Context mContext = null;
    
    public SoundDownloadTask() {
        isRunning = true;
        mFuture = null;
        soundsInfoReference = null;
        mContext = null;
    }
    
    /**
     * Copies the source track's metadata, sizes and saved progress so a stored partial download
     * can resume. The download directory is not copied; it is rebuilt as the external storage root
     * plus AppConstants.downloadDir.
     */
    public SoundDownloadTask(Track item, Handler handler, TaskItem taskItem, Context context) {
        super();
        orderNum = item.orderNum;
        setAudioPath(item.getAudioPath());
        setTitle(item.getTitle());
        setDuration(item.getDuration());
        setCoverSmall(item.getCoverSmall());
        setCoverLarge(item.getCoverLarge());
        setCreatedAt(item.getCreatedAt());
        setPlaytimes(item.playtimes);
        setPlayUrl32(item.getPlayUrl32());
        setPlayUrl64(item.getPlayUrl64());
        setMp3size_32(item.mp3size_32);
        setMp3size_64(item.mp3size_64);
        set_download_id(item.get_download_id());
        setDownloadDir(Environment.getExternalStorageDirectory().getPath()+AppConstants.downloadDir);
        setDownloaded(item.getDownloaded());
        setDownloadStatus(item.getDownloadStatus());
        setDownloadPercent(item.getDownloadPercent());
        setTrackId(item.getTrackId());
        
        albumId = item.albumId;
        mContext = context;
        isRunning = true;
        mFuture = null;
        albumTitle = item.albumTitle;
        soundsInfoReference = item;
    }

    /**
     * Builds a task from separate stored column values; the download directory is derived from
     * external storage in the same way as in the Track-copying constructor.
     */
    public SoundDownloadTask(String pageUrl, String audioPath, String title, long duration,
   		 								String coverSmall, String coverLarge, long createdAt, int playtimes,
   		 								String playUrl32, int _download_id, String downloadDir, long downloaded,
   		 								int downloadStatus, int downloadPercent, Context mContext, String playUrl64, long albumId
   		 								,long mp3size_32, long mp3size_64, String albumTitle) {
        super();
        setAudioPath(audioPath);
        setTitle(title);
        setDuration(duration);
        setCoverSmall(coverSmall);
        setCoverLarge(coverLarge);
        setCreatedAt(createdAt);
        setPlaytimes(playtimes);
        setPlayUrl32(playUrl32);
        setPlayUrl64(playUrl64);
        
        setMp3size_32(downloadPercent);
        setMp3size_64(downloadPercent);
        this.albumId = albumId;

        set_download_id(_download_id);
        setDownloadDir(Environment.getExternalStorageDirectory().getPath()+AppConstants.downloadDir);
        setDownloaded(downloaded);
        setDownloadStatus(downloadStatus);
        setDownloadPercent(downloadPercent);
        
        this.albumTitle = albumTitle;
        
        this.mContext = mContext;
        isRunning = true;
        mFuture = null;
        soundsInfoReference = null;
    }

    /**
     * Two tasks are equal when they share a non-zero track id; if the argument's id is 0 the
     * result is false, even when the argument is this object.
     */
    @Override
    public boolean equals(Object o) {
        if(o != null && o instanceof SoundDownloadTask) {
            long thisId = ((SoundDownloadTask)o).getTrackId();
            if(0 == thisId)
            	return false;
            else
            	return ((SoundDownloadTask)o).getTrackId() == getTrackId();
        }
        else 
            return false;
    }
    
    
    public boolean isRunning() {
        return isRunning;
    }

    /**
     * Passing false is how a pause is requested: run stops at its next isRunning check and saves
     * the task as DOWNLOAD_PAUSE.
     */
    public void setRunning(boolean isRunning) {
        this.isRunning = isRunning;
    }

    public Future getFuture() {
        return mFuture;
    }

    public void setFuture(Future future) {
        this.mFuture = future;
    }

    public Track getSoundsInfoReference() {
        return soundsInfoReference;
    }

    public void setSoundsInfoReference(Track soundsInfoReference) {
        this.soundsInfoReference = soundsInfoReference;
    }

    public Context getContext() {
        return mContext;
    }

    public void setContext(Context context) {
        this.mContext = context;
    }

    /**
     * Runs the whole transfer on the calling thread. Each failure path ends by setting a status,
     * notifying the UI and saving through the dao, and the finally block always shuts down the
     * HTTP client and closes the dao.
     */
    @Override
    public void run() {
    	Logger.debugIf("download_test", "[Action: StartDownload], orgStatus:"+getDownloadStatus()+"==============" +getPlayUrl64(), true);
        DownloadDao dao = null;
        HttpClient client = null;
        // 写入的本地文件。
        RandomAccessFile outtemp = null;
        File tempFile = null;
        InputStream instream = null;
        try {
        	// The dao is created first so that every later exit, including those from the catch
        	// blocks, can save the status.
        	dao = new DownloadDao(mContext);
            // 文件本地已存在的长度。
            long end = 0;
            // 如果本地有临时文件存在。
            tempFile = new File(AppConstants.downloadDir, AppTools.md5Text(getPlayUrl64()));
            // A leftover file means earlier bytes exist, and end becomes the Range offset. If the
            // known size is 1000 and the file already holds 1000 or more bytes, it is deleted and
            // end resets to 0 so the file is fetched again in full.
            if (tempFile.exists()) {
            	// 得到当前文件长度，并重新存储到本地。
                end = tempFile.length();
                // 本地文件不小于总大小时重新下载
                if (getFileSize() > 0 && tempFile.length() >= getFileSize()) {
                    tempFile.delete();
                    end = 0;
                }
                // The saved byte count is corrected to the actual file length, so progress
                // reflects what is really on disk.
                setDownloaded(end);
                Logger.debugIf("download_debug", "[run=001]---[updateSoundRecord]", true);
                dao.updateTask(this);
            }
            Logger.debugIf("download_debug", "[0], "+getTitle()+"==============<"+ getDownloadStatus()+">", true);
            // A pause requested before any network work ends the run here, and the stored future
            // is also cancelled.
            if (!isRunning) {
                setDownloadStatus(DOWNLOAD_PAUSE);
                DownloadTaskManager.notifyUI(ACTION_PAUSE,SoundDownloadTask.this);
                Logger.debugIf("download_debug", "[run=002]---[updateSoundRecord]", true);
                dao.updateTask(this);
                getFuture().cancel(true);
                return;
            } else {
            	Logger.debugIf("download_debug", "[1], "+getTitle()+"==============<"+ getDownloadStatus()+">", true);
            	// A negative value means free space is unknown and is treated the same as too
            	// little. On the first run getFileSize() may still be 0, so the test then only
            	// catches the unknown case.
            	long availableSpace = StorageUtils.getAvailableStorageBytes();
            	//available space unknown or not enough
            	if (availableSpace < 0 || this.getFileSize() >= availableSpace) {
            		// Every download is paused, not just this one, and this task returns without
            		// changing or saving its own status.
            		DownloadTaskManager.getInstance(mContext).pauseAll();
            		createNotEnoughSpaceDialog();
                	return;
            	}
            	Logger.debugIf("download_debug", "[2], "+getTitle()+"==============<"+ getDownloadStatus()+">", true);
            	// The UI is told the task is now downloading before the request is sent, so the
            	// list shows it as active while the connection is made.
            	setDownloadStatus(DOWNLOADING);
            	DownloadTaskManager.notifyUI(ACTION_UPDATE_PERCENT,SoundDownloadTask.this);
            	Logger.debugIf("download_debug", "[3], "+getTitle()+"==============<"+ getDownloadStatus()+">", true);
                if (dao != null) {
                	Logger.debugIf("download_debug", "[run=003]---[updateSoundRecord]", true);
                    dao.updateTask(this);
                }
                Logger.debugIf("download_debug", "[4], "+getTitle()+"==============<"+ getDownloadStatus()+">", true);
            }
            client = new DefaultHttpClient();

            HttpParams params = client.getParams();
            // Connect and read timeouts are 5 seconds each; when they fire they surface as
            // ConnectTimeoutException or SocketTimeoutException, and those are what trigger
            // retryDownload.
            HttpConnectionParams.setConnectionTimeout(params, 5 * 1000);
            HttpConnectionParams.setSoTimeout(params, 5 * 1000);
            String url = getPlayUrl64();
            if(!url.contains("http")) {
                url = "http://media.cdn.example/"+url;
            }
            HttpGet httpget = new HttpGet(url);
            // An open-ended range from the held byte count, for example end 5000 gives
            // "bytes=5000-", asks the server for only the missing tail.
            String rangeStr = String.format("bytes=%d-", end);
            Logger.debugIf("download_debug", "[Action: loading], Head-range:" + rangeStr+"==============", true);
            httpget.addHeader("Range", rangeStr);
            httpget.addHeader("Connection", "close");
            Logger.debugIf("download_debug", "[5], "+getTitle()+"==============<"+ getDownloadStatus()+">", true);
            // A second pause check before the request; here the future is not cancelled, and the
            // method only saves and returns.
            if (!isRunning) {
                setDownloadStatus(DOWNLOAD_PAUSE);
                DownloadTaskManager.notifyUI(ACTION_PAUSE,SoundDownloadTask.this);
                Logger.debugIf("download_debug", "[run=004]---[updateSoundRecord]", true);
                dao.updateTask(this);
                return;
            }
            Logger.debugIf("download_debug", "[6], "+getTitle()+"==============<"+ getDownloadStatus()+">", true);
            HttpResponse response = client.execute(httpget);
            // The total size is learned only once; after it is known, later runs skip this block
            // whatever status comes back.
            if (getFileSize() <= 0) {
                StatusLine sl = response.getStatusLine();
                // A 200 means the whole body is sent, so Content-Length is the full size; a
                // missing, empty or non-positive length fails the task.
                if (200 == sl.getStatusCode()) {
                    // 获取返回内容字节长度
                    long contentLength = 0;
                    String cl = response.getFirstHeader("Content-Length").getValue();
                    if (cl != null && !"".equalsIgnoreCase(cl)) {
                        contentLength = Long.valueOf(cl);
                    }
                    // 长度无效，下载失败
                    if (contentLength <= 0) {
                        Logger.debugIf("dl_download", "[Action: failed]===========111===, " + response.getStatusLine().getStatusCode(), true);
                        setDownloadStatus(DOWNLOAD_FAILED);
                        DownloadTaskManager.notifyUI(ACTION_FAILED,SoundDownloadTask.this);
                        Logger.debugIf("download_debug", "[run=005]---[updateSoundRecord]", true);
                        dao.updateTask(this);
                        return;
                    }
                    setFileSize(contentLength);
                } else if (206 == sl.getStatusCode()) {
                    String value = response.getFirstHeader("Content-Range").getValue();
                    setFileSize(Long.valueOf(value.substring(value.lastIndexOf("/") + 1)));
                } else {
                    Logger.debugIf("dl_download", "[Action: failed]===========111===, " + response.getStatusLine().getStatusCode(), true);
                    setDownloadStatus(DOWNLOAD_FAILED);
                    DownloadTaskManager.notifyUI(ACTION_FAILED,SoundDownloadTask.this);
                    Logger.debugIf("download_debug", "[run=006]---[updateSoundRecord]", true);
                    dao.updateTask(this);
                    return;
                }
                Logger.debugIf("download_debug", "[run=007]---[updateSoundRecord]", true);
                dao.updateTask(this);
            }
            HttpEntity entity = response.getEntity();
            if (entity != null) {
                Logger.debugIf("dl_download", "[Action: loading]===========444===", true);
                instream = entity.getContent();
                InputStream bis = instream;
				// The directory and name default here only when unset; the output path is the
				// directory string joined directly with the name, so the directory must end with a
				// separator.
				if (getDownloadDir() == null) {
					setDownloadDir(AppConstants.downloadDir);
				}
				if (fileName == null) {
					fileName = AppTools.md5Text(url);
				}
				
				if (null == outtemp)
				{
					String path = getDownloadDir();
					AppTools.ensureDirectory(path);
					path += fileName;
		            // Mode "rwd" writes file content to the device synchronously on each write, so
		            // bytes counted as downloaded are on disk even if the process dies.
		            outtemp = new RandomAccessFile(path, "rwd");
				}

                Logger.debugIf("dl_download", "[Action: loading]===========555===", true);
                // 将下载对象移动到文件尾，断点续传。
                outtemp.seek(outtemp.length());

                Logger.debugIf("download_debug", "[7], "+getTitle()+"==============<"+ getDownloadStatus()+">", true);
                // 统计值
                long progress = 0;
                // total counts bytes received in this run and end holds the bytes from before it;
                // current counts bytes since the last UI update.
                int total = 0;
                long current = 0;
                byte[] data = new byte[2048];
                // Clearing isRunning stops the loop after the chunk in progress; a read of 0 or -1
                // ends it when the stream is exhausted.
                while (isRunning) {
                    progress = bis.read(data, 0, data.length);
                    if (progress <= 0) {
                        break;
                    }

                    outtemp.write(data, 0, (int) progress);

                    total += progress;
                    current += progress;
                    // The downloaded total is updated after every chunk, so a later pause or retry
                    // resumes from the last chunk written.
                    setDownloaded(total + end);
                    // 下载百分比发生变化，更新UI
                    if (100 * current >= getFileSize() || getDownloadPercent() >= 98 ){
                    	Logger.verbose("download_test", getTitle()+"========================="+getDownloaded()+"["+getDownloadPercent()+"]");
                        DownloadTaskManager.notifyUI(ACTION_UPDATE_PERCENT,SoundDownloadTask.this);
                        current = 0;
                        Logger.debugIf("download_debug", "[isRunning]: "+isRunning+", trackId: "+getTrackId(), true);
                    }
                }
                Logger.debugIf("download_debug", "[8], "+getTitle()+"==============<status: "+ getDownloadStatus()+">", true);
                Logger.debugIf("download_test", "[Action: loading]"+getDownloaded()+":"+getFileSize()+"===========666===", true);
                Logger.verbose("download_test", getTitle()+"=========================01");
                // Only an exact match with the known size counts as done; a loop that ended
                // through pause or a short stream leaves the task as DOWNLOAD_PAUSE so it can
                // resume later.
                if(getDownloaded() == getFileSize()) {
                	setDownloadStatus(DOWNLOAD_FINISH);
                	DownloadTaskManager.notifyUI(ACTION_COMPLETE, SoundDownloadTask.this);
                }
                else {
                	Logger.verbose("download_test", getTitle()+"=========================02");
                	setDownloadStatus(DOWNLOAD_PAUSE);
                	DownloadTaskManager.notifyUI(ACTION_PAUSE, SoundDownloadTask.this);
                }
                Logger.debugIf("download_debug", "[run=008]---[updateSoundRecord]", true);
                dao.updateTask(this);
                // The file is closed before the stream so all written bytes are released;
                // httpget.abort then drops the connection.
                if (outtemp != null) {
                	outtemp.close();
                	outtemp = null;
                }
                instream.close();
                httpget.abort();
            }
        } catch (ConnectTimeoutException e) {
            Logger.debugIf("download_debug", "==================[ConnectTimeoutException]"+e.getMessage(), true);
            retryDownload(outtemp);
        } catch (SocketTimeoutException e) {
            Logger.debugIf("download_debug", "==================[SocketTimeoutException]"+e.getMessage(), true);
            retryDownload(outtemp);
        } catch (ClientProtocolException e) {
            Logger.debugIf("download_debug", "==================[ClientProtocolException]"+e.getMessage(), true);
            Logger.verbose("OutNetDownload", "=========================03");
            setDownloadStatus(DOWNLOAD_FAILED);
            DownloadTaskManager.notifyUI(ACTION_FAILED,SoundDownloadTask.this);
            if (dao != null) {
            	Logger.debugIf("download_debug", "[run=009]---[updateSoundRecord]", true);
                dao.updateTask(this);
            }
            Logger.debugIf("dl_download", "[ClientProtocolException]" + e.getMessage(), true);
        } catch (IOException e) {
            Logger.debugIf("download_debug", "==================[IOException]"+e.getMessage(), true);
            Logger.verbose("OutNetDownload", "=========================04");
            ConnectivityManager mConnectivity = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo nwi = mConnectivity.getActiveNetworkInfo(); // 获取活动网路连接信息
            // When the device is still online the error is treated as a failure; when no network
            // is active the task is paused instead, so it stays resumable.
            if (nwi != null && nwi.isConnected()) {
            	setDownloadStatus(DOWNLOAD_FAILED);
            	DownloadTaskManager.notifyUI(ACTION_FAILED,SoundDownloadTask.this);
            } else {
            	Logger.verbose("OutNetDownload", "=========================05");
                setDownloadStatus(DOWNLOAD_PAUSE);
                DownloadTaskManager.notifyUI(ACTION_PAUSE,SoundDownloadTask.this);
            }
            if (dao != null) {
            	Logger.debugIf("download_debug", "[run=011]---[updateSoundRecord]", true);
                dao.updateTask(this);
            }
            Logger.debugIf("dl_download", "[ClientProtocolException]" + e.getMessage(), true);
        } catch (Throwable e) {
            Logger.debugIf("download_debug", "==================[Throwable]"+e.getMessage(), true);
            Logger.verbose("OutNetDownload", "=========================06");
            e.printStackTrace();
            setDownloadStatus(DOWNLOAD_FAILED);
            DownloadTaskManager.notifyUI(ACTION_FAILED,SoundDownloadTask.this);
            if (dao != null) {
            	Logger.debugIf("download_debug", "[run=012]---[updateSoundRecord]", true);
                dao.updateTask(this);
            }
            Logger.debugIf("dl_download", e.getMessage(), true);
        } finally {
        	Logger.verbose("OutNetDownload", "=========================07");
            if (client != null) {
                client.getConnectionManager().shutdown();
            }
            if (dao != null) {
                dao.close();
                dao = null;
            }
        }
    }
    	
    /**
     * A single second attempt after a timeout in run. It resumes from getDownloaded() instead of
     * the file length, and a timeout here is handled by its IOException catch, never by another
     * retry.
     */
    private void retryDownload(RandomAccessFile outtemp) {
        Logger.debugIf("download_debug", "[retryDownload]", true);
        HttpClient client = null;
        DownloadDao dao=new DownloadDao(mContext);
        long end = getDownloaded();
        // If the known size has already been reached, there is nothing left to fetch; the dao is
        // closed and the method returns, leaving the status as it was.
        if (getFileSize() > 0 && end >= getFileSize()) {
            dao.close();
            return;
        }
        try {
        	
        	client = new DefaultHttpClient();
        	HttpParams params = client.getParams();
            HttpConnectionParams.setConnectionTimeout(params, 5 * 1000);
            HttpConnectionParams.setSoTimeout(params, 5 * 1000);
            String url = getPlayUrl64();
            if(!url.contains("http")) {
                url = "http://media.cdn.example/"+url;
            }
            HttpGet httpget = new HttpGet(url);
            // 设置Head-range
            String rangeStr = String.format("bytes=%d-", end);
            Logger.debugIf("download_test2", "[Action: loading], Head-range:" + rangeStr+"==============", true);
            httpget.addHeader("Range", rangeStr);
            httpget.addHeader("Connection", "close");
            // A pause requested while the timeout was being handled is honoured before a new
            // request is sent.
            if (!isRunning) {
                setDownloadStatus(DOWNLOAD_PAUSE);
                DownloadTaskManager.notifyUI(ACTION_PAUSE,SoundDownloadTask.this);
                Logger.debugIf("download_debug", "[retryDownload==01]---[updateSoundRecord]", true);
                dao.updateTask(this);
                return;
            }
            HttpResponse response = client.execute(httpget);
            // Size discovery works the same as in run and covers a timeout that occurred before
            // the first response arrived.
            if (getFileSize() <= 0) {
                StatusLine sl = response.getStatusLine();
                if (200 == sl.getStatusCode()) {
                    // 获取返回内容字节长度
                    long contentLength = 0;
                    String cl = response.getFirstHeader("Content-Length").getValue();
                    if (cl != null && !"".equalsIgnoreCase(cl)) {
                        contentLength = Long.valueOf(cl);
                    }
                    // 长度无效，下载失败
                    if (contentLength <= 0) {
                        Logger.debugIf("dl_download", "[Action: failed]===========111===, " + response.getStatusLine().getStatusCode(), true);
                        setDownloadStatus(DOWNLOAD_FAILED);
                        DownloadTaskManager.notifyUI(ACTION_FAILED,SoundDownloadTask.this);
                        Logger.debugIf("download_debug", "[retryDownload==02]---[updateSoundRecord]", true);
                        dao.updateTask(this);
                        return;
                    }
                    setFileSize(contentLength);
                } else if (206 == sl.getStatusCode()) {
                    String value = response.getFirstHeader("Content-Range").getValue();
                    setFileSize(Long.valueOf(value.substring(value.lastIndexOf("/") + 1)));
                } else {
                    Logger.debugIf("dl_download", "[Action: failed]===========111===, " + response.getStatusLine().getStatusCode(), true);
                    setDownloadStatus(DOWNLOAD_FAILED);
                    DownloadTaskManager.notifyUI(ACTION_FAILED,SoundDownloadTask.this);
                    Logger.debugIf("download_debug", "[retryDownload==03]---[updateSoundRecord]", true);
                    dao.updateTask(this);
                    return;
                }
                if (dao != null) {
                	Logger.debugIf("download_debug", "[retryDownload==04]---[updateSoundRecord]", true);
                    dao.updateTask(this);
                }
            }
            // With a freshly learned size the offset may already cover the whole file; the method
            // then returns without reading the body or changing the status.
            if(end >= getFileSize()) {
            	return;
            }
            HttpEntity entity = response.getEntity();
            if (entity != null) {
                Logger.debugIf("dl_download", "[Action: loading]===========444===", true);
                InputStream instream = entity.getContent();
                InputStream bis = instream;

                if (getDownloadDir() == null) {
                    // 文件路径。
                    setDownloadDir(AppConstants.downloadDir);
                }
                if (fileName == null) {

                    // MD5加密
                    fileName = AppTools.md5Text(url);

                }
                // 如果当前无指向任何文件的
                if (null == outtemp)
				{
                	// 保存的文件路径
    				String path = getDownloadDir();
    				// 是否有这个路径，没有生成
    				AppTools.ensureDirectory(path);
    				// 补全保存文件的文件路径
    				path += fileName;
    				outtemp = new RandomAccessFile(path, "rwd");
				}

                Logger.debugIf("dl_download", "[Action: loading]===========555===", true);
                // 将下载对象，移动到文件尾。
                outtemp.seek(outtemp.length());
                // 统计传输成功字节数
                long progress = 0;
                int total = 0;
                long current = 0;
                // 流读取的缓冲区
                byte[] data = new byte[2048];
                // The read loop, progress throttling and completion test match run: about one UI
                // update per 1% of the size, and every chunk once the percent reaches 98.
                while (isRunning) {
                    progress = bis.read(data, 0, data.length);
                    if (progress <= 0) {
                        break;
                    }
                    // 写入文件。
                    outtemp.write(data, 0, (int) progress);
                    // 累加下载字节
                    total += progress;
                    current += progress;
                    // 更新已下载总字节数
                    setDownloaded(total + end);

                    // 下载百分比发生变化，更新UI
                    if (100 * current >= getFileSize() || getDownloadPercent() >= 98) {
                        Logger.verbose("download_test2", getTitle()+"========================="+getDownloaded()+"["+getDownloadPercent()+"]");
                        // 更新下载进度
                        DownloadTaskManager.notifyUI(ACTION_UPDATE_PERCENT,SoundDownloadTask.this);

                        current = 0;
                    }
                }
                Logger.debugIf("download_test2", "[Action: loading]"+getDownloaded()+":"+getFileSize()+"===========666===", true);
                Logger.verbose("download_test2", getTitle()+"=========================01");
                // Exact size equality marks completion; any shortfall is stored as a pause, so the
                // user can restart the task from the saved offset.
                if(getDownloaded() == getFileSize()) {
                	setDownloadStatus(DOWNLOAD_FINISH);
                	DownloadTaskManager.notifyUI(ACTION_COMPLETE, SoundDownloadTask.this);
                }
                else {
                	Logger.verbose("download_test2", getTitle()+"=========================02");
                	setDownloadStatus(DOWNLOAD_PAUSE);
                	DownloadTaskManager.notifyUI(ACTION_PAUSE, SoundDownloadTask.this);
                }
                if (dao != null) {
                	Logger.debugIf("download_debug", "[retryDownload==05]---[updateSoundRecord]", true);
                    dao.updateTask(this);
                }
                if (outtemp != null) {
                	outtemp.close();
                	outtemp = null;
                }
                
                if (instream != null) {
                	instream.close();
                	instream = null;
                }
                httpget.abort();
            }
        } catch (ClientProtocolException e) {
            Logger.verbose("OutNetDownload", "=========================03");
            setDownloadStatus(DOWNLOAD_FAILED);
            DownloadTaskManager.notifyUI(ACTION_FAILED,SoundDownloadTask.this);
            if (dao != null) {
            	Logger.debugIf("download_debug", "[retryDownload==06]---[updateSoundRecord]", true);
                dao.updateTask(this);
            }
            Logger.debugIf("dl_download", "[ClientProtocolException]" + e.getMessage(), true);
        } catch (IOException e) {
            Logger.verbose("OutNetDownload", "=========================04");
            ConnectivityManager mConnectivity = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo nwi = mConnectivity.getActiveNetworkInfo(); // 获取活动网路连接信息
            if (nwi != null && nwi.isConnected()) {
            	setDownloadStatus(DOWNLOAD_FAILED);
            	DownloadTaskManager.notifyUI(ACTION_FAILED,SoundDownloadTask.this);
            } else {
            	Logger.verbose("OutNetDownload", "=========================05");
                setDownloadStatus(DOWNLOAD_PAUSE);
                DownloadTaskManager.notifyUI(ACTION_PAUSE,SoundDownloadTask.this);
            }
            if (dao != null) {
            	Logger.debugIf("download_debug", "[retryDownload==07]---[updateSoundRecord]", true);
                dao.updateTask(this);
            }
            Logger.debugIf("dl_download", "[ClientProtocolException]" + e.getMessage(), true);
        } catch (Throwable e) {
            Logger.verbose("OutNetDownload", "=========================06");
            setDownloadStatus(DOWNLOAD_FAILED);
            DownloadTaskManager.notifyUI(ACTION_FAILED,SoundDownloadTask.this);
            if (dao != null) {
            	Logger.debugIf("download_debug", "[retryDownload==08]---[updateSoundRecord]", true);
                dao.updateTask(this);
            }
            Logger.debugIf("dl_download", e.getMessage(), true);
        } finally {
        	Logger.verbose("OutNetDownload", "=========================07");
            if (client != null) {
                client.getConnectionManager().shutdown();
            }
            if (dao != null) {
                dao.close();
                dao = null;
            }
        }
    }
    
    /**
     * Shows the not-enough-space dialog over the top activity; if no activity is registered,
     * nothing is shown.
     */
    private void createNotEnoughSpaceDialog() {
    	List<Activity>  ac = TingApplication.getInstance().activities;
    	// The last entry in the application's activity list is used as the one on top.
    	if (null != ac && ac.size() > 0) {
    		// 在最上层的Activity中弹出提示
    		Activity activity = ac.get(ac.size() - 1);
    		if (null != activity) {
    			// The dialog is created on that activity's UI thread through runOnUiThread,
    			// because the download code that calls this method may be running on another
    			// thread.
    			activity.runOnUiThread(new DiskFullDialog(this, activity));
    		}
    	}
    }
}
